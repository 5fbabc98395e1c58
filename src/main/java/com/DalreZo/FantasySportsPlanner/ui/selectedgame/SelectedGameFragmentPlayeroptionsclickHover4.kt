/*
 * Routes each hover event into the view's own onHoverEvent, then claims it by always returning
 * true.
 */
package com.DalreZo.FantasySportsPlanner.ui.selectedgame

internal object SelectedGameFragmentPlayeroptionsclickHover4
      : android.view.View.OnHoverListener
    {
      override
      fun onHover(v : android.view.View, event : android.view.MotionEvent) : Boolean
      {
        v.onHoverEvent(event);
        return true;
      }
    }

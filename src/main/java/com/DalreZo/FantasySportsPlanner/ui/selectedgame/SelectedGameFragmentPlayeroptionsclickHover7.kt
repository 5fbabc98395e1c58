/*
 * Lets the view process hover itself via onHoverEvent and always marks the event as handled.
 */
package com.DalreZo.FantasySportsPlanner.ui.selectedgame

internal object SelectedGameFragmentPlayeroptionsclickHover7
      : android.view.View.OnHoverListener
    {
      override
      fun onHover(v : android.view.View, event : android.view.MotionEvent) : Boolean
      {
        v.onHoverEvent(event);
        return true;
      }
    }

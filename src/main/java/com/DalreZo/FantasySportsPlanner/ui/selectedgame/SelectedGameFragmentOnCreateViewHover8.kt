/*
 * Hands each hover event to the view's own onHoverEvent and always returns true, consuming the
 * event.
 */
package com.DalreZo.FantasySportsPlanner.ui.selectedgame

internal object SelectedGameFragmentOnCreateViewHover8
      : android.view.View.OnHoverListener
    {
      override
      fun onHover(v : android.view.View, event : android.view.MotionEvent) : Boolean
      {
        v.onHoverEvent(event);
        return true;
      }
    }

/*
 * Passes hover events to the view's default hover handling, then always reports them as consumed.
 */
package com.DalreZo.FantasySportsPlanner.ui.selectedgame

internal object SelectedGameFragmentOpennotesHover3
      : android.view.View.OnHoverListener
    {
      override
      fun onHover(v : android.view.View, event : android.view.MotionEvent) : Boolean
      {
        v.onHoverEvent(event);
        return true;
      }
    }

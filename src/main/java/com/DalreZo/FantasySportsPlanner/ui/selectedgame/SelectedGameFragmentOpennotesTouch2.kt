/*
 * Forwards every touch to the view's onTouchEvent and returns true regardless of that call's
 * result.
 */
package com.DalreZo.FantasySportsPlanner.ui.selectedgame

internal object SelectedGameFragmentOpennotesTouch2
      : android.view.View.OnTouchListener
    {
      override
      fun onTouch(v : android.view.View, event : android.view.MotionEvent) : Boolean
      {
        v.onTouchEvent(event);
        return true;
      }
    }

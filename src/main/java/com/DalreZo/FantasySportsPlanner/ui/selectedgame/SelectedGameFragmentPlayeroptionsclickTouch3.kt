/*
 * Runs the view's own onTouchEvent for each touch and always returns true, consuming the event.
 */
package com.DalreZo.FantasySportsPlanner.ui.selectedgame

internal object SelectedGameFragmentPlayeroptionsclickTouch3
      : android.view.View.OnTouchListener
    {
      override
      fun onTouch(v : android.view.View, event : android.view.MotionEvent) : Boolean
      {
        v.onTouchEvent(event);
        return true;
      }
    }

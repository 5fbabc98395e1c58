/*
 * Delegates every touch to the view's default touch handling, returning true whatever that call
 * returns.
 */
package com.DalreZo.FantasySportsPlanner.ui.selectedgame

internal object SelectedGameFragmentPlayeroptionsclickTouch6
      : android.view.View.OnTouchListener
    {
      override
      fun onTouch(v : android.view.View, event : android.view.MotionEvent) : Boolean
      {
        v.onTouchEvent(event);
        return true;
      }
    }

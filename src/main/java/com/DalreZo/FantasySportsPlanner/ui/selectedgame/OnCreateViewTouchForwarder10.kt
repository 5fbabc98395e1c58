/*
 * Touch listener that sends each touch event back to the view's own onTouchEvent and consumes it.
 */
package com.DalreZo.FantasySportsPlanner.ui.selectedgame

import android.view.MotionEvent
import android.view.View

class OnCreateViewTouchForwarder10 : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        // Returning true skips the default onTouchEvent call, so this is the only dispatch.
        view!!.onTouchEvent(event)
        return true
    }


}

/*
 * Hover listener that sends each hover event back to the view's own onHoverEvent, marking it
 * handled.
 */
package com.DalreZo.FantasySportsPlanner.ui.selectedgame

import android.view.MotionEvent
import android.view.View

class EditPlayerClickHoverForwarder : View.OnHoverListener {
    override fun onHover(view: View?, event: MotionEvent?): Boolean {
        // The true result suppresses default dispatch, so this explicit call is the only hover
        // handling.
        view!!.onHoverEvent(event)
        return true
    }


}

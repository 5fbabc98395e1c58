/*
 * Places a newly inflated player box in the middle of the fragment's root view. It records the
 * root and box sizes on the fragment and the box, stamps the player id and a zero price, and
 * routes touches on the box image to the fragment's drag handler. All sizes are read when run
 * executes.
 */
package com.DalreZo.FantasySportsPlanner.ui.selectedgame

import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.DalreZo.FantasySportsPlanner.R
import com.DalreZo.FantasySportsPlanner.ui.draggablebox.DraggableBox

class CreateDraggablePlayerRunnable(
    private val fragment: SelectedGameFragment,
    private val playerView: View,
    private val playerId: Int
) : Runnable {
    override fun run(){
        // Center the new player box in the root view
        playerView.x = (fragment.root2!!.width.toFloat() - playerView.width) / 2
        playerView.y = (fragment.root2!!.height.toFloat() - playerView.height) / 2
        // This cast throws ClassCastException unless playerView is a DraggableBox.
        val thisdraggablebox = playerView as DraggableBox
        fragment.screenheight2 = fragment.root2!!.height
        fragment.screenwidth2 = fragment.root2!!.width
        // Measured sizes are stored, not the laid-out width and height used for centering above.
        thisdraggablebox.thisheight2 = thisdraggablebox.measuredHeight
        thisdraggablebox.thiswidth2 = thisdraggablebox.measuredWidth
        // Top edge of the usable area: the tab layout's bottom edge plus the top bar's y,
        // truncated to Int.
        fragment.screentop2 = (fragment.tablayout.y + fragment.tablayout.height + fragment.topbar!!.y).toInt()
        thisdraggablebox.playerID = playerId
        val imageView = playerView.findViewById<ImageView>(R.id.dragimage)
        val priceTextView = playerView.findViewById<TextView>(R.id.dragprice)
        priceTextView.setText("0.0")
        // Every touch on the image is passed to fragment.dragTouched and reported consumed.
        imageView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                fragment.dragTouched(v, event)
                return true
            }
        })
    }

}

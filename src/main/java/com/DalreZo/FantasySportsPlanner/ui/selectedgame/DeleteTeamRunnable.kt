package com.DalreZo.FantasySportsPlanner.ui.selectedgame

import android.view.View

class DeleteTeamRunnable(
    private val fragment: SelectedGameFragment,
    private val view: View
) : Runnable {
    /**
     * The view must have a nonzero width. Example: a 1080 root and a 360 view give scale 1.5, so
     * it shows 540 wide.
     */
    override fun run(){
        // Scale the view to half the root width, then center it after layout
        val scale = fragment.root2!!.width.toFloat() / 100 * 50 / view.width
        view.scaleX = scale
        view.scaleY = scale
        view.post(object : Runnable {
            override fun run() {
                // Centring uses the unscaled size. The default pivot is the centre, so the scaled
                // view still appears centred.
                view.x = (fragment.root2!!.width.toFloat() - view.width) / 2
                view.y = (fragment.root2!!.height.toFloat() - view.height) / 2
            }
        })
    }
}

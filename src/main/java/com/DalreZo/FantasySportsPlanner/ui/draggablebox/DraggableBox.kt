/*
 * Defines a RelativeLayout that carries public mutable fields for display metrics, two sizes,
 * pointer and view start coordinates, and a player id.
 */
package com.DalreZo.FantasySportsPlanner.ui.draggablebox

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.widget.RelativeLayout

class DraggableBox @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    var displayMetrics = DisplayMetrics()
    var thiswidth2 = 0
    var thisheight2 = 0
    var startingPointerX = 0f
    var startingPointerY = 0f
    var startingViewX = 0f
    var startingViewY = 0f
    /**
     * Starts at -1, while every numeric field above starts at zero.
     */
    var playerID : Int = -1

}

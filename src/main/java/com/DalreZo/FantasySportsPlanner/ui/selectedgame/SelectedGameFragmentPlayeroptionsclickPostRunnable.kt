/*
 * Moves the parent's view so its unscaled layout box sits centered inside the fragment's root2.
 */
package com.DalreZo.FantasySportsPlanner.ui.selectedgame

internal class SelectedGameFragmentPlayeroptionsclickPostRunnable(val parent: SelectedGameFragmentPlayeroptionsclickRunnable)
  : Runnable
{
  override
  fun run()
  {
    // Half the leftover space on each axis, e.g. root width 1000, view width 400 gives x = 300.
    val x : Float = ((parent.fragment.root2!!.width.toFloat() - parent.view.width) / 2f)
    val y : Float = ((parent.fragment.root2!!.height.toFloat() - parent.view.height) / 2f)
    parent.view.y = y
    parent.view.x = x
  }
}

package com.DalreZo.FantasySportsPlanner.ui.selectedgame

import android.view.View

internal class SelectedGameFragmentPlayeroptionsclickRunnable(val fragment: SelectedGameFragment, val view: View)
  : Runnable
{
  override
  fun run()
  {
    // Scale the view to half the root width, then center it once laid out
    val scale : Float = (((fragment.root2!!.width.toFloat() / 100f) * 50f) / view.width)
    view.scaleX = scale
    view.scaleY = scale
    view.post(SelectedGameFragmentPlayeroptionsclickPostRunnable(this))
  }
}

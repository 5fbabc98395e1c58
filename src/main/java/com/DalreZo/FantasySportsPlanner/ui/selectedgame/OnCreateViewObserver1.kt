/*
 * Observer of string values that does nothing with any value it receives, null included.
 */
package com.DalreZo.FantasySportsPlanner.ui.selectedgame

import androidx.lifecycle.Observer

class OnCreateViewObserver1 : Observer<String> {
    override fun onChanged(it: String?){
    }
}

/*
 * Exposes the create-game label text as read-only LiveData, backed by a private mutable holder.
 */
package com.DalreZo.FantasySportsPlanner.ui.createnewgame

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class CreateNewGameViewModel : ViewModel() {

    private val _text = MutableLiveData<String>()
    val text: LiveData<String> = _text
}

/*
 * Keeps a private mutable String holder and exposes it read-only as LiveData, so only this class
 * can change it.
 */
package com.DalreZo.FantasySportsPlanner.ui.selectedgame

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SelectedGameViewModel
  : ViewModel()
{
  private
  val _text : MutableLiveData<String> = MutableLiveData<String>();
  
  public
  val text : LiveData<String> = _text;
}

/*
 * Inflates the home screen and, each time its view is created, empties the activity's tab bar and
 * hides the settings item; the safe calls skip either step when the activity, view or menu is not
 * there yet.
 */
package com.DalreZo.FantasySportsPlanner.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment

import com.DalreZo.FantasySportsPlanner.MainActivity
import com.DalreZo.FantasySportsPlanner.R

class HomeFragment : Fragment() {

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        val root = inflater.inflate(R.layout.fragment_home, container, false)

        // removes all view from tabbarview
        (activity as MainActivity?)?.findViewById<FrameLayout>(R.id.tabbarview)?.removeAllViews()

        //makes settings button invisible
        (activity as MainActivity?)?.optionsMenu?.findItem(R.id.action_settings)?.isVisible = false
        return root
    }
}

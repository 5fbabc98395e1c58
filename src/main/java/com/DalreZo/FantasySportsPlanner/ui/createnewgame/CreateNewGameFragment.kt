/*
 * Shows a form for naming a new game and handles its enter button. The label is bound to the view
 * model's LiveData, and the entered name is checked against the games the host MainActivity's
 * database helper returns. A non-blank, unused name is saved, and only after the save succeeds is
 * the game added to the activity's menu and opened. onCreateView must run before
 * enternewgamebutton, because it assigns the EditText that the handler reads. It also clears the
 * activity's tab bar and hides the settings menu item.
 */
package com.DalreZo.FantasySportsPlanner.ui.createnewgame

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainer
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.DalreZo.FantasySportsPlanner.FantasyFootballMenuGame
import com.DalreZo.FantasySportsPlanner.MainActivity
import com.DalreZo.FantasySportsPlanner.R
import com.DalreZo.FantasySportsPlanner.ui.home.HomeFragment
import com.google.android.material.navigation.NavigationView

class CreateNewGameFragment : Fragment() {

    private lateinit var createNewGameViewModel: CreateNewGameViewModel
    /**
     * Holds the inflated root once onCreateView has run; it is null before then.
     */
    var root2 : View? = null
    lateinit var enterbutt: Button
    private lateinit var textedit1 : EditText
    lateinit var homeFragment: HomeFragment
    lateinit var createNewGameFragment: CreateNewGameFragment
    lateinit var cont: FragmentContainer
    lateinit var vg: ViewGroup
    lateinit var inf: LayoutInflater
    lateinit var cancelbutt: Button
    lateinit var navView : NavigationView
    var drawerLayout: DrawerLayout? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // ViewModelProviders.of(this) scopes the model to this fragment, so the same instance
        // survives configuration changes for as long as the fragment does.
        createNewGameViewModel =
                ViewModelProviders.of(this).get(CreateNewGameViewModel::class.java)
        val root = inflater.inflate(R.layout.fragment_create_new_game, container, false)
        root2 = root
        enterbutt = root.findViewById(R.id.enterbutton)
        val textView: TextView = root.findViewById(R.id.text_createnewgame)
        textedit1  = root.findViewById(R.id.editText1)
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // destroyed TextView is never written to.
        createNewGameViewModel.text.observe(viewLifecycleOwner, Observer {
            textView.text = it
        })

        // When container is null, vg stays uninitialized, and reading it later throws
        // UninitializedPropertyAccessException.
        if (container != null) {
            vg = container
        }
        inf = inflater
        enterbutt.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {

             enternewgamebutton()
            }
        })

        // removes all view from tabbarview
        val tabBarView: FrameLayout? =
                (activity as MainActivity?)?.findViewById(R.id.tabbarview)
        tabBarView?.removeAllViews()

        //makes settings button invisible
        // If the activity's options menu has not been created yet, the settings item stays
        // visible.
        (activity as MainActivity?)?.optionsMenu?.findItem(R.id.action_settings)?.isVisible = false
        return root
    }

    fun enternewgamebutton(){
        // Is null when the fragment has no activity, and then the whole handler does nothing.
        val datbasehelp = (activity as MainActivity?)?.dataBaseHelper
        var goodname = true
        var allgames : List<FantasyFootballMenuGame>? = null
        if (datbasehelp != null) {
            allgames = datbasehelp.getGames()
        }

        if (datbasehelp != null) {
            val inputtext = textedit1.text.toString()
            // An empty name, or one made only of spaces, is rejected.
            if (inputtext.isBlank()) {
                val toast = Toast.makeText(getContext(), "Game name must not be blank", Toast.LENGTH_SHORT)
                toast.show()
                goodname = false
            }
            else if (allgames != null) {
                // The match is exact and case-sensitive, so "Week1" and "week1" both count as
                // distinct names, and so does a name with a leading space. The loop does not stop
                // at the first match.
                for(x in allgames){
                    if(x.name == inputtext) {
                        val toast = Toast.makeText(getContext(), "Game name already exists", Toast.LENGTH_SHORT)
                        toast.show()
                        goodname = false
                    }
                }
            }
            if(goodname) {
                // If the constructor throws, the game is saved under the name "error" instead. The
                // id is passed as -1.
                val newGame = try {
                    FantasyFootballMenuGame(-1, inputtext)
                } catch (e: Exception) {
                    FantasyFootballMenuGame(-1, "error")
                }
                // If addOne reports failure, the menu and the current screen stay unchanged and no
                // message is shown.
                val addedsucess = datbasehelp.addOne(newGame)
                if (addedsucess) {
                    (activity as MainActivity?)?.addGameToMenu(inputtext)
                    (activity as MainActivity?)?.goGameName(inputtext)
                }
            }
        }
     }
    }

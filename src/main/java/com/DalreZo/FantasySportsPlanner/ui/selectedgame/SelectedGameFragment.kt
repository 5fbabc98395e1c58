/*
 * Shows one game's teams as tabs and the selected team's players as draggable boxes on a pitch,
 * and stores every change through MainActivity's dataBaseHelper. The game is never passed in. Each
 * lookup matches teams by comparing their game with the activity toolbar title, and matches a team
 * to a tab by comparing its name with the selected tab's text. onCreateView builds the tab bar
 * through DoTabs, the tab callbacks set teamID and rebuild the boxes through MakePlayers, and the
 * player, team and game actions read teamID and keep the running team value in teampriceval.
 * Pop-up windows are inflated into the pitch layout, and while one is open clicks on the root,
 * pitch and toolbar are turned off until a close handler turns them back on.
 */
package com.DalreZo.FantasySportsPlanner.ui.selectedgame

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainer
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.DalreZo.FantasySportsPlanner.FFNotes
import com.DalreZo.FantasySportsPlanner.FFPlayer
import com.DalreZo.FantasySportsPlanner.FFTeam
import com.DalreZo.FantasySportsPlanner.MainActivity
import com.DalreZo.FantasySportsPlanner.R
import com.DalreZo.FantasySportsPlanner.ui.draggablebox.DraggableBox
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText

/**
 * The fields below are shared by the tab callbacks, the pop-up handlers and the drag handler, so
 * their values depend on which tab was selected last and which window was opened last.
 */
class SelectedGameFragment : Fragment() {

    lateinit var inf:LayoutInflater
    /**
     * Id of the team whose tab is selected, and -1 while the ADD TEAM tab is selected.
     * TabSelected1 sets it again, and cloneteam reads it at entry before the new tab changes it.
     */
    var teamID:Int=-1
    /**
     * Root width divided by 2560, recomputed just before each pop-up window or box is built so it
     * follows the current width; for example, a 1280-pixel-wide root gives 0.5.
     */
    var screenscalenum:Float=1f

    var optionsMenu: Menu? = null

    lateinit var createplayerbutt:Button
    lateinit var cloneteambutt:Button
    lateinit var deleteteambutt:Button
    lateinit var notesbutt:Button
    lateinit var addteambutt:Button
    lateinit var layout:RelativeLayout
    lateinit var navView: NavigationView
    lateinit var tablayout:TabLayout
    var topbar: FrameLayout? = null

    /**
     * Teams read in DoTabs; every other method fetches a fresh list from dataBaseHelper instead of
     * reading this one.
     */
    var allteams:List<FFTeam>?=null
    lateinit var cont:FragmentContainer
    lateinit var vg:ViewGroup
    var tempteamnameaddnum:Int=2
    lateinit var addteamname:TextInputEditText
    lateinit var teamprice:TextView
    /**
     * Running sum of the prices of the boxes on the pitch. MakePlayers resets and rebuilds it,
     * then save and delete adjust it so the "Team Value" label stays in step without rereading the
     * database.
     */
    var teampriceval:Float=0f
    /**
     * screenwidth2, screenheight2 and screentop2 hold the root size and the bottom edge of the tab
     * bar. The runnable each box posts in MakePlayers writes them, and dragTouched reads them as
     * drag limits; they stay 0 until such a box has been laid out.
     */
    var screenwidth2:Int=0
    var screenheight2:Int=0
    var screentop2:Int=0
    /**
     * Row holding the bottom buttons; its y position is the lower limit a box can be dragged to in
     * dragTouched.
     */
    lateinit var buttslinearlayout:LinearLayout

    /**
     * The inflated root, kept so later handlers can read its size and toggle its clickability; the
     * many !! uses on it assume onCreateView has already run.
     */
    var root2:View?=null

    private lateinit var selectedGameViewModel: SelectedGameViewModel
    /**
     * Name picked by cloneteam's suffix search; as a field it keeps the last name tried after the
     * loop ends and between calls.
     */
    var newteamstring:String=""
    var drawerLayout: DrawerLayout? = null


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // ViewModelProviders.of(this) scopes the view model to this fragment, so it survives
        // configuration changes of the fragment.
        selectedGameViewModel =
                ViewModelProviders.of(this).get(SelectedGameViewModel::class.java)
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        val root = inflater.inflate(R.layout.fragment_selected_game, container, false)
        root2=root
        createplayerbutt = root.findViewById(R.id.createdraggableplayer)
        cloneteambutt=root.findViewById(R.id.cloneteambutton)
        deleteteambutt=root.findViewById(R.id.deleteteambutton)
        notesbutt=root.findViewById(R.id.notesbutton)
        addteambutt=root.findViewById(R.id.addteambutton)
        buttslinearlayout=root.findViewById(R.id.buttonslinearlayout)
        teamprice=root.findViewById(R.id.teamprice)
        addteamname=root.findViewById(R.id.addteamname)
        // pitchFrame is the parent of every box and every pop-up window, and all the later lookups
        // by window id search only inside it.
        layout=root.findViewById(R.id.pitchFrame)
        selectedGameViewModel.text.observe(viewLifecycleOwner, Observer {
        })
        // vg is lateinit and assigned only when a container is given, so reading it after a null
        // container throws.
        if(container!=null){
            vg=container
        }
        inf=inflater

        // Each action button follows one pattern. The click runs the action. The touch listener
        // returns false so the touch still reaches normal click handling. The hover listener swaps
        // a short label for a longer one while a mouse pointer is over the button, and returns
        // false so hover events are not consumed.
        addteambutt.setOnClickListener{
            addTeam()
        }
        addteambutt.setOnTouchListener { _, _ ->
            false
        }
        addteambutt.setOnHoverListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_HOVER_ENTER -> {
                    (v as Button).setText("Add team")
                }
                MotionEvent.ACTION_HOVER_EXIT -> {
                    (v as Button).setText("+")
                }
            }
            false
        }
        createplayerbutt.setOnClickListener{
            createdraggableplayer()
        }
        cloneteambutt.setOnClickListener{
            cloneteam()
        }
        createplayerbutt.setOnTouchListener { _, _ ->
            false
        }
        createplayerbutt.setOnHoverListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_HOVER_ENTER -> {
                    (v as Button).setText("Add Player")
                }
                MotionEvent.ACTION_HOVER_EXIT -> {
                    (v as Button).setText("+")
                }
            }
            false
        }
        deleteteambutt.setOnClickListener{
            deleteteam()
        }
        deleteteambutt.setOnTouchListener { _, _ ->
            false
        }
        deleteteambutt.setOnHoverListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_HOVER_ENTER -> {
                    (v as Button).setText("Delete Team")
                }
                MotionEvent.ACTION_HOVER_EXIT -> {
                    (v as Button).setText("X")
                }
            }
            false
        }
        notesbutt.setOnClickListener{
            opennotes()
        }
        notesbutt.setOnTouchListener { _, _ ->
            false
        }
        // Unlike the other buttons, the notes button's label is not swapped on hover, so the
        // CREATE or EDIT label written by DoNoteButton stays.
        notesbutt.setOnHoverListener { _, _ ->
            false
        }
        // Hiding these buttons matches the ADD TEAM tab's state. ADD TEAM is added as the first
        // tab before DoTabs registers its listener, so TabLayout selects it without calling
        // TabSelected1, and the starting visibility has to be set here.
        createplayerbutt.setVisibility(View.INVISIBLE)
        deleteteambutt.setVisibility(View.INVISIBLE)
        teamprice.setVisibility(View.INVISIBLE)
        notesbutt.setVisibility(View.INVISIBLE)
        cloneteambutt.setVisibility(View.INVISIBLE)

        (getActivity() as? MainActivity)?.optionsMenu?.findItem(R.id.action_settings)?.isVisible=true

        // DoTabs must come after the view lookups above, because the tab callbacks it registers
        // use these buttons and the pitch layout.
        DoTabs()

        return root
    }

    /**
     * Adds a new, blank player for the current team to the database first, then builds its box.
     * Nothing is shown if any of the four pop-up windows is open or if the insert fails. The row
     * is placed at the centre of the root (540, 960 for a 1080 by 1920 root), and the posted
     * CreateDraggablePlayerRunnable receives the new id.
     */
    fun createdraggableplayer(){
        val v=layout.findViewById<View>(R.id.playeroptionswindow)
        val challenge=(v as? ConstraintLayout)
        val v2=layout.findViewById<View>(R.id.playereditwindow)
        val challenge2=(v2 as? ConstraintLayout)
        val v3=layout.findViewById<View>(R.id.deletegamewindow)
        val challenge3=(v3 as? ConstraintLayout)
        val v4=layout.findViewById<View>(R.id.deleteteamwindow)
        val challenge4=(v4 as? ConstraintLayout)

        // Finding a window id inside the pitch layout is how the code tells that a pop-up is open,
        // since each window is added there and removed on close.
        if(challenge!=null||challenge2!=null||challenge3!=null||challenge4!=null) {return}

        val createdPlayerId=createPlayer(root2!!.getWidth()/2f,root2!!.getHeight()/2f)

        if(createdPlayerId==-1) {return}

        screenscalenum=root2!!.getWidth()/2560f

        // Inflated without a parent, so the top view's own layout attributes are dropped and
        // addView gives it the pitch layout's default params; the dragimage child still keeps its
        // declared width, which is read below.
        val childLayout: View = layoutInflater.inflate(
                R.layout.draggable_player, null)

        layout.addView(childLayout)

        val vpic2:View=childLayout.findViewById(R.id.dragimage)
        // Scales the box so its image spans 10% of the root width. With a 1080-pixel root,
        // percentwidth is 108, and an image declared 200 pixels wide gives a scale of 0.54. The
        // whole box is scaled, so its text and buttons shrink with it. The image's layout width
        // must be a fixed pixel size, because MATCH_PARENT and WRAP_CONTENT are negative constants
        // and would give a negative scale.
        val itemwidthunscaled=vpic2.layoutParams.width
        val percentwidth=(root2!!.getWidth().toFloat()/100*10)
        val scalenum=(percentwidth/itemwidthunscaled)

        childLayout.scaleX = scalenum
        childLayout.scaleY = scalenum

        // Deferred with post so the runnable runs on a later UI-thread pass, after the box has
        // been attached and laid out.
        childLayout.post(CreateDraggablePlayerRunnable(this, childLayout, createdPlayerId))

            // The options button opens the player options window for this box; hovering switches
            // the three-dots icon between blue and white.
            var cbx=childLayout.findViewById<ImageButton>(R.id.playeroptionsbutton)
            cbx.setOnClickListener{
                playeroptionsclick(childLayout)
            }
            cbx.setOnTouchListener { _, _ ->
                false
            }
            cbx.setOnHoverListener { v, event ->
                when (event.action) {
                    MotionEvent.ACTION_HOVER_ENTER -> {
                        (v as ImageButton).setImageResource(R.drawable.bluethreedots)
                    }
                    MotionEvent.ACTION_HOVER_EXIT -> {
                        (v as ImageButton).setImageResource(R.drawable.whitethreedots)
                    }
                }
                false
            }

    }

    /**
     * Opens the options window for box v, titled with the box's name, with buttons to edit or
     * delete the player; both buttons keep references to v and to this window. It is refused while
     * any of the four pop-up windows is open.
     */
    fun playeroptionsclick(v: View){



        val w=layout.findViewById<View>(R.id.playeroptionswindow)
        val challenge=(w as? ConstraintLayout)
        val w2=layout.findViewById<View>(R.id.playereditwindow)
        val challenge2=(w2 as? ConstraintLayout)
        val w3=layout.findViewById<View>(R.id.deletegamewindow)
        val challenge3=(w3 as? ConstraintLayout)
        val w4=layout.findViewById<View>(R.id.deleteteamwindow)
        val challenge4=(w4 as? ConstraintLayout)

        if(challenge!=null||challenge2!=null||challenge3!=null||challenge4!=null) {return}

        val inflatedLayout2: View = getLayoutInflater().inflate(
                R.layout.player_options, null)

        layout.addView(inflatedLayout2)

        screenscalenum=root2!!.getWidth()/2560f

        // While a window is open, the root, pitch and toolbar stop taking clicks. The window
        // itself is made clickable so taps on it are consumed instead of reaching the boxes
        // beneath. The close handlers set all three back to clickable.
        root2!!.setClickable(false)
        layout.setClickable(false)
        (getActivity() as? MainActivity)?.toolbar?.setClickable(false)
        inflatedLayout2.setClickable(true)

        inflatedLayout2.post(SelectedGameFragmentPlayeroptionsclickRunnable(this, inflatedLayout2))

        var cbx=inflatedLayout2.findViewById<TextView>(R.id.playeroptionsname)
        // An empty name label is shown as "No Name" in the window title.
        var vpic=v.findViewById<TextView>(R.id.dragname)
        if(vpic.text!=""){
            cbx.text=vpic.text
        }
        else{
            cbx.text="No Name"
        }

        var cbx2=inflatedLayout2.findViewById<Button>(R.id.editplayerbutton)
        cbx2.setOnClickListener{
            editplayerclick(v,inflatedLayout2)
        }
        cbx2.setOnTouchListener { _, _ ->
            false
        }
        cbx2.setOnHoverListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_HOVER_ENTER -> {
                    (v as Button).setText("Edit Player Details")
                }
                MotionEvent.ACTION_HOVER_EXIT -> {
                    (v as Button).setText("Edit Player")
                }
            }
            false
        }

        var cance=inflatedLayout2.findViewById<Button>(R.id.deleteplayerbutton)
        cance.setOnClickListener{
            deleteplayerclick(v,inflatedLayout2)
        }
        cance.setOnTouchListener { _, _ ->
            false
        }
        cance.setOnHoverListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_HOVER_ENTER -> {
                    (v as Button).setText("Delete This Player")
                }
                MotionEvent.ACTION_HOVER_EXIT -> {
                    (v as Button).setText("Delete Player")
                }
            }
            false
        }

    }

    /**
     * Replaces the options window v2 with an edit window for box v, prefilled from the box's
     * labels. It only checks for an existing edit window; in this code it is reached only from the
     * options window's edit button.
     */
    fun editplayerclick(v:View,v2:View){

        val v3=layout.findViewById<View>(R.id.playereditwindow)
        val challenge2=(v3 as? ConstraintLayout)

        if(challenge2!=null) {return}

        val inflatedLayout2: View = getLayoutInflater().inflate(
                R.layout.edit_player, null)

        layout.addView(inflatedLayout2)

        // The options window is removed after the edit window has been added, so clicks stay
        // turned off across the switch.
        layout.removeView(v2)
        root2!!.setClickable(false)
        layout.setClickable(false)
        (getActivity() as? MainActivity)?.toolbar?.setClickable(false)
        inflatedLayout2.setClickable(true)

        // Scales and centres the window once it has a size.
        inflatedLayout2.post(EditPlayerClickRunnable(this, inflatedLayout2))

        var cbx3=inflatedLayout2.findViewById<TextInputEditText>(R.id.playernameedit)
        var cbx4=inflatedLayout2.findViewById<TextInputEditText>(R.id.playerteamedit)
        var cbx5=inflatedLayout2.findViewById<TextInputEditText>(R.id.playervalueedit)

        val vpic=v.findViewById<TextView>(R.id.dragname)
        val vpic2=v.findViewById<TextView>(R.id.dragteam)
        val vpic3=v.findViewById<TextView>(R.id.dragprice)
        // The box's current price is parsed now and handed to saveplayerclick, which subtracts it
        // before adding the new value. The label must hold a number such as "10.0"; any other text
        // throws here.
        val startprice=vpic3.text.toString().toFloat()
        cbx3.setText(vpic.text)
        cbx4.setText(vpic2.text)
        cbx5.setText(vpic3.text)

        var cbx=inflatedLayout2.findViewById<Button>(R.id.saveplayerbutton)

        cbx.setOnClickListener{
            saveplayerclick(v,inflatedLayout2,startprice)
        }
        cbx.setOnTouchListener { _, _ ->
            false
        }
        cbx.setOnHoverListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_HOVER_ENTER -> {
                    (v as Button).setText("Save player details")

                }
                MotionEvent.ACTION_HOVER_EXIT -> {
                    (v as Button).setText("Save")
                }
            }
            false
        }

    }

    /**
     * Deletes the box's player row by playerID. Only on success does it subtract the box's price
     * from the team value, remove both the box and the options window v2, and turn clicks back on.
     * On failure both stay on screen and clicks stay off.
     */
    fun deleteplayerclick(v: View,v2: View){
        // v must be the DraggableBox itself, as passed by the options button; the cast throws
        // otherwise.
        val player=v as DraggableBox
        // success!! throws when the activity is not a MainActivity or has no helper, because the
        // safe calls then give null.
        val success=(getActivity() as? MainActivity)?.dataBaseHelper?.deleteOnePlayer(player.playerID)
        if(success!!){
            val vpic=v.findViewById<TextView>(R.id.dragprice)
            val startprice=vpic.text.toString().toFloat()
            teampriceval=teampriceval-startprice
            teamprice.setText("Team Value: "+teampriceval)
            layout.removeView(v2)
            layout.removeView(v)
            root2!!.setClickable(true)
            layout.setClickable(true)
            (getActivity() as? MainActivity)?.toolbar?.setClickable(true)
        }
    }

    /**
     * Writes the edit window's fields to the player's row, keeping the box's current x and y, then
     * copies the text onto the box's labels. A value that is not a number, for example "ten",
     * makes toFloat throw inside the try. The fallback with id -1 is then built, and the method
     * returns with the window still open. A failed update also returns early.
     */
    fun saveplayerclick(v:View,v3: View,startprice:Float){
        var cbx3 = v3.findViewById<TextInputEditText>(R.id.playernameedit)
        var cbx4 = v3.findViewById<TextInputEditText>(R.id.playerteamedit)
        var cbx5 = v3.findViewById<TextInputEditText>(R.id.playervalueedit)
        var player:FFPlayer
        val v2 = v as DraggableBox
        try {
            player = FFPlayer(
                    v2.playerID, teamID,
                    cbx3.text.toString(),
                    cbx4.text.toString(),
                    cbx5.text.toString().toFloat(),
                    v2.x,
                    v2.y
            )
        } catch (e: Exception) {
            player = FFPlayer(
                    -1, -1,
                    "error",
                    "error",
                    0f,
                    v2.x,
                    v2.y
            )
        }
        if (player.id == -1) {
            return
        }
        val success =
                (getActivity() as? MainActivity)?.dataBaseHelper?.modifyOnePlayer(player)
        if (!success!!) {
            return
        }
        val vpic = v.findViewById<TextView>(R.id.dragname)
        val vpic2 = v.findViewById<TextView>(R.id.dragteam)
        val vpic3 = v.findViewById<TextView>(R.id.dragprice)
        vpic.setText(cbx3.text)
        vpic2.setText(cbx4.text)
        vpic3.setText(cbx5.text)
        // The team value moves by the change in price: starting at 30, with an old price of 10 and
        // a new one of 12, it becomes 30 - 10 + 12 = 32.
        teampriceval = teampriceval - startprice
        val startprice2 = cbx5.text.toString().toFloat()
        teampriceval = teampriceval + startprice2
        teamprice.setText("Team Value: " + teampriceval)
        layout.removeView(v3)
        root2!!.setClickable(true)
        layout.setClickable(true)
        (getActivity() as? MainActivity)?.toolbar?.setClickable(true)
    }

    /**
     * Puts a fresh game tab bar into the activity's tabbarview frame. Any earlier gametablayout is
     * removed first so rebuilding the fragment does not stack a second bar. The first tab is
     * always ADD TEAM, followed by one tab per team whose game equals the toolbar title, in the
     * helper's list order.
     */
    fun DoTabs(){
        topbar=(getActivity() as? MainActivity)?.findViewById<FrameLayout>(R.id.tabbarview)
        val oldtabl=(getActivity() as? MainActivity)?.findViewById<View>(R.id.gametablayout)
        if(oldtabl!=null) { topbar?.removeView(oldtabl) }

        val foundlayout2: View = getLayoutInflater().inflate(
            R.layout.game_tablayout, null)

        topbar?.addView(foundlayout2)

        // The inflated layout's root must be the TabLayout itself; the cast throws otherwise.
        tablayout=foundlayout2 as TabLayout


        tablayout.addTab(tablayout.newTab().setText("ADD TEAM"))

        // On a tab change, TabLayout calls onTabUnselected for the old tab before onTabSelected
        // for the new one. So TabUnselected1 clears the old team's boxes before TabSelected1 draws
        // the new team's.
        tablayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                TabSelected1(tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                TabUnselected1(tab)
            }

            // Reselecting the current tab does nothing, so the pitch is not rebuilt.
            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })

        val dataBaseHelper = (getActivity() as? MainActivity)?.dataBaseHelper

        allteams=dataBaseHelper?.teams



        // allteams!! throws if there is no helper or it returns no list. With an empty list the
        // range 0..-1 is empty, and only ADD TEAM appears.
        for(i in 0..allteams!!.size-1){
                val game = allteams!!.get(i).game
                // The toolbar title serves as the current game's name, and teams are matched to it
                // by comparing strings.
                val currentgame=(getActivity() as? MainActivity)?.toolbar?.title
                if(game==currentgame.toString()){
                tablayout.addTab(tablayout.newTab().setText(allteams!!.get(i).name))
            }
        }



    }

    /**
     * Leaving ADD TEAM hides the name field and add button and shows the team controls. Leaving a
     * team tab removes its boxes and any open notes window. The boxes are collected first, because
     * removing children while indexing through the layout would shift the ones not yet visited.
     */
    fun TabUnselected1(tab: TabLayout.Tab){
        val tabname=tab.text
        if(tabname=="ADD TEAM"){
            addteamname.setVisibility(View.INVISIBLE)
            addteambutt.setVisibility(View.INVISIBLE)
            deleteteambutt.setVisibility(View.VISIBLE)
            teamprice.setVisibility(View.VISIBLE)
            notesbutt.setVisibility(View.VISIBLE)
            val v=layout.findViewById<View>(R.id.createdraggableplayer)
            (v as? Button)?.setVisibility(View.VISIBLE)
            val v2=layout.findViewById<View>(R.id.cloneteambutton)
            (v2 as? Button)?.setVisibility(View.VISIBLE)
        }
        else{
            val dragged: ArrayList<DraggableBox> = ArrayList<DraggableBox>()
            for(i in 0..layout.childCount-1){
                if(layout.getChildAt(i)is DraggableBox ){
                        dragged.add(layout.getChildAt(i) as DraggableBox)
                }
            }
            for(i in dragged.indices){
                layout.removeView(dragged[i])
            }
            val noteslayout=layout.findViewById<View>(R.id.teamnotes)
            if(noteslayout!=null){ layout.removeView(noteslayout) }
        }
    }

    /**
     * Closes any open player options, edit, delete-game or delete-team window, then sets up the
     * new tab. ADD TEAM resets teamID to -1 and shows only the add controls. A team tab shows the
     * team controls, sets teamID from the team whose name equals the tab text and whose game
     * equals the toolbar title, and rebuilds the boxes with MakePlayers.
     */
    fun TabSelected1(tab: TabLayout.Tab){
        var v=layout.findViewById<View>(R.id.createdraggableplayer)
        var createplayerbuttonid=(v as? Button)
        v=layout.findViewById<View>(R.id.cloneteambutton)
        var cloneteambuttonid=(v as? Button)

        v=layout.findViewById<View>(R.id.playeroptionswindow)
        var playeroptionswindowid=v
        v=layout.findViewById<View>(R.id.playereditwindow)
        var playereditwindowid=v
        v=layout.findViewById<View>(R.id.deletegamewindow)
        var deletegamewindowid=v
        v=layout.findViewById<View>(R.id.deleteteamwindow)
        var deleteteamwindowid=v

        if(playeroptionswindowid!=null){ layout.removeView(playeroptionswindowid) }
        if(playereditwindowid!=null){ layout.removeView(playereditwindowid) }
        if(deletegamewindowid!=null){ layout.removeView(deletegamewindowid) }
        if(deleteteamwindowid!=null) { layout.removeView(deleteteamwindowid) }

        val tabname=tab.text
        if(tabname=="ADD TEAM"){
            teamID=-1
            addteamname.setVisibility(View.VISIBLE)
            addteambutt.setVisibility(View.VISIBLE)
            deleteteambutt.setVisibility(View.INVISIBLE)
            teamprice.setVisibility(View.INVISIBLE)
            notesbutt.setVisibility(View.INVISIBLE)
            createplayerbuttonid?.setVisibility(View.INVISIBLE)
            cloneteambuttonid?.setVisibility(View.INVISIBLE)
        }
        else{
            deleteteambutt.setVisibility(View.VISIBLE)
            teamprice.setVisibility(View.VISIBLE)
            notesbutt.setVisibility(View.VISIBLE)
            createplayerbuttonid?.setVisibility(View.VISIBLE)
            cloneteambuttonid?.setVisibility(View.VISIBLE)
            val dataBaseHelper = (getActivity() as? MainActivity)?.dataBaseHelper
            val allteams=dataBaseHelper?.teams
            if(dataBaseHelper!=null){
                // Uses the selected tab rather than the tab argument; during onTabSelected they
                // are the same tab.
                val teamassigned=tablayout.getTabAt(tablayout.selectedTabPosition)?.text
                if(allteams!=null){
                    for(i in 0..allteams.size-1){
                        if(allteams.get(i).name==teamassigned.toString()){
                            val game = allteams.get(i).game
                            val currentgame=(getActivity() as? MainActivity)?.toolbar?.title
                            if (game == currentgame.toString()) {
                                teamID=allteams.get(i).id
                            }
                        }

                    }
                }
            }
            MakePlayers()
        }
    }

    /**
     * Returns false when any stored team, in any game, already has exactly this name. Returns true
     * otherwise, and also when the helper or its team list is missing.
     */
    fun testteamname(teamname:String):Boolean{
        var goodname=true
        val dataBaseHelper = (getActivity() as? MainActivity)?.dataBaseHelper
        var allteams:List<FFTeam>?=null
        allteams=dataBaseHelper?.teams
        if(dataBaseHelper!=null&&allteams!=null){
            for(i in 0..allteams!!.size-1){
                for (j in 0..allteams!!.size-1){
                    if(allteams.get(j).name==teamname){
                        goodname=false
                    }
                }
            }
        }
        return goodname
    }

    /**
     * Copies the selected team into a new team of the same game, named with the lowest free
     * numeric suffix. It then copies the source team's notes and players onto the new team and
     * switches to its tab. teamID is read at entry as the source team's id.
     */
    fun cloneteam(){
        val currentselectedteam=tablayout.getTabAt(tablayout.selectedTabPosition) as TabLayout.Tab
        val alreadycreated=teamID
        val currentteamname=currentselectedteam.text.toString()
        val currentgame=(getActivity() as? MainActivity)?.toolbar?.title.toString()
        val dataBaseHelper = (getActivity() as? MainActivity)?.dataBaseHelper
        val allteams=dataBaseHelper?.teams
        val startposx=root2!!.getWidth()/2f
        val startposy=root2!!.getHeight()/2f
        if(dataBaseHelper!=null) {
            var goodname=true
            if(allteams!=null){
                // Suffixes start at 2: cloning "Reds" when "Reds2" exists tries "Reds2", finds it
                // taken, then takes "Reds3". With n stored teams, n candidates are tried, from 2
                // to n+1.
                for(g in 2 .. allteams.size+1){
                    newteamstring=currentteamname+g.toString()
                    goodname=testteamname(newteamstring)
                    if(goodname){
                        break
                    }
                }
            }
            if(!goodname){
                return
            }
            var team:FFTeam
            try {
                team = FFTeam(-1,newteamstring,currentgame)
            }
            catch (e: Exception) {
                team = FFTeam(-1,"error","error")
            }
            // If the insert fails, nothing is copied and no tab is added.
            val success = dataBaseHelper.addOneTeam(team)
            if (!success) {
                return
            }
            // The lists are read again after addOneTeam, and aats below as well, so the new team
            // and its database id can be found by name and game.
            val filterednotes=dataBaseHelper.notes
            val filteredteams=dataBaseHelper.teams
            if(filteredteams!=null&&filterednotes!=null) {
                for(i in 0..filteredteams.size-1){
                    val teamgame=filteredteams.get(i).game
                    val creatingnotesteamname=filteredteams.get(i).name
                    // Finds the source team by its name and game, then each note row whose team id
                    // is that team's id.
                    if(teamgame==currentgame&&creatingnotesteamname==currentteamname) {
                        for(j in 0..filterednotes.size-1){
                            val creatingnotesid=filterednotes.get(j).team
                            if(creatingnotesid!=null) {
                                if(creatingnotesid==filteredteams.get(i).id){
                                    val notestring=filterednotes.get(j).note.toString()

                                    val aats=dataBaseHelper.teams
                                    for(h in 0..aats!!.size-1){
                                        if(aats.get(h).name==newteamstring){
                                            if(aats.get(h).game==currentgame){
                                                var notetogive:FFNotes
                                                try {
                                                    notetogive = FFNotes(-1,aats.get(h).id, notestring)
                                                }
                                                catch (e: Exception) {
                                                    notetogive = FFNotes(-1,-1, "error")
                                                }
                                                val notegiveid=notetogive.team
                                                // A team id of -1 marks the fallback note built when
                                                // construction failed; such a note is skipped and
                                                // neither it nor the players below are added.
                                                if(notegiveid!=null&&notegiveid==-1){
                                                    continue
                                                }
                                                dataBaseHelper.addOneNote(notetogive)

                                                // Player copying sits inside the note loop, so it
                                                // runs once per matching note of the source team.
                                                // Each copy keeps the name, club, price and position
                                                // and takes the new team's id.
                                                val players=dataBaseHelper.players
                                                if(players!=null) {
                                                    for (g in 0..players!!.size - 1) {
                                                        val playersteamidd = players.get(g).team
                                                        if(playersteamidd!=null) {
                                                            // alreadycreated is the source team's id, read at
                                                            // entry.
                                                            if (playersteamidd == alreadycreated) {

                                                                var player: FFPlayer
                                                                try {
                                                                    player = FFPlayer(
                                                                            -1, aats.get(h).id,
                                                                            players.get(g).name,
                                                                            players.get(g).club,
                                                                            players.get(g).price,
                                                                            players.get(g).posx,
                                                                            players.get(g).posy
                                                                    )
                                                                }
                                                                catch (e: Exception) {
                                                                    player = FFPlayer(
                                                                            -1,-1,
                                                                            "error",
                                                                            "error",
                                                                            0f,
                                                                            startposx,
                                                                            startposy
                                                                    )
                                                                }
                                                                dataBaseHelper.addOnePlayer(player)

                                                            }
                                                        }
                                                    }
                                                }


                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Selecting the new tab runs TabUnselected1 and then TabSelected1, which point teamID
            // at the new team and draw its copied players. The cast throws if the activity has no
            // gametablayout.
            val activityalltabs2=(getActivity() as? MainActivity)?.findViewById<TabLayout>(R.id.gametablayout) as TabLayout
            var newTab: TabLayout.Tab = activityalltabs2.newTab()
            activityalltabs2.addTab(newTab.setText(newteamstring))
            activityalltabs2.selectTab(newTab)
        }
    }

    /**
     * Creates a team for the current game from the name field. It rejects an empty name, the text
     * "ADD TEAM", and any name already used by a team in any game (showing a toast in that last
     * case). It then gives the team an empty note row, since savenotesclick only updates existing
     * notes and never inserts one, and finally adds and selects the team's tab.
     */
    fun addTeam(){
        // "ADD TEAM" is refused because the tab callbacks recognise the ADD TEAM tab only by its
        // text.
        if(addteamname.text.toString()==""||addteamname.text.toString()=="ADD TEAM") return
        val currentgame=(getActivity() as? MainActivity)?.toolbar?.title
        val dataBaseHelper = (getActivity() as? MainActivity)?.dataBaseHelper
        val allteams=dataBaseHelper?.teams

        if(dataBaseHelper!=null) {
            val newteamstring=addteamname.text.toString()
            var goodname=true
            if(allteams!=null){
                for(i in 0..allteams.size-1){
                    if(allteams.get(i).name==newteamstring){
                        Toast.makeText(getContext(), "Team name already exists",Toast.LENGTH_SHORT).show()
                        goodname=false
                    }
                }
            }
            if(!goodname){
                return
            }
            var team:FFTeam
            try {
                team = FFTeam(-1,newteamstring, currentgame.toString())
            }
            catch (e: Exception) {
                team = FFTeam(-1,"error","error")
            }
            val success = dataBaseHelper.addOneTeam(team)

            if (success) {
                // Teams are read again so the new row and its id can be found by name and game.
                val aats=dataBaseHelper.teams
                for(i in 0..aats!!.size-1){
                    if(aats.get(i).name==newteamstring&&aats.get(i).game==currentgame.toString()){
                        var notetogive:FFNotes
                        try {
                            notetogive = FFNotes(-1,aats.get(i).id, "")
                        }
                        catch (e: Exception) {
                            notetogive = FFNotes(-1,-1,"error")
                        }
                        val notegiveid=notetogive.team
                        if(notegiveid!=null&&notegiveid==-1){
                            continue
                        }
                        dataBaseHelper.addOneNote(notetogive)
                    }
                }
            }
            else{
                return
            }
            // Selecting the new tab hands control to the tab callbacks, which set teamID and show
            // the new team's empty pitch.
            val activityalltabs=(getActivity() as? MainActivity)?.findViewById<TabLayout>(R.id.gametablayout) as TabLayout
            var newTab2: TabLayout.Tab
            newTab2 = activityalltabs.newTab()
            activityalltabs.addTab(newTab2.setText(addteamname.text.toString()))
            activityalltabs.selectTab(newTab2)
        }
    }

    /**
     * Inserts a player with no name or club and price 0 at (posx, posy) for teamID. It returns the
     * new player's id, or -1 when the insert reports failure. The id is taken from the last player
     * in the reread list, so the new row must be listed last.
     */
    fun createPlayer(posx:Float,posy:Float):Int{
        val dataBaseHelper = (getActivity() as? MainActivity)?.dataBaseHelper
        var player:FFPlayer
        try {
            player = FFPlayer(
                    -1, teamID,
                    "",
                    "", 0f, posx, posy
            )
        }
        catch (e: Exception) {
            player = FFPlayer(
                    -1,-1,
                    "error",
                    "error", 0f, posx, posy
            )
        }
        val success = dataBaseHelper?.addOnePlayer(player)
        val players=dataBaseHelper?.getPlayers()
        // success!! throws when there is no helper, because addOnePlayer was then never called.
        if (success!!) {
            return players!!.get(players!!.size-1).id
        }
        else {
            return -1
        }
    }

    /**
     * Builds one box per stored player whose team equals teamID, in list order, placing each at
     * its saved position and adding its price to teampriceval. It then writes the "Team Value"
     * label and refreshes the notes button. It only adds boxes; clearing the previous team's boxes
     * is done in TabUnselected1.
     */
    fun MakePlayers(){
        teampriceval=0f
        val findplayers=(getActivity() as? MainActivity)?.dataBaseHelper
        val players=findplayers?.players
        if(players!=null) {
            for(i in 0..players!!.size-1){

                val playerteamid=players.get(i).team
                // Players with no team are skipped, as are players of other teams.
                if(playerteamid==null||playerteamid!=teamID){
                    continue
                }

                screenscalenum=root2!!.getWidth()/2560f

                val childLayout: View = layoutInflater.inflate(
                        R.layout.draggable_player, null)

                layout.addView(childLayout)

                val vpicimage:View=childLayout.findViewById(R.id.dragimage)
                val itemwidthunscaled=vpicimage.layoutParams.width
                val percentwidth=(root2!!.getWidth().toFloat()/100*10)
                val scalenum=(percentwidth/itemwidthunscaled)

                childLayout.scaleX = scalenum
                childLayout.scaleY = scalenum

                // Runs after the box is laid out, so measuredHeight and measuredWidth hold real
                // sizes. These sizes, together with the tab bar's bottom edge, become
                // dragTouched's bounds. For example, a topbar at y 150 with a 120-high tab bar at
                // y 0 inside it gives screentop2 = 270.
                childLayout.post(Runnable {

                    val box=childLayout as? DraggableBox

                    screenheight2=root2!!.getHeight()
                    screenwidth2=root2!!.getWidth()

                    box?.thisheight2=childLayout.measuredHeight
                    box?.thiswidth2=childLayout.measuredWidth

                    screentop2=(tablayout.getY()+tablayout.getHeight()+(topbar!!.getY())).toInt()

                    // playerID is set only here, after layout, so until this runs the box does not
                    // know its row.
                    box?.playerID=players.get(i).id

                })
                val vpic=childLayout.findViewById<TextView>(R.id.dragname)
                val vpic2=childLayout.findViewById<TextView>(R.id.dragteam)
                val vpic3=childLayout.findViewById<TextView>(R.id.dragprice)
                val vpic4=childLayout.findViewById<ImageView>(R.id.dragimage)
                vpic.setText(players.get(i).name)
                vpic2.setText(players.get(i).club)
                // Prices are shown as Float text, so 10f becomes "10.0", which later toFloat calls
                // parse back.
                vpic3.setText(""+players.get(i).price)
                // posx and posy are asserted non-null, so a player row without a position throws
                // here.
                val posx=players.get(i).posx!!
                childLayout.setY(players.get(i).posy!!)
                childLayout.setX(posx)



                teampriceval=teampriceval+(players.get(i).price.toString().toFloat())

                var cbx=childLayout.findViewById<ImageButton>(R.id.playeroptionsbutton)

                // The image listener returns true so it receives the whole touch stream, MOVE and
                // UP included, which dragTouched needs; dragTouched's own false return is ignored
                // here.
                vpic4.setOnTouchListener { va, event ->
                    dragTouched(va,event)
                    true
                }

                cbx.setOnClickListener{
                    playeroptionsclick(childLayout)
                }

                cbx.setOnTouchListener { _, _ ->
                    false
                }
                cbx.setOnHoverListener { v, event ->
                    when (event.action) {
                        MotionEvent.ACTION_HOVER_ENTER -> {
                            (v as ImageButton).setImageResource(R.drawable.bluethreedots)
                        }
                        MotionEvent.ACTION_HOVER_EXIT -> {
                            (v as ImageButton).setImageResource(R.drawable.whitethreedots)
                        }
                    }
                    false
                }
            }
        }
        teamprice.setText("Team Value: "+teampriceval)
        DoNoteButton()
    }

    /**
     * Moves the box that owns the touched image by how far the pointer has moved since
     * ACTION_DOWN. On ACTION_UP it saves the box's labels and new x and y to its player row. Raw
     * screen coordinates are used so the offsets do not shift as the box itself moves under the
     * finger.
     */
    fun dragTouched(vpic: View, event: MotionEvent):Boolean{
        // The image's direct parent must be the DraggableBox; the cast throws if the image is
        // nested deeper.
        val viewref2 = vpic.getParent() as DraggableBox
        val actionMasked = event.actionMasked
        when (actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                viewref2.startingViewX = viewref2.x
                viewref2.startingViewY = viewref2.y
                viewref2.startingPointerX = event.rawX
                viewref2.startingPointerY = event.rawY
            }
            MotionEvent.ACTION_UP -> {

            }
            MotionEvent.ACTION_MOVE -> {
                val newPointerX = event.rawX
                val newPointerY = event.rawY
                // For example, a box at x 100 touched at raw x 300 and dragged to raw x 350 gets
                // newX 150. Each axis is checked on its own, so a move past one edge still moves
                // the box along the other axis.
                val newX = viewref2.startingViewX + (newPointerX - viewref2.startingPointerX)
                // x must stay above 0 and below the root width minus the box width. A step beyond
                // that is dropped rather than clamped, so the box stops short of the edge.
                if(newX>0&&newX<screenwidth2-viewref2.thiswidth2) {
                    viewref2.x = newX
                }

                val newY = viewref2.startingViewY + (newPointerY - viewref2.startingPointerY)

                // y must stay below the tab bar's bottom edge and above the button row's top minus
                // the box height.
                if(newY>screentop2&&newY<buttslinearlayout.getY()-viewref2.thisheight2) {
                    viewref2.y = newY
                }
            }
            MotionEvent.ACTION_CANCEL -> {

            }
        }

        // Saving on release writes once per drag instead of on every MOVE. A price label that is
        // not a number leads to the fallback with id -1, and then nothing is saved.
        if(actionMasked==MotionEvent.ACTION_UP){
            val vpic=viewref2.findViewById<TextView>(R.id.dragname)
            val vpic2=viewref2.findViewById<TextView>(R.id.dragteam)
            val vpic3=viewref2.findViewById<TextView>(R.id.dragprice)

            var player:FFPlayer

            try {
                player = FFPlayer(
                        viewref2.playerID, teamID,
                        vpic.text.toString(),
                        vpic2.text.toString(),
                        vpic3.text.toString().toFloat(),
                        viewref2.x,
                        viewref2.y
                )
            }
            catch (e: Exception) {
                player = FFPlayer(
                        -1, -1,
                        "error",
                        "error",
                        0f,
                        viewref2.x,
                        viewref2.y
                )
            }
            if (player.id != -1) {
                (getActivity() as? MainActivity)?.dataBaseHelper?.modifyOnePlayer(player)
            }
        }




        return false
    }

    /**
     * Opens a confirmation window naming the selected team; its cancel button closes the window,
     * and its delete button runs deleteteam2. It is refused while any of the four windows is open.
     */
    fun deleteteam(){

        val v=layout.findViewById<View>(R.id.playeroptionswindow)
        val challenge=(v as? ConstraintLayout)
        val v2=layout.findViewById<View>(R.id.playereditwindow)
        val challenge2=(v2 as? ConstraintLayout)
        val v3=layout.findViewById<View>(R.id.deletegamewindow)
        val challenge3=(v3 as? ConstraintLayout)
        val v4=layout.findViewById<View>(R.id.deleteteamwindow)
        val challenge4=(v4 as? ConstraintLayout)

        if(challenge!=null||challenge2!=null||challenge3!=null||challenge4!=null) {return}

        val inflatedLayout2: View = getLayoutInflater().inflate(
                R.layout.delete_team_window, null)

        layout.addView(inflatedLayout2)

        screenscalenum=root2!!.getWidth()/2560f

        root2!!.setClickable(false)
        layout.setClickable(false)
        (getActivity() as? MainActivity)?.toolbar?.setClickable(false)
        inflatedLayout2.setClickable(true)

        inflatedLayout2.post(DeleteTeamRunnable(this, inflatedLayout2))

        var cbx=inflatedLayout2.findViewById<TextView>(R.id.deleteteamname)
        // The cast throws if no tab is selected.
        cbx.setText("Delete Team "+(tablayout.getTabAt(tablayout.selectedTabPosition) as TabLayout.Tab).text+"?")

        var cancel=inflatedLayout2.findViewById<Button>(R.id.canceldeleteteambutton)
        cancel.setOnClickListener{
            canceldeleteteam(inflatedLayout2)
        }
        cancel.setOnTouchListener { _, _ ->
            false
        }
        cancel.setOnHoverListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_HOVER_ENTER -> {
                    (v as Button).setText("Cancel delete this team")
                }
                MotionEvent.ACTION_HOVER_EXIT -> {
                    (v as Button).setText("Cancel")
                }
            }
            false
        }

        var cbx2=inflatedLayout2.findViewById<Button>(R.id.deletethisteambutton)
        cbx2.setOnClickListener{
            deleteteam2(inflatedLayout2)
        }
        cbx2.setOnTouchListener { _, _ ->
            false
        }
        cbx2.setOnHoverListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_HOVER_ENTER -> {
                    (v as Button).setText("Delete this team")
                }
                MotionEvent.ACTION_HOVER_EXIT -> {
                    (v as Button).setText("Delete Team")
                }
            }
            false
        }

    }

    /**
     * For the game named in the toolbar, deletes every player of the team whose name matches the
     * selected tab, then the team itself. Only the result of the team deletion decides whether the
     * window closes; on failure the window stays open and clicks stay off.
     */
    fun deleteteam2(v:View){
        val dataBaseHelper = (getActivity() as? MainActivity)?.dataBaseHelper
        val allgames=dataBaseHelper?.games
        var success=false
        var teamname=""
        val tabin=tablayout.getTabAt(tablayout.selectedTabPosition)

        if(allgames!=null&&dataBaseHelper!=null) {
            for(i in 0..allgames!!.size-1){
                val game = allgames.get(i).name
                val currentgame=(getActivity() as? MainActivity)?.toolbar?.title
                if (game == currentgame) {
                    val gamename=allgames.get(i).name
                    // The team's players are deleted before its team row, so no stored player is
                    // left pointing at a deleted team id.
                    val playerstodelete=java.util.ArrayList<FFPlayer>()
                    val allteams=dataBaseHelper.getTeams()
                    val allplayers=dataBaseHelper.getPlayers()
                    for(i in 0..allteams!!.size-1){
                        if(allteams.get(i).game==gamename){
                            if(allteams.get(i).name==tabin?.text.toString()){
                                teamname=allteams.get(i).name!!
                                for(j in 0..allplayers!!.size-1){
                                    if(allplayers.get(j).team==allteams.get(i).id)
                                    {
                                        playerstodelete.add(allplayers.get(j))
                                    }
                                }
                                for(j in 0..playerstodelete.size-1){
                                    dataBaseHelper.deleteOnePlayer(playerstodelete[j].id)
                                }
                                success=dataBaseHelper.deleteOneTeam(allteams.get(i))
                            }
                        }
                    }
                }
            }
        }

        if(success){
            root2!!.setClickable(true)
            layout.setClickable(true)
            (getActivity() as? MainActivity)?.toolbar?.setClickable(true)
            // The tab is removed only if it still shows the deleted name. Tab 0, ADD TEAM, is then
            // selected, which runs the tab callbacks.
            if(tablayout.getTabAt(tablayout.selectedTabPosition)!!.text.toString()==teamname) {
                tablayout.removeTab(tablayout.getTabAt(tablayout.selectedTabPosition)!!)
            }
            tablayout.selectTab(tablayout.getTabAt(0))
            layout.removeView(v)
        }

    }

    fun Printstuff(){

        val dataBaseHelper = (getActivity() as? MainActivity)?.dataBaseHelper
        val allgames=dataBaseHelper?.games
        for(i in 0..allgames!!.size-1){
        }
    }

    /**
     * Closes the window and turns clicks back on without touching any data.
     */
    fun canceldeleteteam(v:View){
        layout.removeView(v)
        root2!!.setClickable(true)
        layout.setClickable(true)
        (getActivity() as? MainActivity)?.toolbar?.setClickable(true)
    }

    /**
     * Besides closing the window, shows the add field and button again when ADD TEAM at position 0
     * is selected, since deleteMenuItem2 hid them.
     */
    fun canceldeletegame(v:View){
        layout.removeView(v)
        root2!!.setClickable(true)
        layout.setClickable(true)
        (getActivity() as? MainActivity)?.toolbar?.setClickable(true)

        if(tablayout.selectedTabPosition==0) {
            addteamname.setVisibility(View.VISIBLE)
            addteambutt.setVisibility(View.VISIBLE)
        }

    }

    /**
     * Opens a confirmation window for deleting the game named in the toolbar; its delete button
     * runs deleteMenuItem1. It is refused while any of the four windows is open.
     */
    fun deleteMenuItem2(){

        val v=layout.findViewById<View>(R.id.playeroptionswindow)
        val challenge=(v as? ConstraintLayout)
        val v2=layout.findViewById<View>(R.id.playereditwindow)
        val challenge2=(v2 as? ConstraintLayout)
        val v3=layout.findViewById<View>(R.id.deletegamewindow)
        val challenge3=(v3 as? ConstraintLayout)
        val v4=layout.findViewById<View>(R.id.deleteteamwindow)
        val challenge4=(v4 as? ConstraintLayout)

        if(challenge!=null||challenge2!=null||challenge3!=null||challenge4!=null) {return}

        val inflatedLayout2: View = getLayoutInflater().inflate(
                R.layout.delete_game_window, null)

        layout.addView(inflatedLayout2)
        inflatedLayout2.bringToFront()

        screenscalenum=root2!!.getWidth()/2560f

        root2!!.setClickable(false)
        layout.setClickable(false)
        (getActivity() as? MainActivity)?.toolbar?.setClickable(false)
        inflatedLayout2.setClickable(true)

        // The add field and button are hidden while this window is open; canceldeletegame shows
        // them again.
        addteamname.setVisibility(View.INVISIBLE)
        addteambutt.setVisibility(View.INVISIBLE)

        inflatedLayout2.post(DeleteMenuItem2Runnable(this, inflatedLayout2))

        var cbx=inflatedLayout2.findViewById<TextView>(R.id.deletegamename)
        cbx.setText("Delete Game "+(getActivity() as? MainActivity)?.toolbar?.title+"?")

        var cancel=inflatedLayout2.findViewById<Button>(R.id.canceldeletegamebutton)
        cancel.setOnClickListener{
            canceldeletegame(inflatedLayout2)
        }
        cancel.setOnTouchListener { _, _ ->
            false
        }
        cancel.setOnHoverListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_HOVER_ENTER -> {
                    (v as Button).setText("Cancel delete this game")
                }
                MotionEvent.ACTION_HOVER_EXIT -> {
                    (v as Button).setText("Cancel")
                }
            }
            false
        }

        var cbx2=inflatedLayout2.findViewById<Button>(R.id.deletethisgamebutton)
        cbx2.setOnClickListener{
            deleteMenuItem1(inflatedLayout2)

        }
        cbx2.setOnTouchListener { _, _ ->
            false
        }
        cbx2.setOnHoverListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_HOVER_ENTER -> {
                    (v as Button).setText("Delete this game")
                }
                MotionEvent.ACTION_HOVER_EXIT -> {
                    (v as Button).setText("Delete Game")
                }
            }
            false
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =

        when (item.itemId) {

            else -> super.onOptionsItemSelected(item)
        }

    /**
     * For the game whose name matches the toolbar title, closes the window, deletes all players of
     * all its teams, then the teams, then the game row, and removes its entries from the
     * navigation drawer menu. goHome is called afterwards whether or not a game matched.
     */
    fun deleteMenuItem1(v:View){
        val dataBaseHelper = (getActivity() as? MainActivity)?.dataBaseHelper
        var allgames=dataBaseHelper?.games

        if(allgames!=null&&dataBaseHelper!=null) {
            for(i in 0..allgames!!.size-1){
                val game = allgames.get(i).name
                val currentgame=(getActivity() as? MainActivity)?.toolbar?.title
                if (game == currentgame) {

                    val gamename=allgames.get(i).name

                    layout.removeView(v)
                    root2!!.setClickable(true)
                    layout.setClickable(true)
                    (getActivity() as? MainActivity)?.toolbar?.setClickable(true)

                    val playerstodelete=java.util.ArrayList<FFPlayer>()
                    val teamstodelete=java.util.ArrayList<FFTeam>()
                    val allteams=dataBaseHelper.getTeams()
                    val allplayers=dataBaseHelper.getPlayers()

                    // Teams are matched by game name only, so every team of the game is deleted,
                    // not just the selected one.
                    for(i in 0..allteams!!.size-1){
                        if(allteams.get(i).game==gamename){
                            teamstodelete.add(allteams.get(i))
                            for(j in 0..allplayers!!.size-1){
                                if(allplayers.get(j).team==allteams.get(i).id)
                                {
                                    playerstodelete.add(allplayers.get(j))
                                }
                            }
                        }

                    }

                    for(i in 0..playerstodelete.size-1){
                        dataBaseHelper.deleteOnePlayer(playerstodelete[i].id)
                    }
                    for(i in 0..teamstodelete.size-1){
                        dataBaseHelper.deleteOneTeam(teamstodelete[i])
                    }

                    // allgames.get(i) uses the outer loop's i; the inner loops declare their own
                    // i, which shadows it only inside their bodies.
                    dataBaseHelper.deleteOne(allgames!!.get(i))

                    // navView!! throws if the activity has no navigation view set.
                    val navView2:NavigationView = (getActivity() as? MainActivity)?.navView!!
                    val menu:Menu = navView2.menu
                    // walk backwards so removing an item does not shift the ones still to be checked
                    for (i in menu.size()-1 downTo 0) {
                        // An item is removed whenever its title equals the game name, so several
                        // matching items are all removed.
                        if (menu.getItem(i).title==gamename) {
                            menu.removeItem(menu.getItem(i).itemId)
                        }
                    }
                }
            }
        }
        (getActivity() as? MainActivity)?.goHome()
    }

    /**
     * Hides the team controls and opens the notes window over the pitch, filled with the note of
     * the team that has the selected tab's name in the current game. The notes window is not among
     * the four windows checked; instead the notes button is hidden while the window is open.
     */
    fun opennotes(){

        val v=layout.findViewById<View>(R.id.playeroptionswindow)
        val challenge=(v as? ConstraintLayout)
        val v2=layout.findViewById<View>(R.id.playereditwindow)
        val challenge2=(v2 as? ConstraintLayout)
        val v3=layout.findViewById<View>(R.id.deletegamewindow)
        val challenge3=(v3 as? ConstraintLayout)
        val v4=layout.findViewById<View>(R.id.deleteteamwindow)
        val challenge4=(v4 as? ConstraintLayout)

        if(challenge!=null||challenge2!=null||challenge3!=null||challenge4!=null) {return}

        deleteteambutt.setVisibility(View.INVISIBLE)
        teamprice.setVisibility(View.INVISIBLE)
        notesbutt.setVisibility(View.INVISIBLE)
        var v5=layout.findViewById<View>(R.id.createdraggableplayer)
        (v5 as? Button)?.setVisibility(View.INVISIBLE)
        v5=layout.findViewById<View>(R.id.cloneteambutton)
        (v5 as? Button)?.setVisibility(View.INVISIBLE)

        val inflatedLayout2: View = getLayoutInflater().inflate(
                R.layout.team_notes, null)

        layout.addView(inflatedLayout2)

        inflatedLayout2.bringToFront()

        screenscalenum=root2!!.getWidth()/2560f

        root2!!.setClickable(false)
        layout.setClickable(false)
        (getActivity() as? MainActivity)?.toolbar?.setClickable(false)
        inflatedLayout2.setClickable(true)

        var notesedit=inflatedLayout2.findViewById<EditText>(R.id.teamnotestext)

        val dataBaseHelper = (getActivity() as? MainActivity)?.dataBaseHelper
        val allnotes=dataBaseHelper?.notes
        val allteams=dataBaseHelper?.teams
        if(allteams!=null&&allnotes!=null) {
            for(i in 0..allteams!!.size-1){
                val teamgame = allteams.get(i).game
                val currentgame=(getActivity() as? MainActivity)?.toolbar?.title
                if(teamgame==currentgame.toString()){
                    val teamname=allteams.get(i).name
                    val tabbedname = tablayout.getTabAt(tablayout.selectedTabPosition)
                    // If several note rows belong to the team, the last one in list order fills
                    // the field; with none, the field stays as inflated.
                    if(teamname==tabbedname!!.text!!.toString()){
                        for(j in 0..allnotes!!.size-1){
                            val notesteamid = allnotes.get(j).team
                            if(notesteamid==null) {continue}
                            val newnoteteamid=allteams.get(i).id
                            if(notesteamid==newnoteteamid){
                                notesedit.setText(allnotes.get(j).note.toString())
                            }
                        }
                    }

                }
            }
        }

        // cancel here holds the save button, whose click writes the note.
        var cancel=inflatedLayout2.findViewById<Button>(R.id.savenotesbutton)
        cancel.setOnClickListener{
            savenotesclick(inflatedLayout2)
        }
        cancel.setOnTouchListener { _, _ ->
            false
        }
        cancel.setOnHoverListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_HOVER_ENTER -> {
                    (v as Button).setText("Save Note")
                }
                MotionEvent.ACTION_HOVER_EXIT -> {
                    (v as Button).setText("Save")
                }
            }
            false
        }

    }

    /**
     * Writes the edited text to every note row of the selected team in the current game. It then
     * closes the window, shows the team controls again and refreshes the notes button label. If
     * the team has no note row nothing is written, but the window still closes.
     */
    fun savenotesclick(v:View){
        var notesedit=v.findViewById<EditText>(R.id.teamnotestext)

        val dataBaseHelper = (getActivity() as? MainActivity)?.dataBaseHelper
        val allnotes=dataBaseHelper?.notes
        val allteams=dataBaseHelper?.teams
        if(allteams!=null&&allnotes!=null) {
            for(i in 0..allteams!!.size-1){
                val teamgame = allteams.get(i).game
                val currentgame=(getActivity() as? MainActivity)?.toolbar?.title
                if(teamgame==currentgame.toString()){
                    val teamname=allteams.get(i).name
                    val tabbedname = tablayout.getTabAt(tablayout.selectedTabPosition)
                    if(teamname==tabbedname!!.text!!.toString()){
                        for(j in 0..allnotes!!.size-1){
                            val notesteamid = allnotes.get(j).team
                            if(notesteamid==null) {continue}
                            val newnoteteamid=allteams.get(i).id
                            if(notesteamid==newnoteteamid){
                                var newnotes:FFNotes
                                try {
                                    newnotes = FFNotes(allnotes.get(j).id,allteams.get(i).id,
                                        notesedit.text.toString())
                                }
                                catch (e: Exception) {
                                    newnotes = FFNotes(-1,-1, "error")
                                }
                                val newnoteideroid=newnotes.team
                                if(newnoteideroid!=null&&newnoteideroid==-1){
                                    continue
                                }
                                dataBaseHelper?.modifyOneNote(newnotes)
                            }
                        }
                    }
                }
            }
        }
        layout.removeView(v)
        root2!!.setClickable(true)
        layout.setClickable(true)
        (getActivity() as? MainActivity)?.toolbar?.setClickable(true)

        deleteteambutt.setVisibility(View.VISIBLE)
        teamprice.setVisibility(View.VISIBLE)
        notesbutt.setVisibility(View.VISIBLE)
        val v5=layout.findViewById<View>(R.id.createdraggableplayer)
        (v5 as? Button)?.setVisibility(View.VISIBLE)
        val v6=layout.findViewById<View>(R.id.cloneteambutton)
        (v6 as? Button)?.setVisibility(View.VISIBLE)

        DoNoteButton()
    }

    fun cancelnewgamebutton(){
    }

    /**
     * Labels the notes button "CREATE TEAM NOTES" when the selected team's note is empty and "EDIT
     * TEAM NOTES" otherwise; with no note row the label is left as it was. It is called at the end
     * of MakePlayers and after notes are saved.
     */
    fun DoNoteButton(){
        val dataBaseHelper = (getActivity() as? MainActivity)?.dataBaseHelper
        val allnotes=dataBaseHelper?.notes
        val allteams=dataBaseHelper?.teams
        if(allteams!=null&&allnotes!=null) {
            for(i in 0..allteams!!.size-1){
                val teamgame = allteams.get(i).game
                val currentgame=(getActivity() as? MainActivity)?.toolbar?.title
                if(teamgame==currentgame.toString()){
                    val teamname=allteams.get(i).name
                    val tabbedname = tablayout.getTabAt(tablayout.selectedTabPosition)
                    // tabbedname!! throws if no tab is selected; when called from MakePlayers, a
                    // team tab is selected.
                    if(teamname==tabbedname!!.text!!.toString()){
                        for(j in 0..allnotes!!.size-1){
                            val notesteamid = allnotes.get(j).team
                            if(notesteamid==null) {continue}
                            val newnoteteamid=allteams.get(i).id
                            if(notesteamid==newnoteteamid){
                                val notet=allnotes.get(j).note.toString()
                                if(notet==""){
                                    notesbutt.setText("CREATE TEAM NOTES")
                                }
                                else{
                                    notesbutt.setText("EDIT TEAM NOTES")
                                }
                            }
                        }
                    }
                }
            }
        }
    }


}

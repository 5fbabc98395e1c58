/*
 * Runs a drawer-based screen for fantasy games, built from the games, teams and players stored
 * through DataBaseHelper2. It fills the drawer with one checkable item per stored game, then swaps
 * HomeFragment, CreateNewGameFragment or SelectedGameFragment into nav_host_fragment when an item
 * is picked. The toolbar title is shared state: each navigation sets it, and deleteMenuItem1 reads
 * it to decide which game to remove. The field all caches the game list, and the drawer listeners
 * match a clicked item's title against it, so all must be loaded before the drawer is used.
 * addGameToMenu, goGameName, goHome and deleteMenuItem1 change the drawer and the shown fragment
 * from outside the drawer listener.
 */
package com.DalreZo.FantasySportsPlanner

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.commit
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import com.DalreZo.FantasySportsPlanner.ui.createnewgame.CreateNewGameFragment
import com.DalreZo.FantasySportsPlanner.ui.home.HomeFragment
import com.DalreZo.FantasySportsPlanner.ui.selectedgame.SelectedGameFragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import java.util.ArrayList

@Suppress("DEPRECATION")
class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {
    /**
     * Closed after every drawer selection and checked first on back press.
     */
    lateinit var drawerLayout: DrawerLayout
    private lateinit var appBarConfiguration: AppBarConfiguration
    lateinit var toolbar: Toolbar
    /**
     * Created in onCreate before the game list is read; it is the only source of games, teams and
     * players here.
     */
    lateinit var dataBaseHelper: DataBaseHelper2
    lateinit var navView: NavigationView
    /**
     * The drawer's menu; game items are appended to it in onCreate and addGameToMenu and removed
     * in deleteMenuItem1.
     */
    lateinit var topChannelMenu: Menu
    /**
     * Each of these three fields holds the latest instance only, because every navigation creates
     * a fresh fragment.
     */
    lateinit var createNewGameFragment: CreateNewGameFragment
    lateinit var homeFragment: HomeFragment
    lateinit var selectedGameFragment: SelectedGameFragment
    /**
     * Null until onCreate reads the database; the listeners and onNavigationItemSelected
     * dereference it with !!, so they rely on that read having happened.
     */
    var all: List<FantasyFootballMenuGame>? = null
    var allteams: List<FFTeam>? = null
    /**
     * Kept when the options menu is created; null before that.
     */
    var optionsMenu: Menu? = null
    lateinit var tablayout: TabLayout
    var topbar: FrameLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // A HomeFragment is placed with a back stack entry at start, so the first drawer selection
        // has one entry to pop.
        homeFragment = HomeFragment()
        this.supportFragmentManager.beginTransaction()
            .replace(R.id.nav_host_fragment, homeFragment).addToBackStack(null).commit()
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        val fab = findViewById<FloatingActionButton>(R.id.fab)
        fab.setOnClickListener { }
        dataBaseHelper = DataBaseHelper2(this)
        drawerLayout = findViewById(R.id.drawer_layout)
        navView = findViewById(R.id.nav_view)
        val navController = findNavController(
            R.id.nav_host_fragment
        )
        // An item that is already checked is treated as already shown, so the drawer only closes.
        // Otherwise the back stack is cleared and the chosen fragment replaces the current one.
        val onNavigationItemSelectedListener =
            NavigationView.OnNavigationItemSelectedListener { menuItem ->
                if (menuItem.isChecked) {
                    drawerLayout.closeDrawer(GravityCompat.START)
                    return@OnNavigationItemSelectedListener true
                }
                val fm: FragmentManager = this@MainActivity.supportFragmentManager
                // popBackStack only queues a pop, so this loop queues one pop per entry present
                // now; with the entry from the initial HomeFragment, one pop is queued.
                for (i in 0 until fm.backStackEntryCount) {
                    fm.popBackStack()
                }
                when (menuItem.itemId) {
                    R.id.nav_createnewgame -> {
                        createNewGameFragment = CreateNewGameFragment()
                        supportFragmentManager?.popBackStack()
                        supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, createNewGameFragment)
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit()
                        supportFragmentManager.popBackStack()
                        toolbar.title = "Create New Game"
                    }
                    R.id.nav_home -> {
                        homeFragment = HomeFragment()
                        supportFragmentManager.popBackStack()
                        supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, homeFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit()
                        supportFragmentManager.popBackStack()
                        toolbar.title = "Home"
                    }
                    else -> {
                        // A game item is found by comparing its title with each stored name. If
                        // two games share a name, the fragment is replaced once per match and the
                        // last one stays.
                        for (i in all!!.indices) {
                            if (menuItem.title == all!![i].getName()) {
                                selectedGameFragment = SelectedGameFragment()
                                supportFragmentManager.popBackStack()
                                supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, selectedGameFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit()
                                supportFragmentManager.popBackStack()
                                toolbar.setTitle(all!![i].getName())
                                // Marking the item checked makes a later click on it take the
                                // early return above.
                                menuItem.setChecked(true)
                            }
                        }
                    }
                }
                drawerLayout.closeDrawer(GravityCompat.START)
                true
            }
        // Loaded before the menu is built so each stored game gets a drawer item.
        all = dataBaseHelper.games
        topChannelMenu = navView.getMenu()
        // Game entries get generated ids that no other drawer item holds
        for (i in all!!.indices) {
            // Group 0, order 0; setCheckable lets isChecked mark the game currently shown.
            topChannelMenu.add(0, View.generateViewId(), 0, all!![i].getName()).setCheckable(true)
        }
        navView.setNavigationItemSelectedListener(
            onNavigationItemSelectedListener
        )
        // On these destinations the toolbar shows the drawer icon rather than an up arrow.
        val topLevelDestinationIds =
            setOf(R.id.nav_home, R.id.nav_createnewgame)
        appBarConfiguration = AppBarConfiguration.Builder(topLevelDestinationIds)
            .setOpenableLayout(drawerLayout).setFallbackOnNavigateUpListener {
                false
            }
            .build()
        setupActionBarWithNavController(navController, appBarConfiguration)
        if (findNavController(R.id.nav_host_fragment) == null) {
            return
        }
        // When state is restored, the fragment manager brings back its own fragments, so placing
        // HomeFragment again is skipped. Otherwise homeFragment, placed above, stays the only one.
        if (savedInstanceState != null) {
            return
        }
        // The commit extension builds and commits a single transaction; no back stack entry is
        // added here.
        supportFragmentManager.commit {
            replace(R.id.nav_host_fragment, homeFragment)
        }
    }

    /**
     * The settings item is hidden right after inflating, so its handler in onOptionsItemSelected
     * runs only if other code makes it visible. Returning true shows the menu.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        optionsMenu = menu
        val inflater = menuInflater
        inflater.inflate(R.menu.main, menu)
        val menuItem: MenuItem = menu.findItem(R.id.action_settings)
        menuItem.setVisible(false)
        return true
    }

    /**
     * Appends a checked drawer item for the new game, reloads all and registers a listener with
     * the same behavior as the one in onCreate. The game must already be stored, or the reload
     * will not contain its name and clicking the item opens nothing.
     */
    fun addGameToMenu(gameName: String) {
        // The new item gets a generated id that no other drawer item holds.
        val index = View.generateViewId()
        val item = topChannelMenu.add(0, index, 0, gameName).setCheckable(true)
        // Checked right away, so clicking the new item only closes the drawer until another item
        // is chosen.
        item.setChecked(true)
        // Reloaded so the title match in the listener below can find the new game.
        all = dataBaseHelper.games
        val onNavigationItemSelectedListener =
            NavigationView.OnNavigationItemSelectedListener { menuItem ->
                if (menuItem.isChecked) {
                    drawerLayout.closeDrawer(GravityCompat.START)
                    return@OnNavigationItemSelectedListener true
                }
                val fm: FragmentManager = this@MainActivity.supportFragmentManager
                for (i in 0 until fm.backStackEntryCount) {
                    fm.popBackStack()
                }
                when (menuItem.itemId) {
                    R.id.nav_createnewgame -> {
                        createNewGameFragment = CreateNewGameFragment()
                        supportFragmentManager?.popBackStack()
                        supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, createNewGameFragment)
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit()
                        supportFragmentManager.popBackStack()
                        toolbar.title = "Create New Game"
                    }
                    R.id.nav_home -> {
                        homeFragment = HomeFragment()
                        supportFragmentManager.popBackStack()
                        supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, homeFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit()
                        supportFragmentManager.popBackStack()
                        toolbar.title = "Home"
                    }
                    else -> {
                        for (i in all!!.indices) {
                            if (menuItem.title == all!![i].getName()) {
                                selectedGameFragment = SelectedGameFragment()
                                supportFragmentManager.popBackStack()
                                supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, selectedGameFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit()
                                supportFragmentManager.popBackStack()
                                toolbar.setTitle(all!![i].getName())
                                menuItem.setChecked(true)
                            }
                        }
                    }
                }
                drawerLayout.closeDrawer(GravityCompat.START)
                true
            }
        navView.setNavigationItemSelectedListener(onNavigationItemSelectedListener)
    }

    /**
     * Shows a fresh SelectedGameFragment without adding a back stack entry; gameName only becomes
     * the toolbar title, which deleteMenuItem1 later matches against stored names.
     */
    fun goGameName(gameName: String) {
        selectedGameFragment = SelectedGameFragment()
        supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, selectedGameFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
        toolbar.setTitle(gameName)
    }

    /**
     * Replaces the shown fragment with a new HomeFragment, so getHome returns this new instance
     * afterwards.
     */
    fun goHome() {
        homeFragment = HomeFragment()
        supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, homeFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
        toolbar.setTitle("Home")
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment)
        return (navController.navigateUp(appBarConfiguration)
                || super.onSupportNavigateUp())
    }

    /**
     * An open drawer takes the back press first; only a closed drawer lets the superclass handle
     * it.
     */
    override fun onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Unlike the drawer listener, this path neither clears the back stack nor sets the title for
     * home and create-new-game.
     */
    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        if(menuItem.isChecked) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return true
        }
        when(menuItem.itemId) {
            R.id.nav_home -> {
                homeFragment = HomeFragment()
                supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, homeFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
            }
            R.id.nav_createnewgame -> {
                createNewGameFragment = CreateNewGameFragment()
                supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, createNewGameFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
            }
            else -> {
                for (i in all!!.indices) {
                    if (menuItem.title == all!![i].getName()) {
                        selectedGameFragment = SelectedGameFragment()
                        supportFragmentManager.popBackStack();
                        supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, selectedGameFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                        supportFragmentManager.popBackStack();
                        toolbar.title = all!![i].getName()
                        menuItem.setChecked(true)
                    }
                }
            }
        }
        drawerLayout.closeDrawer(GravityCompat.START);
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_settings) {
            // selectedGameFragment must already have been assigned by opening a game, since
            // reading a lateinit property before assignment throws.
            selectedGameFragment.deleteMenuItem2()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Returns the most recent HomeFragment, which is replaced by every navigation to home.
     */
    fun getHome(): Fragment {
        return homeFragment
    }

    // Deletes the game shown in the toolbar with its teams and their players
    fun deleteMenuItem1() {
        // Reloaded so the match uses the games currently stored rather than the cached list.
        all = dataBaseHelper.games
        if(all != null) {
            for (i in all!!.indices) {
                if (all!![i].getName() == toolbar.title) {
                    val name = all!![i].getName()
                    val deletePlayers: MutableList<FFPlayer> = ArrayList<FFPlayer>()
                    val deleteTeams: MutableList<FFTeam> = ArrayList<FFTeam>()
                    val allteams: List<FFTeam> = dataBaseHelper.teams
                    val allplayers: List<FFPlayer> = dataBaseHelper.players
                    // Collects every team whose game equals the name, and for each such team every
                    // player whose team equals that team's id. For example, 2 matching teams with
                    // 3 players on the first gives 3 players and 2 teams to delete.
                    for (j in allteams.indices) {
                        if (allteams[j].game == name) {
                            deleteTeams.add(allteams[j])
                            for (k in allplayers.indices) {
                                if (allplayers[k].team != null && allplayers[k].team == allteams[j].id
                                ) {
                                    deletePlayers.add(allplayers[k])
                                }
                            }
                        }
                    }
                    // Rows are deleted players first, then teams, then the game row itself.
                    for (l in deletePlayers.indices) {
                        dataBaseHelper.deleteOnePlayer(deletePlayers[l].id)
                    }
                    for (l in deleteTeams.indices) {
                        dataBaseHelper.deleteOneTeam(deleteTeams[l])
                    }
                    dataBaseHelper.deleteOne(all!![i])
                    val m: Menu = navView.getMenu()
                    // Walking from the last index down means removing an item does not shift the
                    // positions still to be visited; every item with this title is removed,
                    // duplicates included.
                    for (u in m.size() - 1 downTo 0) {
                        val item: MenuItem = m.getItem(u)
                        if (item.getTitle() == name) {
                            m.removeItem(item.getItemId())
                        }
                    }
                }
            }
        }
        // Runs even when no game matched the title, so the screen always ends on a new
        // HomeFragment.
        goHome()
    }
}

/*
 * Drives MainActivity through the drawer to create, open and delete games, checking both the
 * screen and the rows read back through DataBaseHelper2. Helpers tap the drawer, type into the
 * create form and answer the delete window, always settling the main looper afterwards so the next
 * check sees the finished screen. storeGameWithTeam writes rows straight to the database before
 * the activity starts, so those games are already in the drawer when it opens.
 */
package com.DalreZo.FantasySportsPlanner

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GamesTest {
    /**
     * A new test instance, and so a new helper, is made for each test; assertions such as an exact
     * game list expect the database to start empty.
     */
    private val db = DataBaseHelper2(RuntimeEnvironment.getApplication())

    private fun tabs(activity: MainActivity): List<String> {
        val bar = activity.findViewById<FrameLayout>(R.id.tabbarview)
        // singleOrNull gives the empty list both when no TabLayout is in the bar, as on the home
        // screen, and when more than one is.
        val layout = Screen.all(bar, TabLayout::class.java).singleOrNull() ?: return emptyList()
        return (0 until layout.tabCount).map { layout.getTabAt(it)!!.text.toString() }
    }

    /**
     * Reaches the create form through the drawer, so it also checks that the drawer row opens it;
     * a refused name leaves the form on screen.
     */
    private fun createGame(activity: MainActivity, name: String) {
        Screen.tapDrawer(activity, "Create New Game")
        activity.findViewById<EditText>(R.id.editText1).setText(name)
        activity.findViewById<Button>(R.id.enterbutton).performClick()
        Screen.settle(activity)
    }

    /**
     * The settings item must be visible, as on a game's screen; clicking it opens the delete
     * window, and confirm picks which of its two buttons is pressed.
     */
    private fun deleteShownGame(activity: MainActivity, confirm: Boolean) {
        assertTrue(activity.optionsMenu!!.findItem(R.id.action_settings).isVisible)
        shadowOf(activity).clickMenuItem(R.id.action_settings)
        Screen.settle(activity)
        val window = activity.findViewById<View>(R.id.deletegamewindow)
        assertNotNull(window)
        window.findViewById<Button>(if (confirm) R.id.deletethisgamebutton else R.id.canceldeletegamebutton).performClick()
        Screen.settle(activity)
    }

    private fun storeGameWithTeam(game: String, team: String) {
        db.addOne(FantasyFootballMenuGame(-1, game))
        db.addOneTeam(FFTeam(-1, team, game))
        // Reads the team back by name to get the row id the helper assigned, which the player row
        // needs.
        val teamId = db.teams.first { it.name == team }.id
        db.addOnePlayer(FFPlayer(-1, teamId, "P", "C", 5f, 10f, 10f))
    }

    @Test
    fun createGameStoresItAndOpensItsScreen() {
        val activity = Screen.start()
        createGame(activity, "League")
        assertEquals(listOf("League"), db.games.map { it.name })
        assertTrue(Screen.drawerTitles(activity).contains("League"))
        // The new game opens at once: its name is the toolbar title and its only tab is the
        // add-team tab.
        assertEquals("League", activity.toolbar.title.toString())
        assertEquals(listOf("ADD TEAM"), tabs(activity))
        // Leaving through Home and coming back checks that the drawer row added for the game opens
        // it too.
        Screen.tapDrawer(activity, "Home")
        Screen.tapDrawer(activity, "League")
        assertEquals("League", activity.toolbar.title.toString())
    }

    @Test
    fun createGameRefusesBlankAndExistingNames() {
        db.addOne(FantasyFootballMenuGame(-1, "Taken"))
        val activity = Screen.start()
        // The blank name is refused with a toast and the form stays up, so the next name is typed
        // into the same field without going back through the drawer.
        createGame(activity, "")
        assertEquals("Game name must not be blank", ShadowToast.getTextOfLatestToast())
        activity.findViewById<EditText>(R.id.editText1).setText("Taken")
        activity.findViewById<Button>(R.id.enterbutton).performClick()
        assertEquals("Game name already exists", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Taken"), db.games.map { it.name })
        // The drawer still holds only the fixed rows and the stored game, so neither refused name
        // added a row.
        assertEquals(listOf("Home", "Create New Game", "Taken"), Screen.drawerTitles(activity))
    }

    @Test
    fun deleteGameRemovesItsRowsAndDrawerItemOrCancels() {
        storeGameWithTeam("A", "Reds")
        storeGameWithTeam("B", "Blues")
        val activity = Screen.start()
        Screen.tapDrawer(activity, "A")
        // Cancel closes the window without touching the database.
        deleteShownGame(activity, confirm = false)
        assertNull(activity.findViewById<View>(R.id.deletegamewindow))
        assertEquals(2, db.games.size)

        deleteShownGame(activity, confirm = true)
        // Confirming removes game A along with its team Reds and Reds' player; B's team and player
        // stay, so the one remaining player carries Blues' id.
        assertEquals(listOf("B"), db.games.map { it.name })
        assertEquals(listOf("Blues"), db.teams.map { it.name })
        assertEquals(listOf(db.teams[0].id), db.players.map { it.team })
        assertEquals(listOf("Home", "Create New Game", "B"), Screen.drawerTitles(activity))
        assertEquals("Home", activity.toolbar.title.toString())
    }

    /**
     * A game made at runtime is deleted after one loaded at start, checking that removing drawer
     * rows one after another leaves the stored game Keep listed.
     */
    @Test
    fun deletingACreatedGameKeepsTheOthersInTheDrawer() {
        db.addOne(FantasyFootballMenuGame(-1, "G"))
        db.addOne(FantasyFootballMenuGame(-1, "Keep"))
        val activity = Screen.start()
        Screen.tapDrawer(activity, "G")
        deleteShownGame(activity, confirm = true)
        createGame(activity, "New")
        deleteShownGame(activity, confirm = true)
        assertEquals(listOf("Keep"), db.games.map { it.name })
        assertEquals(listOf("Home", "Create New Game", "Keep"), Screen.drawerTitles(activity))
    }

    @Test
    fun drawerNavigationSwitchesScreensAndOpensAGameWithOnlyItsTeams() {
        storeGameWithTeam("A", "Reds")
        storeGameWithTeam("B", "Blues")
        val activity = Screen.start()
        Screen.tapDrawer(activity, "A")
        Screen.tapDrawer(activity, "Home")
        assertEquals("Home", activity.toolbar.title.toString())
        // Home has no tab bar and hides the settings item, so deleting a game is not offered
        // there.
        assertEquals(emptyList<String>(), tabs(activity))
        assertFalse(activity.optionsMenu!!.findItem(R.id.action_settings).isVisible)

        Screen.tapDrawer(activity, "Create New Game")
        assertEquals("Create New Game", activity.toolbar.title.toString())
        assertNotNull(activity.findViewById<View>(R.id.enterbutton))

        Screen.tapDrawer(activity, "A")
        assertEquals("A", activity.toolbar.title.toString())
        // Game A shows only its own team Reds, not B's Blues.
        assertEquals(listOf("ADD TEAM", "Reds"), tabs(activity))
    }

    @Test
    fun deleteMenuItem1DeletesTheShownGame() {
        storeGameWithTeam("A", "Reds")
        val activity = Screen.start()
        Screen.tapDrawer(activity, "A")
        // Calls the activity's delete method directly, without the menu or the confirm window; the
        // outcome must match a confirmed delete.
        activity.deleteMenuItem1()
        Screen.settle(activity)
        assertTrue(db.games.isEmpty() && db.teams.isEmpty() && db.players.isEmpty())
        assertEquals(listOf("Home", "Create New Game"), Screen.drawerTitles(activity))
        assertEquals("Home", activity.toolbar.title.toString())
    }
}

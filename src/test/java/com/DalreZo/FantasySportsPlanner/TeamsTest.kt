/*
 * Opens a game's screen and checks its team tabs: adding, switching, notes, cloning and deleting.
 * Tab 0 is the add-team tab with its name field and button; selecting a team tab hides those and
 * shows the team's controls, its players as DraggableBox views and their summed value. storeTeam
 * writes a team, its note and players straight to DataBaseHelper2 before openGame starts the
 * activity, so those teams are read in when the game opens.
 */
package com.DalreZo.FantasySportsPlanner

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.DalreZo.FantasySportsPlanner.ui.draggablebox.DraggableBox
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TeamsTest {
    private val db = DataBaseHelper2(RuntimeEnvironment.getApplication())
    private lateinit var activity: MainActivity

    private fun openGame(game: String) {
        db.addOne(FantasyFootballMenuGame(-1, game))
        activity = Screen.start()
        Screen.tapDrawer(activity, game)
    }

    /**
     * Players are placed 50 apart from x 20 on the line y 300 and named P0, P1 and so on; returns
     * the new team's id.
     */
    private fun storeTeam(game: String, team: String, note: String, vararg prices: Float): Int {
        db.addOneTeam(FFTeam(-1, team, game))
        val id = db.teams.first { it.name == team && it.game == game }.id
        db.addOneNote(FFNotes(-1, id, note))
        prices.forEachIndexed { i, price -> db.addOnePlayer(FFPlayer(-1, id, "P$i", "C", price, 20f + 50f * i, 300f)) }
        return id
    }

    private fun tabLayout() = activity.findViewById<TabLayout>(R.id.gametablayout)
    private fun tabs() = (0 until tabLayout().tabCount).map { tabLayout().getTabAt(it)!!.text.toString() }
    private fun selectedTab() = tabLayout().getTabAt(tabLayout().selectedTabPosition)!!.text.toString()
    private fun select(name: String) {
        tabLayout().selectTab(tabLayout().getTabAt(tabs().indexOf(name)))
        Screen.settle(activity)
    }
    private fun boxes() = Screen.all(activity.findViewById(R.id.pitchFrame), DraggableBox::class.java)
    private fun shown(id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE
    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
    private fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        Screen.settle(activity)
    }
    private fun addTeam(name: String) {
        activity.findViewById<TextInputEditText>(R.id.addteamname).setText(name)
        click(R.id.addteambutton)
    }
    /**
     * Shown only while a team tab is selected, hidden on the add-team tab.
     */
    private val teamControls = listOf(R.id.createdraggableplayer, R.id.cloneteambutton, R.id.deleteteambutton, R.id.notesbutton, R.id.teamprice)

    @Test
    fun addTeamStoresItWithABlankNoteAndSelectsItsTab() {
        openGame("G")
        addTeam("Reds")
        val team = db.teams.single()
        assertEquals(listOf("Reds", "G"), listOf(team.name, team.game))
        assertEquals(listOf(team.id to ""), db.notes.map { it.team to it.note })
        assertEquals(listOf("ADD TEAM", "Reds"), tabs())
        assertEquals("Reds", selectedTab())
        // The new team is selected, so its controls show and the add form hides.
        assertEquals(listOf(true, true, true, true, true), teamControls.map { shown(it) })
        assertEquals(listOf(false, false), listOf(shown(R.id.addteamname), shown(R.id.addteambutton)))
    }

    @Test
    fun addTeamIgnoresEmptyAndReservedNamesAndRefusesTakenOnes() {
        storeTeam("Other", "Reds", "")
        openGame("G")
        addTeam("")
        // The empty name and the add-team tab's own title are dropped without a toast.
        addTeam("ADD TEAM")
        assertNull(ShadowToast.getTextOfLatestToast())
        addTeam("Reds")
        // Reds exists only in game Other, yet is refused, so team names must be unique across all
        // games.
        assertEquals("Team name already exists", ShadowToast.getTextOfLatestToast())
        assertEquals(1, db.teams.size)
        assertEquals(listOf("ADD TEAM"), tabs())
    }

    @Test
    fun switchingTabsDrawsThatTeamsPlayersValueAndNotesLabel() {
        storeTeam("G", "Reds", "", 10f, 5.5f)
        storeTeam("G", "Blues", "plan", 7f)
        openGame("G")
        select("Reds")
        // P0 at 20, 300 and P1 at 70, 300, as storeTeam placed them; 10 + 5.5 = 15.5.
        assertEquals(listOf(20f to 300f, 70f to 300f), boxes().map { it.x to it.y })
        assertEquals("Team Value: 15.5", text(R.id.teamprice))
        // A blank note labels the button create; Blues' note plan makes it edit.
        assertEquals("CREATE TEAM NOTES", text(R.id.notesbutton))
        select("Blues")
        assertEquals(listOf("P0"), boxes().map { it.findViewById<TextView>(R.id.dragname).text.toString() })
        assertEquals("Team Value: 7.0", text(R.id.teamprice))
        assertEquals("EDIT TEAM NOTES", text(R.id.notesbutton))
        select("ADD TEAM")
        assertEquals(listOf(true, true), listOf(shown(R.id.addteamname), shown(R.id.addteambutton)))
        // On the add-team tab the team controls hide and no boxes are left on the pitch.
        assertEquals(listOf(false, false, false, false, false), teamControls.map { shown(it) })
        assertEquals(0, boxes().size)
    }

    @Test
    fun teamNotesOpenWithTheStoredNoteAndSave() {
        val id = storeTeam("G", "Reds", "old")
        openGame("G")
        select("Reds")
        click(R.id.notesbutton)
        val editor = activity.findViewById<EditText>(R.id.teamnotestext)
        assertEquals("old", editor.text.toString())
        editor.setText("")
        click(R.id.savenotesbutton)
        // Saving an empty note keeps the note row, now blank, and the label goes back to create.
        assertEquals(listOf(id to ""), db.notes.map { it.team to it.note })
        assertNull(activity.findViewById<View>(R.id.teamnotes))
        assertEquals("CREATE TEAM NOTES", text(R.id.notesbutton))
    }

    @Test
    fun cloneTeamCopiesPlayersAndNoteUnderTheNextFreeName() {
        // Reds2 is taken in another game, so the clone skips it and is named Reds3.
        storeTeam("Other", "Reds2", "")
        storeTeam("G", "Reds", "plan", 10f, 4f)
        openGame("G")
        select("Reds")
        click(R.id.cloneteambutton)
        val clone = db.teams.single { it.name == "Reds3" }
        assertEquals("G", clone.game)
        // The clone's players and note are copies stored under the clone's id, and its tab is
        // selected at once; 10 + 4 gives the 14.0 value.
        assertEquals(listOf("P0" to 10f, "P1" to 4f), db.players.filter { it.team == clone.id }.map { it.name to it.price })
        assertEquals(listOf("plan"), db.notes.filter { it.team == clone.id }.map { it.note })
        assertEquals("Reds3", selectedTab())
        assertEquals(2, boxes().size)
        assertEquals("Team Value: 14.0", text(R.id.teamprice))
    }

    @Test
    fun deleteTeamConfirmsThenRemovesTeamPlayersAndTab() {
        val blues = storeTeam("G", "Blues", "", 3f)
        storeTeam("G", "Reds", "", 10f)
        openGame("G")
        select("Reds")
        click(R.id.deleteteambutton)
        // The confirm window names the team; cancelling closes it and keeps both rows.
        assertEquals("Delete Team Reds?", text(R.id.deleteteamname))
        click(R.id.canceldeleteteambutton)
        assertNull(activity.findViewById<View>(R.id.deleteteamwindow))
        assertEquals(2, db.teams.size)

        click(R.id.deleteteambutton)
        click(R.id.deletethisteambutton)
        assertEquals(listOf("Blues"), db.teams.map { it.name })
        // Only Blues' player is left, so Reds' player went with its team.
        assertEquals(listOf(blues), db.players.map { it.team })
        assertEquals(listOf("ADD TEAM", "Blues"), tabs())
        // After the delete the add-team tab is selected and the confirm window is gone.
        assertEquals("ADD TEAM", selectedTab())
        assertNull(activity.findViewById<View>(R.id.deleteteamwindow))
    }
}

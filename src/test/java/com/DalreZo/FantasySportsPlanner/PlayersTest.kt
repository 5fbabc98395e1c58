/*
 * Checks the pitch of one team: adding, dragging, editing and deleting player boxes, and the team
 * value label that sums their prices. openTeam stores game G with team Reds, a blank note and one
 * player per price, then opens G and selects tab 1, since tab 0 is the add-team tab. Each action
 * clicks or touches a view and then settles the looper, after which both the DraggableBox views in
 * pitchFrame and the rows in DataBaseHelper2 are checked.
 */
package com.DalreZo.FantasySportsPlanner

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.DalreZo.FantasySportsPlanner.ui.draggablebox.DraggableBox
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h731dp")
class PlayersTest {
    private val db = DataBaseHelper2(RuntimeEnvironment.getApplication())
    private lateinit var activity: MainActivity
    /**
     * Set by openTeam to the stored team's row id.
     */
    private var teamId = 0

    /** Opens game G on the tab of team Reds, whose stored players have these prices. */
    private fun openTeam(vararg prices: Float) {
        db.addOne(FantasyFootballMenuGame(-1, "G"))
        db.addOneTeam(FFTeam(-1, "Reds", "G"))
        teamId = db.teams.single().id
        db.addOneNote(FFNotes(-1, teamId, ""))
        // Every stored player starts at x 20, y 150, which the drag assertions add their moves to.
        prices.forEach { db.addOnePlayer(FFPlayer(-1, teamId, "Kane", "Spurs", it, 20f, 150f)) }
        activity = Screen.start()
        Screen.tapDrawer(activity, "G")
        selectTab(1)
    }

    private fun selectTab(index: Int) {
        val tabs = activity.findViewById<TabLayout>(R.id.gametablayout)
        tabs.selectTab(tabs.getTabAt(index))
        Screen.settle(activity)
    }
    private fun boxes() = Screen.all(activity.findViewById(R.id.pitchFrame), DraggableBox::class.java)
    private fun label(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()
    /**
     * The value label is looked up from the whole window, not from a box.
     */
    private fun teamValue() = label(activity.window.decorView, R.id.teamprice)
    private fun click(view: View, id: Int) {
        view.findViewById<View>(id).performClick()
        Screen.settle(activity)
    }

    /**
     * Sends down, move and up to the box's image with one timestamp; the assertions expect the box
     * to move by exactly dx, dy, whatever the down point.
     */
    private fun drag(box: DraggableBox, dx: Float, dy: Float) {
        val image = box.findViewById<View>(R.id.dragimage)
        val t = SystemClock.uptimeMillis()
        for ((action, x, y) in listOf(Triple(MotionEvent.ACTION_DOWN, 100f, 100f),
                Triple(MotionEvent.ACTION_MOVE, 100f + dx, 100f + dy), Triple(MotionEvent.ACTION_UP, 100f + dx, 100f + dy))) {
            image.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0))
        }
        Screen.settle(activity)
    }

    /**
     * Opens the box's options window, then its edit window, fills all three fields and presses
     * save; a refused price leaves the edit window open.
     */
    private fun editPlayer(box: DraggableBox, name: String, club: String, price: String) {
        click(box, R.id.playeroptionsbutton)
        click(activity.findViewById(R.id.playeroptionswindow), R.id.editplayerbutton)
        val window = activity.findViewById<View>(R.id.playereditwindow)
        window.findViewById<TextInputEditText>(R.id.playernameedit).setText(name)
        window.findViewById<TextInputEditText>(R.id.playerteamedit).setText(club)
        window.findViewById<TextInputEditText>(R.id.playervalueedit).setText(price)
        click(window, R.id.saveplayerbutton)
    }

    @Test
    fun addPlayerStoresARowAndShowsADraggableBox() {
        openTeam()
        click(activity.window.decorView, R.id.createdraggableplayer)
        val player = db.players.single()
        // A new player gets the team's id and price 0.
        assertEquals(listOf(teamId, 0f), listOf(player.team, player.price))
        val box = boxes().single()
        assertEquals(player.id, box.playerID)
        assertEquals("0.0", label(box, R.id.dragprice))

        val start = box.x to box.y
        drag(box, 30f, 40f)
        // The stored position is the box's start plus the drag, so the row is written when the
        // touch ends.
        assertEquals(start.first + 30f to start.second + 40f, db.players.single().let { it.posx!! to it.posy!! })
    }

    @Test
    fun dragMovesTheBoxWithinBoundsAndStoresItOnRelease() {
        openTeam(10f)
        // 20 + 60 = 80 and 150 + 80 = 230.
        drag(boxes().single(), 60f, 80f)
        assertEquals(80f to 230f, db.players.single().let { it.posx to it.posy })

        // The 5000 move across is refused, so x stays 80, while the 10 down is applied, giving y
        // 240.
        drag(boxes().single(), 5000f, 10f)
        assertEquals(80f to 240f, boxes().single().let { it.x to it.y })
        // Leaving the tab and coming back redraws the box from its row at 80, 240, so the move
        // that was only partly applied was stored as well.
        selectTab(0)
        selectTab(1)
        assertEquals(80f to 240f, boxes().single().let { it.x to it.y })
    }

    @Test
    fun editPlayerSavesDetailsAndRefusesABadPrice() {
        openTeam(10f, 5f)
        val box = boxes().first()
        // abc is not a number, so nothing is saved, the window stays and both rows keep Kane.
        editPlayer(box, "Son", "Spurs FC", "abc")
        assertNotNull(activity.findViewById<View>(R.id.playereditwindow))
        assertEquals(listOf("Kane", "Kane"), db.players.map { it.name })

        activity.findViewById<TextInputEditText>(R.id.playervalueedit).setText("12.5")
        click(activity.findViewById(R.id.playereditwindow), R.id.saveplayerbutton)
        assertNull(activity.findViewById<View>(R.id.playereditwindow))
        val saved = db.players.single { it.id == box.playerID }
        assertEquals(listOf("Son", "Spurs FC", 12.5f), listOf(saved.name, saved.club, saved.price))
        assertEquals(listOf("Son", "Spurs FC", "12.5"), listOf(R.id.dragname, R.id.dragteam, R.id.dragprice).map { label(box, it) })
        // The edited 12.5 plus the other player's 5 gives 17.5.
        assertEquals("Team Value: 17.5", teamValue())
    }

    @Test
    fun deletePlayerRemovesRowAndBoxAndLowersTheValue() {
        openTeam(10f, 5f)
        // 10 + 5 = 15.0 before the delete.
        assertEquals("Team Value: 15.0", teamValue())
        val box = boxes().first()
        click(box, R.id.playeroptionsbutton)
        click(activity.findViewById(R.id.playeroptionswindow), R.id.deleteplayerbutton)
        // The first box held the player priced 10, so 5 is left in the table and in the label.
        assertEquals(listOf(5f), db.players.map { it.price })
        assertEquals(1, boxes().size)
        assertEquals("Team Value: 5.0", teamValue())
        assertNull(activity.findViewById<View>(R.id.playeroptionswindow))
    }
}

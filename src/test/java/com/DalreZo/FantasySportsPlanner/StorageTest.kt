/*
 * Runs one script of adds, reads, edits and deletes against DataBaseHelper2 and DataBaseHelper
 * alike. The helper is held as Any and every method is reached by name through reflection, so the
 * same script covers both classes without a shared type.
 */
package com.DalreZo.FantasySportsPlanner

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Both helpers answer the same calls on gamenames.db: each one's round trip goes through [roundTrip]. */
@RunWith(RobolectricTestRunner::class)
class StorageTest {
    private lateinit var helper: Any

    /**
     * single needs exactly one public method with the name, so an overloaded or missing name
     * fails; the result is cast without a check.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> call(name: String, vararg args: Any?): T =
        helper.javaClass.methods.single { it.name == name }.invoke(helper, *args) as T

    /**
     * Each player becomes a list of all its fields, so equality compares every column.
     */
    private fun players() = call<List<FFPlayer>>("getPlayers").map { listOf(it.id, it.team, it.name, it.club, it.price, it.posx, it.posy) }

    private fun roundTrip(newHelper: Any) {
        helper = newHelper
        assertEquals(true, call("addOne", FantasyFootballMenuGame(-1, "A")))
        call<Boolean>("addOne", FantasyFootballMenuGame(-1, "B"))
        assertEquals(listOf("A", "B"), call<List<FantasyFootballMenuGame>>("getGames").map { it.name })

        assertEquals(true, call("addOneTeam", FFTeam(-1, "Reds", "A")))
        val team = call<List<FFTeam>>("getTeams").single()
        assertEquals(listOf("Reds", "A"), listOf(team.name, team.game))

        assertEquals(true, call("addOnePlayer", FFPlayer(-1, team.id, "Kane", "Spurs", 10.5f, 1f, 2f)))
        call<Boolean>("addOnePlayer", FFPlayer(-1, team.id, "Son", "Spurs", 8f, 3f, 4f))
        val (kane, son) = players()
        assertEquals(listOf(team.id, "Kane", "Spurs", 10.5f, 1f, 2f), kane.drop(1))
        // Kane is edited by his id; the next check shows Son's row is left as it was.
        call<Boolean>("modifyOnePlayer", FFPlayer(kane[0] as Int, team.id, "Harry", "Bayern", 12f, 5f, 6f))
        assertEquals(listOf(listOf(kane[0], team.id, "Harry", "Bayern", 12f, 5f, 6f), son), players())

        assertEquals(true, call("addOneNote", FFNotes(-1, team.id, "plan")))
        // A note for team 99, which has no row, is still added.
        call<Boolean>("addOneNote", FFNotes(-1, 99, "other"))
        val note = call<List<FFNotes>>("getNotes").first()
        assertEquals(listOf(team.id, "plan"), listOf(note.team, note.note))
        call<Boolean>("modifyOneNote", FFNotes(note.id, team.id, "new plan"))
        assertEquals(listOf("new plan", "other"), call<List<FFNotes>>("getNotes").map { it.note })

        // The game is found by name, as its id is passed as -1.
        assertEquals(true, call("deleteOne", FantasyFootballMenuGame(-1, "A")))
        assertEquals(listOf("B"), call<List<FantasyFootballMenuGame>>("getGames").map { it.name })
        assertEquals(true, call("deleteOneTeam", team))
        assertEquals(true, call("deleteOnePlayer", kane[0]))
        // Deleting the team left Son's row, so this helper call does not remove a team's players.
        assertEquals(listOf(son), players())

        // a row that is not there: nothing is deleted and each call says so
        assertEquals(false, call("deleteOne", FantasyFootballMenuGame(-1, "A")))
        assertEquals(false, call("deleteOneTeam", team))
        assertEquals(false, call("deleteOnePlayer", kane[0]))
    }

    @Test
    fun dataBaseHelper2RoundTrip() = roundTrip(DataBaseHelper2(RuntimeEnvironment.getApplication()))

    @Test
    fun dataBaseHelperRoundTrip() = roundTrip(DataBaseHelper(RuntimeEnvironment.getApplication()))
}

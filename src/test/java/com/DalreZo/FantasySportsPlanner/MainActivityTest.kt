/*
 * Starts MainActivity with one stored game and checks the start state: the Home title, the
 * drawer's fixed rows followed by stored games, and a single HomeFragment that is the one getHome
 * returns. It then opens the drawer through the toolbar and closes it with back.
 */
package com.DalreZo.FantasySportsPlanner

import android.widget.ImageButton
import androidx.core.view.GravityCompat
import com.DalreZo.FantasySportsPlanner.ui.home.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startShowsHomeAndDrawerWithSavedGames() {
        DataBaseHelper2(RuntimeEnvironment.getApplication()).addOne(FantasyFootballMenuGame(-1, "Saved"))
        val activity = Screen.start()
        assertEquals("Home", activity.toolbar.title.toString())
        assertEquals(listOf("Home", "Create New Game", "Saved"), Screen.drawerTitles(activity))
        assertEquals(listOf(activity.getHome()), activity.supportFragmentManager.fragments.filterIsInstance<HomeFragment>())

        // The first ImageButton in the toolbar is the one that opens the drawer.
        Screen.all(activity.toolbar, ImageButton::class.java).first().performClick()
        Screen.settle(activity)
        assertTrue(activity.drawerLayout.isDrawerOpen(GravityCompat.START))

        // Back with the drawer open closes it rather than leaving the activity.
        activity.onBackPressed()
        Screen.settle(activity)
        assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START))
    }
}

/*
 * Every UI test reaches the app through these helpers, which settle the activity after acting so
 * the following read sees laid-out views.
 */
package com.DalreZo.FantasySportsPlanner

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import java.time.Duration
import com.google.android.material.internal.NavigationMenuItemView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Test helpers: start MainActivity, let it draw, find views, tap the drawer's rows. */
object Screen {
    /**
     * setup runs the activity through create, start and resume before the first settle.
     */
    fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { settle(it) }

    /** Idles the main looper and draws the window, so that layout, posts and the drawer run as on a device. */
    fun settle(activity: MainActivity): Bitmap {
        val view = activity.window.decorView
        var bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        // Several rounds let work posted during one round, such as a new layout pass, run in the
        // next.
        repeat(4) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            // createBitmap needs a width and height of at least 1, which coerceAtLeast keeps while
            // the window is still unmeasured.
            bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
        }
        return bitmap
    }

    fun <T : View> all(root: View, type: Class<T>): List<T> {
        val found = ArrayList<T>()
        // Walks depth first, adding a view before its children, so results come in view order.
        if (type.isInstance(root)) found.add(type.cast(root)!!)
        if (root is ViewGroup) for (i in 0 until root.childCount) found.addAll(all(root.getChildAt(i), type))
        return found
    }

    fun drawerTitles(activity: MainActivity): List<String> =
        (0 until activity.navView.menu.size()).map { activity.navView.menu.getItem(it).title.toString() }

    /** Taps the drawer row titled [title] as a user does. */
    fun tapDrawer(activity: MainActivity, title: String) {
        // Settling first makes sure the drawer's rows are laid out before they are searched; first
        // throws if no row has the title.
        settle(activity)
        all(activity.navView, NavigationMenuItemView::class.java).first { it.itemData.title == title }.performClick()
        settle(activity)
    }
}

/*
 * The NATIVE graphics mode makes Canvas drawing produce real pixels, so the bitmap returned by the
 * last settle is a true picture of the window; the qualifiers pin its size and density.
 */
package com.DalreZo.FantasySportsPlanner

import android.graphics.Bitmap
import java.io.FileOutputStream
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The start: launches MainActivity, prints what it shows and writes target/start.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
class Launch {
    @Test
    fun start() {
        val activity = Screen.start()
        println("Toolbar: " + activity.toolbar.title)
        Screen.drawerTitles(activity).forEach { println("Drawer: $it") }
        val png = Screen.settle(activity)
        // Quality 100 has no effect on a lossless PNG.
        FileOutputStream("target/start.png").use { png.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Window: target/start.png")
    }
}

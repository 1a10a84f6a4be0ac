/*
 * Drives a cold start under Robolectric, with native graphics on a fixed 411×891dp screen. The
 * splash screen's consent dialog is confirmed, and the intent it starts is checked and replayed
 * into MainActivity. Each bottom tab is then tapped in turn. After every step the main looper is
 * advanced, the single visible fragment in the home frame is asserted, and the window is drawn to
 * a PNG. Last, the activity is recreated to see which tab comes back.
 */
package com.ly.account.onhand

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ly.account.onhand.server.StubServer
import com.ly.account.onhand.ui.MainActivity
import com.ly.account.onhand.ui.SplashActivity
import com.ly.account.onhand.ui.home.NewHomeFragment
import com.ly.account.onhand.ui.mine.MineFragment
import com.ly.account.onhand.ui.statistics.StatisticsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.concurrent.TimeUnit

/** Start job: launcher → consent → MainActivity (type = 1) → three tabs; screenshots to target/screens. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class AppStartTest {

    @Test
    fun launcherOpensMainAndEachTabShowsItsFragment() {
        StubServer.start()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The consent dialog is the latest dialog the splash screen showed. Its confirm button is
        // what must lead to the next activity being started.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_confirm).performClick()
        idle()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // The extra is read with a default of 0, so a missing "type" fails the check instead of
        // passing.
        assertEquals(1, next.getIntExtra("type", 0))

        // The recorded intent is replayed so that MainActivity gets the same extras the splash
        // screen put in it.
        val started = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        val main = started.get()
        idle()
        assertTrue(visible(main) is NewHomeFragment)
        shot(main, "home")
        main.findViewById<android.view.View>(R.id.ll_two).performClick()
        idle()
        assertTrue(visible(main) is StatisticsFragment)
        shot(main, "statistics")
        main.findViewById<android.view.View>(R.id.ll_three).performClick()
        idle()
        assertTrue(visible(main) is MineFragment)
        shot(main, "mine")

        // recreated (a rotation), the screen shows the home tab alone
        started.recreate()
        idle()
        assertTrue(visible(started.get()) is NewHomeFragment)
    }

    /**
     * single throws unless exactly one fragment in the home frame is added and not hidden. A tab
     * switch that leaves two fragments shown, or none, fails here.
     */
    private fun visible(a: AppCompatActivity) =
        a.supportFragmentManager.fragments.single { it.isAdded && !it.isHidden && it.id == R.id.home_main_frame_layout }

    /**
     * Runs the main looper's tasks that fall due within the next two seconds of fake time, so
     * delayed posts run as well as pending ones.
     */
    private fun idle() = shadowOf(android.os.Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)

    private fun shot(a: AppCompatActivity, name: String) {
        val root = a.window.decorView
        // Width and height are forced to at least 1 because createBitmap rejects a zero size,
        // which a view that was never laid out would have.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the test's working directory, and mkdirs does nothing when the
        // directory already exists.
        val dir = File("target/screens").apply { mkdirs() }
        File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

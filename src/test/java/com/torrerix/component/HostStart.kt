/*
 * Runs one Robolectric scenario that opens a screen of the app, lets the main looper settle, draws
 * the window into a bitmap and saves it as a PNG. The plan path hosts a PlanFragment seeded with
 * three plans in a bare FragmentActivity. The default path launches SearchOperateActivity with
 * search data and prints the resource name of the navigation destination. settle runs before the
 * destination is read and again before drawing, so pending layout and navigation work has
 * finished.
 */
package com.torrerix.component

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import org.robolectric.RuntimeEnvironment
import com.torrerix.component.activity.SearchOperateActivity
import com.torrerix.component.data.Plan
import com.torrerix.component.data.SearchQuestionsViewData
import com.torrerix.component.fragment.PlanFragment
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stub.ComponentServer
import unnamed.ConfigDecoder

/**
 * The start, not a test: plays the host app under Robolectric. `mvn -B test -Dtest=HostStart`
 * opens the search screen; with -Dstart=plan it opens the plan list. The screen goes to target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HostStart {

    @Test
    fun start() {
        // Points ComponentApi at the stub server's URL, so any calls the screens make are answered
        // in-process.
        ComponentApi.host = ComponentServer.url
        val activity: FragmentActivity
        if (System.getProperty("start") == "plan") {
            activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val fragment = PlanFragment()
            fragment.planList.addAll(listOf(Plan("Morning run"), Plan("Read a chapter"), Plan("Learn ten words")))
            // commitNow adds the fragment synchronously, so its views exist before settle runs.
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        } else {
            // SearchOperateActivity cannot start without this search-data extra, and
            // takePhotoCount 3 is passed along with it.
            val intent = Intent(RuntimeEnvironment.getApplication(), SearchOperateActivity::class.java)
                .putExtra(ConfigDecoder.huren(""), SearchQuestionsViewData(takePhotoCount = 3))
            activity = Robolectric.buildActivity(SearchOperateActivity::class.java, intent).setup().get()
            val host = activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment
            settle()
            // The !! stops the run if navigation has not chosen a destination after settling.
            val destination = host.navController.currentDestination!!
            println("navigation destination: " + activity.resources.getResourceEntryName(destination.id))
        }
        settle()
        val view = activity.window.decorView
        // The decor view must have a nonzero size here, because createBitmap rejects a width or
        // height of 0.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val png = File("target/start.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen written to " + png.absolutePath)
    }

    private fun settle() {
        // Fifty rounds of a 20 ms sleep followed by a main-looper idle, about one second in all,
        // give work posted from background threads time to arrive and run.
        repeat(50) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}

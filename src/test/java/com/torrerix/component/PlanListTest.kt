/*
 * Checks that tapping a plan row in PlanFragment starts CalendarActivity for a result. It then
 * checks that a CalendarActivity built from that intent uses the fragment's endColor as its
 * background and shows an empty plan text.
 */
package com.torrerix.component

import android.graphics.drawable.ColorDrawable
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.torrerix.component.activity.CalendarActivity
import com.torrerix.component.data.Plan
import com.torrerix.component.fragment.PlanFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ConfigDecoder

@RunWith(RobolectricTestRunner::class)
class PlanListTest {

    @Test
    fun clickedPlanOpensTheCalendarThroughTheLauncher() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = PlanFragment()
        fragment.planList.addAll(listOf(Plan("Run"), Plan("Read"), Plan("Swim")))
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        // Position 1 is the second plan added, so its row reads Read.
        val row = fragment.binding.planList.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Read", (row as android.widget.TextView).text)
        row.performClick()

        // Takes the intent the click started, so the assertions see exactly what the launcher
        // sent.
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(CalendarActivity::class.java.name, started.intent.component!!.className)
        // the five extras share one key, so only the last one put, endColor, arrives
        assertEquals(fragment.endColor, started.intent.getIntExtra(ConfigDecoder.huren(""), 0))
        val calendar = Robolectric.buildActivity(CalendarActivity::class.java, started.intent).setup().get()
        assertEquals(fragment.endColor, (calendar.binding.root.background as ColorDrawable).color)
        // The plan text is empty because the one extra under the shared key carries endColor
        // rather than a plan name.
        assertEquals("", calendar.binding.plan.text.toString())
    }
}

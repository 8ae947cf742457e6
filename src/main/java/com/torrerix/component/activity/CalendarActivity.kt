/*
 * Fills the calendar screen from its launching intent: a plan sent as JSON, and three colours for
 * the background and for the gradient behind the plan's name.
 */
package com.torrerix.component.activity

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import com.google.gson.Gson
import com.torrerix.component.data.Plan
import com.torrerix.component.databinding.ComponentActivityCalendarBinding
import unnamed.ConfigDecoder

// Shows the plan that PlanItemClickListener passes, over a calendar, in the colours passed with it
class CalendarActivity : BaseActivity<ComponentActivityCalendarBinding>() {

    override fun onViewInflate() {
        // With no such extra the safe call leaves plan null, and the name text is then set to
        // null, showing nothing.
        val plan = intent.getStringExtra(ConfigDecoder.huren(""))?.let { Gson().fromJson(it, Plan::class.java) }
        binding.plan.text = plan?.name
        binding.root.setBackgroundColor(intent.getIntExtra(ConfigDecoder.huren(""), Color.WHITE))
        // The two colours run left to right behind the plan name, and any colour extra that is
        // absent falls back to white.
        binding.plan.background = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(
                intent.getIntExtra(ConfigDecoder.huren(""), Color.WHITE),
                intent.getIntExtra(ConfigDecoder.huren(""), Color.WHITE)
            )
        )
    }

    override fun createViewBinding() = ComponentActivityCalendarBinding.inflate(layoutInflater)
}

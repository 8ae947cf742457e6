/*
 * Keeps the plans and three colours as public state for the host and the click listener.
 */
package com.torrerix.component.fragment

import android.graphics.Color
import androidx.activity.result.contract.ActivityResultContracts
import com.torrerix.component.adapter.PlanAdapter
import com.torrerix.component.data.Plan
import com.torrerix.component.databinding.ComponentFragmentPlanBinding

// Lists the plans that its host puts in planList; a click opens CalendarActivity through launcher
class PlanFragment : BaseFragment<ComponentFragmentPlanBinding>() {

    val planList = mutableListOf<Plan>()
    var bg = Color.parseColor("#FFF8E1")
    var startColor = Color.parseColor("#80DEEA")
    var endColor = Color.parseColor("#B39DDB")

    /**
     * Registered during construction, since the Activity Result API requires registration before
     * the fragment is created. Any result, even a cancel, redraws every row.
     */
    val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        binding.planList.adapter?.notifyDataSetChanged()
    }

    override fun onViewInflate() {
        // The adapter keeps planList itself, so plans added later appear after a notify like the
        // one in launcher.
        binding.planList.adapter = PlanAdapter(planList, PlanItemClickListener(this))
    }

    override fun createViewBinding() = ComponentFragmentPlanBinding.inflate(layoutInflater)
}

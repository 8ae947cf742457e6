package com.torrerix.component.fragment

import android.content.Intent

import com.google.gson.Gson
import com.torrerix.component.activity.CalendarActivity
import com.torrerix.component.adapter.PlanAdapter

import unnamed.ConfigDecoder

// Opens the calendar screen for the clicked plan, passing the plan and the fragment's colours along
class PlanItemClickListener(val fragment: PlanFragment) :
    PlanAdapter.OnItemClickListener{
    override fun onItemClick(position: Int) {
        val intent = Intent(fragment.requireContext(), CalendarActivity::class.java)
        val planJson = Gson().toJson(fragment.planList[position])
        intent.putExtra(ConfigDecoder.huren(""), planJson)
        intent.putExtra(ConfigDecoder.huren(""), position)
        intent.putExtra(ConfigDecoder.huren(""), fragment.bg)
        intent.putExtra(ConfigDecoder.huren(""), fragment.startColor)
        intent.putExtra(ConfigDecoder.huren(""), fragment.endColor)
        fragment.launcher.launch(intent)
    }
}

package com.torrerix.component.fragment

import android.content.Intent

import com.google.gson.Gson
import com.torrerix.component.activity.CalendarActivity
import com.torrerix.component.adapter.PlanAdapter

import kotlin.jvm.internal.Ref

import unnamed.ConfigDecoder

// Opens the calendar screen for the clicked plan, passing the plan and the fragment's colours along
class PlanItemClickListener(val intent: Ref.ObjectRef<Intent?>, val fragment: PlanFragment) :
    PlanAdapter.OnItemClickListener{
    override fun onItemClick(position: Int) {
        intent.element = Intent(fragment.requireContext(), CalendarActivity::class.java)
        val toJson = Gson().toJson(fragment.planList[position])
        intent.element!!.putExtra(ConfigDecoder.huren(""), toJson)
        intent.element!!.putExtra(ConfigDecoder.huren(""), position)
        intent.element!!.putExtra(ConfigDecoder.huren(""), fragment.bg)
        intent.element!!.putExtra(ConfigDecoder.huren(""), fragment.startColor)
        intent.element!!.putExtra(ConfigDecoder.huren(""), fragment.endColor)
        fragment.launcher.launch(intent.element)
    }
}

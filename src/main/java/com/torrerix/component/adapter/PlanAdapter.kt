/*
 * Binds a list of plans to text rows, and reports a tap to the listener as a position only, not as
 * a plan.
 */
package com.torrerix.component.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torrerix.component.R
import com.torrerix.component.data.Plan

class PlanAdapter(private val plans: List<Plan>, private val listener: OnItemClickListener) :
    RecyclerView.Adapter<PlanAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    class ViewHolder(val name: TextView) : RecyclerView.ViewHolder(name)

    /**
     * The row layout's root must itself be a TextView, or this cast throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.component_item_plan, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.name.text = plans[position].name
        /**
         * bindingAdapterPosition is read when the tap happens, so a row moved since binding
         * reports its current position, and a row being removed reports NO_POSITION.
         */
        holder.itemView.setOnClickListener { listener.onItemClick(holder.bindingAdapterPosition) }
    }

    override fun getItemCount() = plans.size
}

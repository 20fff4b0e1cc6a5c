/*
 * Feeds a RecyclerView from a fixed list of Meals: onCreateViewHolder inflates a row and hands the
 * adapter's callback to its Holder, and onBindViewHolder fills that Holder from the meal at the
 * given position.
 */
package com.dormedor.salih.kurdofoodi.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dormedor.salih.kurdofoodi.Modes.Meals
import com.dormedor.salih.kurdofoodi.R
import com.loopj.android.image.SmartImageView

/**
 * Shows each meal as a detail_cell row. A tap hands the bound meal to itemClicked.
 */
class NewMealAdapter(private val meals: List<Meals>, private val itemClicked: (Meals) -> Unit) :
    RecyclerView.Adapter<NewMealAdapter.Holder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
            Holder = Holder(LayoutInflater.from(parent.context).inflate(R.layout.detail_cell, parent, false), itemClicked)

    override fun getItemCount(): Int = meals.size

    override fun onBindViewHolder(holder: Holder, position: Int) = holder.bindView(meals[position])

    inner class Holder(itemView: View, val itemClicked: (Meals) -> Unit) : RecyclerView.ViewHolder(itemView) {

        // Both views are looked up once per inflated row, so rebinding a recycled row reuses them
        // instead of searching the view tree again.
        private val title = itemView.findViewById<TextView>(R.id.titleTxt)
        private val imageData = itemView.findViewById<SmartImageView>(R.id.imageUrlImg)

        fun bindView(meals: Meals) {
            title.text = meals.title

            // An empty imageUrl shows the bundled background_image drawable, found by name here;
            // any other value is loaded from the URL.
            val resourceId = itemView.context.resources.getIdentifier("background_image", "drawable", itemView.context.packageName)
            when (meals.imageUrl) {
                "" -> imageData.setImageResource(resourceId)
                else -> imageData.setImageUrl(meals.imageUrl)
            }

            // The listener is set on every bind, so a recycled row reports the meal it now shows.
            itemView.setOnClickListener { itemClicked(meals) }
        }

    }

}

/*
 * Shows each Tandrusti item in the same detail_cell layout as NewMealAdapter, with a title and an
 * image: rows are inflated once, filled by index in onBindViewHolder, and a tap hands the bound
 * item to itemClicked.
 */
package com.dormedor.salih.kurdofoodi.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dormedor.salih.kurdofoodi.Modes.Tandrusti
import com.dormedor.salih.kurdofoodi.R
import com.loopj.android.image.SmartImageView

class TandrustiAdapter(private val tandrusti: List<Tandrusti>, private val itemClicked: (Tandrusti) -> Unit) :
    RecyclerView.Adapter<TandrustiAdapter.Holder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
            Holder = Holder(LayoutInflater.from(parent.context).inflate(R.layout.detail_cell, parent, false), itemClicked)

    override fun getItemCount(): Int = tandrusti.size

    override fun onBindViewHolder(holder: Holder, position: Int) = holder.bindView(tandrusti[position])

    inner class Holder(itemView: View, val itemClicked: (Tandrusti) -> Unit) : RecyclerView.ViewHolder(itemView) {

        // Cached per row, so recycled rows skip the view lookup on rebind.
        private val title = itemView.findViewById<TextView>(R.id.titleTxt)
        private val imageData = itemView.findViewById<SmartImageView>(R.id.imageUrlImg)

        fun bindView(tandrusti: Tandrusti) {
            title.text = tandrusti.title

            // With an empty imageUrl the row shows the background_image drawable instead of
            // loading a URL.
            val resourceId = itemView.context.resources.getIdentifier("background_image", "drawable", itemView.context.packageName)
            when (tandrusti.imageUrl) {
                "" -> imageData.setImageResource(resourceId)
                else -> imageData.setImageUrl(tandrusti.imageUrl)
            }

            // Replaced on each bind, so a reused row never reports an item it showed earlier.
            itemView.setOnClickListener { itemClicked(tandrusti) }
        }

    }

}

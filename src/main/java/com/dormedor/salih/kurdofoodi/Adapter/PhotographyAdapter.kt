/*
 * Shows each Photography item as a photography_cell row holding only an image: onBindViewHolder
 * passes the item at each position to its Holder, and a tap hands that item to itemClicked.
 */
package com.dormedor.salih.kurdofoodi.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dormedor.salih.kurdofoodi.Modes.Photography
import com.dormedor.salih.kurdofoodi.R
import com.loopj.android.image.SmartImageView

class PhotographyAdapter(private val photography: List<Photography>, private val itemClicked: (Photography) -> Unit) :
    RecyclerView.Adapter<PhotographyAdapter.Holder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
            Holder = Holder(LayoutInflater.from(parent.context).inflate(R.layout.photography_cell, parent, false), itemClicked)

    override fun getItemCount(): Int = photography.size

    override fun onBindViewHolder(holder: Holder, position: Int) = holder.bindView(photography[position])

    inner class Holder(itemView: View, val itemClicked: (Photography) -> Unit) : RecyclerView.ViewHolder(itemView) {

        // Found once when the row is inflated and reused on every rebind of that row.
        private val photographyImageData = itemView.findViewById<SmartImageView>(R.id.photographyImage)

        fun bindView(photography: Photography) {

            // An empty imageUrl falls back to the background_image drawable, found by name at bind
            // time; any other value is loaded from the URL.
            val resourceId = itemView.context.resources.getIdentifier("background_image", "drawable", itemView.context.packageName)
            when (photography.imageUrl) {
                "" -> photographyImageData.setImageResource(resourceId)
                else -> photographyImageData.setImageUrl(photography.imageUrl)
            }

            // Each bind replaces the old listener, so taps follow the item the row currently
            // shows.
            itemView.setOnClickListener { itemClicked(photography) }

        }

    }

}

/*
 * Shows Photography items as image-only RecyclerView rows from main_photography_cell and passes
 * the tapped Photography to itemClicked. onCreateViewHolder builds a Holder with the callback.
 * onBindViewHolder sends photography[position] to Holder.bindView, which sets the picture and the
 * click.
 */
package com.dormedor.salih.kurdofoodi.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dormedor.salih.kurdofoodi.Modes.Photography
import com.dormedor.salih.kurdofoodi.R
import com.loopj.android.image.SmartImageView

class MainPhotographyAdapter(private val photography: List<Photography>, private val itemClicked: (Photography) -> Unit) : RecyclerView.Adapter<MainPhotographyAdapter.Holder>() {
    override fun getItemCount(): Int {
        return photography.count()
    }

    override fun onBindViewHolder(holder: MainPhotographyAdapter.Holder, position: Int) {
        holder.bindView(photography[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainPhotographyAdapter.Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.main_photography_cell,parent,false)
        return Holder(view, itemClicked)
    }

    inner class Holder(itemView: View, val itemClicked: (Photography) -> Unit) : RecyclerView.ViewHolder(itemView){
        /**
         * The single image view is found once when the holder is created and then reused for every
         * item bound to it.
         */
        private val photographyImageData = itemView.findViewById<SmartImageView>(R.id.mainPhotographyImg)


        fun bindView(photography: Photography) {
            // The drawable id is looked up by name on each bind, even when a URL is present.
            val resID = itemView.context.resources.getIdentifier("background_image", "drawable", itemView.context.packageName);
            // An empty imageUrl shows the bundled drawable. Any other value is loaded by
            // SmartImageView, and both cases overwrite what a recycled row last showed.
            if (photography.imageUrl == "") {
                photographyImageData.setImageResource(resID)
            } else {
                photographyImageData.setImageUrl(photography.imageUrl)
            }

            // The listener is replaced per bind so the callback gets this row's current item.
            itemView.setOnClickListener{
                itemClicked(photography)
            }
        }

    }

}

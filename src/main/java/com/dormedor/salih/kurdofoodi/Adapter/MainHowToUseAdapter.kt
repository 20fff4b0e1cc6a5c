/*
 * Shows HowToUse items as image-only RecyclerView rows from main_how_to_use_cell and forwards a
 * tapped item to itemClicked. Holders are created with the callback, and each bind passes the item
 * at the given position to Holder.bindView. Unlike HowToUseAdapter, the rows show no title.
 */
package com.dormedor.salih.kurdofoodi.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dormedor.salih.kurdofoodi.Modes.HowToUse
import com.dormedor.salih.kurdofoodi.R
import com.loopj.android.image.SmartImageView

class MainHowToUseAdapter(private val howToUse: List<HowToUse>, private val itemClicked: (HowToUse) -> Unit) : RecyclerView.Adapter<MainHowToUseAdapter.Holder>() {
    override fun getItemCount(): Int {
        return howToUse.count()
    }

    override fun onBindViewHolder(holder: MainHowToUseAdapter.Holder, position: Int) {
        holder.bindView(howToUse[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainHowToUseAdapter.Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.main_how_to_use_cell,parent,false)
        return Holder(view, itemClicked)
    }

    inner class Holder(itemView: View, val itemClicked: (HowToUse) -> Unit) : RecyclerView.ViewHolder(itemView){
        /**
         * This is the only view the holder fills, and it is found once per inflated row rather
         * than on every bind.
         */
        private val imageData = itemView.findViewById<SmartImageView>(R.id.mainHowToUseImage)


        fun bindView(howToUse: HowToUse) {
            val resID = itemView.context.resources.getIdentifier("background_image", "drawable", itemView.context.packageName);
            // With no imageUrlOne, the named drawable is shown. Otherwise SmartImageView loads the
            // URL, and the image is reset either way for a reused row.
            if (howToUse.imageUrlOne == "") {
                imageData.setImageResource(resID)
            } else {
                imageData.setImageUrl(howToUse.imageUrlOne)
            }
            // The listener is set again on every bind so a tap reports the item now shown.
            itemView.setOnClickListener {
                itemClicked(howToUse)
            }

        }

    }

}

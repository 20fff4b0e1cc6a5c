/*
 * Shows a list of HowToUse items as RecyclerView rows, each with a title and an image, and reports
 * taps through the itemClicked callback. onCreateViewHolder inflates how_to_use_cell and passes
 * the callback to a new Holder. onBindViewHolder hands the item at the position to
 * Holder.bindView, which fills the row and wires its click.
 */
package com.dormedor.salih.kurdofoodi.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dormedor.salih.kurdofoodi.Modes.HowToUse
import com.dormedor.salih.kurdofoodi.R
import com.loopj.android.image.SmartImageView

class HowToUseAdapter(private val howToUse: List<HowToUse>, private val itemClicked: (HowToUse) -> Unit) : RecyclerView.Adapter<HowToUseAdapter.Holder>() {
    override fun getItemCount(): Int {
        // The row count follows the list size, so an empty list shows no rows and bindView is
        // never called.
        return howToUse.count()
    }

    override fun onBindViewHolder(holder: HowToUseAdapter.Holder, position: Int) {
        holder.bindView(howToUse[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HowToUseAdapter.Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.how_to_use_cell,parent,false)
        return Holder(view, itemClicked)
    }

    inner class Holder(itemView: View, val itemClicked: (HowToUse) -> Unit) : RecyclerView.ViewHolder(itemView){
        private val title = itemView.findViewById<TextView>(R.id.howToUseTxt)
        private val imageData = itemView.findViewById<SmartImageView>(R.id.howToUseImage)


        fun bindView(howToUse: HowToUse) {
            title.text = howToUse.title
            // The fallback drawable is looked up by name at run time, on every bind.
            val resID = itemView.context.resources.getIdentifier("background_image", "drawable", itemView.context.packageName);
            // Both branches set an image, so a recycled row never keeps the picture of the item it
            // showed before.
            if (howToUse.imageUrlOne == "" ) {
                imageData.setImageResource(resID)
            } else {
                imageData.setImageUrl(howToUse.imageUrlOne)
            }

            // The listener is replaced on each bind, so the lambda captures the current item and
            // not the one a recycled row last held.
            itemView.setOnClickListener{
                itemClicked(howToUse)
            }
        }

    }

}

/*
 * Shows Tandrusti items as RecyclerView rows with a title and an image from main_tandrusti_cell,
 * and forwards a tapped item to itemClicked. Each holder keeps the title and image views it finds
 * once. Each bind passes tandrusti[position] to Holder.bindView, which fills both views and sets
 * the click.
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

class MainTandrustiAdapter(private val tandrusti: List<Tandrusti>, private val itemClicked: (Tandrusti) -> Unit) : RecyclerView.Adapter<MainTandrustiAdapter.Holder>() {
    override fun getItemCount(): Int {
        // The count is taken from the list on each call, and an empty list yields no rows.
        return tandrusti.count()
    }

    override fun onBindViewHolder(holder: MainTandrustiAdapter.Holder, position: Int) {
        holder.bindView(tandrusti[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainTandrustiAdapter.Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.main_tandrusti_cell,parent,false)
        return Holder(view, itemClicked)
    }

    inner class Holder(itemView: View, val itemClicked: (Tandrusti) -> Unit) : RecyclerView.ViewHolder(itemView){
        private val title = itemView.findViewById<TextView>(R.id.tandrustiTxt)
        private val imageData = itemView.findViewById<SmartImageView>(R.id.tandrustiImage)

        fun bindView(tandrusti: Tandrusti) {
            // The fallback drawable id is resolved by name before the title is set, and it is used
            // only for an empty imageUrl.
            val resID = itemView.context.resources.getIdentifier("background_image", "drawable", itemView.context.packageName);
            title.text = tandrusti.title
            // Both branches assign an image, so a reused row cannot keep a picture from its
            // earlier item.
            if (tandrusti.imageUrl == "" ) {
                imageData.setImageResource(resID)
            } else {
                imageData.setImageUrl(tandrusti.imageUrl)
            }

            // The listener is rebound each time, so the lambda always holds the Tandrusti now
            // displayed.
            itemView.setOnClickListener{
                itemClicked(tandrusti)
            }
        }

    }

}

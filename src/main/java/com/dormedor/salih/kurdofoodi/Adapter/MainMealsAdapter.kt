/*
 * Lists Meals items as RecyclerView rows with a title and an image, and sends the tapped Meals to
 * itemClicked. The adapter inflates main_tandrusti_cell, the same layout as MainTandrustiAdapter,
 * so the holder reads the tandrustiTxt and tandrustiImage ids. Each bind passes meals[position] to
 * Holder.bindView.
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

class MainMealsAdapter(private val meals: List<Meals>, private val itemClicked: (Meals) -> Unit) : RecyclerView.Adapter<MainMealsAdapter.Holder>() {
    override fun getItemCount(): Int {
        return meals.count()
    }

    override fun onBindViewHolder(holder: MainMealsAdapter.Holder, position: Int) {
        holder.bindView(meals[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainMealsAdapter.Holder {
        // Rows are inflated with parent but not attached (false), so RecyclerView can add them
        // itself while the parent's layout params still apply.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.main_tandrusti_cell,parent,false)
        return Holder(view, itemClicked)
    }

    inner class Holder(itemView: View, val itemClicked: (Meals) -> Unit) : RecyclerView.ViewHolder(itemView){
        private val title = itemView.findViewById<TextView>(R.id.tandrustiTxt)
        private val imageData = itemView.findViewById<SmartImageView>(R.id.tandrustiImage)


        fun bindView(meals: Meals) {
            title.text = meals.title
            // The resource id is resolved by name and is used only when imageUrl is empty.
            val resID = itemView.context.resources.getIdentifier("background_image", "drawable", itemView.context.packageName);
            // Setting the image on both paths keeps a recycled row from showing the previous
            // meal's picture.
            if (meals.imageUrl == "" ) {
                imageData.setImageResource(resID)
            } else {
                imageData.setImageUrl(meals.imageUrl)
            }

            // This is rebound per item, so the click always delivers the Meals shown in this row.
            itemView.setOnClickListener{
                itemClicked(meals)
            }
        }

    }

}

/*
 * Shows NewsData entries as rows of news_layout, each with a text and an image. onCreateViewHolder
 * inflates a row, and onBindViewHolder sets the text and has Picasso fetch the entry's flag into
 * the image view.
 */
package com.caldanix.app.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.caldanix.app.ItemClickListener
import com.caldanix.app.R
import com.caldanix.app.data.NewsData
import com.squareup.picasso.Picasso

class RCAdapterNews(
    var data: List<NewsData>,
    var activity: Activity,
    val itemClickListener: ItemClickListener
): RecyclerView.Adapter<RCAdapterNews.ViewHolder>() {
    
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        var newstext: TextView = itemView.findViewById(R.id.newstext)
        var flag: ImageView = itemView.findViewById(R.id.flag)
        var flag1: ImageView = itemView.findViewById(R.id.flag)

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RCAdapterNews.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.news_layout,parent,false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: RCAdapterNews.ViewHolder, position: Int) {
        holder.newstext.text = data[position].newstext

        // Picasso loads off the main thread and resizes to 300 by 300 pixels. A new request into
        // the same recycled ImageView replaces the earlier one.
        Picasso.get().load(data[position].flag).resize(300,300).into(holder.flag)


    }

    /**
     * One row per entry; an empty list shows nothing.
     */
    override fun getItemCount(): Int {

        return data.size
    }
}

/*
 * Shows each blog tag as a clickable text row and keeps at most one tag selected through
 * `preBlogTag`, which every row bound by this binder instance shares. A click first updates the
 * tags' `isSelected` flags and then reports the tag to `onItemClickListener`. The `TextView`'s
 * selected state is read from the data only while binding, so a click shows on screen once the row
 * is bound again.
 */
package com.obdario.dynamic.adapter.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rensavio.obdario.commonlibrary.view.BaseItemViewBinder
import com.obdario.R
import com.obdario.dynamic.bean.PublishBlogConfData

class BlogTopicBinder : BaseItemViewBinder<PublishBlogConfData.PublishBlogData.BlogTag, BlogTopicBinder.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    // Tag chosen by the last click on a different item
    private var preBlogTag: PublishBlogConfData.PublishBlogData.BlogTag? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
            ViewHolder(inflater.inflate(R.layout.binder_blogtopic, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, data: PublishBlogConfData.PublishBlogData.BlogTag) {
        // The highlight comes from the model flag, so recycled views show the state of their
        // current tag.
        holder.itemView.findViewById<TextView>(R.id.tv_topic).isSelected = data.isSelected
        holder.itemView.setOnClickListener {
            // Tapping the remembered tag again flips it, so it can be deselected. For example: tap
            // A (A on, pre=A), tap B (B on, A off, pre=B), tap B (B off).
            if (data == preBlogTag) {
                data.isSelected = !data.isSelected
            } else {
                data.isSelected = true
                preBlogTag?.isSelected = false
                preBlogTag = data
            }
            // The listener fires after the flags change, so it sees the new `isSelected` value.
            onItemClickListener?.OnItemClick(it, data)
        }

        val tvTopic = holder.itemView.findViewById<TextView>(R.id.tv_topic)
        tvTopic.text = data.title
    }
}

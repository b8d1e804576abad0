/*
 * Binds each publish-blog type to a row showing its title and icon. A click on the row passes the
 * whole `PublishBlogData` entry to `onItemClickListener`.
 */
package com.obdario.dynamic.adapter.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rensavio.android.sdk.image.ImageLoader2
import com.rensavio.obdario.commonlibrary.view.BaseItemViewBinder
import com.obdario.R
import com.obdario.dynamic.bean.PublishBlogConfData

class BlogTypeBinder : BaseItemViewBinder<PublishBlogConfData.PublishBlogData, BlogTypeBinder.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
            ViewHolder(inflater.inflate(R.layout.binder_blogtype, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, data: PublishBlogConfData.PublishBlogData) {
        /**
         * The listener is set again on every bind, which replaces the previous one on a recycled
         * view, so a click reports the data bound last.
         */
        holder.itemView.setOnClickListener { onItemClickListener?.OnItemClick(it, data) }

        val tvTitle = holder.itemView.findViewById<TextView>(R.id.tv_title)
        tvTitle.text = data.title
        /**
         * A null icon becomes an empty string, so the loader always receives a non-null path.
         */
        ImageLoader2.getInstance().loadImage(holder.itemView.context, data.icon ?: "", holder.itemView.findViewById<ImageView>(R.id.iv_icon), 0)
    }
}

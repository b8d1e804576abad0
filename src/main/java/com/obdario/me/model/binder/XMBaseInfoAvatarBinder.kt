/*
 * Binds a UserBaseInfoBean row inflated from binder_xmbaseinfoavatar. It loads the avatar into
 * iv_avatar with a default drawable, shows the title, and forwards taps on the avatar image, not
 * the whole row, to onItemClickListener with the bound bean.
 */
package com.obdario.me.model.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.rensavio.android.sdk.image.ImageLoader2
import com.rensavio.obdario.commonlibrary.view.BaseItemViewBinder
import com.obdario.R
import com.obdario.me.model.bean.UserBaseInfoBean

class XMBaseInfoAvatarBinder : BaseItemViewBinder<UserBaseInfoBean, XMBaseInfoAvatarBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, data: UserBaseInfoBean) {
        // A null avatar is passed as "", and the default drawable is given as the fallback image.
        ImageLoader2.getInstance().displayImage(holder.itemView.context, data.avatar ?: "", holder.itemView.findViewById<ImageView>(R.id.iv_avatar), R.drawable.xm_baseinfo_avatar_def)
        val tv_title = holder.itemView.findViewById<TextView>(R.id.tv_title)
        tv_title.text = data.title
        // The listener is replaced on every bind, so a recycled view reports its current data
        // instead of the bean it showed before.
        holder.itemView.findViewById<ImageView>(R.id.iv_avatar).setOnClickListener {
            // If no listener has been set, the tap is ignored.
            onItemClickListener?.OnItemClick(it, data)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.binder_xmbaseinfoavatar, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}

/*
 * Binds a healer's qualification certificate and introduction into a RecyclerView row, and
 * collapses long introductions behind a cover view. The introduction's line count is measured once
 * and cached on the Healer, and the expanded flag is stored there too. A single shared click
 * listener reads the Healer from the cover's tag and expands the text in place. Nothing is bound
 * when the ProfileBean has no healer.
 */
package com.obdario.nearby.adapter.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obdario.common.util.StringUtils
import com.rensavio.obdario.commonlibrary.view.BaseItemViewBinder
import com.obdario.R
import com.obdario.common.util.DensityUtil
import com.obdario.control.init.ApplicationBase
import com.obdario.nearby.util.TextLayoutUtil
import com.obdario.user.model.UserInfo
import java.io.Serializable

class ProfileBinder : BaseItemViewBinder<ProfileBinder.ProfileBean, ProfileBinder.ViewHolder>() {
    /**
     * Introductions of more than ten measured lines start collapsed to ten lines.
     */
    private val maxLines = 10

    // Expands the collapsed introduction when its cover is tapped
    private val expandClickListener = View.OnClickListener {
        val item = it.tag
        // Only a Healer tag is acted on. The introduction view is found by id under the cover's
        // parent.
        if (item is UserInfo.Healer && it.parent is ViewGroup) {
            val parent = it.parent as ViewGroup
            val itemContent = parent.findViewById<View>(R.id.tv_introduction_content)
            val itemExpand = parent.findViewById<View>(R.id.ll_content_cover)
            if (itemContent is TextView && itemExpand is LinearLayout) {
                item.isExpand = true
                itemContent.maxLines = Integer.MAX_VALUE
                itemExpand.visibility = View.GONE
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, profileBean: ProfileBean) {
        profileBean.healer?.apply healer@{
            holder.itemView.context.apply {
                holder.tv_qualif_cert_content.text = StringUtils.nullToEmpty(qualif_cert)
                holder.tv_introduction_content.text = StringUtils.nullToEmpty(introduction)
                // A stored count of zero is measured again. The width is the screen width minus
                // twice the toPx result for 32.
                if (!isMeasured || measureLines == 0) {
                    // 宽度 = 屏幕宽度 - 左右间距
                    val width = ApplicationBase.screenWidth - DensityUtil.toPx(this, 32f) * 2
                    val lines = TextLayoutUtil.countLines(holder.tv_introduction_content, holder.tv_introduction_content.text, width)
                    apply {
                        isMeasured = true
                        measureLines = lines
                    }
                }

                // With 12 measured lines and isExpand false, ten lines show and the cover is
                // visible. At ten lines or fewer, the cover is always hidden.
                if (measureLines > maxLines) {
                    if (isExpand) {
                        holder.tv_introduction_content.maxLines = Integer.MAX_VALUE
                        holder.ll_content_cover.visibility = View.GONE
                    } else {
                        holder.tv_introduction_content.maxLines = maxLines
                        holder.ll_content_cover.visibility = View.VISIBLE
                    }
                } else {
                    holder.tv_introduction_content.maxLines = Integer.MAX_VALUE
                    holder.ll_content_cover.visibility = View.GONE
                }
                // The label makes the tag the Healer rather than the Context, which is the
                // receiver of the inner apply. The listener ignores any other tag.
                holder.ll_content_cover.tag = this@healer
                holder.ll_content_cover.setOnClickListener(expandClickListener)
            }
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_profile, parent, false))
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_qualif_cert_content = itemView.findViewById<TextView>(R.id.tv_qualif_cert_content) // 相关资质证书
        val tv_introduction_content = itemView.findViewById<TextView>(R.id.tv_introduction_content) // 简介

        val ll_content_cover = itemView.findViewById<LinearLayout>(R.id.ll_content_cover)
    }

    /**
     * Serializable wrapper around one optional Healer, which is what the binder reads.
     */
    class ProfileBean : Serializable {
        var healer: UserInfo.Healer? = null
    }
}

/*
 * Binds one evaluation entry into a RecyclerView row: avatar, nickname, score bar, content text
 * and a bottom divider. The ViewHolder looks up its views once. onBindViewHolder fills them from
 * an EvaluateItem and collapses long content to two lines behind a cover view. The measured line
 * count and the expanded flag are stored on the item, so a recycled row shows the same state when
 * that item is bound again. One click listener is shared by every row and finds its item through
 * the cover's tag.
 */
package com.obdario.nearby.adapter.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obdario.common.util.StringUtils
import com.rensavio.android.sdk.image.ImageLoader2
import com.rensavio.obdario.commonlibrary.view.BaseItemViewBinder
import com.obdario.R
import com.obdario.common.util.ConvertUtil
import com.obdario.common.util.DensityUtil
import com.obdario.common.view.RateBar
import com.obdario.control.init.ApplicationBase
import com.obdario.nearby.entity.EvaluateBean
import com.obdario.nearby.util.TextLayoutUtil

class EvaluateItemBinder : BaseItemViewBinder<EvaluateBean.EvaluateItem, EvaluateItemBinder.ViewHolder>() {
    /**
     * Content measured at more than this many lines starts collapsed. Content at or under it is
     * always shown in full.
     */
    private val maxLines = 2

    // Expands the collapsed content when its cover is tapped
    private val expandClickListener = View.OnClickListener {
        // The tag is set on each bind, so a recycled cover refers to the item it currently shows.
        // The content view is found through the cover's parent, so both views must sit under that
        // ViewGroup.
        val item = it.tag
        if (item is EvaluateBean.EvaluateItem && it.parent is ViewGroup) {
            val parent = it.parent as ViewGroup
            val itemContent = parent.findViewById<View>(R.id.tv_content)
            val itemExpand = parent.findViewById<View>(R.id.ll_content_cover)
            if (itemContent is TextView && itemExpand is LinearLayout) {
                // Storing the flag on the item keeps the row expanded on later binds.
                item.isExpand = true
                itemContent.maxLines = Integer.MAX_VALUE
                itemExpand.visibility = View.GONE
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, data: EvaluateBean.EvaluateItem) {
        holder.itemView.context.apply {
            data.userinfo?.avatar?.let {
                // Anonymous entries use the longer load overload with extra arguments. Both calls
                // fall back to the default avatar drawable.
                if ("1" == data.is_anonymous) {
                    ImageLoader2.getInstance().load(this, it, holder.iv_avatar, 25, 0, "", R.drawable.icon_avatar_default, null)
                } else {
                    ImageLoader2.getInstance().load(this, it as Any, holder.iv_avatar, R.drawable.icon_avatar_default)
                }
            }
            holder.tv_nick_name.text = StringUtils.nullToEmpty(data.userinfo?.nickname)
            holder.rate_bar.setScore(ConvertUtil.toFloat(data.score))
            holder.tv_content.text = StringUtils.nullToEmpty(data.content)
            // The count is cached on the item, and a stored zero is counted again. If toPx returns
            // 96 on a 1080-pixel screen, the width is 1080 - 192 = 888.
            if (!data.isMeasured || data.measureLines == 0) {
                // 宽度 = 屏幕宽度 - 左右间距
                val width = ApplicationBase.screenWidth - DensityUtil.toPx(this, 32f) * 2
                val lines = TextLayoutUtil.countLines(holder.tv_content, holder.tv_content.text, width)
                data.apply {
                    isMeasured = true
                    measureLines = lines
                }
            }
            // With three lines and isExpand false, two lines show and the cover is visible. Every
            // branch sets both views, which overwrites what a recycled row held.
            if (data.measureLines > maxLines) {
                if (data.isExpand) {
                    holder.tv_content.maxLines = Integer.MAX_VALUE
                    holder.ll_content_cover.visibility = View.GONE
                } else {
                    holder.tv_content.maxLines = maxLines
                    holder.ll_content_cover.visibility = View.VISIBLE
                }
            } else {
                holder.tv_content.maxLines = Integer.MAX_VALUE
                holder.ll_content_cover.visibility = View.GONE
            }
            holder.ll_content_cover.tag = data
            holder.ll_content_cover.setOnClickListener(expandClickListener)
            if (data.isShowBottom) {
                holder.bottom_line.visibility = View.VISIBLE
            } else {
                // INVISIBLE keeps the divider's space, so the row height stays the same whether or
                // not the line is drawn.
                holder.bottom_line.visibility = View.INVISIBLE
            }
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_evaluate_item, parent, false))
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_nick_name = itemView.findViewById<TextView>(R.id.tv_nick_name)
        val rate_bar = itemView.findViewById<RateBar>(R.id.rate_bar)
        val iv_avatar = itemView.findViewById<ImageView>(R.id.iv_avatar)
        val tv_content = itemView.findViewById<TextView>(R.id.tv_content)
        val bottom_line = itemView.findViewById<View>(R.id.bottom_line)
        val ll_content_cover = itemView.findViewById<LinearLayout>(R.id.ll_content_cover)

    }
}

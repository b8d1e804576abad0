/*
 * Binds a VisitorEntity to one visitor-log row in a RecyclerView and sends row and follow-button
 * taps to the shared item click listener. onCreateViewHolder inflates the row and ViewHolder looks
 * up its child views once. On each bind, onBindViewHolder first hides the optional badges and the
 * follow button, then shows them again from the entity's string flags. The entity is also stored
 * as the tag on the row root and the follow button, and onClick reads that tag back to pass the
 * tapped item to the listener.
 */
package com.obdario.me.view.adapter.binder.kt

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.obdario.common.util.StringUtils
import com.rensavio.android.sdk.utils.CollectionUtils
import com.rensavio.android.sdk.image.ImageLoader2
import com.rensavio.obdario.commonlibrary.utils.DensityUtils
import com.rensavio.obdario.commonlibrary.view.BaseItemViewBinder
import com.obdario.R
import com.obdario.common.util.DensityUtil
import com.obdario.control.init.ApplicationBase
import com.obdario.model.entity.VisitorEntity
import com.obdario.user.model.RemarkWithIconEntity

class KXQMyVisitorLogsBinder : BaseItemViewBinder<VisitorEntity, KXQMyVisitorLogsBinder.ViewHolder>(), View.OnClickListener {

    /**
     * 圆角半径
     */
    var radius = DensityUtils.dp2px(ApplicationBase.appContext, 8)

    /**
     * Both handled ids forward the same tag-stored entity, so the listener must use the view's id
     * to tell a row tap from a follow tap; other ids and a null view do nothing.
     */
    override fun onClick(view: View?) {
        var entity: VisitorEntity?
        when(view?.id) {
            R.id.cl_root -> {
                entity = view?.tag as VisitorEntity?
                if (null != onItemClickListener) {
                    onItemClickListener.OnItemClick(view, entity)
                }
            }
            R.id.tv_focus -> {
                entity = view?.tag as VisitorEntity?
                if (null != onItemClickListener) {
                    onItemClickListener.OnItemClick(view, entity)
                }
            }
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(
                inflater.inflate(R.layout.binder_kxq_my_visitor_logs, parent, false)
        )
    }

    /**
     * Holders are recycled, so every optional view is reset to GONE before its flag is checked;
     * otherwise badges from an earlier item would stay visible.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: VisitorEntity) {
        holder.iv_vip.visibility = View.GONE
        holder.iv_real_name.visibility = View.GONE
        holder.tv_focus.visibility = View.GONE

        // The tags are rewritten on every bind so that a tap on a recycled row reports the current
        // item rather than the previous one.
        holder.tv_focus.setOnClickListener(this)
        holder.tv_focus.tag = item
        holder.cl_root.setOnClickListener(this)
        holder.cl_root.tag = item

        ImageLoader2.getInstance().loadImage(holder.itemView.context, StringUtils.nullToEmpty(item.getAvatar()), holder.iv_avatar, radius, R.drawable.common_def_image_header_square)
        holder.tv_nickname.text = StringUtils.nullToEmpty(item.getNickname())

        // The follow button is shown only when isfollowed is exactly "0" or "3"; any other value,
        // including null, leaves it hidden.
        if ("0" == item.isfollowed || "3" == item.isfollowed) {
            holder.tv_focus.visibility = View.VISIBLE
        }

        // 清除前面所有添加的视图
        holder.ll_info.removeAllViews()
        // 添加自定义资料到View
        if(CollectionUtils.isNotEmpty(item.getRemark_with_icon())) {
            // Each element must be a RemarkWithIconEntity, because the cast below throws on any
            // other type.
            val s = item.getRemark_with_icon().size
            for (index in 0 until s) {
                val iconEntity = item.getRemark_with_icon()[index] as RemarkWithIconEntity
                val infoView = View.inflate(holder.itemView.context, R.layout.kxq_item_info_layout, null)
                val textView = infoView.findViewById<TextView>(R.id.info_tv)
                val imageView = infoView.findViewById<ImageView>(R.id.info_iv)
                textView.text = iconEntity.getText()
                ImageLoader2.getInstance().loadImage(holder.itemView.context, iconEntity.getIcon(), imageView)
                // 定义每个自定义View的宽高和边距属性
                val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                // Only tags after the first get a left margin, so three tags get margins of 0, 6dp
                // and 6dp and the first lines up with the row's edge.
                if (index > 0) {
                    layoutParams.leftMargin = DensityUtil.dp2px(holder.itemView.context, 6f) // 设置为6dp的左边距
                }
                // 将View添加到LinearLayout并应用参数
                holder.ll_info.addView(infoView, layoutParams)
            }
        }

        if ("1" == item.getVip()) {
            holder.iv_vip.visibility = View.VISIBLE
        }
        // Avatar verification takes precedence: when both flags are "1", only icon_real_name is
        // shown, and the real-verify icon appears only when avatar_verify is not "1".
        if ("1" == item.getAvatar_verify()) {
            holder.iv_real_name.visibility = View.VISIBLE
            holder.iv_real_name.setImageResource(R.drawable.icon_real_name)
        } else if ("1" == item.getReal_verify()) {
            holder.iv_real_name.visibility = View.VISIBLE
            holder.iv_real_name.setImageResource(R.drawable.icon_real_verify)
        }
        // The last item hides its divider so the list does not end with a separator line.
        if (item.isLast()) {
            holder.view_divider.visibility = View.GONE
        } else {
            holder.view_divider.visibility = View.VISIBLE
        }
    }

    /**
     * The views are found once at construction, so binding does no further findViewById calls
     * except for the tag views it inflates.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val context: Context = itemView.context
        var cl_root: ConstraintLayout = itemView.findViewById(R.id.cl_root)
        var view_divider: View = itemView.findViewById(R.id.view_divider)
        var iv_avatar: ImageView = itemView.findViewById(R.id.iv_avatar)
        var tv_nickname: TextView = itemView.findViewById(R.id.tv_nickname)
        var tv_focus: TextView = itemView.findViewById(R.id.tv_focus)
        var iv_real_name: ImageView = itemView.findViewById(R.id.iv_real_name)
        var iv_vip: ImageView = itemView.findViewById(R.id.iv_vip)

        //自定义标签
        var ll_info: LinearLayout = itemView.findViewById(R.id.ll_info)
    }
}

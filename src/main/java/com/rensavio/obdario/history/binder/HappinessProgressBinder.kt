/*
 * Binds one row of a multitype RecyclerView per HappinessProgressBean, showing its picture and
 * label and highlighting the selected row. Each row's layout carries its bean as a tag, so the
 * single click listener can find the tapped bean. On a tap, the listener clears the previous
 * selection, toggles the tapped row and redraws the list. It then opens the publish screen through
 * ARouter, passing initEntity, userInfo and the bean's status. Taps are only accepted once
 * userInfo is set; until then they just show a toast.
 */
package com.rensavio.obdario.history.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.rensavio.android.sdk.core.config.RensaVioConfig
import com.rensavio.android.sdk.utils.toast.ToastUtils
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean
import com.rensavio.obdario.history.R
import com.rensavio.obdario.history.model.ValraRaInitEntity
import com.alibaba.android.arouter.launcher.ARouter

import me.drakeet.multitype.ItemViewBinder

class HappinessProgressBinder(
    private var initEntity: ValraRaInitEntity?
) :
    ItemViewBinder<HappinessProgressBinder.HappinessProgressBean, HappinessProgressBinder.ViewHolder>(), View.OnClickListener {
    /**
     * Keeps at most one bean selected, because onClick clears this one when a different row is
     * tapped.
     */
    var selectedItem: HappinessProgressBean? = null
    /**
     * The owner must assign this; while it is null, taps show a toast and change nothing.
     */
    var userInfo: MsUserInfoBean? = null

    /**
     * ViewHolder的实现类可自行实现
     *
     * @param itemView item对应的View
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view: View = inflater.inflate(R.layout.love_item_happiness_progress, parent, false)
        //View的实例创建
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: HappinessProgressBean) {
        //holder和item都是由onCreateViewHolder onBindViewHolder的泛型决定
        holder.itemView.findViewById<RelativeLayout>(R.id.rel_happiness).setBackgroundResource(if (item.selected) R.drawable.love_step2_shape_item_selected else R.color.white)
        // One listener serves every row, so the tag is how onClick finds the tapped bean.
        holder.itemView.findViewById<RelativeLayout>(R.id.rel_happiness).tag = item
        holder.itemView.findViewById<RelativeLayout>(R.id.rel_happiness).setOnClickListener(this)
        holder.itemView.findViewById<ImageView>(R.id.iv_pic).setImageResource(item.resId)
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.type
        // The text is white on the selected background and common_c_333333 otherwise.
        holder.itemView.findViewById<TextView>(R.id.tv_title).setTextColor(RensaVioConfig.mContext.resources.getColor(if (item.selected) R.color.white else R.color.common_c_333333))
    }

    class HappinessProgressBean(
        resPicId: Int,
        type: String,
        isSelected: Boolean,
        loveStatus: String
    ) {
        var resId: Int = resPicId

        var type = ""

        var selected: Boolean = isSelected

        /**
         * This default never survives, because init always overwrites it with loveStatus; onClick
         * passes this value on as the story status.
         */
        var status: String = STATUS_CODE_1

        companion object {
            const val STATUS_CODE_1 = "1"

            const val STATUS_CODE_2 = "2"

            const val STATUS_CODE_3 = "3"

            const val STATUS_CODE_4 = "4"

            const val STATUS_LABEL_1 = "约会了"

            const val STATUS_LABEL_2 = "恋爱了"

            const val STATUS_LABEL_3 = "订婚了"

            const val STATUS_LABEL_4 = "结婚了"
        }

        /**
         * Property initializers run before this block, so these assignments replace their
         * defaults, such as the empty type.
         */
        init {
            selected = isSelected
            this.type = type
            resId = resPicId
            status = loveStatus
        }
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.rel_happiness->{
                if(userInfo==null){
                    ToastUtils.showToast("请先填写TA的ID")
                    return
                }
                var clickItem = v.tag as HappinessProgressBean
                selectedItem?.let {
                    // Beans are compared by identity. Tapping the same row again skips this reset,
                    // and the toggle below deselects it.
                    if(it != clickItem) it.selected = false
                }
                selectedItem = clickItem
                selectedItem!!.selected = !selectedItem!!.selected
                // The whole list is redrawn because both the old and the new row change their
                // background.
                adapter.notifyDataSetChanged()
                // This runs after each accepted tap, whether the toggle selected or deselected the
                // row.
                ARouter.getInstance().build("/love/ValraRaPublishActivity")
                    .withSerializable("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG",initEntity)
                    .withSerializable("LOVE_HISTORY_KEY_BE_LOVE_USER",userInfo)
                    .withString("LOVE_HISTORY_KEY_LOVE_STORY_STATUS",selectedItem?.status)
                    .navigation()
            }
        }
    }
}

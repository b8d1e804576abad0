/*
 * Binds a list row that holds a nested vertical list of blog entries, or an empty layout when
 * there are none. onCreateViewHolder builds a ViewHolder whose BlogListNewAdapter reads from that
 * holder's own blogList. A full bind copies the bean's entries into that list and redraws it. A
 * payload bind handles delete and update requests as partial changes. The show flags and listeners
 * are passed to the nested adapter on every full bind, so changes to the flags appear only after
 * the next full bind.
 */
package com.obdario.nearby.adapter.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rensavio.obdario.commonlibrary.view.BaseItemViewBinder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obdario.R
import com.obdario.common.interfaces.FastCallBack
import com.obdario.dynamic.adapter.BlogListNewAdapter
import com.obdario.dynamic.entity.BlogEntity
import java.io.Serializable

class DynamicBinder constructor(val callBack: FastCallBack, val onItemChildClickListener: BaseQuickAdapter.OnItemChildClickListener,
                                val onItemClickListener2: BaseQuickAdapter.OnItemClickListener,
                                val onViewClickListener: View.OnClickListener) : BaseItemViewBinder<DynamicBinder.DynamicBean, DynamicBinder.ViewHolder>() {

    /**
     * Action codes that the payload bind compares against UpdateBean.action.
     */
    val ACTION_DELETE_BLOG = 1
    val ACTION_UPDATE_BLOG = 2
    var showMoreButton: Boolean = true
    var showCommentButton: Boolean = true
    var showPraisesButton: Boolean = true
    var showCollectButton: Boolean = true


    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.item_dynamic, parent, false)
        return ViewHolder(root, callBack)
    }

    /**
     * Only the first payload is checked. An UpdateBean with a known action is handled here and the
     * method returns. Anything else goes to the base class.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: DynamicBean, payloads: MutableList<Any>) {
        if (payloads.size > 0) {
            val obj = payloads[0]
            if (obj is UpdateBean) {
                var isDone = false
                if (obj.action == ACTION_DELETE_BLOG) {
                    // Emptiness is checked on the bean's list, but a removal is made on the
                    // holder's copy of the entries.
                    if (item.blogList == null || item.blogList!!.size == 0) {
                        holder.empty_layout.visibility = View.VISIBLE
                        holder.recycler_view.visibility = View.GONE
                        holder.line_cover_view.visibility = View.GONE
                        holder.tv_more.visibility = View.GONE
                    } else {
                        val position = obj.position
                        // Nested adapter positions include its header views. For example, list
                        // position 2 with one header becomes adapter index 3.
                        val index = position + (holder.adapter?.headerLayoutCount ?: 0)
                        // A position outside the holder's list is ignored. The request still
                        // counts as done, so no full bind follows.
                        if (position in 0 until holder.blogList.size) {
                            holder.blogList.removeAt(position)
                            holder.adapter?.notifyItemRemoved(index)
                        }
                    }
                    isDone = true
                } else if (obj.action == ACTION_UPDATE_BLOG) {
                    val position = obj.position
                    val index = position + (holder.adapter?.headerLayoutCount ?: 0)
                    // This string payload asks the nested adapter for a partial refresh of that
                    // entry instead of a full rebind.
                    holder.adapter?.notifyItemChanged(index, "REFRESH_COMMENT_SHARE_LIKE_ACCOST")
                    isDone = true
                }
                // An UpdateBean with any other action code leaves isDone false and falls through
                // to the base class.
                if (isDone) {
                    return
                }
            }
        }
        super.onBindViewHolder(holder, item, payloads)
    }

    override fun onBindViewHolder(holder: ViewHolder, dynamicBean: DynamicBean) {
        if (dynamicBean.blogList == null || dynamicBean.blogList!!.size == 0) {
            holder.empty_layout.visibility = View.VISIBLE
            holder.recycler_view.visibility = View.GONE
            holder.line_cover_view.visibility = View.GONE
            holder.tv_more.visibility = View.GONE
        } else {
            holder.empty_layout.visibility = View.GONE
            holder.recycler_view.visibility = View.VISIBLE
            holder.line_cover_view.visibility = View.VISIBLE
            // The nested adapter was built over this same list instance, so its contents are
            // replaced in place.
            holder.blogList.clear()
            dynamicBean.blogList?.let { holder.blogList.addAll(it) }
            holder.adapter?.setShowMore(showMoreButton)
            holder.adapter?.setShowGift(showPraisesButton)
            holder.adapter?.setShowCollect(showCollectButton)
            holder.adapter?.setShowComment(showCommentButton)
            holder.adapter?.notifyDataSetChanged()
            holder.adapter?.setOnItemChildClickListener(onItemChildClickListener)
            holder.adapter?.setOnItemClickListener(onItemClickListener2)
            holder.tv_more.setOnClickListener(onViewClickListener)

            // The more button is shown only when the bean has entries and showMore is true.
            if (dynamicBean.showMore) {
                holder.tv_more.visibility = View.VISIBLE
            } else {
                holder.tv_more.visibility = View.GONE
            }
        }
    }

    /**
     * Holds one row's views. Its nested list, layout manager and adapter are wired once, when the
     * holder is created.
     */
    class ViewHolder(itemView: View, callBack: FastCallBack) : RecyclerView.ViewHolder(itemView) {
        val empty_layout = itemView.findViewById<RelativeLayout>(R.id.empty_layout)
        val recycler_view = itemView.findViewById<RecyclerView>(R.id.recycler_view)
        val line_cover_view = itemView.findViewById<View>(R.id.line_cover_view)
        val tv_more = itemView.findViewById<TextView>(R.id.tv_more)
        val blogList:MutableList<BlogEntity> = mutableListOf()
        var adapter: BlogListNewAdapter? = null

        init {

            val linearLayoutManager = LinearLayoutManager(itemView.context)
            linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
            recycler_view.layoutManager = linearLayoutManager

            // The adapter shares blogList, so any edit to that list must be followed by a notify
            // call on the adapter.
            adapter = BlogListNewAdapter(blogList, callBack, 1)
            recycler_view.adapter = adapter

            // Turning off nested scrolling means the inner list does not handle scroll gestures on
            // its own.
            recycler_view.isNestedScrollingEnabled = false
        }
    }

    /**
     * A null or empty blogList selects the empty layout. In that case showMore is ignored.
     */
    class DynamicBean : Serializable {
        var showMore = false
        var blogList: MutableList<BlogEntity>? = null
    }

    /**
     * position is an index into the nested list, not counting headers. It defaults to 0 when it is
     * not set.
     */
    class UpdateBean(val action: Int) {
        var position: Int = 0
    }
}

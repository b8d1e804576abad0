/*
 * Shows blog tags in a flow-laid-out RecyclerView and mirrors the clicked tag into the
 * tv_blog_topic label. The init block inflates the layout and then wires the adapter to the shared
 * list. setData refills that list in place and shows or hides the whole view. Each click from the
 * binder sets selectedBlogTag and shows or hides the label, depending on whether the clicked tag
 * reports isSelected. onMeasure caps the view's height at the screen height.
 */
package com.obdario.dynamic.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rensavio.obdario.commonlibrary.constant.IndexValues
import com.rensavio.obdario.commonlibrary.utils.ListUtils
import com.rensavio.obdario.commonlibrary.view.BaseBinder
import com.obdario.R
import com.obdario.common.util.layout.FlowLayoutManager
import com.obdario.common.view.decoration.CommItemDecoration
import com.obdario.control.init.ApplicationBase
import com.obdario.dynamic.adapter.binder.BlogTopicBinder
import com.obdario.dynamic.bean.PublishBlogConfData
import com.obdario.dynamic.bean.PublishBlogConfData.PublishBlogData.BlogTag
import kotlin.jvm.JvmOverloads
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Blog topic view
 */
class BlogTopicView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The adapter is built over this exact instance, so it is cleared and refilled rather than
     * replaced, and any change must be followed by notifyDataSetChanged.
     */
    val list: MutableList<PublishBlogConfData.PublishBlogData.BlogTag?> = ArrayList()
    var multiTypeAdapter: MultiTypeAdapter? = null
    /**
     * Holds the tag whose title is shown in tv_blog_topic; it goes back to null whenever a null or
     * unselected tag is clicked.
     */
    var selectedBlogTag: BlogTag? = null

    init {
        // Passing this as root attaches the inflated children to this FrameLayout, so the
        // findViewById lookups in initRv only work after this line.
        LayoutInflater.from(context).inflate(R.layout.view_blogtopic, this)
        initView()
    }

    private fun initRv() {
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(CommItemDecoration.createVertical(getContext(), 0, IndexValues.INDEX_10))
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(CommItemDecoration.createHorizontal(getContext(), 0, IndexValues.INDEX_10))
        multiTypeAdapter = MultiTypeAdapter(list)
        val itemTopicClickListener = BlogTopicBinder()
        itemTopicClickListener.setOnItemClickListener(object : BaseBinder.ItemClickListener<BlogTag?> {
            override fun OnItemClick(v: View?, t: BlogTag?) {
                // The callback reads isSelected from the tag as it is when the callback runs; a
                // null tag is treated like an unselected one.
                if (t != null && t.isSelected) {
                    findViewById<TextView>(R.id.tv_blog_topic)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_blog_topic)?.text = t?.title
                    selectedBlogTag = t
                } else {
                    findViewById<TextView>(R.id.tv_blog_topic)?.visibility = View.GONE
                    selectedBlogTag = null
                }
                // Rebinds every item so all tags redraw with whatever selection state they now
                // carry, not just the clicked one.
                multiTypeAdapter?.notifyDataSetChanged()
            }

        })
        // Every BlogTag in list is rendered by this binder, including the click listener set
        // above.
        multiTypeAdapter?.register(BlogTag::class.java, itemTopicClickListener)
        val gridLayoutManager = FlowLayoutManager()
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = gridLayoutManager
        findViewById<RecyclerView>(R.id.recyclerView).adapter = multiTypeAdapter
    }

    private fun initView() {
        initRv()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With AT_MOST and a screenHeight of 1920, the content may be shorter but is never
        // measured taller than 1920, whatever height the parent allowed; the width spec passes
        // through unchanged.
        val maxHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(ApplicationBase.screenHeight, View.MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, maxHeightMeasureSpec)
    }

    /**
     * set data
     * @param blog_tag List<BlogTag>
     */
    fun setData(blog_tag: List<BlogTag?>?) {
        // A null or empty list hides the view with GONE, so it takes no space. The list below is
        // still cleared, so old tags are dropped in both cases.
        if (ListUtils.isEmpty(blog_tag)) {
            this.visibility = View.GONE
        } else {
            this.visibility = View.VISIBLE
        }
        list.clear()
        blog_tag?.let {
            list.addAll(it)
        }
        multiTypeAdapter?.notifyDataSetChanged()
    }

}

/*
 * Screen that lists publish-blog entries in a four-column grid under a day, month and weekday
 * header. onCreate creates the presenter, sets up the grid and close button, and shows cached data
 * before asking the presenter to refresh. Both the cached copy and the presenter's result go
 * through handlePublishBlogConfData. That method refills the shared list and rewrites the header
 * from serverTime, or from the device clock when serverTime is missing.
 */
package com.obdario.dynamic.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rensavio.android.data.db.chat.CacheManager
import com.rensavio.android.sdk.net.ErrorItem
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser
import com.rensavio.obdario.commonlibrary.utils.TimeUtils
import com.rensavio.obdario.commonlibrary.view.BaseBinder
import com.obdario.R
import com.obdario.common.util.statusbar.StatusBarHelper
import com.obdario.dynamic.adapter.binder.BlogTypeBinder
import com.obdario.dynamic.bean.PublishBlogConfData
import com.obdario.dynamic.bean.PublishBlogConfData.PublishBlogData
import com.obdario.dynamic.contract.DynamicContract
import com.obdario.dynamic.contract.DynamicPresenter
import com.obdario.view.BaseObdaRioActivity
import me.drakeet.multitype.MultiTypeAdapter

class BlogTypeActivity : BaseObdaRioActivity(), DynamicContract.PublishConfView {

    /**
     * Stays null until the presenter registers through setPresenter, which is why calls on it use
     * safe access.
     */
    var mPresenter: DynamicContract.DynamicPresenter? = null
    /**
     * The adapter is built over this instance, so contents are replaced in place.
     */
    val list: MutableList<PublishBlogData?> = ArrayList()
    var multiTypeAdapter: MultiTypeAdapter? = null
    var publishBlogConfData: PublishBlogConfData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blogtype)
        // The root no longer fits system windows, so the layout can extend under the translucent
        // status bar, and StatusBarHelper sets the height of statusBarTintView for that strip.
        setRootViewFitsSystemWindows(false)
        StatusBarHelper.setTranslucentStatus(this)
        StatusBarHelper.setBarHeight(findViewById(com.xinmei.android.R.id.statusBarTintView))
        // the presenter hands itself to this view through setPresenter
        DynamicPresenter(this)
        // The adapter must exist before handleCache runs, because handleCache notifies it. Cached
        // entries show first, and a later onPublishConfLoaded replaces them.
        initRv()
        initView()
        handleCache()
        mPresenter?.refreshAccost()
    }

    private fun handleCache() {
        // Reads the JSON stored under KEY_PUBLISH_BLOG_CONF and parses it into
        // PublishBlogConfData. If the parse gives null, the list is emptied and the header shows
        // the device date.
        handlePublishBlogConfData(JsonParser().fromJson(CacheManager.getInstance().getString("KEY_PUBLISH_BLOG_CONF"), PublishBlogConfData::class.java))
    }

    private fun initRv() {
        multiTypeAdapter = MultiTypeAdapter(list)
        val itemTopicClickListener = BlogTypeBinder()
        itemTopicClickListener.setOnItemClickListener(object : BaseBinder.ItemClickListener<PublishBlogData?> {
            override fun OnItemClick(v: View?, t: PublishBlogData?) {
            }
        })
        multiTypeAdapter?.register(PublishBlogData::class.java, itemTopicClickListener)
        // With four columns, six entries lay out as one row of four and one row of two.
        val gridLayoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = gridLayoutManager
        findViewById<RecyclerView>(R.id.recyclerView).adapter = multiTypeAdapter
    }

    override fun onPublishConfLoaded(data: PublishBlogConfData?) {
        handlePublishBlogConfData(data)
    }

    private fun handlePublishBlogConfData(data: PublishBlogConfData?) {
        publishBlogConfData = data
        list.clear()
        data?.data?.let {
            list.addAll(it)
        }
        multiTypeAdapter?.notifyDataSetChanged()
        // serverTime is converted with toLong, and the same fallback is worked out again for each
        // of the three fields. The "yyyy-MM" pattern gives a four-digit year and a two-digit month
        // joined by a dash, and "dd" gives a two-digit day.
        val yearMonth = TimeUtils.formatTime(data?.serverTime?.let { it.toLong() } ?: System.currentTimeMillis(), "yyyy-MM")
        val day = TimeUtils.formatTime(data?.serverTime?.let { it.toLong() } ?: System.currentTimeMillis(), "dd")
        val weekName = TimeUtils.getWeekdayName(data?.serverTime?.let { it.toLong() } ?: System.currentTimeMillis())
        findViewById<TextView>(R.id.tv_day).text = day
        findViewById<TextView>(R.id.tv_date).text = yearMonth
        findViewById<TextView>(R.id.tv_week).text = weekName
    }

    private fun initView() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    override fun showError(errorItem: ErrorItem?) {

    }

    /**
     * The qualified super call uses BaseObdaRioActivity's own handling of request errors.
     */
    override fun onRequestError(errorItem: ErrorItem?) = super<BaseObdaRioActivity>.onRequestError(errorItem)


    override fun setPresenter(presenter: DynamicContract.DynamicPresenter?) {
        this.mPresenter = presenter
    }

}

/*
 * Shows one type's posters in a two-column staggered grid, loading them page by page through a
 * presenter with offset, limit and a timestamp that the presenter returns with each page. onCreate
 * builds the presenter, and mPresenter is filled through setPresenter. onViewCreated sets up the
 * list and sends the first request. onPostersLoaded replaces the list when offset is 0, appends to
 * it otherwise, and then advances offset. Pull-to-refresh and bus events reset paging or patch a
 * row, and the presenter is detached in onDestroyView.
 */
package com.rensavio.obdario.history.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.rensavio.android.sdk.utils.CollectionUtils
import com.obdario.common.util.StringUtils
import com.rensavio.android.sdk.utils.toast.ToastUtils
import com.rensavio.android.sdk.net.ErrorItem
import com.rensavio.android.sdk.utils.log.Logger
import com.rensavio.obdario.commonlibrary.event.EventMarker
import com.rensavio.obdario.commonlibrary.event.EventPoster
import com.rensavio.obdario.commonlibrary.helper.eventbus.MessageEvent
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment
import com.rensavio.obdario.history.R
import com.rensavio.obdario.history.model.ValraRaEventEntity
import com.rensavio.obdario.history.model.ValraRaPosterEntity
import com.rensavio.obdario.history.presenter.ValraRaContract
import com.rensavio.obdario.history.presenter.ValraRaPresenter
import com.rensavio.obdario.history.ui.adapter.BlogPosterListAdapter
import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.love_fragment_love_history_list.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@EventMarker
class ValraRaListFragment : BaseCommonFragment(), ValraRaContract.ViewPoster {
    /**
     * offset counts the items already requested and grows by limit only after a non-empty page, so
     * after two full pages it is 30.
     */
    private var offset: Int = 0
    private val limit = 15
    /**
     * Each page replaces this with the timestamp the presenter returns, and the next request sends
     * it back; refresh and event 0029 reset it to an empty string.
     */
    private var timestamp: String? = "0"

    /**
     * After the base error handling, a 404 sets the loading view to status 3 only when nothing is
     * shown, so a 404 leaves posters already on screen in place.
     */
    override fun getError(errorItem: ErrorItem?) {
        Logger.debug(TAG, "errorItem" + errorItem?.code)
        handleErrorAction(errorItem)
        if (errorItem?.code == 404) {
            if (CollectionUtils.isEmpty(list)) {
                loadingView?.setStatus(3)
            }
        }
    }

    /**
     * The adapter shares this list; it stays null until initDatas creates it.
     */
    private var list: MutableList<ValraRaPosterEntity>? = null
    var mPresenter: ValraRaContract.Presenter? = null
    var type: String? = null
    private var blogPosterListAdapter: BlogPosterListAdapter? = null

    override fun setPresenter(presenter: ValraRaContract.Presenter?) {
        mPresenter = presenter
    }

    fun initDatas() {
        list = ArrayList()
        // The adapter is built only once, around the list created on the line above.
        if (null == blogPosterListAdapter) {
            blogPosterListAdapter = BlogPosterListAdapter(R.layout.love_item_poster, list)
        }
        val lm = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        lm.supportsPredictiveItemAnimations()
        recyclerView.adapter = blogPosterListAdapter
        recyclerView.layoutManager = lm
        lm.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        // Refresh goes back to the first page, while load more asks for the next page with the
        // current offset and timestamp.
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                offset = 0
                timestamp = ""
                mPresenter!!.reply(type!!, offset, limit, timestamp)
                mPresenter!!.loadMore()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPresenter!!.reply(type!!, offset, limit, timestamp)
            }
        })
        // An item whose in_audit is "1" only shows a toast; any other item opens the detail route
        // with the model passed as a serializable.
        blogPosterListAdapter!!.setOnItemClickListener { adapter, view, position ->
            val model = adapter.data[position] as ValraRaPosterEntity
            if ("1" == model.in_audit) {
                ToastUtils.showToast("正在审核中，请耐心等待结果~")
                return@setOnItemClickListener
            }
            ARouter.getInstance()
                    .build("/love/ValraRaDetailActivity")
                    .withSerializable("KEY_MODEL", model)
                    .navigation()
        }
        recyclerView.itemAnimator = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After this line type is never null, because it defaults to "", and the requests depend
        // on that when they use type!!.
        type = arguments?.getString("KEY_TYPE")
        if (StringUtils.isEmpty(type)) type = ""
        ValraRaPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView: View
        // The inflated view is kept in mRootView and reused; before it is returned again it is
        // taken off its old parent, because a view can have only one parent.
        if (mRootView == null) {
            rootView = inflater.inflate(R.layout.love_fragment_love_history_list, container, false)
            mRootView = rootView
        } else {
            rootView = mRootView
            val parent = rootView.parent as ViewGroup
            parent.removeView(rootView)
        }
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter?.detach()
    }

    override fun onDetach() {
        super.onDetach()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(messageEvent: MessageEvent<Any>?) {
        super.onMessageEvent(messageEvent)
        // Event 0029 reloads the first page only for the "new" type. Event 0030 carries a poster
        // id and raises that poster's comments string by one, for example from "4" to "5"; it
        // redraws only that row and stops at the first match.
        when (messageEvent!!.code) {
            "EVENT_CODE_0029" -> if ("new" == type) {
                timestamp = ""
                offset = 0
                mPresenter!!.reply(type!!, offset, limit, timestamp)
            }
            "EVENT_CODE_0030" -> {
                val posterId = messageEvent.data as String
                for (i in list!!.indices) {
                    if (list!![i].id == posterId) {
                        list?.get(i)?.comments = (list?.get(i)?.comments?.toInt()!! + 1).toString()// 更新评论数
                        blogPosterListAdapter!!.notifyItemChanged(i)
                        return
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initDatas()
        mPresenter?.reply(type!!, offset, limit, timestamp)
    }

    override fun onPostersLoaded(posters: MutableList<ValraRaPosterEntity>?, timestamp: String?) {
        this.timestamp = timestamp
        loadingView?.hideLoading()
        // On the first page the posters are broadcast with the type as event 0032, and the refresh
        // is finished. The old items are cleared, and their removal is reported using the count
        // taken before the clear.
        if (0 == offset) {
            val sendPosterEntity = ValraRaEventEntity()
            sendPosterEntity.data = posters
            sendPosterEntity.type = type
            EventPoster.getInstance().sendEvent(MessageEvent("EVENT_CODE_0032", sendPosterEntity))
            smartRefreshLayout?.finishRefresh()
            val removedCount = list?.size ?: 0
            list?.clear()
            blogPosterListAdapter?.notifyItemRangeRemoved(0, removedCount)
        } else {
            smartRefreshLayout?.finishLoadMore()
        }

        // An empty page turns load more off, which marks the end of the data.
        if (CollectionUtils.isNotEmpty(posters)) {
            list?.addAll(posters!!)
            smartRefreshLayout?.setEnableLoadMore(true)
        } else {
            smartRefreshLayout?.setEnableLoadMore(false)
        }

        // Status 2 means the list is empty, and status 1 means there are posters to show.
        if (CollectionUtils.isEmpty(list)) {
            loadingView?.setStatus(2)
        } else {
            loadingView?.setStatus(1)
            smartRefreshLayout?.visibility = View.VISIBLE
        }

        // itemSize is the index where the new page starts: with 15 old items plus 15 new ones, the
        // list size is 30 and itemSize is 15.
        val itemSize = list!!.size - (posters?.size ?: 0)

        if (offset == 0) {
            // The list was cleared above, so the first page's rows are inserted from index 0.
            blogPosterListAdapter!!.notifyItemRangeInserted(0, posters!!.size)
        } else {
            blogPosterListAdapter!!.notifyItemRangeInserted(itemSize, posters!!.size)
        }
        // Offset moves forward only when items arrived, so after an empty page the next request
        // uses the same offset.
        if (CollectionUtils.isNotEmpty(posters)) {
            offset += limit
        }
    }
}

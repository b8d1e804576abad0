/*
 * Shows a healer's profile page: a collapsing header with avatar, name, stats, follow button and a
 * sign-sound player, above a RecyclerView whose MultiTypeAdapter renders up to three rows from the
 * shared items list, one each for evaluations, profile and recent posts. User data arrives through
 * updateUserInfo from XMInfoDetailBaseFragment. For fresh data with a healer it calls
 * loadEvaluate, whose callback fills the evaluation row, then the profile row, then requests
 * posts; each row is only inserted behind the row before it. Tabs and list are kept in step both
 * ways: a tab tap smooth-scrolls to the matching row, and manual scrolling selects the tab of the
 * first visible row. Post actions such as praise, collect, delete and follow run network requests
 * and report back through EventBus events, the AsyncTaskCallback methods and a main-thread toast
 * handler.
 */
package com.obdario.nearby.view.fragment

import com.rensavio.android.sdk.utils.StringUtil
import com.rensavio.android.sdk.net.ErrorItem
import com.obdario.common.asynctask.BaseNetAsyncTask

import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.rensavio.android.sdk.image.ImageLoader2
import com.obdario.common.util.StringUtils
import com.rensavio.android.sdk.utils.toast.ToastHelper
import com.rensavio.obdario.commonlibrary.bean.BaseBean
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser
import com.rensavio.obdario.commonlibrary.constant.UserManager
import com.rensavio.obdario.commonlibrary.event.EventMarker
import com.rensavio.obdario.commonlibrary.event.EventMessage
import com.rensavio.obdario.commonlibrary.event.EventPoster
import com.rensavio.obdario.commonlibrary.utils.ClickUtils
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils
import com.rensavio.obdario.commonlibrary.view.RoundImageView
import com.rensavio.obdario.commonlibrary.view.dialog.CenterCommonDialog
import com.rensavio.obdario.commonlibrary.view.tablayout.XMTabLayout
import com.rensavio.obdario.commonlibrary.view.tablayout.TabAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.reflect.TypeToken
import com.obdario.R
import com.obdario.callback.AsyncTaskCallback
import com.obdario.callback.ResultListenerAdapter
import com.obdario.callback.ResultCallback
import com.obdario.common.dialog.kt.XMZanDialog
import com.obdario.common.entity.ReportParamsBean
import com.obdario.common.interfaces.FastCallBack
import com.obdario.common.model.bean.FocusStatusData
import com.obdario.common.util.DensityUtil
import com.obdario.common.util.JsonUtils
import com.obdario.common.util.CommonUtil
import com.obdario.common.view.decoration.CommItemDecoration
import com.obdario.control.dialogs.DialogUtils
import com.obdario.control.init.ApplicationBase
import com.obdario.control.tools.AnalyticsUtil
import com.obdario.control.util.ToastUtil
import com.obdario.dynamic.asynctask.BlogActionAsyncTask
import com.obdario.dynamic.asynctask.DynamicDataTask
import com.obdario.dynamic.entity.BlogEntity
import com.obdario.dynamic.view.DynamicListActivity
import com.obdario.dynamic.view.Dynamic_Details_Activity
import com.obdario.me.model.bean.DelfollowBean
import com.obdario.me.view.activity.FocusFansListActivity
import com.obdario.nearby.adapter.HealerTabAdapter
import com.obdario.nearby.adapter.binder.DynamicBinder
import com.obdario.nearby.adapter.binder.EvaluateBinder
import com.obdario.nearby.adapter.binder.ProfileBinder
import com.obdario.nearby.asynctask.AddFollowAsyncTask
import com.obdario.nearby.asynctask.CancelFollowTask
import com.obdario.nearby.asynctask.EvaluateTask
import com.obdario.nearby.entity.AddFollowBean
import com.obdario.nearby.entity.EvaluateBean
import com.obdario.nearby.entity.MoreOperationBean
import com.obdario.nearby.util.SignSoundManager
import com.obdario.nearby.view.MsgGroupView
import com.obdario.nearby.view.dialog.MoreOperationDialog
import com.obdario.nearby.view.dialog.operation.ShareOperation
import com.obdario.user.model.UserInfo
import com.obdario.view.activity.UserBaseInfoActivity
import com.obdario.model.net.NetApi
import com.obdario.model.net.NetResult
import com.obdario.model.net.ResponseCallback
import com.obdario.dynamic.taskdb.TaskBlogDao
import com.obdario.dynamic.taskdb.TaskUpDao
import com.dorrerel.http.NetState
import com.dorrerel.tools.SharePreferenceHelp

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONException
import org.xutils.common.Callback
import org.xutils.http.RequestParams
import org.xutils.x

import kotlin.math.abs
import kotlin.math.min

/**
 * Acts as the click listener for the header views and as the AsyncTaskCallback that
 * AddFollowAsyncTask and CancelFollowTask report to through doAfterAscTask.
 */
@EventMarker
class XMHealerInfoDetailFragment : XMInfoDetailBaseFragment(), View.OnClickListener, AsyncTaskCallback {

    companion object {
        /**
         * The three values go by position into createArguments, so sampUserId is stored under
         * "KEY_AVATAR" and samp under "KEY_ROLE". XMInfoDetailBaseFragment.onCreate then reads
         * them back as avatar and role.
         */
        fun newInstance(userId: String?, sampUserId: String?, samp: String?): XMInfoDetailBaseFragment {
            return XMHealerInfoDetailFragment().apply {
                arguments = createArguments(userId, sampUserId, samp)
            }
        }
    }

    /**
     * Set once loadAvatar has started a load and never reset. The big avatar is therefore
     * requested at most once per instance, even though loadAvatar runs on view creation and on
     * every user update.
     */
    private var avatarLoaded = false

    private var adapter: MultiTypeAdapter? = null
    private var smoothScroller: LinearSmoothScroller? = null
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Last state from the list's OnScrollListener. Tab taps only scroll while it is
     * SCROLL_STATE_IDLE, so a tap during a drag or fling is ignored.
     */
    private var scrollState: Int = RecyclerView.SCROLL_STATE_IDLE
    /**
     * True while a tab-started smooth scroll may be running, so onScrolled does not re-select tabs
     * for the rows passed on the way. The scroll listener only records the state; the 500 ms post
     * in onTabChanged is what clears this flag.
     */
    private var scrollAnimating = false

    /**
     * Created in initRecyclerView and registered with the adapter. dynamicBinder also receives the
     * show*Button flags that parseBlogList reads from the post list response.
     */
    private var evaluateBinder: EvaluateBinder? = null
    private var profileBinder: ProfileBinder? = null
    private var dynamicBinder: DynamicBinder? = null

    /**
     * Scoped to the user id kept in preferences, not the viewed profile's userId. They stay null
     * when no id is stored, and deleteBlogFromLocal then skips the table deletes through its safe
     * calls.
     */
    private var taskDao: TaskBlogDao? = null
    private var blogDao: TaskUpDao? = null

    private var signSoundManager: SignSoundManager? = null

    /**
     * Backing list of the MultiTypeAdapter. updateEvaluate, updateProfile and updateBlogList each
     * add their bean only when it is not already present, so each bean appears at most once, in
     * the order evaluation, profile, posts.
     */
    private val items = Items()
    /**
     * Single instances that are mutated in place and re-notified at items.indexOf, never replaced,
     * so items always refers to these same objects.
     */
    private val evaluateBean = EvaluateBean()
    private val profileBean = ProfileBinder.ProfileBean()
    private val dynamicBean = DynamicBinder.DynamicBean()

    /**
     * Tab index i is used directly as the adapter position of row i, so the three tabs line up
     * with the evaluation, profile and post rows. The app bar is collapsed first so the target row
     * can snap to the top.
     */
    private val onTabSelectedListener = object : TabAdapter.OnTabChangedListener<HealerTabAdapter.TabItem> {
        override fun onTabChanged(lastItemPos: Int, lastItem: HealerTabAdapter.TabItem?, currentItemPos: Int, currentItem: HealerTabAdapter.TabItem?) {
            if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                // The elvis binds tighter than <, so this reads currentItemPos < (itemCount ?:
                // -1). With no adapter nothing scrolls. With only the evaluation and profile rows
                // present, a tap on tab 2 fails 2 < 2 and is ignored.
                if (currentItemPos >= 0 && currentItemPos < adapter?.getItemCount() ?: -1) {
                    requireView().findViewById<AppBarLayout>(R.id.app_bar_layout).setExpanded(false, true)
                    try {
                        smoothScroller?.targetPosition = currentItemPos
                        layoutManager?.startSmoothScroll(smoothScroller)
                        scrollAnimating = true
                        // 滑动动画可能不执行，如快速连续点击Tab、已经加载到底部时继续点击等
                        // 动画执行时会有RecyclerView.OnScrollListener.onScrollStateChanged回调
                        // 在超时之后，如果没有执行动画，scrollAnimating为false
                        requireView().findViewById<RecyclerView>(R.id.rv_content).postDelayed({ scrollAnimating = false }, 500)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Falls back to RecyclerView's own smooth scroll when the custom scroller
                        // cannot be started. scrollAnimating is set only after a successful start,
                        // so the tabs follow this fallback scroll as it passes rows.
                        requireView().findViewById<RecyclerView>(R.id.rv_content).smoothScrollToPosition(currentItemPos)
                    }
                }
            }
        }
    }

    // 101: 点赞，111: 收藏
    private val fastCallback: FastCallBack = object : FastCallBack {
        override fun onSimpleCallback(code: Int, data: Any?) {

        }

        // Shared entry point for post actions from DynamicBinder and from the child-click listener
        // below; it routes to praiseBlog or collectBlog. item must be the BlogEntity and data its
        // Int position, otherwise the call is dropped, as is any call while the fragment has no
        // activity.
        override fun onCallback(type: Int, item: Any?, data: Any?, extra: Any?) {
            if (activity == null) return
            when (type) {
                101 -> {
                    val blogEntity = item as? BlogEntity ?: return
                    val position = data as? Int ?: return
                    praiseBlog(blogEntity, position)
                }
                111 -> {
                    val blogEntity = item as? BlogEntity ?: return
                    val position = data as? Int ?: return
                    collectBlog(blogEntity, position)
                }
            }
        }
    }

    /**
     * Bound to the main looper so network callbacks can post what = 2 messages whose String obj is
     * shown as a toast on the UI thread.
     */
    private val handler = HealerMessageHandler(Looper.getMainLooper())

    /**
     * Child clicks inside the post row: adapter is the inner BaseQuickAdapter, position indexes
     * its data, and entries whose data is not a BlogEntity are ignored. Gift and collect taps go
     * through fastCallback so they share its checks.
     */
    private val onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            val blogEntity = adapter?.data?.get(position) as? BlogEntity ?: return
            when (view?.id) {
                R.id.iv_more -> {
                    showMoreAction(blogEntity,position)
                }
                R.id.layout_blog_send_gift -> {
                    fastCallback.onCallback(101, blogEntity, position, null)
                }
                R.id.layout_blog_collect -> {
                    fastCallback.onCallback(111, blogEntity, position, null)
                }
                R.id.layout_blog_comment -> {
                    AnalyticsUtil.onEvent(AnalyticsUtil.BLOG_COMMENT)
                    // Details only open for posts with isUploadSuccess 0, the same value
                    // showDeleteBlogDialog uses to choose a server delete; other posts are kept in
                    // the local task tables. The auto_focus extra is passed only from the comment
                    // button.
                    if (blogEntity.isUploadSuccess == 0) {
                        val intent = Intent(activity, Dynamic_Details_Activity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.putExtra("entity", blogEntity)
                        intent.putExtra("auto_focus", true)
                        startActivity(intent)
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Receives the BlogActionAsyncTask result started by deleteBlog. The map must carry String
     * "resultStr" and "blogId", and only errno 0 in the parsed JSON removes the post from the
     * list. Any other errno shows a toast; a missing errno or unparsable JSON does nothing.
     */
    private val deleteBlogCallback = object : ResultListenerAdapter() {
        override fun onSuccess22(resultType: Int, map: Map<String, Any>?) {
            val activity = activity
            // Only a finishing or destroyed activity stops the handling; with no activity at all
            // the result is still applied to the list.
            if (null != activity && (activity.isFinishing || activity.isDestroyed)) {
                return
            }
            val resultStr = map?.get("resultStr") as? String ?: return
            val blogId = map?.get("blogId") as? String ?: return
            if (StringUtils.isNotEmpty(resultStr) && StringUtils.isNotEmpty(blogId)) {
                val obj = JsonUtils.parseJsonObject(resultStr, false)
                if (obj != null && obj.has("errno")) {
                    try {
                        if (obj.getInt("errno") == 0) {
                            deleteBlogFromList(blogId)
                        } else {
                            ToastHelper.show("")
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Handles the "more" view of the post row by opening DynamicListActivity for the viewed user.
     * indexFrom is 2 when that user is UserManager's current user and 1 otherwise, and only the
     * latter case also passes isfollowed.
     */
    private val onViewClickListener = object : View.OnClickListener {
        override fun onClick(view: View?) {
            when (view?.id) {
                R.id.tv_more -> {
                    val userInfo = this@XMHealerInfoDetailFragment.userInfo ?: return
                    val intent: Intent = Intent(context, DynamicListActivity::class.java)
                    intent.putExtra("userid", userInfo.userid)
                    intent.putExtra("userName", userInfo.nickname)
                    intent.putExtra("isFromDetail", true)
                    val userManager = UserManager.getInstance()
                    if (userManager.getUserId() == userInfo.userid)
                        intent.putExtra("indexFrom", 2)
                    else {
                        intent.putExtra("indexFrom", 1)
                        intent.putExtra("isfollowed", userInfo.isfollowed)
                    }
                    intent.putExtra("userid", userInfo.userid)
                    intent.putExtra("userName", userInfo.nickname)
                    intent.putExtra("userRemarkName", userInfo.remark)
                    context?.startActivity(intent)
                }
                else -> {}
            }
        }
    }

    /**
     * Whole-row taps on a post. position is used directly as the index into dynamicBean.blogList.
     * Entries with itemType 3 ignore taps, and only posts with isUploadSuccess 0 open the details
     * screen.
     */
    private val onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            val list = dynamicBean.blogList
            if (list != null) {
                val mBlog = list[position]
                if (mBlog != null) {
                    if (3 == mBlog.itemType) {
                        return
                    }
                    if (mBlog.isUploadSuccess == 0) {
                        val intent = Intent(activity, Dynamic_Details_Activity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.putExtra("entity", mBlog)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * Result of DynamicDataTask from getBlogList3. A missing or empty resultStr still calls
     * updateBlogList with an empty list, so the post row is refreshed to show no posts rather than
     * left stale.
     */
    private val getBlogListCallback = object : ResultListenerAdapter() {
        override fun onSuccess22(resultType: Int, map: Map<String, Any>?) {
            val activity = activity
            if (null != activity && (activity.isFinishing || activity.isDestroyed)) {
                return
            }
            val resultStr: String? = map?.get("resultStr") as? String
            if (StringUtils.isNotEmpty(resultStr)) {
                val blogList = parseBlogList(resultStr)
                updateBlogList(blogList)
            } else {
                updateBlogList(ArrayList())
            }
        }
    }

    /**
     * The id read here is the one stored in preferences under "userid", separate from the viewed
     * profile's userId that the base class reads from the arguments. It only scopes the two DAOs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val userId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid")
        if (userId != null) {
            taskDao = TaskBlogDao.getInstance(userId)
            blogDao = TaskUpDao.getInstance(userId)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_user_info_detail, container, false)
    }

    /**
     * Playback is stopped when the views go away so the sound does not keep running without its
     * controls. The manager itself is replaced on the next onViewCreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (signSoundManager?.playing == true) {
            signSoundManager?.stopAudio()
        }
    }

    /**
     * "EVENT_CODE_0020" carries an updated BlogEntity, posted by updateBlogAfterPraise and
     * updateBlogAftercollect in this class. Its counters and flags are copied onto the shown post
     * with the same id. "EVENT_CODE_0170" carries the id of a post to remove.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(event: EventMessage<Any?>?) {
        super.onMessageEvent(event)
        when (event?.getCode()) {
            "EVENT_CODE_0020" -> {
                val blogEntity = event?.getData() as? BlogEntity ?: return
                val list = dynamicBean.blogList ?: return
                for (i in 0 until list.size) {
                    val targetBlog = list[i]
                    if (targetBlog.id == blogEntity.id) {
                        targetBlog.comments = blogEntity.comments
                        targetBlog.praises = blogEntity.praises
                        targetBlog.shares = blogEntity.shares
                        targetBlog.is_praise = blogEntity.is_praise
                        targetBlog.is_collect = blogEntity.is_collect
                        targetBlog.collects = blogEntity.collects
                        // -1 while the post row has not been inserted. In that case only the data
                        // changes, and the copied values show once the row is bound.
                        val position = items.indexOf(dynamicBean)
                        if (position != -1) {
                            // The payload names the inner index i, so DynamicBinder receives which
                            // post changed instead of a plain full-row change. The 2 is used only
                            // when dynamicBinder is null.
                            val payload = DynamicBinder.UpdateBean(dynamicBinder?.ACTION_UPDATE_BLOG ?: 2).apply {
                                this.position = i
                            }
                            adapter?.notifyItemChanged(position, payload)
                        }
                        // Stops at the first post with a matching id.
                        return
                    }
                }
            }
            "EVENT_CODE_0170" -> {
                val blogId = event?.getData() as? String ?: return
                deleteBlogFromList(blogId)
            }
        }
    }

    /**
     * View setup runs before any user is applied, because the update methods look views up through
     * requireView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            StatusBarUtils.setLightMode(it, true)
        }
        StatusBarUtils.setBarHeight(requireView().findViewById(R.id.status_bar_view))
        loadAvatar()
        initTitle()
        initPlayView()
        initTabLayout()
        initRecyclerView()
        signSoundManager = SignSoundManager(context)
        val animation = AnimationUtils.loadAnimation(context, R.anim.anim_user_info_detail_sign_sound)
        signSoundManager?.onStateChangedListener = (object : SignSoundManager.OnStateChangedListener {
            override fun onStart() {
                requireView().findViewById<ImageView>(R.id.iv_play).setImageResource(R.drawable.healer_user_info_detail_stop)
                requireView().findViewById<View>(R.id.iv_sign_sound_bg).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_sign_sound_animation).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_sign_sound_animation).startAnimation(animation)
            }

            override fun onStop() {
                requireView().findViewById<ImageView>(R.id.iv_play).setImageResource(R.drawable.healer_user_info_detail_start)
                requireView().findViewById<View>(R.id.iv_sign_sound_bg).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_sign_sound_animation).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_sign_sound_animation).clearAnimation()
            }
        })
        // Replays a user that arrived before the view existed, which updateUserInfo had stored
        // before returning early. The saved isFromCache flag keeps the choice between loadEvaluate
        // and getBlogList4 the same as on first arrival.
        userInfo?.let {
            updateUserInfo(it, it.isFromCache)
        }
    }

    /**
     * Title avatar and name fade in as the app bar collapses: alpha is |verticalOffset| / 96dp,
     * capped at 1. With 96dp = 288 px, an offset of -144 gives 0.5, and any offset past -288 gives
     * 1.
     */
    private fun initTitle() {
        val offsetHeight: Int = DensityUtil.dip2px(context, 96f)
        requireView().findViewById<AppBarLayout>(R.id.app_bar_layout).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                val process = abs(verticalOffset).toFloat() / offsetHeight.toFloat()
                val progress = if (process > 1) 1f else process
                // Uses view? rather than requireView, so an offset change after the view is gone
                // does nothing.
                view?.findViewById<ImageView>(R.id.iv_title_avatar)?.alpha = progress
                view?.findViewById<TextView>(R.id.tv_title_name)?.alpha = progress
            }
        })
    }

    /**
     * Hidden until updateSignSound finds a sound to play.
     */
    private fun initPlayView() {
        requireView().findViewById<ImageView>(R.id.iv_play).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_play).visibility = View.GONE
    }

    /**
     * Both branches add one tab, so there are always three tabs, one for each possible row of
     * items. Tab 0 is selected before the change listener is attached.
     */
    private fun initTabLayout() {
        val adapter = HealerTabAdapter()
        val list = ArrayList<HealerTabAdapter.TabItem>()
        list.add(HealerTabAdapter.TabItem(""))
        list.add(HealerTabAdapter.TabItem(""))
        if (isSelf()) {
            list.add(HealerTabAdapter.TabItem(""))
        } else {
            list.add(HealerTabAdapter.TabItem(""))
        }
        adapter.setItems(list)
        requireView().findViewById<XMTabLayout>(R.id.tab_layout).setAdapter(adapter)
        requireView().findViewById<XMTabLayout>(R.id.tab_layout).selectTab(0)
        adapter.setOnTabChangedListener(onTabSelectedListener)
    }

    /**
     * SNAP_TO_START makes a tab-driven scroll stop with the target row at the top. Each bean class
     * is registered with its binder, and the scroll listener keeps scrollState and the tab
     * selection current.
     */
    private fun initRecyclerView() {
        layoutManager = LinearLayoutManager(context)
        layoutManager?.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.rv_content).layoutManager = layoutManager
        smoothScroller = object : LinearSmoothScroller(context) {
            override fun getVerticalSnapPreference(): Int {
                return SNAP_TO_START
            }
        }
        val recyclerViewDivider = CommItemDecoration.createVertical(
            context,
            0,
            DensityUtil.dip2px(context, 16f)
        )
        requireView().findViewById<RecyclerView>(R.id.rv_content).addItemDecoration(recyclerViewDivider)
        adapter = MultiTypeAdapter(items)
        evaluateBinder = EvaluateBinder()
        adapter?.register(EvaluateBean::class.java, evaluateBinder!!)
        profileBinder = ProfileBinder()
        adapter?.register(ProfileBinder.ProfileBean::class.java, profileBinder!!)
        dynamicBinder = DynamicBinder(fastCallback, onItemChildClickListener, onItemClickListener, onViewClickListener)
        adapter?.register(DynamicBinder.DynamicBean::class.java, dynamicBinder!!)
        requireView().findViewById<RecyclerView>(R.id.rv_content).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rv_content).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                scrollState = newState
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (scrollAnimating) {
                    return
                }
                layoutManager?.apply {
                    val position = findFirstVisibleItemPosition()
                    // The first visible position is used as a tab index only when it is below the
                    // tab count. For example, scrolling until row 1 is first visible while tab 0
                    // is selected selects tab 1.
                    if (position != requireView().findViewById<XMTabLayout>(R.id.tab_layout).selectedTabPosition && position < requireView().findViewById<XMTabLayout>(R.id.tab_layout).getTabCount()) {
                        requireView().findViewById<XMTabLayout>(R.id.tab_layout).getTabAt(position)?.select()
                    }
                }
            }
        })
    }

    /**
     * The avatar comes from the arguments or, after updateUserInfo, from avatar_large. The first
     * non-null value wins, because avatarLoaded blocks later calls.
     */
    private fun loadAvatar() {
        if (avatarLoaded) {
            return
        }
        avatar?.let {
            avatarLoaded = true
            ImageLoader2.getInstance().loadImage(context, it, requireView().findViewById(R.id.iv_avatar), 0)
        }
    }

    /**
     * Asks the server to delete the post; deleteBlogCallback removes it from the list only if the
     * reply has errno 0.
     */
    private fun deleteBlog(blogId: String?) {
        if (StringUtils.isEmpty(blogId)) {
            return
        }
        BlogActionAsyncTask(deleteBlogCallback).executeTask(blogId)
    }

    /**
     * forEachIndexed keeps overwriting index, so with duplicate ids the last match is removed: ids
     * [a, b, a] with blogId a remove index 2. The whole post row is then re-notified without a
     * payload.
     */
    private fun deleteBlogFromList(blogId: String?) {
        if (dynamicBean.blogList == null) return
        val blogList = dynamicBean.blogList
        var index = -1
        blogList?.forEachIndexed { i: Int, blogEntity: BlogEntity ->
            if (blogId == blogEntity.id) {
                index = i
            }
        }
        if (index != -1) {
            blogList?.removeAt(index)
            val postion = items.indexOf(dynamicBean)
            if (postion != -1) {
                adapter?.notifyItemChanged(postion)
            }
        }
    }

    /**
     * Removes a post from both local task tables by the id showDeleteBlogDialog passes (its
     * localid), then from the shown list by the same id.
     */
    private fun deleteBlogFromLocal(taskId: String?) {
        if (StringUtils.isEmpty(taskId)) {
            return
        }
        taskDao?.deleteByBlogId(taskId)
        blogDao?.deleteByKey(taskId)
        deleteBlogFromList(taskId)
    }

    /**
     * Needs userInfo. The viewed user's id is passed twice along with gender, and the task runs on
     * AsyncTask's thread pool with its result going to getBlogListCallback.
     */
    private fun getBlogList3() {
        val mDetailInfo = userInfo ?: return
        DynamicDataTask(getBlogListCallback).executeOnExecutor(
            AsyncTask.THREAD_POOL_EXECUTOR,
            mDetailInfo.userid,
            mDetailInfo.userid,
            mDetailInfo.gender,
            "0",
            "6",
            ""
        )
    }

    /**
     * Result of the follow tasks. On errno 0, an AddFollowBean broadcasts "EVENT_CODE_0016" with
     * FocusStatusData(..., true) and hides the header follow button; a DelfollowBean broadcasts
     * false and shows the button again. The server's content message is toasted whatever the
     * errno, and other bean types are ignored.
     */
    override fun doAfterAscTask(baseBean: BaseBean?) {
        val activity = activity
        if (null != activity && (activity.isFinishing || activity.isDestroyed)) {
            return
        }
        if (baseBean is AddFollowBean) {
            if (baseBean.errno == 0) {
                EventPoster.getInstance().sendEvent(
                    EventMessage(
                        "EVENT_CODE_0016",
                        FocusStatusData(baseBean.followUserId, true)
                    )
                )
                requireView().findViewById<TextView>(R.id.tv_title_focus).visibility = View.GONE
            }
            if (!TextUtils.isEmpty(baseBean.content)) {
                ToastUtil.showIconToast(ApplicationBase.appContext, baseBean.content, R.drawable.ms_success_icon)
            }
        } else if (baseBean is DelfollowBean) {
            if (baseBean.errno == 0) {
                EventPoster.getInstance().sendEvent(
                    EventMessage(
                        "EVENT_CODE_0016",
                        FocusStatusData(baseBean.followUserId, false)
                    )
                )
                requireView().findViewById<TextView>(R.id.tv_title_focus).visibility = View.VISIBLE
            }
            if (!TextUtils.isEmpty(baseBean.content)) {
                ToastUtil.showToast(baseBean.content)
            }
        }
    }

    override fun dobeforeAscTask() {}

    override fun onRequestError(errorItem: ErrorItem?) {
        super<XMInfoDetailBaseFragment>.onRequestError(errorItem)
    }

    /**
     * Returns the posts in the "data" array, or an empty list when the input is empty, errno is
     * missing or nonzero, "data" is missing, or a JSONException is thrown. With errno 0 it also
     * sets each of dynamicBinder's four show*Button flags present in the reply, "1" meaning true
     * and any other value false. Absent keys leave a flag as it was.
     */
    fun parseBlogList(jsonStr: String?): List<BlogEntity> {
        val newBlogList: MutableList<BlogEntity> = ArrayList()
        try {
            if (!com.obdario.common.util.StringUtils.isEmpty(jsonStr)) {
                val jsonObject = JsonUtils.parseJsonObject(jsonStr, false)
                if (jsonObject != null && jsonObject.has("errno")) {
                    if (jsonObject.getInt("errno") == 0) {
                        if (jsonObject.has("data")) {
                            val jsonArray: JSONArray? = JsonUtils.getJsonArray(jsonObject, "data")
                            val jsonParser = JsonParser()
                            if (jsonArray != null) {
                                val jsonStr1 = jsonArray.toString()
                                if (StringUtils.isNotEmpty(jsonStr1)) {
                                    // Parsed with HealerBlogListToken's type; a result that is not
                                    // a List contributes no posts.
                                    val parsed: Any? = jsonParser.fromJson(jsonStr1, HealerBlogListToken().type)
                                    (parsed as? List<BlogEntity>)
                                        ?.let {
                                            newBlogList.addAll(it)
                                        }
                                }
                            }
                        }
                        if (jsonObject.has("show_more_button")) {
                            val showMoreButton = jsonObject.optString("show_more_button")
                            dynamicBinder?.showMoreButton = "1" == showMoreButton
                        }
                        if (jsonObject.has("show_comment_button")) {
                            val showCommentButton = jsonObject.optString("show_comment_button")
                            dynamicBinder?.showCommentButton = "1" == showCommentButton
                        }
                        if (jsonObject.has("show_praises_button")) {
                            val showPraisesButton = jsonObject.optString("show_praises_button")
                            dynamicBinder?.showPraisesButton = "1" == showPraisesButton
                        }
                        if (jsonObject.has("show_collect_button")) {
                            val showCollectButton = jsonObject.optString("show_collect_button")
                            dynamicBinder?.showCollectButton = "1" == showCollectButton
                        }
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return newBlogList
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.xinmei.android.R.id.iv_title_back -> {
                activity?.finish()
            }
            com.xinmei.android.R.id.iv_title_edit -> {
                val userInfo = this@XMHealerInfoDetailFragment.userInfo ?: return
                val intent = Intent(activity, UserBaseInfoActivity::class.java)
                intent.putExtra("UserInfo", userInfo)
                activity?.startActivity(intent)
            }
            // ClickUtils.isFastClick drops rapid repeat taps. Without a connection a tip dialog is
            // shown and nothing is sent; otherwise the result arrives in doAfterAscTask.
            com.xinmei.android.R.id.tv_title_focus -> {
                if (ClickUtils.isFastClick()) {
                    return
                }
                if (!NetState.checkNetConnection()) {
                    DialogUtils.showTip(context, "", 1)
                    return
                }
                val userId = this@XMHealerInfoDetailFragment.userId ?: return
                AddFollowAsyncTask(this).executeTask(userId)
            }
            // The play button and the avatar both toggle playback; the avatar listener is only set
            // when updateSignSound found a sound.
            com.xinmei.android.R.id.iv_play -> {
                if (signSoundManager?.playing == true) {
                    signSoundManager?.stopAudio()
                } else {
                    signSoundManager?.startPlay()
                }
            }
            com.xinmei.android.R.id.iv_user_avatar -> {
                if (signSoundManager?.playing == true) {
                    signSoundManager?.stopAudio()
                } else {
                    signSoundManager?.startPlay()
                }
            }
            // The six stat views share one branch. Praise views open XMZanDialog with the praise
            // total, while the fan and focus views open FocusFansListActivity on the "fans" or
            // "focus" tab. For example, tv_fan_count sets fan true, so keyFrom is "fans".
            com.xinmei.android.R.id.tv_praise_tip, com.xinmei.android.R.id.tv_praise_count,
            com.xinmei.android.R.id.tv_fan_tip, com.xinmei.android.R.id.tv_fan_count,
            com.xinmei.android.R.id.tv_focus_tip, com.xinmei.android.R.id.tv_focus_count -> {
                val praise = v?.id == com.xinmei.android.R.id.tv_praise_tip || v?.id == com.xinmei.android.R.id.tv_praise_count
                val fan = v?.id == com.xinmei.android.R.id.tv_fan_tip || v?.id == com.xinmei.android.R.id.tv_fan_count
                val keyFrom = if (fan) "fans" else "focus"
                if (praise) {
                    val activity = activity ?: return
                    val dialog = XMZanDialog(activity)
                    dialog.setData(userInfo?.nickname, userInfo?.praise_sum)
                    dialog.show()
                } else {
                    val activity = activity ?: return
                    val intent = Intent(activity, FocusFansListActivity::class.java)
                    intent.putExtra("key_selected_tab", keyFrom)
                    activity.startActivity(intent)
                }
            }
        }
    }

    /**
     * XMInfoDetailBaseFragment calls this from updateUserInfo whenever an activity is attached,
     * which is before the view check there. updateProfile can therefore run with no view:
     * findCachedView returns null, the view updates are skipped, and profileBean still takes the
     * healer.
     */
    override fun onUserInfoChanged(newInfo: UserInfo?, isInit: Boolean) {
        super.onUserInfoChanged(newInfo, isInit)
        updateProfile(newInfo?.healer)
    }

    /**
     * isInit is the base class's isCache flag.
     */
    override fun updateUserInfo(newInfo: UserInfo?, isInit: Boolean) {
        super.updateUserInfo(newInfo, isInit)
        // before its view exists (the cached user comes first) the user is only kept: onViewCreated shows it
        if (view == null) return
        if (newInfo != null) {
            loadAvatar()
            updateTitleView(newInfo, isInit)
            updateUserView(newInfo, isInit)
            updateSignSound(newInfo, isInit)
            updateButton(newInfo, isInit)
        }
        // Fresh data for a healer starts the evaluation chain: loadEvaluate, then updateEvaluate,
        // updateProfile and getBlogList4 in EvaluateCallback. Cached data, a user without a
        // healer, or a null newInfo goes straight to getBlogList4.
        if (!isInit && newInfo?.healer != null) {
            loadEvaluate(newInfo.healer)
        } else {
            getBlogList4()
        }
    }

    /**
     * The follow button is hidden on the own profile and when isfollowed is "1" or "2", and shown
     * otherwise.
     */
    private fun updateTitleView(newInfo: UserInfo?, isInit: Boolean) {
        requireView().findViewById<ImageView>(R.id.iv_title_back).setOnClickListener(this)
        if (isSelf()) {
            requireView().findViewById<ImageView>(R.id.iv_title_edit).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_title_edit).setOnClickListener(this)
            requireView().findViewById<TextView>(R.id.tv_title_focus).visibility = View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.iv_title_edit).visibility = View.GONE
            if ("2" == newInfo?.isfollowed || "1" == newInfo?.isfollowed) {
                requireView().findViewById<TextView>(R.id.tv_title_focus).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tv_title_focus).visibility = View.VISIBLE
            }
            requireView().findViewById<TextView>(R.id.tv_title_focus).setOnClickListener(this)
        }
        if (StringUtils.isNotEmpty(newInfo?.avatar)) {
            ImageLoader2.getInstance().loadImage(context, newInfo?.avatar, requireView().findViewById<ImageView>(R.id.iv_title_avatar), R.drawable.icon_avatar_circle_default)
        }
        requireView().findViewById<TextView>(R.id.tv_title_name).text = StringUtils.getNotNullString(newInfo?.nickname)
    }

    /**
     * Fills the header card. Gender "1" and "2" pick the two badge styles, and any other value
     * hides the sex and age pill. The focus, fan and praise stats show only on the own profile,
     * which also pulls the info flow up to a 2dp top margin instead of 30dp.
     */
    private fun updateUserView(newInfo: UserInfo?, isInit: Boolean) {
        if (StringUtils.isNotEmpty(newInfo?.avatar)) {
            ImageLoader2.getInstance().loadImage(context, newInfo?.avatar, requireView().findViewById<RoundImageView>(R.id.iv_user_avatar), R.drawable.icon_avatar_default)
        }
        requireView().findViewById<TextView>(R.id.tv_user_name).text = StringUtils.getNotNullString(newInfo?.nickname)
        if (newInfo?.healer != null && StringUtils.isNotEmpty(newInfo.healer?.icon)) {
            requireView().findViewById<ImageView>(R.id.iv_level).visibility = View.VISIBLE
            ImageLoader2.getInstance().loadImage(context, newInfo.healer?.icon, requireView().findViewById<ImageView>(R.id.iv_level), 0)
        } else {
            requireView().findViewById<ImageView>(R.id.iv_level).visibility = View.GONE
        }
        requireView().findViewById<TextView>(R.id.tv_user_age).text = StringUtils.getNotNullString(newInfo?.age)
        requireView().findViewById<LinearLayout>(R.id.ll_user_sex_age).visibility = View.VISIBLE
        if ("1" == newInfo?.gender) {
            requireView().findViewById<LinearLayout>(R.id.ll_user_sex_age).setBackgroundResource(R.drawable.healer_user_info_detail_male_bg)
            requireView().findViewById<ImageView>(R.id.iv_user_sex).setImageResource(R.drawable.sex_male_icon)
        } else if ("2" == newInfo?.gender) {
            requireView().findViewById<LinearLayout>(R.id.ll_user_sex_age).setBackgroundResource(R.drawable.healer_user_info_detail_female_bg)
            requireView().findViewById<ImageView>(R.id.iv_user_sex).setImageResource(R.drawable.sex_female_icon)
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_user_sex_age).visibility = View.GONE
        }
        if (StringUtils.isNotEmpty(newInfo?.ext_marital)) {
            requireView().findViewById<TextView>(R.id.tv_user_marital).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_user_marital).text = newInfo?.ext_marital
        } else {
            requireView().findViewById<TextView>(R.id.tv_user_marital).visibility = View.GONE
        }
        var praiseSum = com.obdario.common.util.StringUtils.parseInt(newInfo?.praise_sum)
        requireView().findViewById<TextView>(R.id.tv_praise_count).text = "$praiseSum"
        var followers = com.obdario.common.util.StringUtils.parseInt(newInfo?.followers)
        requireView().findViewById<TextView>(R.id.tv_fan_count).text = "$followers"
        var following = com.obdario.common.util.StringUtils.parseInt(newInfo?.following)
        requireView().findViewById<TextView>(R.id.tv_focus_count).text = "$following"
        var params = requireView().findViewById<Flow>(R.id.flow_healer_info).layoutParams as ConstraintLayout.LayoutParams
        if (isSelf()) {
            requireView().findViewById<Group>(R.id.group_focus_fan_praise).visibility = View.VISIBLE
            params.topMargin = DensityUtil.dip2px(context, 2f)
        } else {
            requireView().findViewById<Group>(R.id.group_focus_fan_praise).visibility = View.GONE
            params.topMargin = DensityUtil.dip2px(context, 30f)
        }
        requireView().findViewById<Flow>(R.id.flow_healer_info).layoutParams = params

        requireView().findViewById<TextView>(R.id.tv_praise_tip).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_praise_count).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_fan_tip).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_fan_count).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_focus_tip).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_focus_count).setOnClickListener(this)

        val healer = newInfo?.healer
        if (healer != null)  {
            requireView().findViewById<TextView>(R.id.tv_positive_rate).text = StringUtils.getNotNullString(healer.positive_rate)
            requireView().findViewById<TextView>(R.id.tv_help_count).text = StringUtils.getNotNullString(healer.help_people_num)
            requireView().findViewById<TextView>(R.id.tv_help_time).text = StringUtils.getNotNullString(healer.work_time)
            // Commas in areas_expertise become two spaces, so "a,b" shows as "a  b".
            requireView().findViewById<TextView>(R.id.tv_areas_expertise).text = StringUtils.getNotNullString(healer.areas_expertise).replace(",", "  ")
        } else {
            requireView().findViewById<TextView>(R.id.tv_positive_rate).text = ""
            requireView().findViewById<TextView>(R.id.tv_help_count).text = ""
            requireView().findViewById<TextView>(R.id.tv_help_time).text = ""
            requireView().findViewById<TextView>(R.id.tv_areas_expertise).text = ""
        }

    }

    /**
     * On the own profile with signsoundstatus "1", signsound_verify is played instead of
     * signsound. A null user gives an empty string.
     */
    private fun getSignSound(newInfo: UserInfo?): String? {
        return if (newInfo != null) {
            var signSound = newInfo.signsound
            if (isSelf() && "1" == newInfo.signsoundstatus) {
                signSound = newInfo.signsound_verify
            }
            signSound
        } else {
            ""
        }
    }

    /**
     * The play button and the avatar tap are enabled together, only when there is a sound;
     * otherwise the avatar's listener is cleared so a tap does nothing. The manager always
     * receives the current value.
     */
    private fun updateSignSound(newInfo: UserInfo?, isInit: Boolean) {
        if (StringUtils.isNotEmpty(getSignSound(newInfo))) {
            requireView().findViewById<ImageView>(R.id.iv_play).visibility = View.VISIBLE
            requireView().findViewById<RoundImageView>(R.id.iv_user_avatar).setOnClickListener(this)
        } else {
            requireView().findViewById<ImageView>(R.id.iv_play).visibility = View.GONE
            requireView().findViewById<RoundImageView>(R.id.iv_user_avatar).setOnClickListener(null)
        }
        signSoundManager?.signSound = getSignSound(newInfo)
    }

    /**
     * The message button group is hidden on the own profile.
     */
    private fun updateButton(newInfo: UserInfo?, isInit: Boolean) {
        if (isSelf()) {
            requireView().findViewById<MsgGroupView>(R.id.ll_button).visibility = View.GONE
        } else {
            requireView().findViewById<MsgGroupView>(R.id.ll_button).visibility = View.VISIBLE
        }
    }

    /**
     * Needs a user with a healer. Success and error both go on to updateProfile and getBlogList3,
     * so a failed evaluation request still shows the profile and posts, with the evaluation row
     * built from null.
     */
    private fun getEvaluate() {
        val userInfo = this@XMHealerInfoDetailFragment.userInfo ?: return
        val healer = userInfo.healer ?: return
        EvaluateTask(object : BaseNetAsyncTask.Callback2<EvaluateBean> {
            override fun onSuccess(bean: EvaluateBean?) {
                updateEvaluate(bean)
                updateProfile(healer)
                getBlogList3()
            }

            override fun onError(error: ErrorItem?) {
                updateEvaluate(null)
                updateProfile(healer)
                getBlogList3()
            }
        }, userId, healer.id).executeTask()
    }

    /**
     * The profile line shows the first non-empty value among birthday, department and graduate
     * school, or nothing. A null healer counts as CONTACT_HOLD. The contact button is selected and
     * uses xm_contact_healer unless the state is CONTACT_UNLOCK. The voice button is visible only
     * for CONTACT_UNLOCK, hidden but keeping its space for CONTACT_LOCK, and gone otherwise.
     */
    private fun updateProfile(healer: UserInfo.Healer?) {
        val btnContact = findCachedView(R.id.btn_contact_healer) as? TextView
        var tipText: String? = null
        if (StringUtil.isNotEmpty(healer?.birthday)) {
            tipText = healer!!.birthday
        } else if (StringUtil.isNotEmpty(healer?.department)) {
            tipText = healer!!.department
        } else if (healer?.graduate != null && StringUtil.isNotEmpty(healer.graduate?.school)) {
            tipText = healer.graduate?.school
        }
        (findCachedView(R.id.tv_profile) as? TextView)?.text = tipText
        val sessionStatus = healer?.session_status ?: ProfileMine.CONTACT_HOLD
        btnContact?.isSelected = sessionStatus != ProfileMine.CONTACT_UNLOCK
        btnContact?.text = getString(if (sessionStatus != ProfileMine.CONTACT_UNLOCK) R.string.xm_contact_healer else R.string.xm_contact_healer_done)
        val isTemp = sessionStatus == ProfileMine.CONTACT_TEMP_UNLOCK
        // 临时解锁时不显示 播放按钮
        findCachedView(R.id.btn_play_voice)?.visibility = if (sessionStatus == ProfileMine.CONTACT_UNLOCK) View.VISIBLE else if (sessionStatus == ProfileMine.CONTACT_LOCK) View.INVISIBLE else View.GONE
        btnContact?.visibility = if (isTemp) View.INVISIBLE else View.VISIBLE
        (findCachedView(R.id.tv_healer_tip) as? TextView)?.text = getString(if (isTemp) R.string.xm_healer_temp_unlock_tip else R.string.xm_contact_healer_tip)
        // Header views update even for a null healer, but the list row needs one.
        if (healer == null) {
            return
        }
        profileBean.healer = healer
        // The profile row is only added right after an existing evaluation row, so updateEvaluate
        // must run first, as both evaluation callbacks do. For example, items [evaluation] becomes
        // [evaluation, profile] with an insert at 1. Without an evaluation row the healer is only
        // stored on profileBean.
        if (items.contains(evaluateBean)) {
            if (items.contains(profileBean)) {
                adapter?.notifyItemChanged(items.indexOf(profileBean))
            } else {
                val index = items.indexOf(evaluateBean) + 1
                items.add(index, profileBean)
                adapter?.notifyItemInserted(index)
            }
        }
    }

    /**
     * A null bean gives a count of "0" and 0.0 scores in both header lines. The row shows at most
     * five entries: eight entries give showCount 5, two give 2. The evaluation row is always
     * inserted at position 0.
     */
    private fun updateEvaluate(newEvaluateBean: EvaluateBean?) {
        val tvEvaSkills = findCachedView(R.id.tv_eva_skills)
        val tvEvaAttitude = findCachedView(R.id.tv_eva_attitude)
        val count = if (newEvaluateBean != null) "${newEvaluateBean.count}" else "0"
        if (tvEvaSkills is TextView && tvEvaAttitude is TextView) {
            tvEvaSkills.text = resources.getString(R.string.xm_eva_skills_format, StringUtil.getScoreStar(newEvaluateBean?.ability?.toDouble() ?: 0.0), count)
            tvEvaAttitude.text = resources.getString(R.string.xm_eva_attitude_format, StringUtil.getScoreStar(newEvaluateBean?.attitude?.toDouble() ?:0.0), count)
        }
        evaluateBean.data = newEvaluateBean?.data
        evaluateBean.comment_tag = newEvaluateBean?.comment_tag
        evaluateBean.showCount = min(5, newEvaluateBean?.data?.size ?: 0)
        if (items.contains(evaluateBean)) {
            adapter?.notifyItemChanged(items.indexOf(evaluateBean))
        } else {
            items.add(0, evaluateBean)
            adapter?.notifyItemInserted(0)
        }
    }

    /**
     * Needs the post's userid and id and an activity. The report is sent with scene "user" and the
     * id parsed to a long.
     */
    private fun showReportDialog(blogEntity: BlogEntity?) {
        if (blogEntity != null && !TextUtils.isEmpty(blogEntity.userid) && !TextUtils.isEmpty(blogEntity.id) && null != activity) {
            val reportParamsBean = ReportParamsBean(activity)
            reportParamsBean.setUserid(blogEntity.userid)
            reportParamsBean.setReportScene("user")
            reportParamsBean.setBlogId(com.obdario.common.util.StringUtils.parseLong(blogEntity.id))
            CommonUtil.startReport(reportParamsBean)
        }
    }


    /**
     * Builds the operations menu for one post. Non-anonymous posts offer delete when they belong
     * to the current user, and follow or unfollow otherwise, with "1" or "2" in isfollowed
     * counting as following. Anonymous posts offer only delete, and only to their author. Collect
     * is added only when the server enabled the collect button, and report is always last. The
     * local items list shadows the adapter's items field inside this method.
     */
    private fun showMoreAction(blogEntity: BlogEntity?, position: Int) {
        if (blogEntity == null) {
            return
        }
        if (context == null) {
            return
        }
        val shareEntity = blogEntity.share
        val shareItems = MoreOperationDialog.getShareItems()
        val items = ArrayList<MoreOperationBean>()

        val deleteBlog = MoreOperationBean("", R.drawable.xm_operation_delete, "delete")
        val reportBlog = MoreOperationBean("", R.drawable.xm_operation_report, "report")
        if ("1" != blogEntity.is_anonymous) {
            val focus = MoreOperationBean("", R.drawable.xm_operation_focus, "focus")
            val cancelFocus = MoreOperationBean("", R.drawable.xm_operation_cancel_focus, "cancel_focus")
            if (StringUtils.isNotEmpty(blogEntity.userid) && blogEntity.userid == ApplicationBase.getUserInfo().userid) {
                items.add(deleteBlog)
            } else {
                if ("1" == blogEntity.isfollowed || "2" == blogEntity.isfollowed) {
                    items.add(cancelFocus)
                } else {
                    items.add(focus)
                }
            }
        } else {
            if (StringUtils.isNotEmpty(blogEntity.userid) && blogEntity.userid == ApplicationBase.getUserInfo().userid) {
                items.add(deleteBlog)
            }
        }
        if (dynamicBinder?.showCollectButton == true) {
            if ("1" == blogEntity.is_collect) {
                items.add(MoreOperationBean("", R.drawable.cancel_collect_dialog, "collect"))
            } else {
                items.add(MoreOperationBean("", R.drawable.collect_dialog, "collect"))
            }
        }
        items.add(reportBlog)
        context?.let {
            val dialog = MoreOperationDialog(it)
            dialog.updateShareItems(shareItems)
            dialog.showShareDialogInfo("blog")
            dialog.setOperations(items)
            dialog.setResultCallback(object : ResultCallback {
                override fun onResult(resultCode: Int, data: Map<*, *>?) {
                    if (data?.get("key_user_info_operation_type") !is MoreOperationBean) {
                        return
                    }
                    val bean = data["key_user_info_operation_type"] as MoreOperationBean ?: return
                    // Every handled action returns inside the when, so only the four share types
                    // get past it to ShareOperation, two of them after logging an analytics event.
                    when (bean.type) {
                        "wechat" -> AnalyticsUtil.onEvent(AnalyticsUtil.SHARE_WECHAT)
                        "qq" -> AnalyticsUtil.onEvent(AnalyticsUtil.SHARE_QQ)
                        "cancel_focus" -> {
                            if (ClickUtils.isFastClick()) {
                                return
                            }
                            AnalyticsUtil.recordEventCode(26)
                            if (!NetState.checkNetConnection()) {
                                DialogUtils.showTip(context, "", 1)
                                return
                            }
                            if (StringUtils.isNotEmpty(blogEntity.userid)) {
                                var userId = blogEntity.userid
                                CancelFollowTask(this@XMHealerInfoDetailFragment).executeTask(userId)
                            }
                            return
                        }
                        "delete" -> {
                            showDeleteBlogDialog(blogEntity)
                            return
                        }
                        "report" -> {
                            AnalyticsUtil.onEvent(AnalyticsUtil.BLOG_REPORT)
                            showReportDialog(blogEntity)
                            return
                        }
                        "pyq_share" -> {}
                        "qq_zone_share" -> {}
                        "focus" -> {
                            if (ClickUtils.isFastClick()) {
                                return
                            }
                            if (!NetState.checkNetConnection()) {
                                DialogUtils.showTip(context, "", 1)
                                return
                            }
                            if (StringUtils.isNotEmpty(blogEntity.userid)) {
                                var userId = blogEntity.userid
                                AddFollowAsyncTask(this@XMHealerInfoDetailFragment).executeTask(userId)
                            }
                            return
                        }
                        "collect" -> {
                            if (blogEntity != null && position >= 0) {
                                collectBlog(blogEntity, position)
                            }
                            return
                        }
                        else -> {
                            return
                        }
                    }
                    // The post's share entity, read before the dialog opened, is attached so the
                    // share carries this post.
                    bean.setShareEntity(shareEntity)
                    ShareOperation(context).apply {
                        enableShareMode("userinfo")
                    }.handleOperation(bean)
                }
            })
            dialog.show()
        }
    }

    /**
     * Posts blog_id with the common parameters to the praise endpoint. On errno 0 the post is
     * updated locally and CommonUtil.handlePraiseResult gets the reply; otherwise the server
     * content is toasted through handler. An empty or unparsable reply does nothing, and transport
     * errors go to NetResult.handleError.
     */
    private fun praiseBlog(blog: BlogEntity?, position: Int) {
        if (null == blog || TextUtils.isEmpty(blog.id)) {
            return
        }
        val params = RequestParams("https://blognew.${NetApi.getHost()}/blog_praises.php")
        NetResult.addCommonParams(params)
        params.addBodyParameter("blog_id", blog.id)
        x.http().post(params, object : ResponseCallback<String>() {
            override fun onSuccess2(result: String?) {
                if (com.obdario.common.util.StringUtils.isNotEmpty(result)) {
                    val jsonObject = JsonUtils.parseJsonObject(result, false)
                    if (jsonObject != null) {
                        if (jsonObject.optInt("errno") == 0) {
                            updateBlogAfterPraise(blog, position)
                            CommonUtil.handlePraiseResult(activity, jsonObject, blog, "")
                        } else {
                            val msg: Message = Message()
                            msg.what = 2
                            msg.obj = jsonObject.optString("content")
                            handler.sendMessage(msg)
                        }
                    }
                }
            }

            override fun onFinished() {}
            override fun onCancelled(cex: Callback.CancelledException) {}
            override fun onError(ex: Throwable, arg0: Boolean) {
                NetResult.handleError(ex)
            }
        })
    }

    /**
     * Runs after the server accepted the praise: praises "12" becomes "13" and is_praise becomes
     * "1". "EVENT_CODE_0020" is then posted so onMessageEvent redraws the post row.
     */
    private fun updateBlogAfterPraise(blog: BlogEntity?, position: Int) {
        blog?.let {
            val praisesSum = com.obdario.common.util.StringUtils.parseInt(it.praises) + 1
            it.is_praise = "1"
            it.praises = "$praisesSum"
            EventPoster.getInstance().sendEvent(EventMessage("EVENT_CODE_0020", it))
        }
    }

    /**
     * Keeps at most five posts, and nulls are dropped after the cut, so fewer can show. showMore
     * follows the original size: seven posts give showMore true with five kept, while five posts
     * give false. The post row is added only right after an existing profile row; otherwise the
     * posts wait in dynamicBean and no row is added.
     */
    private fun updateBlogList(newBlogList: List<BlogEntity?>?) {
        if (newBlogList == null) {
            return
        }
        dynamicBean.showMore = newBlogList.size > 5
        if (newBlogList.isNotEmpty()) {
            dynamicBean.blogList = newBlogList.subList(0, min(5, newBlogList.size)).filterNotNull().toMutableList()
        } else {
            dynamicBean.blogList = newBlogList.filterNotNull().toMutableList()
        }
        if (items.contains(profileBean)) {
            if (items.contains(dynamicBean)) {
                adapter?.notifyItemChanged(items.indexOf(dynamicBean))
            } else {
                val index = items.indexOf(profileBean) + 1
                items.add(index, dynamicBean)
                adapter?.notifyItemInserted(index)
            }
        }
    }

    /**
     * Same request shape as praiseBlog, against the collect endpoint. On errno 0 the reply's
     * is_collect and collects are applied as sent. Any non-empty content is toasted whether or not
     * the request succeeded.
     */
    private fun collectBlog(blog: BlogEntity?, position: Int) {
        if (null == blog || TextUtils.isEmpty(blog.id)) {
            return
        }
        val params = RequestParams("https://blognew.${NetApi.getHost()}/blog_collect.php")
        NetResult.addCommonParams(params)
        params.addBodyParameter("blog_id", blog.id)
        x.http().post(params, object : ResponseCallback<String>() {
            override fun onSuccess2(result: String?) {
                if (com.obdario.common.util.StringUtils.isNotEmpty(result)) {
                    val jsonObject = JsonUtils.parseJsonObject(result, false)
                    if (jsonObject != null) {
                        if (jsonObject.optInt("errno") == 0) {
                            val isCollect = jsonObject.optString("is_collect")
                            val collects = jsonObject.optString("collects")
                            updateBlogAftercollect(blog, position, isCollect, collects)
                        }
                        val content = jsonObject.optString("content")
                        if (StringUtils.isNotEmpty(content)) {
                            val msg: Message = Message()
                            msg.what = 2
                            msg.obj = content
                            handler.sendMessage(msg)
                        }
                    }
                }
            }

            override fun onFinished() {}
            override fun onCancelled(cex: Callback.CancelledException) {}
            override fun onError(ex: Throwable, arg0: Boolean) {
                NetResult.handleError(ex)
            }
        })
    }

    /**
     * Takes the server's values rather than toggling locally, then posts "EVENT_CODE_0020" for
     * onMessageEvent.
     */
    private fun updateBlogAftercollect(blog: BlogEntity?, position: Int, isCollect: String?, collects: String?) {
        blog?.let {
            it.is_collect = isCollect
            it.collects = collects
            EventPoster.getInstance().sendEvent(EventMessage("EVENT_CODE_0020", it))
        }
    }

    /**
     * Confirms before deleting. Posts with isUploadSuccess 0 are deleted on the server by id, and
     * others are deleted from the local tables by localid.
     */
    private fun showDeleteBlogDialog(blog: BlogEntity?) {
        if (blog != null && StringUtils.isNotEmpty(blog.id) && activity != null) {
            CenterCommonDialog(activity).setTitle("").setMessage("").setOkButton("", View.OnClickListener {
                if (blog.isUploadSuccess == 0)
                    deleteBlog(blog.id)
                else
                    deleteBlogFromLocal(blog.localid)
            }).setCancelButton("", null).show()
        }
    }

    /**
     * Requests the evaluation for the viewed userId as a POST parsed into EvaluateBean, with an
     * empty targetid when userId is null. executePool tracks the task so it is cancelled in
     * onDestroy, and EvaluateCallback carries the healer on to updateProfile.
     */
    private fun loadEvaluate(healer: UserInfo.Healer?) {
        if (healer == null) return
        val getAsyncTask = HttpUtil.getAsyncTask(
            RequestUrl.CHAT_AICHAT_EVA,
            hashMapOf("targetid" to (userId ?: "")),
            EvaluateBean::class.java
        )
                .setRequestMethod(BaseNetAsyncTask.RequestMethod.POST)
                .callback(EvaluateCallback(healer, this))
        executePool(getAsyncTask)
    }

    /**
     * Needs userInfo, and userId must be non-null since userId!! throws otherwise. A null result
     * or a non-null patchMsg toasts errorInfo's description, or the generic network error, through
     * handler. Otherwise the first post goes to updateNewBlog.
     */
    private fun getBlogList4() {
        if (null == userInfo) return
        val params = HashMap<String, String>().apply { put("userid", userId!!) }
        val getAsyncTask = HttpUtil.getAsyncTask(
            RequestUrl.blogGetList4,
            params,
            HealerBlogListToken().getType()
        )
                .setRequestMethod(BaseNetAsyncTask.RequestMethod.GET)
                .callbackInUIThread(com.obdario.nearby.view.fragment.Callback<MutableList<BlogEntity>> { result, errorInfo, patchMsg ->
                    if (null == result || patchMsg != null) {
                        var msg = getString(R.string.app_network_error)
                        if (null != errorInfo) {
                            msg = errorInfo.errorDescription
                        }
                        handler.sendMessage(Message.obtain(handler, 2, msg))
                    } else {
                        updateNewBlog(result.firstOrNull())
                    }
                })
        executePool(getAsyncTask)
    }

    private fun updateNewBlog(blog: BlogEntity?) {

    }

    /**
     * Nested rather than inner, so it holds no reference to the fragment. Only what == 2 with a
     * String obj is shown; other messages are ignored.
     */
    class HealerMessageHandler(looper: Looper) : Handler(looper) {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val obj = msg.obj
            if (msg.what == 2 && obj is String) {
                ToastUtil.showToast(obj)
            }
        }
    }

    /**
     * Carries the List<BlogEntity> type for JSON parsing in parseBlogList and getBlogList4.
     */
    class HealerBlogListToken : TypeToken<List<BlogEntity>>()

    /**
     * Nested callback with an explicit fragment reference. Both outcomes refresh the evaluation
     * row, then the profile, then request posts through getBlogList4. On error a new empty
     * EvaluateBean is passed in, so the row is still built.
     */
    class EvaluateCallback(private val healer: UserInfo.Healer, private val fragment: XMHealerInfoDetailFragment) : BaseNetAsyncTask.Callback2<EvaluateBean> {

        override fun onSuccess(bean: EvaluateBean?) {
            fragment.updateEvaluate(bean)
            fragment.updateProfile(healer)
            fragment.getBlogList4()
        }

        override fun onError(errorInfo: ErrorItem?) {
            fragment.updateEvaluate(EvaluateBean())
            fragment.updateProfile(healer)
            fragment.getBlogList4()
        }
    }

}

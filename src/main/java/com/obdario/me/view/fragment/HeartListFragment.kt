/*
 * Shows one of two "heart" lists, chosen by the "KEY_TYPE" argument, in a pull-to-refresh
 * RecyclerView, loading pages of 20 through the presenter and caching each returned user's profile
 * in the local user dao. The view is built once per root view in initData, initView and loadData;
 * the presenter then calls showHeartList or onRequestError, which update the shared mData list and
 * stop the refresh layout. The adapter's callback code 102 starts the accost flow: a one-time tips
 * dialog, a balance check, a gift message sent through SendGiftIntentService and an accost request
 * to AccostManager.
 */
package com.obdario.me.view.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.rensavio.android.sdk.utils.CollectionUtils
import com.rensavio.android.sdk.net.ErrorItem
import com.rensavio.im.R
import com.rensavio.obdario.commonlibrary.constant.MSConfig
import com.rensavio.obdario.commonlibrary.event.EventMarker
import com.rensavio.obdario.commonlibrary.event.EventMessage
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obdario.chat.asynctask.SendGiftIntentService
import com.obdario.chat.entity.Gift
import com.obdario.common.interfaces.FastCallBack
import com.obdario.common.model.bean.EventMsg
import com.obdario.common.event.EventDispatcher
import com.obdario.common.util.CommonUtil
import com.obdario.common.util.StringUtils
import com.obdario.control.init.AppPrefs
import com.obdario.control.init.ApplicationBase
import com.obdario.user.db.UserDao
import com.obdario.live.entity.AccostInfo
import com.obdario.accost.AccostManager
import com.obdario.live.view.ChatTipsFragmentDialog
import com.obdario.me.model.bean.HeartListDataBean
import com.obdario.contract.HeartListContract
import com.obdario.contract.HeartListPresenter
import com.obdario.me.view.adapter.HeartListDataAdapter
import com.obdario.nearby.view.UserInfoDetailActivity
import com.obdario.user.model.UserInfo
import com.obdario.view.activity.MainTabActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.dorrerel.tools.SharePreferenceHelp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@EventMarker
class HeartListFragment : BaseCommonFragment(), HeartListContract.HeartListView {

    companion object {
        const val MY_LIKE_TYPE = "mylike" //我心动的
        const val LIKE_ME_TYPE = "likeme" //心动我的

        const val EMPTY_MY_LIKE_TIPS = "还没有你心动过的人哦~\n主动出击，立即寻找心动的TA" //我心动的空列表文案
        const val EMPTY_LIKE_ME_TIPS = "暂时没有人心动你哦~\n主动出击，立即寻找心动的TA" //心动我的空列表文案
        const val TIPS_CLICK_TEXT = "主动出击" //点击文字
        /**
         * Sent as the "comefrom" extra when opening a profile and as the source of accost
         * requests.
         */
        const val LIKE_LIST_SOURCE = "likelist"

    }

    private var presenter: HeartListContract.HeartListPresenter? = null
    private var adapter: HeartListDataAdapter? = null
    /**
     * The same list instance is handed to the adapter, so rows added or cleared here appear only
     * after notifyDataSetChanged.
     */
    private var mData: MutableList<HeartListDataBean.DataBean>? = null
    private var smartRefreshLayout: SmartRefreshLayout? = null
    private var emptyView: View? = null
    /**
     * Start index of the next page request; it grows by 20 per non-local page and is reset to 0 by
     * pull-to-refresh.
     */
    private var offset = 0
    private var type = MY_LIKE_TYPE


    private fun initData() {
        // Must run before initView, because the adapter keeps this reference from its constructor.
        mData = ArrayList()
    }

    private fun initView() {
        adapter = HeartListDataAdapter(mData, type)
        adapter?.setFastCallBack(object : FastCallBack {
            override fun callBack(code: Int, item: Any, data: Any, extra: Any?) {
                // Only code 102 with a list row and an AccostInfo is acted on; any other code or
                // payload is ignored.
                if (code == 102) {
                    if (item is HeartListDataBean.DataBean && data is AccostInfo) {
                        showAccostTips(item, data)
                        return
                    }
                }
            }

            override fun callBack(code: Int, data: Any) {

            }
        })
        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                val ob = adapter?.getItem(i)
                if (ob !is HeartListDataBean.DataBean) {
                    return
                }
                val bean = ob
                // Both branches open the same profile screen with the same extras; only another
                // user's row also passes the avatar.
                if (bean.getUserid() == ApplicationBase.getUserInfo().getUserid()) {
                    //自己
                    var intent : Intent = Intent(getActivity(), UserInfoDetailActivity::class.java)
                    intent.putExtra("comefrom", LIKE_LIST_SOURCE)
                    intent.putExtra("distance", "")
                    intent.putExtra("userid", bean.getUserid())
                    startActivity(intent)
                } else{
                    //别人
                    var intent : Intent = Intent(getActivity(), UserInfoDetailActivity::class.java)
                    intent.putExtra("comefrom", LIKE_LIST_SOURCE)
                    intent.putExtra("distance", "")
                    intent.putExtra("userid", bean.getUserid())
                    intent.putExtra("KEY_USERINFODETAIL_AVATAR", StringUtils.nullToEmpty(bean.getAvatar()))
                    startActivity(intent)
                }
            }
        })
        val recyclerView = mRootView.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        // Runs while smartRefreshLayout is still null; it needs only the adapter and the type set
        // in onCreate.
        setupEmptyView()
        smartRefreshLayout = mRootView.findViewById(R.id.smartRefreshLayout)
        smartRefreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // Resetting to 0 makes showHeartList clear the old rows before adding the new
                // first page.
                offset = 0
                presenter?.loadHeartList(type, offset, false)
            }
        })
        smartRefreshLayout?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                presenter?.loadHeartList(type, offset, false)
            }
        })
    }

    /**
     * The first load passes true as its third argument, unlike the refresh and load-more requests,
     * which pass false.
     */
    private fun loadData() {
        presenter?.loadHeartList(type, offset, true)
    }

    private fun setupEmptyView() {
        emptyView = View.inflate(mContext, com.obdario.R.layout.layout_empty_heart_list, null)
        val ivTips: ImageView? = emptyView?.findViewById(com.obdario.R.id.iv_tips)
        val tvTips: TextView? = emptyView?.findViewById(R.id.tv_tips)
        // The empty-state text and drawable follow the list type; the drawable also depends on the
        // user's gender, where "1" picks the _gg image and any other value picks _mm.
        if (type == LIKE_ME_TYPE) {
            val builder = SpannableStringBuilder(EMPTY_LIKE_ME_TIPS)
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    tipsClick()
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                    ds.color = Color.parseColor("#877bfd")
                }

            }, EMPTY_LIKE_ME_TIPS.indexOf(TIPS_CLICK_TEXT), EMPTY_LIKE_ME_TIPS.indexOf(TIPS_CLICK_TEXT) + TIPS_CLICK_TEXT.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvTips?.text = builder
            if ("1".equals(ApplicationBase.userInfo.getGender())) {
                ivTips?.setImageResource(com.obdario.R.drawable.img_loveme_gg)
            } else {
                ivTips?.setImageResource(com.obdario.R.drawable.img_loveme_mm)
            }
        } else {
            val builder = SpannableStringBuilder(EMPTY_MY_LIKE_TIPS)
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    tipsClick();
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                    ds.color = Color.parseColor("#877bfd")
                }

            }, EMPTY_MY_LIKE_TIPS.indexOf(TIPS_CLICK_TEXT), EMPTY_MY_LIKE_TIPS.indexOf(TIPS_CLICK_TEXT) + TIPS_CLICK_TEXT.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvTips?.text = builder
            if ("1".equals(ApplicationBase.userInfo.getGender())) {
                ivTips?.setImageResource(com.obdario.R.drawable.img_ilove_gg)
            } else {
                ivTips?.setImageResource(com.obdario.R.drawable.img_ilove_mm)
            }
        }
        // A ClickableSpan receives taps only when the TextView has a link movement method.
        tvTips?.movementMethod = LinkMovementMethod.getInstance();
        adapter?.setEmptyView(emptyView)
    }

    private fun tipsClick() {
        // The event is addressed by the activity's class name and is dispatched before the
        // activity is started.
        EventDispatcher.getInstance().dispatch(MainTabActivity::class.java.name, EventMsg(1000, null)) //跳转首页
        startActivity(Intent(getActivity(), MainTabActivity::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Defaults to the "my like" list when no argument or no "KEY_TYPE" is given.
        type = arguments?.getString("KEY_TYPE") ?: MY_LIKE_TYPE
        // the presenter registers itself through setPresenter
        HeartListPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Views, listeners and the first load are set up once per root view; a reused root view
        // keeps its rows and offset.
        if (mRootView == null) {
            mRootView = inflater.inflate(com.obdario.R.layout.fragment_heart_list, container, false)
            initData()
            initView()
            loadData()
        } else {
            // A view can have only one parent, so the cached root is detached from its old
            // container before it is returned again.
            val parent = mRootView.parent
            (parent as? ViewGroup)?.removeView(mRootView);
        }
        return mRootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching and dropping the presenter stops it from reaching this fragment after
        // destruction.
        presenter?.detach()
        presenter = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(messageEvent: EventMessage<Any>?) {
        super.onMessageEvent(messageEvent)
        // Only this event code re-binds the rows; every other code is left to the base class.
        when (messageEvent?.code) {
            "me_EVENT_CODE_007" -> {
                adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onRequestError(errorItem: ErrorItem?) {
        handleErrorAction(errorItem)
        // Both spinners are stopped because the failed request may have been a refresh or a
        // load-more.
        smartRefreshLayout?.finishRefresh()
        smartRefreshLayout?.finishLoadMore()
    }

    override fun showHeartList(list: List<HeartListDataBean.DataBean>?, isLocal: Boolean) {
        // With offset 0 the list is replaced rather than appended; a local result leaves offset at
        // 0, so a later first page also replaces it.
        if (offset == 0) {
            mData?.clear()
        }
        // The dao is opened for the user id stored in shared preferences under "userid".
        val dao = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.context).getStringValue("userid"))
        if (list != null) {
            for (bean in list) {
                mData?.add(bean)
                // Any cached row is deleted and a new one is written to the dao. The saved
                // row holds the profile fields copied from the list entry.
                dao.deleteUserById(bean.getUserid())
                run {
                    var userbean : UserInfo = UserInfo()
                    userbean.setUserid(bean.getUserid())
                    userbean.setNickname(bean.getNickname())
                    userbean.setAvatar(bean.getAvatar())
                    userbean.setAge(bean.getAge())
                    userbean.setGender(bean.getGender())
                    userbean.setUsername(bean.getUsername())
                    userbean.setNobility_level(bean.getNobility_level())
                    userbean.setTruenameverify(bean.getTruenameverify())
                    userbean.setAvatar_verify(bean.getAvatar_verify())
                    dao.saveUser(userbean)
                }
            }
        }
        // A null or empty page turns off load-more; a short page such as 7 rows still enables it,
        // and the next empty page then disables it.
        if (CollectionUtils.isNotEmpty(list)) {
            if (!isLocal) {
                // Only non-local pages move the offset; for example, two network pages take it
                // from 0 to 20 to 40.
                offset += 20;
            }
            smartRefreshLayout?.setEnableLoadMore(true)
            smartRefreshLayout?.setNoMoreData(false)
        } else {
            smartRefreshLayout?.setEnableLoadMore(false)
            smartRefreshLayout?.setNoMoreData(true)
        }
        // Rows are redrawn and both spinners are stopped on every result, whichever request
        // produced it.
        adapter?.notifyDataSetChanged()
        smartRefreshLayout?.finishRefresh()
        smartRefreshLayout?.finishLoadMore()
    }

    override fun setPresenter(presenter: HeartListContract.HeartListPresenter?) {
        this.presenter = presenter
    }

    private fun showAccostTips(bean: HeartListDataBean.DataBean, accostInfo: AccostInfo) {
        val config = MSConfig.getInstance()
        // The flag is kept per user id, so the tips dialog is offered at most until that user
        // confirms it once.
        if (!AppPrefs.getUserBoolean("popedAccostTips" + config.getUserId(), false)) {
            val tipsDialog = ChatTipsFragmentDialog()
            tipsDialog.setTipsImage(if ("1" == bean.getGender()) com.obdario.R.drawable.video_prompt_man else com.obdario.R.drawable.video_prompt_woman)

            tipsDialog.setTipsContent(accostInfo.getDialog().getContent())
            tipsDialog.setOnTipsListener(object : ChatTipsFragmentDialog.OnTipsListener {
                override fun onConfirm(data: String) {
                    tipsDialog.dismiss()
                    val config = MSConfig.getInstance()
                    AppPrefs.putUserBoolean("popedAccostTips" + config.getUserId(), true)
                    sendMsg(accostInfo, bean)
                }

                // Cancelling sends nothing and leaves the flag unset, so the dialog is shown again
                // on the next attempt.
                override fun cancel() {

                }
            })
            // Without an attached activity no dialog is shown and nothing is sent.
            getActivity()?.let {
                var fm : FragmentManager? = it.getSupportFragmentManager()
                val transaction: FragmentTransaction? = fm?.beginTransaction()
                transaction?.let { tx -> tipsDialog.show(tx, "ChatTipsFragmentDialog") }
            }
        } else {
            sendMsg(accostInfo, bean)
        }
    }

    /**
     * 发送私聊消息
     */
    fun sendMsg(accostInfo: AccostInfo, info: HeartListDataBean.DataBean) {
        val sendGiftId = accostInfo.getGift_info().getId()
        // A missing message info gives an empty message id here and empty text for the gift
        // message below.
        val sendMsgId = accostInfo.getMsg_info()?.getId() ?: ""
        val count = 1
        // The cost is count times the parsed gift price; for example, a balance of 20 against a
        // price of "30" fails the check.
        if (CommonUtil.getBalance() < count * StringUtils.parseNumber(accostInfo.getGift_info().getPrice()))//余额不足
        {
            CommonUtil.showInsufficientBalance(getActivity(), "");
            adapter?.notifyDataSetChanged()
            return
        }
        sendContainTextGiftMessage(accostInfo.getMsg_info()?.getContent() ?: "", accostInfo.getGift_info(), info)
        // The gift message is still started for the current user's own row; only the accost upload
        // is skipped.
        if (ApplicationBase.getUserInfo().getUserid() != info.getUserid()) {
            uploadAccost(info, sendGiftId, sendMsgId)
        }
    }

    private fun uploadAccost(bean: HeartListDataBean.DataBean, sendGiftId: String, sendMsgId: String) {
        // The last argument is passed as null, so no result callback is given here.
        AccostManager.getInstance().sendAccostRequest(bean.getUserid(), sendGiftId, sendMsgId, LIKE_LIST_SOURCE, null)
    }

    /**
     * Sends the gift and its text to the given user through SendGiftIntentService, with a fixed
     * blog id of 0 and a gift count of "1" sent as a string; nothing is started if the fragment
     * has no activity.
     */
    fun sendContainTextGiftMessage(body: String, gift: Gift, info: HeartListDataBean.DataBean) {
        activity?.startService(Intent(getActivity(), SendGiftIntentService::class.java)
                .putExtra("gift", gift)
                .putExtra("userId", info.getUserid())
                .putExtra("mBlog_id", 0)
                .putExtra("accostText", body)
                .putExtra("gift_number", "1"))
    }
}

/*
 * After a call ends, this screen collects a rating for the other user. It reads the room, call
 * length and that user's identity from the Intent extras, then asks the presenter for a gift list
 * to show in a grid. The user can pick one of three face ratings, type a comment, send gifts or
 * report the user. All three face views share one FaceSelectParams object, so the choice made
 * through any of them is the one sent on submit. A successful appraisal closes the screen.
 */
package com.obdario.chat.activity.kt

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.rensavio.android.sdk.utils.CollectionUtils
import com.rensavio.android.sdk.utils.toast.ToastUtils
import com.rensavio.android.sdk.image.ImageLoader2
import com.rensavio.android.sdk.net.ErrorItem
import com.rensavio.obdario.commonlibrary.event.EventMessage
import com.rensavio.obdario.commonlibrary.event.EventPoster
import com.rensavio.obdario.commonlibrary.view.BaseBinder
import com.obdario.R
import com.obdario.chat.adapter.binder.KXQAppraiseGiftBinder
import com.obdario.chat.asynctask.SendGiftIntentService
import com.obdario.chat.presenter.ChatContract
import com.obdario.chat.contract.VideoCallPresenter
import com.obdario.chat.entity.CallendAppraiseBean
import com.obdario.chat.entity.CallendBean
import com.obdario.chat.entity.Gift
import com.obdario.chat.view.kt.KXQAppraiseFaceView
import com.obdario.chat.view.kt.KXQBaseAppraiseFaceView
import com.obdario.common.entity.ReportParamsBean
import com.obdario.common.util.CommonUtil
import com.obdario.common.util.StringUtils
import com.obdario.keyboard.KeyboardHeightWatcher
import com.obdario.view.BaseActivity
import kotlinx.android.synthetic.main.activity_kxq_appraise.*
import me.drakeet.multitype.MultiTypeAdapter

/**
 * The activity is both the presenter's view and the single click listener for the close button,
 * report link, submit button and the three face views.
 */
class KXQAppraiseActivity : BaseActivity(), ChatContract.ViewAppraise, View.OnClickListener {

    var mPresenter: ChatContract.Presenter? = null
    var multiTypeAdapter: MultiTypeAdapter? = null

    var roomid: String? = ""
    var times: String? = ""
    var timesFormat: String? = ""
    var userid: String? = ""
    var userNickName: String? = ""
    var userAvatar: String? = ""

    /**
     * This list backs the grid adapter. onSuccessCallend appends to it, and the gift binder
     * changes each item's selected flag in place.
     */
    val datas: MutableList<Gift> = ArrayList()

    /**
     * One shared instance is handed to all three face views. A click writes the chosen type here,
     * and submit reads it back.
     */
    var faceSelectParams = KXQBaseAppraiseFaceView.FaceSelectParams()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kxq_appraise)
        // mPresenter is only assigned in setPresenter. initData, called below, reaches the
        // presenter through ?. and does nothing if it is still null at that point.
        VideoCallPresenter(this)
        roomid = intent.getStringExtra("KEY_ROOMID") ?: ""
        // Missing time extras default to "0", while missing id and name extras default to an empty
        // string.
        times = intent.getStringExtra("KEY_TIMES") ?: "0"
        timesFormat = intent.getStringExtra("KEY_TIMES_FORMAT") ?: "0"
        userid = intent.getStringExtra("KEY_USERID") ?: ""
        userNickName = intent.getStringExtra("KEY_NICKNAME") ?: ""
        userAvatar = intent.getStringExtra("KEY_USER_AVATAR") ?: ""

        initView()
        initData()
        EventPoster.getInstance().sendEvent(EventMessage<Any>("EVENT_CODE_00110"))
    }

    /**
     * The submit button is hidden while the soft keyboard is up and shown again 200 ms after it
     * hides.
     */
    private fun setSoftKeyListener() {
        KeyboardHeightWatcher.attach(this, object : KeyboardHeightWatcher.KeyboardHeightCallback {
            override fun onKeyboardShown(keyboardHeight: Int) {
                tv_submit.visibility = View.GONE
            }

            override fun onKeyboardHidden(keyboardHeight: Int) {
                tv_submit.postDelayed({ tv_submit.visibility = View.VISIBLE }, 200)
            }
        })
    }

    private fun initData() {
        // This sends the room and the raw call length. The gift grid and the header text are
        // filled later, in onSuccessCallend.
        mPresenter?.followUserWithSource(roomid, times)
    }

    private fun initView() {
        iv_appraise_close.setOnClickListener(this)
        tvAppraiseReport.setOnClickListener(this)
        tv_submit.setOnClickListener(this)

        kXQAppraiseFaceViewDislike.setParams(faceSelectParams)
        // Types 1, 2 and 3 mark dislike, normal and like. The clicked view's type is what onClick
        // stores in the shared params.
        kXQAppraiseFaceViewDislike.setType(1)
        kXQAppraiseFaceViewDislike.setOnClickListener(this)
        kXQAppraiseFaceViewNormal.setParams(faceSelectParams)
        kXQAppraiseFaceViewNormal.setType(2)
        kXQAppraiseFaceViewNormal.setOnClickListener(this)
        kXQAppraiseFaceViewLike.setParams(faceSelectParams)
        kXQAppraiseFaceViewLike.setType(3)
        kXQAppraiseFaceViewLike.setOnClickListener(this)

        multiTypeAdapter = MultiTypeAdapter(datas)
        val queueBinder = KXQAppraiseGiftBinder()
        queueBinder.setOnItemClickListener(object : BaseBinder.ItemClickListener<Gift> {
            override fun OnItemClick(view: View?, entity: Gift?) {
                when (view?.id) {
                    R.id.tv_send -> {
                        // The new balance is the current balance minus one unit of the price. For
                        // example, a balance of 50 and a price of 20 leaves 30. A price of 60
                        // would give -10, which opens the recharge dialog without storing a
                        // balance or sending the gift.
                        val instance = CommonUtil.getCoinBalance() - 1 * StringUtils.toFloat(entity?.getPrice())
                        if (instance < 0) {
                            showLackCoinsTipDialog()
                            return
                        }
                        // The local balance is lowered before the send service is started, with a
                        // gift count of "1".
                        CommonUtil.setCoinBalance(instance.toString())
                        startService(Intent(this@KXQAppraiseActivity, SendGiftIntentService::class.java).putExtra("gift", entity)
                                .putExtra("userId", userid)
                                .putExtra("key_from_scene", "2")
                                .putExtra("gift_number", "1")
                                .putExtra("key_index_from", 10))
                    }
                    R.id.view_bg -> {
                        // Selection is single-choice: every gift is reset to "0", then only the
                        // tapped one is set to "1", and the whole grid is redrawn.
                        datas.forEach {
                            it.setSelected("0")
                        }
                        entity?.setSelected("1")
                        multiTypeAdapter?.notifyDataSetChanged()
                    }
                }
            }
        })
        multiTypeAdapter?.register(Gift::class.java, queueBinder)

        // The gifts are laid out in a vertical grid four columns wide.
        val manager = GridLayoutManager(this, 4)
        manager.orientation = RecyclerView.VERTICAL
        recyclerView_gift.layoutManager = manager
        recyclerView_gift.adapter = multiTypeAdapter

        setSoftKeyListener()
    }

    /**
     * 没钱了，去充值
     */
    fun showLackCoinsTipDialog() {
        // The route carries index 10, the same value the gift send passes as key_index_from.
        ARouter.getInstance().build("/app/CommonDialogActivity").withInt("KEY_COMMONDIALOG_INDEXFROM", 10).navigation()
    }

    override fun getError(errorItem: ErrorItem?) {
        ToastUtils.show(errorItem?.getMessage())
    }

    override fun setPresenter(presenter: ChatContract.Presenter?) {
        mPresenter = presenter
    }

    override fun onSuccessCallend(bean: CallendBean?) {
        // New gifts are appended, not swapped in, so a repeated callback would show them twice.
        // The avatar, nickname and duration are set even when the list is empty.
        if (!CollectionUtils.isEmpty(bean?.getData())) {
            datas.addAll(bean?.getData()!!)
            multiTypeAdapter?.notifyDataSetChanged()
        }
        ImageLoader2.getInstance().displayImage(this, userAvatar, iv_appraise_avatar)
        tv_appraise_nickname.text = userNickName
        // The label reads "call duration" and is followed by the formatted length.
        tv_appraise_time.text = "通话时长 $timesFormat"
    }

    override fun onSuccessAppraise(bean: CallendAppraiseBean?) {
        // The screen is finished first, then the server's reply content is shown as a toast.
        finish()
        ToastUtils.show(bean?.content)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.kXQAppraiseFaceViewDislike -> {
                // All three face branches do the same thing: store this view's type, then refresh
                // every face so only the selected one looks chosen.
                if (view is KXQBaseAppraiseFaceView) {
                    view.getParams()?.setSelectedType(view.getType())
                    kXQAppraiseFaceViewDislike.refresh()
                    kXQAppraiseFaceViewNormal.refresh()
                    kXQAppraiseFaceViewLike.refresh()
                }
            }
            R.id.kXQAppraiseFaceViewNormal -> {
                if (view is KXQBaseAppraiseFaceView) {
                    view.getParams()?.setSelectedType(view.getType())
                    kXQAppraiseFaceViewDislike.refresh()
                    kXQAppraiseFaceViewNormal.refresh()
                    kXQAppraiseFaceViewLike.refresh()
                }
            }
            R.id.kXQAppraiseFaceViewLike -> {
                if (view is KXQBaseAppraiseFaceView) {
                    view.getParams()?.setSelectedType(view.getType())
                    kXQAppraiseFaceViewDislike.refresh()
                    kXQAppraiseFaceViewNormal.refresh()
                    kXQAppraiseFaceViewLike.refresh()
                }
            }
            R.id.tv_submit -> {
                // The rating is sent as the stored type turned into a string, together with the
                // free text from the input box.
                mPresenter?.sendAccostRequest(roomid, times, userid, faceSelectParams.getSelectedType().toString(), et_appraise.text.toString())
            }
            R.id.tvAppraiseReport -> {
                // The report is built for the user scene with the peer's id and opened through
                // CommonUtil.
                val bean = ReportParamsBean(this)
                bean.setReportScene("user")
                bean.setUserid(userid)
                CommonUtil.openReport(bean)
            }
            R.id.iv_appraise_close -> {
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is released after the base teardown, so later callbacks should not be
        // handled.
        mPresenter?.release()
    }
}

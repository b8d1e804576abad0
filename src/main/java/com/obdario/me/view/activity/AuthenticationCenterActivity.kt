/*
 * Shows a verification screen whose RecyclerView, backed by a MultiTypeAdapter over the shared
 * `datas` list, renders three row types through registered binders. Constructing ProfilePresenter
 * in onCreate hands the presenter back through setPresenter. onResume and an EventBus message with
 * code "me_EVENT_CODE_006" both call onSaveDone on the presenter. The view callbacks
 * onSuccessGetVerifyinfo and getError then fill the title, description and list, and hide the
 * loading dialog. onDestroy releases the presenter, the gif helper and the loading dialog.
 */
package com.obdario.me.view.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.rensavio.android.sdk.net.ErrorItem
import com.obdario.common.util.StringUtils
import com.rensavio.android.sdk.utils.toast.ToastUtils
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper
import com.rensavio.obdario.commonlibrary.event.EventMarker
import com.rensavio.obdario.commonlibrary.helper.eventbus.MessageEvent
import com.rensavio.obdario.commonlibrary.utils.ListUtils
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils
import com.rensavio.obdario.commonlibrary.view.BaseBinder
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum
import com.obdario.R
import com.obdario.chat.view.face.FaceGifHelper
import com.obdario.common.dialog.CustomizecLoadingProgress
import com.obdario.common.link.LinkOpener
import com.obdario.common.util.CommonUtil
import com.rensavio.android.sdk.utils.StringUtil
import com.obdario.me.asynctask.GetVerifyinfoAsyncTask
import com.obdario.contract.ProfilePresenter
import com.obdario.me.presenter.UserContract
import com.obdario.me.view.adapter.binder.AuthenticationCenterBinder
import com.obdario.me.view.adapter.binder.AuthenticationCenterTipsBinder
import com.obdario.me.view.adapter.binder.AuthenticationCenterTopTipsBinder
import com.obdario.view.BaseObdaRioActivity
import kotlinx.android.synthetic.main.activity_authentication_center.*
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@EventMarker
class AuthenticationCenterActivity : BaseObdaRioActivity(), UserContract.ViewAuthenticationCenter {

    /**
     * Assigned from setPresenter while ProfilePresenter is being constructed; until then it is
     * null and every `?.` call on it is skipped.
     */
    private var mPresenter: UserContract.Presenter? = null
    private var multiTypeAdapter: MultiTypeAdapter? = null
    private var mFaceGifHelper: FaceGifHelper? = null
    private var toastLoading: CustomizecLoadingProgress? = null
    /**
     * The adapter is built over this same list instance, so it is cleared and refilled in place
     * and never reassigned; replacing it would leave the adapter showing the old list.
     */
    private val datas = arrayListOf<Any>()

    override fun setPresenter(presenter: UserContract.Presenter?) {
        this.mPresenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authentication_center)
        //设置布局内容是否显示在状态栏
        setRootViewFitsSystemWindows(false)
        StatusBarUtils.setTranslucent(this)
        StatusBarUtils.setBarHeight(findViewById(R.id.statusBarTintView))

        // Must exist before initView, because the tips binder receives this helper there; it is
        // stopped and released in onDestroy.
        mFaceGifHelper = FaceGifHelper(this).apply { start() }
        // The presenter registers itself through setPresenter
        ProfilePresenter(this)
        initTitle()
        initView()
    }

    private fun initTitle() {
        commonTitleView.rel_commontitleView.setBackgroundResource(R.color.translucent_background)
        commonTitleView.tv_title.setTextColor(resources.getColor(R.color.white))
        commonTitleView.tv_title.visibility = View.VISIBLE
        commonTitleView.iv_left.visibility = View.VISIBLE
        commonTitleView.iv_left.setImageResource(R.drawable.kxq_back_white)
        commonTitleView.iv_left.setOnClickListener {
            finish()
        }
    }

    private fun initView() {
        val linearLayoutManager =  LinearLayoutManager(this)
        recyclerView.layoutManager = linearLayoutManager
        multiTypeAdapter = MultiTypeAdapter(datas)
        // Clicks follow a fixed precedence: a non-empty err_content only shows a toast; otherwise
        // popop_info shows a confirm dialog; otherwise a non-empty tag opens directly as a link.
        multiTypeAdapter?.register(GetVerifyinfoAsyncTask.GetVerifyInfoBean.AuthenticationCenterBean::class.java,
                AuthenticationCenterBinder().apply { setOnItemClickListener(object : BaseBinder.ItemClickListener<GetVerifyinfoAsyncTask.GetVerifyInfoBean.AuthenticationCenterBean>{
                    override fun OnItemClick(v: View?, bean: GetVerifyinfoAsyncTask.GetVerifyInfoBean.AuthenticationCenterBean?) {
                        if(!StringUtil.isEmpty(bean?.err_content)){
                            ToastUtils.show(bean?.err_content)
                            return
                        }
                        if (bean?.popop_info != null) {
                            val shutdownDialog = CustomObdarioDialogs(this@AuthenticationCenterActivity)
                            // With outside touch and back both disabled, the dialog can only be
                            // closed through its buttons.
                            shutdownDialog.setCanceledOnTouchOutside(false)
                            shutdownDialog.setCancelable(false)
                            bean.popop_info?.apply {
                                shutdownDialog.setMessage(StringUtils.nullToEmpty(message))
                                shutdownDialog.setTitle("温馨提示")
                                shutdownDialog.setButtonTexts(StringUtils.nullToEmpty(button_text), "暂不", null)
                                shutdownDialog.setDialogTypeWithListener(DialogEnum.DialogType.ok_cancel) { pick, dialog, _, _ ->
                                    when (pick) {
                                        DialogEnum.DialogPick.ok -> {
                                            // The ok button opens button_tag only when it is
                                            // non-empty, but it dismisses the dialog in both
                                            // cases.
                                            if (!StringUtils.isEmpty(bean?.popop_info?.button_tag)) {
                                                LinkOpener.open(StringUtils.nullToEmpty(bean?.popop_info?.button_tag), this@AuthenticationCenterActivity)

                                            }
                                            shutdownDialog.dismiss()
                                        }
                                        DialogEnum.DialogPick.cancel -> {
                                        }
                                        else -> {
                                        }
                                    }
                                }
                                shutdownDialog.show()
                            }
                        } else {
                            if (StringUtil.isNotEmpty(bean?.tag)) {
                                LinkOpener.open(bean?.tag, this@AuthenticationCenterActivity)
                            }
                        }

                    } }) })
        // This binder shares the activity's FaceGifHelper, so the helper's lifecycle in onCreate
        // and onDestroy covers these rows too.
        multiTypeAdapter?.register(AuthenticationCenterTipsBinder.AuthenticationCenterTipsBean::class.java,
                AuthenticationCenterTipsBinder().apply { setFaceGifHelper(mFaceGifHelper) })
        multiTypeAdapter?.register(AuthenticationCenterTopTipsBinder.AuthenticationCenterTopTipsBean::class.java,
                AuthenticationCenterTopTipsBinder())
        recyclerView.adapter = multiTypeAdapter
    }

    /**
     * @param type 0-默认关闭动画 1-默认开启动画
     */
    private fun showHideLoading(type: Int) {
        // Type 1 creates the loading dialog only on first use and reuses it afterwards. Any other
        // value only dismisses it, which does nothing while it was never created.
        if (type == 1) {
            if (toastLoading == null) {
                toastLoading = CustomizecLoadingProgress(this).apply {
                    setupDialog()
                }
            }
            toastLoading?.showLoading()
        } else {
            toastLoading?.dismiss()
        }
    }


    override fun onSuccessGetVerifyinfo(bean: GetVerifyinfoAsyncTask.GetVerifyInfoBean?) {
        // A blank page_title falls back to the stored "me_MY_AUTH_ENTER_TEXT" string, or "认证中心"
        // when that is unset. The same fallback is used in getError.
        commonTitleView.tv_title.text = if (StringUtils.isBlank(bean?.page_title)) {
            PreferenceHelper.getInstance().getStringWithDefault("me_MY_AUTH_ENTER_TEXT", "认证中心")
        } else {
            bean?.page_title
        }
        tv_verify_desc.text = bean?.tips ?: ""
        // Rows are replaced only when the response has a non-empty list. A null or empty list
        // keeps the rows already shown, and the `!!` relies on this check.
        if (ListUtils.isNotEmpty(bean?.list)) {
            datas.clear()
            datas.addAll(bean?.list!!)
            multiTypeAdapter?.notifyDataSetChanged()
        }
        // Loading is hidden on every success, including responses that change no rows.
        showHideLoading(0)
    }

    /**
     * Any error resets the title and hides loading. Only code 999 shows a dialog, and any action
     * taken in it finishes the activity.
     */
    override fun getError(errorItem: ErrorItem?) {
        commonTitleView.tv_title.text = PreferenceHelper.getInstance().getStringWithDefault("me_MY_AUTH_ENTER_TEXT", "认证中心")
        showHideLoading(0)
        errorItem?.let {
            if (it.code == 999) {
                CommonUtil.showDialog(this, object : BaseDialog.OnDialogActionListener{
                    override fun onAction(action: Int) {
                        finish()
                    }
                    override fun onAction(action: Int, `object`: Any?) {
                    }

                })
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is released first so it stops calling back into this view, then the gif
        // helper is stopped and freed, and any open loading dialog is dismissed.
        mPresenter?.release()
        mFaceGifHelper?.stop()
        mFaceGifHelper?.release()
        toastLoading?.dismiss()
    }

    /**
     * Delivered on the main thread, so calling the presenter here is in the same thread as the
     * lifecycle calls.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(messageEvent: MessageEvent<Any>?) {
        super.onMessageEvent(messageEvent)
        when (messageEvent?.code) {
            "me_EVENT_CODE_006" -> {
                mPresenter?.onSaveDone()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The spinner appears only while there are no rows, so a refresh on returning to a filled
        // screen runs without a loading dialog.
        if (ListUtils.isEmpty(datas)) showHideLoading(1)
        mPresenter?.onSaveDone()
    }
}

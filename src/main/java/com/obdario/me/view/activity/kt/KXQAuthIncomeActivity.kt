/*
 * Runs an income verification screen where the user attaches an income-proof photo and/or a
 * bank-statement photo, types a yearly income, and submits both through the auth presenter.
 * onCreate builds the views, then asks the presenter for the "income_verify" status, whose reply
 * fills the title and bottom text through onLoadInitData. Each picture slot launches the picker
 * through openCamera with its own request code. onActivityResult compresses the chosen image off
 * the main thread and stores the new file path in selectPic1 or selectPic2. The submit button
 * validates with checkBtn, builds a KXQAuthIncomeRequest and shows a loading dialog, which
 * onSubmitSuccessIncome or getError later dismisses.
 */
package com.obdario.me.view.activity.kt

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.method.DigitsKeyListener
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.rensavio.android.sdk.core.app.AppContextHolder
import com.rensavio.android.sdk.net.ErrorItem
import com.rensavio.android.sdk.utils.StringUtil
import com.rensavio.android.sdk.utils.toast.ToastUtils
import com.rensavio.obdario.commonlibrary.constant.AppConstants
import com.rensavio.obdario.commonlibrary.utils.DensityUtils
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils
import com.rensavio.obdario.commonlibrary.utils.ClickUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.compress.Luban
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.obdario.R
import com.obdario.chat.view.face.FaceGifHelper
import com.obdario.common.util.SimpleTextWatcher
import com.obdario.common.util.DensityUtil
import com.obdario.common.view.CommonTitleView
import com.obdario.control.init.ApplicationBase
import com.obdario.me.model.bean.kt.AuthInitData
import com.obdario.me.model.bean.kt.KXQIncomeVerifyData
import com.obdario.me.model.bean.kt.PicUrlData
import com.obdario.me.model.request.kt.KXQAuthIncomeRequest
import com.obdario.presenter.contract.AuthContract
import com.obdario.presenter.contract.AuthPresenterImpl
import com.obdario.me.view.view.VerifyItemView
import com.obdario.me.view.view.kt.AuthPictureView
import com.obdario.view.BaseObdaRioActivity

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Description:收入认证页面
 */
class KXQAuthIncomeActivity : BaseObdaRioActivity(), AuthContract.ViewAuthIncome{

    /**
     * Stays null until setPresenter runs; every use goes through ?., so calls made before that are
     * silently skipped.
     */
    private var presenter : AuthContract.Presenter? = null
    private var faceGifHelper: FaceGifHelper? = null
    /**
     * Only the income field is used here; the text watcher in initIncomeView writes it on every
     * edit.
     */
    private var incomeVerifyData : KXQIncomeVerifyData? = KXQIncomeVerifyData()

    /**
     * These request codes are passed to forResult and tell onActivityResult which slot the picked
     * image fills.
     */
    private val REQUEST_PIC_1 = 100
    private val REQUEST_PIC_2 = 101
    private val radius = DensityUtils.dp2px(AppContextHolder.appContext,5)

    /**
     * An empty string means no photo yet; once set, it holds the path of the compressed copy, not
     * the picked original.
     */
    private var selectPic1 = ""//收入证明照片
    private var selectPic2 = ""//银行流水照片


    /**
     * Views are set up before loadAuthStatus, so the TextViews that onLoadInitData writes to
     * already exist when the reply arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth_income)

        AuthPresenterImpl(this)
        faceGifHelper = FaceGifHelper(this)
        faceGifHelper?.register()

        initTitle()
        initView()

        AuthPresenterImpl(this)
        presenter?.loadAuthStatus("income_verify")
    }

    /**
     * The presenter is detached and the helper unregistered before super.onDestroy, so no
     * presenter callback is handled by a finished screen.
     */
    override fun onDestroy() {
        presenter?.detach()
        faceGifHelper?.unregister()
        faceGifHelper?.destroy()
        super.onDestroy()
    }

    /**
     * Closes the loading dialog shown on submit before handing the error to the base activity.
     */
    override fun getError(errorItem: ErrorItem?) {
        dismissCustomizeDialog()
        handleErrorAction(errorItem)
    }

    /**
     * A null message falls back to the default text, and the screen closes after the toast.
     */
    override fun onSubmitSuccessIncome(content: String?) {
        dismissCustomizeDialog()
        ToastUtils.showToast(content ?: "提交成功，请耐心等待审核")
        finish()
    }

    override fun setPresenter(presenter: AuthContract.Presenter?) {
        this.presenter = presenter
    }

    /**
     * A null authInitData leaves the title empty and passes empty bottom content to the helper.
     */
    override fun onLoadInitData(authInitData: AuthInitData?) {
        findViewById<TextView>(R.id.tv_title_name).text = authInitData?.title ?: ""
        faceGifHelper?.setContent(null,findViewById<TextView>(R.id.tv_question),authInitData?.bottom_content ?: "",null,null,true)
    }

    /**
     * Returns true when submission must be blocked. Either photo is enough: with selectPic1 set,
     * selectPic2 empty and income "120000" it returns false. With both photos empty it toasts and
     * opens the picker for the income-proof slot.
     */
    private fun checkBtn() : Boolean{//检查是否通过
        if (StringUtil.isEmpty(selectPic1) && StringUtil.isEmpty(selectPic2)){
            ToastUtils.showToast("请上传照片")
            openCamera(REQUEST_PIC_1)
            return true
        }
        if (StringUtil.isEmpty(incomeVerifyData?.income)){
            ToastUtils.showToast("请输入年收入")
            return true
        }
        return false
    }

    /**
     * Turns the generic item row into a plain income field. It hides the arrow, tv_m2 and
     * tv_content, shows the edit text with an 82dp left margin and full width, and restricts
     * typing to digits.
     */
    private fun initIncomeView(){
        findViewById<VerifyItemView>(R.id.verifyItemSelectView_income).iv_next?.visibility = View.GONE
        // The cast assumes the edit text sits in a ConstraintLayout; any other parent type would
        // throw here.
        val et_params = findViewById<VerifyItemView>(R.id.verifyItemSelectView_income).et_content?.layoutParams as ConstraintLayout.LayoutParams
        et_params.leftMargin = DensityUtil.dip2px(ApplicationBase.appContext,82f)
        findViewById<VerifyItemView>(R.id.verifyItemSelectView_income).et_content?.layoutParams = et_params
        val lp = findViewById<VerifyItemView>(R.id.verifyItemSelectView_income)?.et_content?.layoutParams
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        findViewById<VerifyItemView>(R.id.verifyItemSelectView_income)?.et_content?.layoutParams = lp
        findViewById<VerifyItemView>(R.id.verifyItemSelectView_income).et_content?.visibility = View.VISIBLE
        findViewById<VerifyItemView>(R.id.verifyItemSelectView_income).et_content?.hint = "请输入年收入"
        // Only 0–9 are accepted, so "12.5" or "-3" cannot be typed, and income always reaches the
        // request as whole digits or "".
        findViewById<VerifyItemView>(R.id.verifyItemSelectView_income)?.et_content?.keyListener = DigitsKeyListener.getInstance("1234567890")
        findViewById<VerifyItemView>(R.id.verifyItemSelectView_income).et_content?.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                super.afterTextChanged(editable)
                // Clearing the field stores "", which checkBtn then rejects as empty.
                incomeVerifyData?.income = editable?.toString()
            }
        })
        findViewById<VerifyItemView>(R.id.verifyItemSelectView_income).tv_m2?.visibility = View.GONE
        findViewById<VerifyItemView>(R.id.verifyItemSelectView_income).tv_content?.visibility = View.GONE
    }

    private fun initTitle() {
        findViewById<CommonTitleView>(R.id.commonTitleView).tv_title.visibility = View.VISIBLE
        findViewById<CommonTitleView>(R.id.commonTitleView).tv_title.text = "收入认证"
        findViewById<CommonTitleView>(R.id.commonTitleView).iv_left.visibility = View.VISIBLE
        findViewById<CommonTitleView>(R.id.commonTitleView).iv_left.setOnClickListener { finish() }
    }

    /**
     * Each picture slot gets its placeholder drawable and label, and its click opens the picker
     * with its own request code.
     */
    private fun initView(){

        findViewById<AuthPictureView>(R.id.auth_pic_1).setData(R.drawable.kxq_income_verify,"*收入证明","")
        findViewById<AuthPictureView>(R.id.auth_pic_1).setPicSelectListener { openCamera(REQUEST_PIC_1) }

        findViewById<AuthPictureView>(R.id.auth_pic_2).setData(R.drawable.kxq_bank_verify,"*银行流水","")
        findViewById<AuthPictureView>(R.id.auth_pic_2).setPicSelectListener { openCamera(REQUEST_PIC_2) }

        initIncomeView()
        findViewById<TextView>(R.id.btn_submit).setOnClickListener {
            // The tap is dropped when isFastClick(200) returns true, before any validation or
            // request is built.
            if (ClickUtils.isFastClick(200))return@setOnClickListener
            if (checkBtn())return@setOnClickListener
            val request = KXQAuthIncomeRequest()
            request.income = incomeVerifyData?.income ?: ""
            // Income proof goes first and the bank statement second, and empty paths are skipped,
            // so the list holds one or two entries.
            val arr = ArrayList<PicUrlData>()
            if (StringUtil.isNotEmpty(selectPic1)){
                val data = PicUrlData()
                data.url = selectPic1
                arr.add(data)
            }
            if (StringUtil.isNotEmpty(selectPic2)){
                val data = PicUrlData()
                data.url = selectPic2
                arr.add(data)
            }
            request.pic = arr
            presenter?.saveIncomeAuth(request)
            // The dialog is shown right after the request is handed over; onSubmitSuccessIncome or
            // getError closes it.
            showCustomizeDialog()
        }
    }

    /**
     * If camera and storage permission are missing, it routes to the permissions screen with
     * request code 9911 and returns without opening the picker. onActivityResult only acts on the
     * two picture codes, so the user must tap the slot again.
     */
    private fun openCamera(type : Int){
        if (!PermissionUtils.isPermissionGranted(this,
                        "android.permission.CAMERA-android.permission.WRITE_EXTERNAL_STORAGE")) {
            ARouter.getInstance().build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION",
                            "android.permission.CAMERA-android.permission.WRITE_EXTERNAL_STORAGE")
                    .navigation(this, 9911)
            return
        }


        // The picker runs in single-selection mode with a camera entry and no cropping or
        // compression. Compression happens afterwards with Luban in onActivityResult.
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .maxSelectNum(9)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)// 是否裁剪 true or false
                .compress(false) // 是否压缩 true or false
                .synOrAsy(true) //同步true或异步false 压缩
                .glideOverride(160, 160)
                .forResult(type)
    }

    /**
     * Only RESULT_OK results are handled; cancelled picks leave the stored path and preview
     * unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK) {
            when (requestCode) {
                REQUEST_PIC_1 -> {
                    var path = ""
                    // Only the first selected media's path is used, and the loop breaks after it.
                    if (data != null) {
                        val selectList = PictureSelector.obtainMultipleResult(data)
                        for (media in selectList) {
                            path = media.path
                            break
                        }
                    }
                    // A missing result or empty selection leaves path blank, and the method
                    // returns without touching the slot.
                    if (StringUtil.isBlank(path)) return
                    // Luban compresses on the io scheduler into AppConstants.authenticityDir,
                    // leaving files under 100 KB uncompressed, and the first output file is taken.
                    // The path and preview are updated back on the main thread, and any failure
                    // only shows a retry toast.
                    Flowable.just(path).observeOn(Schedulers.io())
                            .map { t -> Luban.with(baseContext).setTargetDir(AppConstants.authenticityDir).ignoreBy(100).load(t).get()[0] }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                selectPic1 = it.absolutePath
                                findViewById<AuthPictureView>(R.id.auth_pic_1).setPicData(selectPic1)
                            }, { ToastUtils.showToast("图片处理失败，请重试") })
                }

                // Same flow as the income-proof slot, but it fills selectPic2 and the
                // bank-statement preview.
                REQUEST_PIC_2 -> {
                    var path = ""
                    if (data != null) {
                        val selectList = PictureSelector.obtainMultipleResult(data)
                        for (media in selectList) {
                            path = media.path
                            break
                        }
                    }
                    if (StringUtil.isBlank(path)) return
                    Flowable.just(path).observeOn(Schedulers.io())
                            .map { t -> Luban.with(baseContext).setTargetDir(AppConstants.authenticityDir).ignoreBy(100).load(t).get()[0] }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                // Replaces any earlier bank-statement path, so the latest
                                // successful pick is what gets submitted.
                                selectPic2 = it.absolutePath
                                findViewById<AuthPictureView>(R.id.auth_pic_2).setPicData(selectPic2)
                            }, { ToastUtils.showToast("图片处理失败，请重试") })
                }
            }
        }
    }
}

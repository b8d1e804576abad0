/*
 * Lets the user submit an education verification in one of two modes: online with a verification
 * code (verifyType 0) or by uploading two certificate photos (verifyType 1). onCreate builds the
 * title and views, then asks the presenter for this screen's status. onLoadInitData stores the
 * init data and shows or hides the online school and level rows. The level picker and the
 * university screen each write into one of two sets of fields, chosen by verifyType at the moment
 * the result arrives. Photo results are compressed off the main thread into selectPic1 and
 * selectPic2. The submit button checks the active mode's fields in a fixed order, hands an
 * AuthEduRequest to the presenter and shows a dialog that getError or onSubmitSuccess dismisses.
 */
package com.obdario.me.view.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.method.DigitsKeyListener
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.obdario.common.util.StringUtils
import com.rensavio.android.sdk.utils.toast.ToastUtils
import com.rensavio.android.sdk.core.app.SdkContext
import com.rensavio.android.sdk.net.ErrorItem
import com.rensavio.android.sdk.utils.log.Logger
import com.rensavio.obdario.commonlibrary.constant.AppConstants
import com.rensavio.obdario.commonlibrary.utils.DensityUtils
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils
import com.rensavio.obdario.commonlibrary.view.BaseBinder
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioBottomDialog
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder
import com.alibaba.android.arouter.launcher.ARouter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.compress.Luban
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.obdario.R
import com.obdario.chat.view.face.FaceGifHelper
import com.obdario.common.entity.UniversityBean
import com.obdario.common.util.KeyboardUtils
import com.obdario.common.util.SimpleTextWatcher
import com.rensavio.android.sdk.utils.TextUtil
import com.obdario.control.init.ApplicationBase
import com.obdario.me.model.bean.kt.AuthInitData
import com.obdario.me.model.bean.kt.PicUrlData
import com.obdario.me.model.request.kt.AuthEduRequest
import com.obdario.presenter.contract.AuthContract
import com.obdario.presenter.contract.AuthPresenterImpl
import com.obdario.pickerview.OptionsPickerView
import com.obdario.view.BaseObdaRioActivity
import com.obdario.view.activity.SetHelpActivity
import com.obdario.view.activity.UniversitySelectActivity
import com.dorrerel.tools.AppTool
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.ArrayList
import kotlinx.android.synthetic.main.activity_edu_verify.*

class EduVerifyActivity : BaseObdaRioActivity(), AuthContract.ViewAuthEdu {

    // Filled only through setPresenter, because onCreate builds AuthPresenterImpl without keeping
    // the result. Every use is null-safe and does nothing while it is unset.
    private var presenter: AuthContract.Presenter? = null
    private var faceGifHelper: FaceGifHelper? = null
    // Holds the photo-compression subscriptions so onDestroy can clear them and drop results that
    // finish after the screen is gone.
    private val disposables = CompositeDisposable()

    // 0 selects online code mode and 1 the photo mode. The bottom dialog's menu ids 1 and 2 map to
    // 0 and 1, and the picker and result handlers read this value to decide which set of fields to
    // write.
    var verifyType = 0
    // Null until onLoadInitData runs. While it is null, the level picker shows nothing and the
    // is_show_education_info checks in the submit handler compare false, so online mode skips
    // school and level.
    private var authInitResult: AuthInitData? = null //认证初始数据
    private var radius = DensityUtils.dip2px(SdkContext.context, 5)
    // Replaced with the code field's text on every edit and checked before an online submission.
    private var verifyCode: String? = ""//验证码
    private var university = "" //学校(照片认证)
    private var onlineUniversity = "" //学校(在线认证)
    private var eduLevel = "" //学历(照片认证)
    private var onlineEduLevel = "" //学历(在线认证)
    // Absolute path of the file written by the slot-one compression subscriber. Empty means no
    // photo yet, and the submit handler treats that as missing.
    private var selectPic1 = "" //压缩后的图片路径
    private var selectPic1Temp = ""
    private var selectPic2 = ""//压缩后的图片路径
    private var selectPic2Temp = ""

    companion object {
        /**
         * These codes route onActivityResult: the two photo slots and the university selector
         * share one handler keyed by these values.
         */
        private const val pic1RequestCode = 100
        private const val pic2RequestCode = 101
        private const val universityRequestCode = 102
        /**
         * Preselected in the level picker when the current mode has no level chosen yet, but only
         * if the server list contains it.
         */
        private const val defaultEduLevel = "本科"
    }

    /**
     * 展示切换学历弹框
     */
    private fun showEduLevelPicker() {

        // Reads select_list from the init data. With no init data or a null list, no picker is
        // shown, which also makes the submit handler's "pick a level" step do nothing visible.
        authInitResult?.apply {
            select_list?.let {
                val pvOptions = OptionsPickerView.OptionsPickerBuilder.create(this@EduVerifyActivity, object : OptionsPickerView.OnOptionsSelectListener {
                    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {

                        Logger.debug(
                                TAG, "options1=" + options1 + " options2=" + options2 + " options3" + options3
                        )

                        // Guards against an index past the list. The choice goes to the online or
                        // photo-mode field depending on verifyType at selection time; for example,
                        // option 2 in online mode sets onlineEduLevel to list[2].
                        if (options1 < it.size) {
                            if (verifyType == 0) {
                                onlineEduLevel = it[options1]
                                houseVerifyItemSelectView_online_edu_level.tv_content?.text = TextUtil.nullToEmpty(onlineEduLevel)
                            } else {
                                eduLevel = it[options1]
                                houseVerifyItemSelectView_edu_level.tv_content?.text = TextUtil.nullToEmpty(eduLevel)
                            }

                            refreshViews()
                        }
                    }
                }, window)
                pvOptions.setTitleText("学历")

                // Preselects the current mode's chosen level if one is set, otherwise the default.
                // indexOf returns -1 when the value is absent, for example a list without the
                // default, and then no preselection is made.
                val defaultSelectedIndex: Int
                if (verifyType == 0) {
                    defaultSelectedIndex = if (!StringUtils.isEmpty(onlineEduLevel)) it.indexOf(onlineEduLevel) else it.indexOf(defaultEduLevel) //默认选中学历
                } else {
                    defaultSelectedIndex = if (!StringUtils.isEmpty(eduLevel)) it.indexOf(eduLevel) else it.indexOf(defaultEduLevel) //默认选中学历
                }
                if (defaultSelectedIndex >= 0) {
                    pvOptions.setSelectOptions(defaultSelectedIndex, 0, 0)
                }


                val pickerView = pvOptions.build()
                // Only the single level list is supplied, so options2 and options3 in the callback
                // are unused.
                pickerView.setPicker(it)
                pickerView.show()
            }
        }

    }

    private fun initData() {
        // Skipped entirely while the presenter is unset; "education_verify" names the status this
        // screen asks for.
        presenter?.let {
            it.loadAuthStatus("education_verify")
        }
    }

    /**
     * 设置title
     */
    private fun initTitle() {
        commonTitleView.tv_title.visibility = View.VISIBLE
        commonTitleView.tv_title.text = "学历认证"
        commonTitleView.iv_left.visibility = View.VISIBLE
        commonTitleView.iv_left.setOnClickListener {
            finish()
        }
    }

    /**
     * 初始化view
     */
    private fun initView() {
        // Starts in online mode to match verifyType's initial 0, with the photo panel hidden.
        ll_online.visibility = View.VISIBLE
        ll_verify_pic.visibility = View.GONE

        eduVerifyItemView_select.tv_item_title?.text = "国内学信网在线认证（审核快）"
        eduVerifyItemView_select.tv_item_tips?.text = "更换"
        eduVerifyItemView_select.iv_arrow?.setImageResource(R.drawable.porfile_icon_down)
        // Menu id 0 is a header line, so tapping it matches no branch. The highlighted row shows
        // the current verifyType.
        eduVerifyItemView_select.setOnClickListener {

            val dialog = CustomObdarioBottomDialog(this@EduVerifyActivity)
            val list = java.util.ArrayList<ListDialogBinder.ListDialogBean>()
            list.add(ListDialogBinder.ListDialogBean(0, "平台目前支持以下2种学历认证方式", R.color.common_c_888888, 12))
            list.add(ListDialogBinder.ListDialogBean(1, "国内学信网在线认证（审核快）", if (verifyType == 0) R.color.common_c_0078FF else R.color.common_c_333333, 14))
            list.add(ListDialogBinder.ListDialogBean(2, "毕业证/学位证书照片（审核较慢）", if (verifyType == 1) R.color.common_c_0078FF else R.color.common_c_333333, 14))
            dialog.setListData(list)
            dialog.setOnItemClickListener(object : BaseBinder.ItemClickListener<ListDialogBinder.ListDialogBean> {
                override fun OnItemClick(view: View?, listDialogBean: ListDialogBinder.ListDialogBean) {
                    when (listDialogBean.menuId) {
                        // Switching mode keeps the other mode's chosen values, since each mode has
                        // its own fields; they reappear if the user switches back.
                        1 -> {
                            verifyType = 0
                            eduVerifyItemView_select.tv_item_title?.text = "国内学信网在线认证（审核快）"
                            ll_online.visibility = View.VISIBLE
                            ll_verify_pic.visibility = View.GONE
                            refreshViews()
                        }
                        2 -> {
                            verifyType = 1
                            eduVerifyItemView_select.tv_item_title?.text = "毕业证/学位证书照片（审核较慢）"
                            ll_online.visibility = View.GONE
                            ll_verify_pic.visibility = View.VISIBLE
                            refreshViews()

                        }
                    }
                }
            })
            dialog.show()
        }

        //添加下划线
        val paint = tv_how_getcode.paint
        // Assigning flags replaces every other paint flag with underline only, which is why
        // anti-aliasing is set again on the next line.
        paint.flags = Paint.UNDERLINE_TEXT_FLAG
        paint.isAntiAlias = true

        //在线认证
        val onlineUniversityParams = houseVerifyItemSelectView_online_university.iv_next?.layoutParams as ConstraintLayout.LayoutParams
        onlineUniversityParams.rightMargin = AppTool.dip2px(ApplicationBase.appContext, 17.5f)
        houseVerifyItemSelectView_online_university.iv_next?.layoutParams = onlineUniversityParams

        houseVerifyItemSelectView_online_university.et_content?.visibility = View.GONE
        houseVerifyItemSelectView_online_university.tv_m2?.visibility = View.GONE
        houseVerifyItemSelectView_online_university.tv_content?.visibility = View.VISIBLE
        houseVerifyItemSelectView_online_university.tv_content?.hint = "请选择真实毕业院校"
        // Scene "4" is passed to the university selector. Its result returns under
        // universityRequestCode and lands in onlineUniversity or university according to
        // verifyType at return time.
        houseVerifyItemSelectView_online_university.setOnClickListener {
            val intent = Intent(this, UniversitySelectActivity::class.java)
            intent.putExtra("KEY_UNIVERSITY_SCENE", "4")
            startActivityForResult(intent, universityRequestCode)
        }

        val onlineEduLevelParams = houseVerifyItemSelectView_online_edu_level.iv_next?.layoutParams as ConstraintLayout.LayoutParams
        onlineEduLevelParams.rightMargin = AppTool.dip2px(ApplicationBase.appContext, 17.5f)
        houseVerifyItemSelectView_online_edu_level.iv_next?.layoutParams = onlineEduLevelParams
        houseVerifyItemSelectView_online_edu_level.et_content?.visibility = View.GONE
        houseVerifyItemSelectView_online_edu_level.tv_m2?.visibility = View.GONE
        houseVerifyItemSelectView_online_edu_level.tv_content?.visibility = View.VISIBLE
        houseVerifyItemSelectView_online_edu_level.tv_content?.hint = "请选择您的学历"
        houseVerifyItemSelectView_online_edu_level.setOnClickListener {
            showEduLevelPicker()
        }

        // Limits the code field to ASCII letters and digits. Each change copies the text into
        // verifyCode.
        verifyItemView_online.et_content?.keyListener = DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ")
        verifyItemView_online.et_content?.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                super.afterTextChanged(editable)
                verifyCode = editable?.toString()
                refreshViews()
            }
        })
        verifyItemView_online.tv_m2?.visibility = View.GONE
        // Widens the code field to match its parent, with an 80dp left margin for the label.
        val itemParams = verifyItemView_online.et_content?.layoutParams as ConstraintLayout.LayoutParams
        itemParams.leftMargin = AppTool.dip2px(ApplicationBase.appContext, 80f)
        itemParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT
        verifyItemView_online.et_content?.layoutParams = itemParams
        ll_question.setOnClickListener {
            val intent = Intent(this@EduVerifyActivity, SetHelpActivity::class.java)
            // Opens the education-verification help URL in SetHelpActivity.
            intent.putExtra("url", AppConstants.HelpUrls.EDU_VERIFY_HELP_URL)
            startActivity(intent)
        }

        //照片认证
        val universityParams = houseVerifyItemSelectView_university.iv_next?.layoutParams as ConstraintLayout.LayoutParams
        universityParams.rightMargin = AppTool.dip2px(ApplicationBase.appContext, 17.5f)
        houseVerifyItemSelectView_university.iv_next?.layoutParams = universityParams
        houseVerifyItemSelectView_university.et_content?.visibility = View.GONE
        houseVerifyItemSelectView_university.tv_m2?.visibility = View.GONE
        houseVerifyItemSelectView_university.tv_content?.visibility = View.VISIBLE
        houseVerifyItemSelectView_university.tv_content?.hint = "请选择真实毕业院校"
        houseVerifyItemSelectView_university.setOnClickListener {
            val intent = Intent(this, UniversitySelectActivity::class.java)
            intent.putExtra("KEY_UNIVERSITY_SCENE", "4")
            startActivityForResult(intent, universityRequestCode)
        }

        val eduLevelParams = houseVerifyItemSelectView_edu_level.iv_next?.layoutParams as ConstraintLayout.LayoutParams
        eduLevelParams.rightMargin = AppTool.dip2px(ApplicationBase.appContext, 17.5f)
        houseVerifyItemSelectView_edu_level.iv_next?.layoutParams = eduLevelParams
        houseVerifyItemSelectView_edu_level.et_content?.visibility = View.GONE
        houseVerifyItemSelectView_edu_level.tv_m2?.visibility = View.GONE
        houseVerifyItemSelectView_edu_level.tv_content?.visibility = View.VISIBLE
        houseVerifyItemSelectView_edu_level.tv_content?.hint = "请选择您的学历"
        houseVerifyItemSelectView_edu_level.setOnClickListener {
            showEduLevelPicker()
        }

        // Each photo slot opens the picker with its own request code, so the result fills the
        // right slot.
        auth_pic_1.setData(R.drawable.img_education, "*毕业证/学位证书照片", "*照片需露出证书编号和姓名")
        auth_pic_1.setPicSelectListener(View.OnClickListener { openCamera(pic1RequestCode) })
        auth_pic_2.setData(R.drawable.img_education_people, "*手持毕业证/学位证书照片", "*照片需露出人脸，证书编号和姓名")
        auth_pic_2.setPicSelectListener(View.OnClickListener { openCamera(pic2RequestCode) })
        // The checks run in order. Each failed check shows a hint and opens the missing input
        // (university screen, level picker, keyboard or photo picker), then returns without
        // submitting, so each tap moves the user to one missing field.
        commonButton.setOnClickListener {
            val request = AuthEduRequest()
            if (verifyType == 0) {
                // School and level are required and sent only when is_show_education_info is "1".
                // Otherwise the online request carries only type "1" and the code.
                if (StringUtils.isEmpty(onlineUniversity) && "1" == authInitResult?.is_show_education_info) {
                    ToastUtils.show("请选择毕业院校")

                    val intent = Intent(this, UniversitySelectActivity::class.java)
                    intent.putExtra("KEY_UNIVERSITY_SCENE", "4")
                    startActivityForResult(intent, universityRequestCode)

                    return@setOnClickListener
                }
                if (StringUtils.isEmpty(onlineEduLevel) && "1" == authInitResult?.is_show_education_info) {
                    showEduLevelPicker()
                    return@setOnClickListener
                }
                if (StringUtils.isEmpty(verifyCode)) {
                    ToastUtils.show("请填写在线验证码")
                    KeyboardUtils.showSoftInput(this, verifyItemView_online.et_content)
                    return@setOnClickListener
                }
                request.type = "1"
                request.verifycode = verifyCode
                if ("1" == authInitResult?.is_show_education_info) {
                    request.education = onlineEduLevel
                    request.graduate_school = onlineUniversity
                }
            } else {
                // Photo mode requires both photos, then school, then level, with no
                // is_show_education_info gate. Type "2" sends both compressed paths in slot order.
                if (StringUtils.isEmpty(selectPic1)) {
                    ToastUtils.show("请上传照片")
                    openCamera(pic1RequestCode)
                    return@setOnClickListener
                }
                if (StringUtils.isEmpty(selectPic2)) {
                    ToastUtils.show("请上传照片")
                    openCamera(pic2RequestCode)
                    return@setOnClickListener
                }

                if (StringUtils.isEmpty(university)) {
                    ToastUtils.show("请选择毕业院校")

                    val intent = Intent(this, UniversitySelectActivity::class.java)
                    intent.putExtra("KEY_UNIVERSITY_SCENE", "4")
                    startActivityForResult(intent, universityRequestCode)

                    return@setOnClickListener
                }
                if (StringUtils.isEmpty(eduLevel)) {
                    showEduLevelPicker()
                    return@setOnClickListener
                }

                request.type = "2"
                request.education = eduLevel
                request.graduate_school = university
                val picList = ArrayList<PicUrlData>()
                val picUrlData = PicUrlData()
                picUrlData.url = selectPic1
                picList.add(picUrlData)
                val picUrlData2 = PicUrlData()
                picUrlData2.url = selectPic2
                picList.add(picUrlData2)
                request.pic = picList
            }

            // The progress dialog is shown after the request is handed over, and getError or
            // onSubmitSuccess dismisses it.
            presenter?.saveEduAuth(request)
            showCustomizeDialog()
        }

        refreshViews()
    }

    private fun refreshViews() {
    }

    private fun openCamera(requestCode: Int) {
        // Without both camera and storage permission, routes to the permissions screen and
        // returns. Request code 9911 matches no branch in onActivityResult, so the user has to tap
        // again after granting.
        if (!PermissionUtils.isPermissionGranted(this, "android.permission.CAMERA-android.permission.WRITE_EXTERNAL_STORAGE")) {
            ARouter.getInstance().build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", "android.permission.CAMERA-android.permission.WRITE_EXTERNAL_STORAGE")
                    .navigation(this, 9911)
            return
        }
        // Opens a single-selection gallery with a camera button. Cropping and picker compression
        // are off because compression happens afterwards in onActivityResult.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())// 图片
                .theme(R.style.picture_white_style)// 主题样式
                .maxSelectNum(9) // 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)// 单选
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true) // 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .compress(false)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .glideOverride(160, 160)// glide 加载宽高
                .forResult(requestCode)//结果回调onActivityResult code
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed results are ignored, so previous values stay.
        if (Activity.RESULT_OK != resultCode)
            return
        when (requestCode) {

            pic1RequestCode -> {
                // Keeps only the first selected media path; an empty string means nothing was
                // chosen.
                var localMedias = ""
                if (data != null) {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    // 图片选择结果回调
                    for (media in selectList) {
                        localMedias = media.path
                        break
                    }
                }

                if (StringUtils.isEmpty(localMedias)) return

                // Compression runs on the io scheduler and the path is assigned on the main
                // thread. If compression fails, the error is only logged and selectPic1 keeps its
                // previous value.
                disposables.add(Flowable.just(localMedias)
                        .observeOn(Schedulers.io())
                        .map(object : Function<String, File> {
                            override fun apply(t: String): File {
                                // Only one path is loaded, so index 0 is its compressed output in
                                // authenticityDir.
                                return Luban.with(baseContext)
                                        .setTargetDir(AppConstants.authenticityDir)
                                        .ignoreBy(100)
                                        .load(t)
                                        .get()[0]
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Consumer<File> {
                            override fun accept(file: File) {

                                selectPic1 = file.absolutePath
                                auth_pic_1.setPicData(selectPic1)
                            }
                        }, Consumer<Throwable> { Logger.debug(TAG, "compress failed: " + it.message) }))
            }
            // Same flow as slot one, writing selectPic2 and auth_pic_2.
            pic2RequestCode -> {
                var localMedias = ""
                if (data != null) {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    // 图片选择结果回调
                    for (media in selectList) {
                        localMedias = media.path
                        break
                    }
                }

                if (StringUtils.isEmpty(localMedias)) return

                disposables.add(Flowable.just(localMedias)
                        .observeOn(Schedulers.io())
                        .map(object : Function<String, File> {
                            override fun apply(t: String): File {
                                return Luban.with(baseContext)
                                        .setTargetDir(AppConstants.authenticityDir)
                                        .ignoreBy(100)
                                        .load(t)
                                        .get()[0]
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Consumer<File> {
                            override fun accept(file: File) {

                                selectPic2 = file.absolutePath

                                auth_pic_2.setPicData(selectPic2)
                            }
                        }, Consumer<Throwable> { Logger.debug(TAG, "compress failed: " + it.message) }))
            }

            // Empty school names are ignored. Otherwise the name is written to the current mode's
            // field and row.
            universityRequestCode -> {
                data?.let { intent ->
                    val bean = intent.getSerializableExtra("KEY_UNIVERSITY") as UniversityBean
                    bean?.let {
                        if (!StringUtils.isEmpty(it.name)) {
                            if (verifyType == 0) {
                                onlineUniversity = it.name

                                //在线认证
                                houseVerifyItemSelectView_online_university.tv_content?.text = onlineUniversity

                            } else {
                                university = it.name

                                houseVerifyItemSelectView_university.tv_content?.text = university
                            }

                            refreshViews()
                        }
                    }
                }

            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        openCheckSoftInput = true
        setContentView(R.layout.activity_edu_verify)

        //Presenter
        AuthPresenterImpl(this)

        // Started here, then stopped and released in onDestroy. onLoadInitData uses it to render
        // bottom_content into tv_edu_question.
        faceGifHelper = FaceGifHelper(this)
        faceGifHelper?.setLinkColor(R.color.common_c_ff1556)
        faceGifHelper?.start()

        initTitle()
        initView()
        initData()
    }

    // Destroys the presenter, then clears pending compressions so their main-thread callbacks
    // cannot write to this screen's views, then stops the helper.
    override fun onDestroy() {
        super.onDestroy()
        presenter?.destroy()
        disposables.clear()

        faceGifHelper?.stop()
        faceGifHelper?.release()
    }

    override fun getError(errorItem: ErrorItem?) {
        // Closes the submit progress dialog before the inherited error handling runs.
        dismissCustomizeDialog()
        handleErrorAction(errorItem)
    }

    override fun onSubmitSuccess(content: String?) {
        dismissCustomizeDialog()
        // Shows the server message if there is one, otherwise a default "submitted, awaiting
        // review" text, then closes the screen.
        ToastUtils.show(content ?: "提交成功，请耐心等待审核")
        finish()
    }

    // Fills the title and code hint from the init data, with null fields becoming empty text. The
    // online school and level rows follow is_show_education_info, the same rule the submit handler
    // applies.
    override fun onLoadInitData(authInitData: AuthInitData?) {
        authInitResult = authInitData

        tv_edu_desc1.text = TextUtil.nullToEmpty(authInitResult?.title)
        verifyItemView_online.et_content?.hint = TextUtil.nullToEmpty(authInitResult?.verifycode_default_desc)
        faceGifHelper?.setFaceText(null, tv_edu_question, authInitData?.bottom_content ?: "", null, null, true)

        if ("1" == authInitResult?.is_show_education_info) {
            //在线认证
            houseVerifyItemSelectView_online_university.visibility = View.VISIBLE
            houseVerifyItemSelectView_online_edu_level.visibility = View.VISIBLE

        } else {//不展示学历信息
            //在线认证
            houseVerifyItemSelectView_online_university.visibility = View.GONE
            houseVerifyItemSelectView_online_edu_level.visibility = View.GONE
        }
    }

    override fun setPresenter(presenter: AuthContract.Presenter?) {
        // The only place the presenter field is assigned.
        this.presenter = presenter
    }
}

/*
 * Runs a verification screen with two modes, chosen through a bottom dialog: job mode ("1") asks
 * for a company, a position and at least one of two photos, and student mode ("2") asks for a
 * school and one photo. Text watchers copy each edit into kXQJobVerifyData. Photo picks return
 * through onActivityResult, are compressed off the main thread and stored as file paths in
 * selectPic1..3. The submit button runs checkBtn, builds a KXQAuthJobRequest from the fields of
 * the current mode and hands it to the presenter. The presenter answers through onLoadInitData,
 * onSubmitSuccessJob or getError.
 */
package com.obdario.me.view.activity.kt

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.rensavio.android.sdk.core.app.AppContextHolder
import com.rensavio.android.sdk.net.ErrorItem
import com.obdario.common.util.StringUtils
import com.rensavio.android.sdk.utils.toast.ToastUtils
import com.rensavio.obdario.commonlibrary.constant.AppConstants
import com.rensavio.obdario.commonlibrary.utils.ClickUtils
import com.rensavio.obdario.commonlibrary.utils.DensityUtils
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils
import com.rensavio.obdario.commonlibrary.view.BaseBinder
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder
import com.alibaba.android.arouter.launcher.ARouter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.compress.Luban
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.obdario.R
import com.obdario.chat.view.face.FaceGifHelper
import com.obdario.common.util.DensityUtil
import com.obdario.common.util.SimpleTextWatcher
import com.obdario.control.init.ApplicationBase
import com.obdario.me.model.bean.kt.AuthInitData
import com.obdario.me.model.bean.kt.KXQJobVerifyData
import com.obdario.me.model.bean.kt.PicUrlData
import com.obdario.me.model.request.kt.KXQAuthJobRequest
import com.obdario.presenter.contract.AuthContract
import com.obdario.presenter.contract.AuthPresenterImpl
import com.obdario.view.BaseObdaRioActivity
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_auth_job.*
import java.io.File

/**
 * desc: 职业认证页面
 */
class KXQAuthJobActivity : BaseObdaRioActivity(), AuthContract.ViewAuthJob{

    /**
     * Request codes tie each picker launch to its photo slot; openCamera and onActivityResult must
     * use the same values, and the values must stay distinct.
     */
    companion object{
        // 工牌
        private const val REQUEST_PIC_1 = 100
        // 钉钉/企业微信名片
        private const val REQUEST_PIC_2 = 101
        // 学生证
        private const val REQUEST_PIC_3 = 103
    }

    /**
     * Each holds the absolute path of the compressed image for its slot; an empty string means no
     * photo has been chosen yet, and checkBtn and the submit handler test for that.
     */
    private var selectPic1 = ""
    private var selectPic2 = ""
    private var selectPic3 = ""

    /**
     * Starts non-null and is changed in place by the text watchers and the mode dialog. If
     * verifyType is neither "1" nor "2", checkBtn does no checks and the request carries only the
     * type and an empty pic list.
     */
    private var kXQJobVerifyData: KXQJobVerifyData? = KXQJobVerifyData()
    /**
     * Assigned only through setPresenter; every call on it is a safe call, so it is skipped while
     * the field is null.
     */
    private var mPresenter: AuthContract.Presenter? = null
    private var mFaceGifHelper: FaceGifHelper? = null
    private var radius = DensityUtils.dp2px(AppContextHolder.context, 5)

    /**
     * setContentView must run before the synthetic view references in initTitle and initView are
     * touched. mFaceGifHelper is created before the presenter is built, so onLoadInitData can use
     * it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth_job)
        mFaceGifHelper = FaceGifHelper(this)
        mFaceGifHelper?.start()
        initTitle()
        initView()
        // The new instance is not stored here; the loadAuthStatus call on the next line only
        // reaches a presenter if setPresenter has been called by this point.
        AuthPresenterImpl(this)
        mPresenter?.loadAuthStatus("job_verify")
    }

    /**
     * The presenter is detached and the face helper is stopped and released before the base class
     * tears the activity down.
     */
    override fun onDestroy() {
        mPresenter?.detach()
        mFaceGifHelper?.stop()
        mFaceGifHelper?.release()
        super.onDestroy()
    }

    /**
     * 初始化头部信息
     */
    private fun initTitle() {
        commonTitleView.tv_title.visibility = View.VISIBLE
        commonTitleView.tv_title.text = "职业认证"
        commonTitleView.iv_left.visibility = View.VISIBLE
        commonTitleView.iv_left.setOnClickListener { finish() }
    }

    /**
     * 初始化界面
     */
    private fun initView() {
        // Each tile opens the picker with its own request code, so the result can be routed back
        // to that tile and its selectPic field.
        auth_pic_1.setData(R.drawable.kxq_job_badge,"*工牌/在职证明/工作合同", "")
        auth_pic_1.setPicSelectListener(View.OnClickListener {
            openCamera(REQUEST_PIC_1)
        })

        auth_pic_2.setData(R.drawable.kxq_job_wechat,"*钉钉或者企业微信名片", "")
        auth_pic_2.setPicSelectListener(View.OnClickListener {
            openCamera(REQUEST_PIC_2)
        })

        auth_pic_3.setData(R.drawable.kxq_student_card,"*学生证", "")
        auth_pic_3.setPicSelectListener(View.OnClickListener {
            openCamera(REQUEST_PIC_3)
        })

        // 认证方式选项
        initVerifyItemViewSelect()

        // 填写公司
        initCompanyView()

        // 填写职务
        initJobView()

        // 填写学校
        initSchoolView()

        // 提交
        btn_submit.setOnClickListener {
            // When ClickUtils.isFastClick(200) reports true, the tap is dropped and no second
            // request or dialog is started.
            if (ClickUtils.isFastClick(200)) {
                return@setOnClickListener
            }
            // 检查输入
            if (checkBtn()) {
                return@setOnClickListener
            }
            val request = KXQAuthJobRequest()
            request.type = kXQJobVerifyData?.verifyType?:""
            val pic_list = mutableListOf<PicUrlData>()
            // Job mode sends the company name, the position and, in order, photo 1 then photo 2,
            // adding only the slots that are set. For example, if only slot 2 is filled, pic holds
            // a single entry with selectPic2.
            if ("1" == kXQJobVerifyData?.verifyType) {
                request.company_name = kXQJobVerifyData?.company_name?:""
                request.position = kXQJobVerifyData?.position?:""
                if (StringUtils.isNotEmpty(selectPic1)){
                    val picUrlData = PicUrlData()
                    picUrlData.url = selectPic1?:""
                    pic_list.add(picUrlData)
                }
                if (StringUtils.isNotEmpty(selectPic2)){
                    val picUrlData = PicUrlData()
                    picUrlData.url = selectPic2?:""
                    pic_list.add(picUrlData)
                }
            }else if ("2" == kXQJobVerifyData?.verifyType){
                request.school_name = kXQJobVerifyData?.school_name?:""
                if (StringUtils.isNotEmpty(selectPic3)){
                    val picUrlData = PicUrlData()
                    picUrlData.url = selectPic3?:""
                    pic_list.add(picUrlData)
                }
            }
            request.pic = pic_list
            mPresenter?.saveJobAuth(request)
            // The loading dialog is shown after the request is handed off and is dismissed in
            // onSubmitSuccessJob or getError.
            showCustomizeDialog()
        }
    }

    /**
     * 检查输入
     */
    private fun checkBtn(): Boolean {
        // Job mode is checked in this order: at least one of photos 1 and 2, then the company,
        // then the position. Only the first failure is reported, and a missing photo also reopens
        // the picker for slot 1.
        if ("1" == kXQJobVerifyData?.verifyType) {
            if (StringUtils.isEmpty(selectPic1) && StringUtils.isEmpty(selectPic2)){
                ToastUtils.showToast("请上传照片")
                openCamera(REQUEST_PIC_1)
                return true
            }else if (StringUtils.isEmpty(kXQJobVerifyData?.company_name)){
                ToastUtils.showToast("请输入公司名称")
                return true
            }else if (StringUtils.isEmpty(kXQJobVerifyData?.position)){
                ToastUtils.showToast("请输入职位名称")
                return true
            }
        } else if ("2" == kXQJobVerifyData?.verifyType) {
            // Student mode needs photo 3 before the school name; a missing photo reopens the
            // picker for slot 3.
            if (StringUtils.isEmpty(selectPic3)){
                ToastUtils.showToast("请上传照片")
                openCamera(REQUEST_PIC_3)
                return true
            }else if (StringUtils.isEmpty(kXQJobVerifyData?.school_name)){
                ToastUtils.showToast("请输入学校名称")
                return true
            }
        }
        return false
    }

    /**
     * 初始化下选项框
     */
    private fun initVerifyItemViewSelect() {
        // The selector row shows the current mode's label; the title is overwritten with the
        // chosen menu name after each pick.
        verifyItemView_select.tv_item_title?.text = "职业认证"
        verifyItemView_select.tv_item_tips?.text = "更换"
        verifyItemView_select.iv_arrow?.setImageResource(R.drawable.porfile_icon_down)
        verifyItemView_select.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // A new dialog is built on every tap, so the highlight colors below always reflect
                // the verifyType at the time of the tap.
                val customListDialog = com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioBottomDialog(this@KXQAuthJobActivity)
                val menuList:MutableList<ListDialogBinder.ListDialogBean> = mutableListOf()
                // Entry 0 is an explanatory header; a tap on it matches no branch of the when
                // below, so nothing changes.
                val menu_0 = ListDialogBinder.ListDialogBean(0, "平台目前支持以下2种职业认证方式", R.color.common_c_888888, 12)
                // The option for the active mode is drawn in the highlight color and the other
                // option in the normal color.
                val menu_1 = ListDialogBinder.ListDialogBean(1, "职业认证", if ("1" == kXQJobVerifyData?.verifyType) R.color.common_c_ff1556 else R.color.common_c_333333, 14)
                val menu_2 = ListDialogBinder.ListDialogBean(2, "学生认证", if ("2" == kXQJobVerifyData?.verifyType) R.color.common_c_ff1556 else R.color.common_c_333333, 14)
                menuList.add(menu_0)
                menuList.add(menu_1)
                menuList.add(menu_2)
                customListDialog.setListData(menuList)
                customListDialog.setOnItemClickListener(object :BaseBinder.ItemClickListener<ListDialogBinder.ListDialogBean>{
                    override fun OnItemClick(view: View?, data: ListDialogBinder.ListDialogBean?) {
                        // Each branch shows only the inputs and photo tiles of its mode and sets
                        // verifyType, which checkBtn and the submit handler read. Values already
                        // entered in hidden fields are kept but not sent.
                        when(data?.menuId){
                            1 -> {
                                jobVerifyItemSelectView_company.visibility = View.VISIBLE
                                jobVerifyItemSelectView_job.visibility = View.VISIBLE
                                jobVerifyItemSelectView_school.visibility = View.GONE
                                auth_pic_1.visibility = View.VISIBLE
                                auth_pic_2.visibility = View.VISIBLE
                                auth_pic_3.visibility = View.GONE
                                view_pic_3_space.visibility = View.GONE

                                kXQJobVerifyData?.verifyType = "1"
                                verifyItemView_select.tv_item_title?.text = menu_1.name
                            }

                            2 -> {
                                jobVerifyItemSelectView_company.visibility = View.GONE
                                jobVerifyItemSelectView_job.visibility = View.GONE
                                jobVerifyItemSelectView_school.visibility = View.VISIBLE
                                auth_pic_1.visibility = View.GONE
                                auth_pic_2.visibility = View.GONE
                                auth_pic_3.visibility = View.VISIBLE
                                view_pic_3_space.visibility = View.VISIBLE

                                kXQJobVerifyData?.verifyType = "2"
                                verifyItemView_select.tv_item_title?.text = menu_2.name
                            }
                        }
                    }
                })
                customListDialog.show()
            }
        })
    }

    /**
     * 初始化填写公司
     */
    private fun initCompanyView() {
        // The same layout changes are applied to the position and school rows: hide the arrow, set
        // the input's left margin to 82dp, stretch it to MATCH_PARENT, and hide the two static
        // text views.
        jobVerifyItemSelectView_company.iv_next?.visibility = View.GONE

        val layoutParams = jobVerifyItemSelectView_company.et_content?.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.leftMargin = DensityUtil.dip2px(ApplicationBase.appContext, 82f)
        jobVerifyItemSelectView_company.et_content?.layoutParams = layoutParams

        // This reads back the same params object that was just given a left margin, so setting the
        // width keeps that margin.
        var et_content_layoutParams = jobVerifyItemSelectView_company?.et_content?.layoutParams
        et_content_layoutParams?.width = ConstraintLayout.LayoutParams.MATCH_PARENT
        jobVerifyItemSelectView_company?.et_content?.layoutParams = et_content_layoutParams


        jobVerifyItemSelectView_company.et_content?.visibility = View.VISIBLE
        jobVerifyItemSelectView_company.et_content?.hint = "请输入公司名称"

        // Every edit overwrites company_name; clearing the field leaves an empty string, which
        // checkBtn treats as missing.
        jobVerifyItemSelectView_company.et_content?.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                kXQJobVerifyData?.company_name = s?.toString()
            }
        })

        jobVerifyItemSelectView_company.tv_m2?.visibility = View.GONE
        jobVerifyItemSelectView_company.tv_content?.visibility = View.GONE
    }

    /**
     * 初始化填写职务
     */
    private fun initJobView() {
        jobVerifyItemSelectView_job.iv_next?.visibility = View.GONE

        val layoutParams = jobVerifyItemSelectView_job.et_content?.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.leftMargin = DensityUtil.dip2px(ApplicationBase.appContext, 82f)
        jobVerifyItemSelectView_job.et_content?.layoutParams = layoutParams

        var et_content_layoutParams = jobVerifyItemSelectView_job?.et_content?.layoutParams
        et_content_layoutParams?.width = ConstraintLayout.LayoutParams.MATCH_PARENT
        jobVerifyItemSelectView_job?.et_content?.layoutParams = et_content_layoutParams


        jobVerifyItemSelectView_job.et_content?.visibility = View.VISIBLE
        jobVerifyItemSelectView_job.et_content?.hint = "请输入职位名称"

        // Writes each edit into position, which checkBtn and the submit handler read in job mode.
        jobVerifyItemSelectView_job.et_content?.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                kXQJobVerifyData?.position = s?.toString()
            }
        })

        jobVerifyItemSelectView_job.tv_m2?.visibility = View.GONE
        jobVerifyItemSelectView_job.tv_content?.visibility = View.GONE
    }

    /**
     * 初始化填写学校
     */
    private fun initSchoolView() {
        jobVerifyItemSelectView_school.iv_next?.visibility = View.GONE

        val layoutParams = jobVerifyItemSelectView_school.et_content?.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.leftMargin = DensityUtil.dip2px(ApplicationBase.appContext, 82f)
        jobVerifyItemSelectView_school.et_content?.layoutParams = layoutParams

        var et_content_layoutParams = jobVerifyItemSelectView_school?.et_content?.layoutParams
        et_content_layoutParams?.width = ConstraintLayout.LayoutParams.MATCH_PARENT
        jobVerifyItemSelectView_school?.et_content?.layoutParams = et_content_layoutParams


        jobVerifyItemSelectView_school.et_content?.visibility = View.VISIBLE
        jobVerifyItemSelectView_school.et_content?.hint = "请输入学校名称"

        // Writes each edit into school_name, which is used only when verifyType is "2".
        jobVerifyItemSelectView_school.et_content?.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                kXQJobVerifyData?.school_name = s?.toString()
            }
        })

        jobVerifyItemSelectView_school.tv_m2?.visibility = View.GONE
        jobVerifyItemSelectView_school.tv_content?.visibility = View.GONE
    }

    /**
     * 选择图片，未授权时先跳转权限申请页
     */
    private fun openCamera(requestCode: Int) {
        // Camera and storage permissions are checked as one string joined by "-". If they are not
        // granted, the permission screen opens with request code 9911. onActivityResult has no
        // branch for 9911, so after granting, the user taps the tile again.
        if (!PermissionUtils.isPermissionGranted(this, Manifest.permission.CAMERA + "-" + Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ARouter.getInstance().build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", Manifest.permission.CAMERA + "-" + Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .navigation(this, 9911)
            return
        }

        // The gallery runs in single-selection mode with a camera button, no crop and no
        // compression. The result comes back to onActivityResult under the requestCode that was
        // passed in.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .maxSelectNum(9)    // 最大图片选择数量
                .minSelectNum(1)    // 最小选择数量
                .imageSpanCount(4)    // 每行显示个数
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(true)    // 是否显示拍照按钮
                .isZoomAnim(true)    // 图片列表点击缩放效果
                .enableCrop(false)    // 是否裁剪
                .compress(false)    // 是否压缩
                .synOrAsy(true)
                .glideOverride(160, 160)
                .forResult(requestCode)
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only RESULT_OK is handled; a cancelled picker leaves that slot's earlier photo in place.
        when (resultCode) {
            Activity.RESULT_OK -> {

                when (requestCode) {
                    REQUEST_PIC_1 -> {
                        // 图片选择结果回调
                        var targetPath = ""
                        // Only the first selected item's path is used; a missing intent or an
                        // empty selection leaves targetPath blank, and the method returns without
                        // changing the slot.
                        if (data != null) {
                            val localMediaList = PictureSelector.obtainMultipleResult(data)
                            for (media in localMediaList) {
                                targetPath = media.path
                                break
                            }
                        }
                        if (StringUtils.isBlank(targetPath)) {
                            return
                        }
                        // The first observeOn moves the map step onto an IO thread. Luban writes
                        // the compressed copy into authenticityDir, and ignoreBy(100) is the size
                        // threshold in KB below which it does not compress. get()[0] takes the
                        // single output file, and the second observeOn returns to the main thread
                        // for the view update.
                        Flowable.just(targetPath)
                            .observeOn(Schedulers.io())
                            .map(object : Function<String, File> {
                                @Throws(Exception::class)
                                override fun apply(it: String): File {
                                    //调用Luban
                                    return Luban.with(baseContext)
                                        .setTargetDir(AppConstants.authenticityDir)
                                        .ignoreBy(100)
                                        .load(it)
                                        .get()[0]
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : Consumer<File> {
                                override fun accept(file: File) {
                                    // The compressed file's path, not the original gallery path,
                                    // is stored and later submitted. If compression fails, the
                                    // error consumer only shows a toast and the slot keeps its
                                    // previous value.
                                    selectPic1 = file.absolutePath
                                    auth_pic_1.setPicData(selectPic1)
                                }
                            }, Consumer<Throwable> { ToastUtils.showToast("图片处理失败") })
                    }

                    // This follows the same pipeline as slot 1, but the result goes to selectPic2
                    // and auth_pic_2.
                    REQUEST_PIC_2 -> {
                        // 图片选择结果回调
                        var targetPath = ""
                        if (data != null) {
                            val localMediaList = PictureSelector.obtainMultipleResult(data)
                            for (media in localMediaList) {
                                targetPath = media.path
                                break
                            }
                        }
                        if (StringUtils.isBlank(targetPath)) {
                            return
                        }
                        Flowable.just(targetPath)
                            .observeOn(Schedulers.io())
                            .map(object : Function<String, File> {
                                @Throws(Exception::class)
                                override fun apply(it: String): File {
                                    //调用Luban
                                    return Luban.with(baseContext)
                                        .setTargetDir(AppConstants.authenticityDir)
                                        .ignoreBy(100)
                                        .load(it)
                                        .get()[0]
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : Consumer<File> {
                                override fun accept(file: File) {
                                    selectPic2 = file.absolutePath
                                    auth_pic_2.setPicData(selectPic2)
                                }
                            }, Consumer<Throwable> { ToastUtils.showToast("图片处理失败") })
                    }

                    // This follows the same pipeline as slot 1, but the result goes to selectPic3
                    // and auth_pic_3, which is used only in student mode.
                    REQUEST_PIC_3 -> {
                        // 图片选择结果回调
                        var targetPath = ""
                        if (data != null) {
                            val localMediaList = PictureSelector.obtainMultipleResult(data)
                            for (media in localMediaList) {
                                targetPath = media.path
                                break
                            }
                        }
                        if (StringUtils.isBlank(targetPath)) {
                            return
                        }
                        Flowable.just(targetPath)
                            .observeOn(Schedulers.io())
                            .map(object : Function<String, File> {
                                @Throws(Exception::class)
                                override fun apply(it: String): File {
                                    //调用Luban
                                    return Luban.with(baseContext)
                                        .setTargetDir(AppConstants.authenticityDir)
                                        .ignoreBy(100)
                                        .load(it)
                                        .get()[0]
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : Consumer<File> {
                                override fun accept(file: File) {
                                    selectPic3 = file.absolutePath
                                    auth_pic_3.setPicData(selectPic3)
                                }
                            }, Consumer<Throwable> { ToastUtils.showToast("图片处理失败") })
                    }
                }
            }
        }
    }

    /**
     * This is the only place mPresenter is assigned.
     */
    override fun setPresenter(presenter: AuthContract.Presenter?) {
        this.mPresenter = presenter
    }

    /**
     * The title falls back to an empty string. The bottom text is rendered into tv_question
     * through the face helper, which stays null until onCreate creates it.
     */
    override fun onLoadInitData(authInitData: AuthInitData?) {
        tv_title_name.text = authInitData?.title?:""
        if (mFaceGifHelper != null) {
            mFaceGifHelper?.showFaceText(null, tv_question, authInitData?.bottom_content ?: "", null, null, true)
        }
    }

    /**
     * A null message from the presenter is replaced with a default notice; the activity then
     * closes.
     */
    override fun onSubmitSuccessJob(content: String?) {
        dismissCustomizeDialog()
        ToastUtils.showToast(content?:"提交成功，请耐心等待审核")
        finish()
    }

    /**
     * The loading dialog shown on submit is closed before the base class handles the error item.
     */
    override fun getError(errorItem: ErrorItem?) {
        dismissCustomizeDialog()
        handleErrorAction(errorItem)
    }
}

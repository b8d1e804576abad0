/*
 * Collects the data for a car verification request: two photos and a car brand and model, each
 * gathered through another screen and returned in onActivityResult under its own request code.
 * Chosen photos are compressed off the main thread, and their file paths are kept in selectPic1
 * and selectPic2; the brand and model are kept in selectCarBrand and selectCarModel. On submit,
 * checkBtn must find all four filled before an AuthCarRequest is built and passed to the
 * presenter. Replies from the presenter come back through onLoadInitData, onSubmitSuccess and
 * getError.
 */
package com.obdario.me.view.activity.kt

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.obdario.control.init.ApplicationBase
import com.rensavio.android.sdk.image.ImageLoader2
import com.rensavio.android.sdk.net.ErrorItem
import com.obdario.common.util.StringUtils
import com.rensavio.android.sdk.utils.toast.ToastUtils
import com.rensavio.obdario.commonlibrary.constant.AppConstants
import com.rensavio.obdario.commonlibrary.utils.ClickUtils
import com.rensavio.obdario.commonlibrary.utils.DensityUtils
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.compress.Luban
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.obdario.R
import com.obdario.chat.view.face.FaceGifHelper
import com.obdario.me.model.bean.CarBrandData
import com.obdario.me.model.bean.kt.AuthInitData
import com.obdario.me.model.bean.kt.PicUrlData
import com.obdario.me.model.request.kt.AuthCarRequest
import com.obdario.presenter.contract.AuthContract
import com.obdario.presenter.contract.AuthPresenterImpl
import com.obdario.view.BaseObdaRioActivity

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_auth_car.*

/**
 * 车辆认证
 */
class AuthCarActivity : BaseObdaRioActivity(), AuthContract.ViewAuthCar {

    // Stays null until the presenter built in onCreate calls setPresenter, so every use goes
    // through a safe call.
    private var mPresenter: AuthContract.Presenter? = null

    // Filled only from the brand picker's result, and kept when a later result lacks the extra;
    // checkBtn requires its name to be non-empty.
    private var selectCarBrand: CarBrandData? = null
    private var selectCarModel: String? = null

    // Created before the presenter loads data, because onLoadInitData uses it to render the bottom
    // text; it is released in onDestroy.
    private var mFaceGifHelper: FaceGifHelper? = null
    private var radius = DensityUtils.dp2px(ApplicationBase.context, 5)
    // Absolute path of the compressed front photo; an empty string means no photo yet, which
    // checkBtn rejects.
    private var selectPic1 = ""
    private var selectPic1Temp = ""
    private var selectPic2 = ""
    private var selectPic2Temp = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth_car)
        mFaceGifHelper = FaceGifHelper(this)
        mFaceGifHelper?.setLinkColor(R.color.common_c_ff1556)
        mFaceGifHelper?.register()

        // Listeners are wired before the presenter is created, so the first server reply finds the
        // views ready.
        initView()

        // the presenter hands itself back through setPresenter
        AuthPresenterImpl(this)
        // Requests the title and bottom text for the "car_verify" type; the result arrives in
        // onLoadInitData.
        mPresenter?.loadAuthStatus("car_verify")
    }

    private fun initView() {
        auth_pic_1.setData(R.drawable.img_driver_license, "*行驶证正面照片", "*照片需露出车牌号和姓名")
        // Each photo slot opens the picker with its own request code, so onActivityResult can send
        // the result back to the right slot.
        auth_pic_1.setPicSelectListener { openCamera(REQUEST_PIC_1) }
        auth_pic_2.setData(R.drawable.img_driver, "*手持行驶证照片", "*照片需露出人脸，车牌号和姓名")
        auth_pic_2.setPicSelectListener { openCamera(REQUEST_PIC_2) }
        ll_choose_car.setOnClickListener {
            // Returns early when ClickUtils.isFastClick(200) reports a repeat tap, so a burst of
            // taps does not open several pickers.
            if (ClickUtils.isFastClick(200)) return@setOnClickListener
            startActivityForResult(Intent(this, SelectCarBrandActivity::class.java),
                REQUEST_CAR_BRAND)
        }
        btn_submit.setOnClickListener {
            if (ClickUtils.isFastClick(200)) return@setOnClickListener
            // checkBtn returns true when something is missing; it has already shown a toast and
            // opened the needed picker.
            if (checkBtn()) {
                return@setOnClickListener
            }
            val authCarRequest = AuthCarRequest()
            authCarRequest.brand = selectCarBrand?.name ?: ""
            authCarRequest.model = selectCarModel ?: ""
            // checkBtn has checked the brand name and model but not the image, so the logo falls
            // back to an empty string.
            authCarRequest.logo = selectCarBrand?.image ?: ""

            // The front photo is added first and the handheld photo second; the list keeps that
            // order.
            val pics: MutableList<PicUrlData> = mutableListOf()
            val pic1 = PicUrlData()
            pic1.url = selectPic1
            pics.add(pic1)

            val pic2 = PicUrlData()
            pic2.url = selectPic2
            pics.add(pic2)

            authCarRequest.pic = pics
            mPresenter?.saveCarAuth(authCarRequest)
            // The progress dialog is closed again by getError or by onSubmitSuccess.
            showCustomizeDialog()
        }
    }

    // Checks in a fixed order and stops at the first missing item. For example, with the front
    // photo set but no handheld photo, it shows a toast, opens the picker for REQUEST_PIC_2 and
    // returns true.
    private fun checkBtn(): Boolean {
        if (StringUtils.isEmpty(selectPic1)) {
            ToastUtils.showToast("请上传照片")
            openCamera(REQUEST_PIC_1)
            return true
        }
        if (StringUtils.isEmpty(selectPic2)) {
            ToastUtils.showToast("请上传照片")
            openCamera(REQUEST_PIC_2)
            return true
        }
        // The brand name and the model are both needed; if either is empty, the brand picker opens
        // again.
        if (StringUtils.isEmpty(selectCarBrand?.name ?: "") || StringUtils.isEmpty(selectCarModel ?: "")) {
            ToastUtils.showToast("请选择车辆品牌")
            startActivityForResult(Intent(this, SelectCarBrandActivity::class.java),
                REQUEST_CAR_BRAND)
            return true
        }
        return false
    }

    /**
     * 打开相机或者相册
     */
    private fun openCamera(requestcode: Int) {
        // Both permissions are passed as one string joined by "-". Request code 9911 matches no
        // branch in onActivityResult, so the result of the permission screen is ignored here.
        if (!PermissionUtils.isPermissionGranted(this, Manifest.permission.CAMERA + "-" + Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", Manifest.permission.CAMERA + "-" + Manifest.permission.WRITE_EXTERNAL_STORAGE).navigation(this as Activity?, 9911)
            return
        }

        // The picker's own compression is off because the chosen file is compressed later with
        // Luban in onActivityResult.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage()) // 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_white_style) // 主题样式设置 R.style.picture.white.style
                .maxSelectNum(9) // 最大图片选择数量
                .minSelectNum(1) // 最小选择数量
                .imageSpanCount(4) // 每行显示个数
                .selectionMode(PictureConfig.SINGLE) // 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .isCamera(true) // 是否显示拍照按钮
                .isZoomAnim(true) // 图片列表点击 缩放效果 默认true
                .enableCrop(false) // 是否裁剪
                .compress(false) // 是否压缩
                .synOrAsy(true) //同步true或异步false 压缩 默认同步
                .glideOverride(160, 160)
                .forResult(requestcode)
    }

    override fun onDestroy() {
        // The presenter is detached first, and the face helper is unregistered before it is
        // released.
        mPresenter?.detach()
        mFaceGifHelper?.unregister()
        mFaceGifHelper?.release()
        super.onDestroy()
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // A cancelled pick returns here, so earlier selections stay as they were.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when (requestCode) {
            REQUEST_CAR_BRAND -> {
                if (intent != null) {
                    // Each extra is applied only when present, so a result without a model keeps
                    // the previous model.
                    val serializableExtra = intent.getSerializableExtra("me_KEY_RESULT_CAR_BRAND")
                    if (serializableExtra != null && serializableExtra is CarBrandData) {
                        selectCarBrand = serializableExtra
                    }
                }
                if (intent != null) {
                    val serializableExtra = intent.getStringExtra("me_KEY_RESULT_CAR_MODEL")
                    if (serializableExtra != null) {
                        selectCarModel = serializableExtra
                    }
                }
                // The logo is cleared first, then loaded in a posted call so the load runs after
                // the view is laid out. For example, brand "X" and model "Y" show as "X-Y".
                selectCarBrand?.let { selectCarBrand ->
                    iv_car_logo.setImageResource(0)
                    iv_car_logo.post { ImageLoader2.getInstance().loadImage(this, selectCarBrand.image, iv_car_logo, 0) }
                    iv_car_logo.visibility = View.VISIBLE
                    tv_car_model.text = "${selectCarBrand.name}-$selectCarModel"
                }
            }

            REQUEST_PIC_1 -> { //证件正面照
                // Only the first returned media path is used; a blank path means nothing was
                // chosen.
                var sourcePath = ""
                if (intent != null) {
                    // 图片、视频、音频选择结果回调
                    for (media in PictureSelector.obtainMultipleResult(intent)) {
                        // 1.media.getPath(); 为原图path
                        // 2.media.getCutPath();为裁剪后path，需判断media.isCut();
                        // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();
                        // 4.media.getOriginalPath()); media.isOriginal());为true时，此字段才有值
                        sourcePath = media.path
                        break
                    }
                }

                if (StringUtils.isBlank(sourcePath)) {
                    return
                }

                // The map runs on the io scheduler because of the observeOn before it. Luban
                // writes into authenticityDir, skips files under its 100 KB threshold and the
                // first output file is taken. Results switch back to the main thread to update the
                // view; on failure a toast is shown and selectPic1 keeps its old value.
                Flowable.just(sourcePath)
                        .observeOn(Schedulers.io())
                        .map {
                            Luban.with(baseContext)
                                    .setTargetDir(AppConstants.authenticityDir)
                                    .ignoreBy(100).load(it)
                                    .get()[0]
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ file ->
                            selectPic1 = file.absolutePath
                            auth_pic_1.setPicData(selectPic1)
                        }, { ToastUtils.showToast("图片处理失败，请重试") })
            }

            // Handles the handheld photo exactly as REQUEST_PIC_1 handles the front photo, but
            // stores the result in selectPic2 and auth_pic_2.
            REQUEST_PIC_2 -> {
                var sourcePath = ""
                if (intent != null) {
                    // 图片、视频、音频选择结果回调
                    for (media in PictureSelector.obtainMultipleResult(intent)) {
                        // 1.media.getPath(); 为原图path
                        // 2.media.getCutPath();为裁剪后path，需判断media.isCut();
                        // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();
                        // 4.media.getOriginalPath()); media.isOriginal());为true时，此字段才有值
                        sourcePath = media.path
                        break
                    }
                }

                if (StringUtils.isBlank(sourcePath)) {
                    return
                }

                Flowable.just(sourcePath)
                        .observeOn(Schedulers.io())
                        .map {
                            Luban.with(baseContext)
                                    .setTargetDir(AppConstants.authenticityDir)
                                    .ignoreBy(100).load(it)
                                    .get()[0]
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ file ->
                            selectPic2 = file.absolutePath
                            auth_pic_2.setPicData(selectPic2)
                        }, { ToastUtils.showToast("图片处理失败，请重试") })
            }
            else -> {}
        }
    }

    // Called back by AuthPresenterImpl when it is constructed in onCreate.
    override fun setPresenter(presenter: AuthContract.Presenter?) {
        mPresenter = presenter
    }

    override fun getError(errorItem: ErrorItem?) {
        // The submit dialog is closed before the error is handled, so a failed save does not leave
        // it open.
        dismissCustomizeDialog()
        handleErrorAction(errorItem)
    }

    override fun onLoadInitData(data: AuthInitData?) {
        // A null reply shows an empty title and an empty bottom text.
        tv_title_name.text = (data?.title ?: "")
        mFaceGifHelper?.setFaceText(null, tv_question, data?.bottom_content ?: "", null, null, true)
    }

    override fun onSubmitSuccess(content: String?) {
        dismissCustomizeDialog()
        // Uses a fixed message when the server sends no content, then closes the screen.
        ToastUtils.showToast(content ?: "提交成功，请耐心等待审核")
        finish()
    }

    companion object {
        /**
         * The three codes are distinct, so onActivityResult can tell the two photo slots and the
         * brand picker apart.
         */
        private const val REQUEST_PIC_1 = 100
        private const val REQUEST_PIC_2 = 101
        private const val REQUEST_CAR_BRAND = 102
    }
}

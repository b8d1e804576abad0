/*
 * Collects a house-property verification from two photos, a province and city, a floor area, a
 * house type and an optional community name, then sends them to the presenter as one
 * AuthHouseRequest. The activity is the view side of an AuthContract presenter: onCreate asks it
 * for the city lists and the init data, and their callbacks (onSuccessCitys, onLoadInitData) fill
 * the lists that the two wheel pickers read. Photos are picked through PictureSelector, come back
 * in onActivityResult, are compressed on the io scheduler, and their paths are kept per slot. The
 * area field is trimmed as the user types and padded to two decimals when the keyboard hides. The
 * submit button checks the fields in a fixed order, opens the first one that is missing, and only
 * then sends the request.
 */
package com.obdario.me.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.rensavio.android.sdk.core.app.AppContext
import com.obdario.common.util.StringUtils
import com.rensavio.android.sdk.utils.toast.ToastUtils
import com.rensavio.android.sdk.net.ErrorItem
import com.rensavio.android.sdk.utils.log.Logger
import com.rensavio.obdario.commonlibrary.constant.AppConstants
import com.rensavio.obdario.commonlibrary.prefs.BuglyReporter
import com.rensavio.obdario.commonlibrary.utils.DensityUtils
import com.rensavio.obdario.commonlibrary.utils.ListUtils
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.compress.Luban
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.obdario.R
import com.obdario.chat.view.face.FaceGifHelper
import com.obdario.common.util.DensityUtil
import com.obdario.common.util.KeyboardUtils
import com.obdario.common.util.SimpleTextWatcher
import com.rensavio.android.sdk.utils.TextUtil
import com.obdario.control.init.ApplicationBase
import com.obdario.me.util.OPViewHelper
import com.obdario.me.model.bean.kt.AuthInitData
import com.obdario.me.model.bean.kt.PicUrlData
import com.obdario.me.model.request.kt.AuthHouseRequest
import com.obdario.presenter.contract.AuthContract
import com.obdario.presenter.contract.AuthPresenterImpl
import com.obdario.pickerview.OptionsPickerView
import com.obdario.view.BaseObdaRioActivity
import com.obdario.keyboard.KeyboardHeightWatcher

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_house_verify.*

/**
@Description	房产认证
 */
class HouseVerifyActivity : BaseObdaRioActivity(), AuthContract.ViewAuthHouse {

    private val radius = DensityUtils.dp2px(AppContext.context, 5)

    // Registered in onCreate and cleared and unregistered in onDestroy; it renders the bottom
    // question text in onLoadInitData.
    private var faceGifHelper: FaceGifHelper? = null
    // Assigned only in setPresenter; every use goes through ?. so calls made before it is set do
    // nothing.
    private var presenter: AuthContract.Presenter? = null
    // Set by onLoadInitData; its select_list feeds the house type picker, which does not open
    // while this is null.
    private var authInitData: AuthInitData? = null

    // Form values start as empty strings and are filled by the pickers and text watchers; submit
    // treats an empty value as missing, except community, which is never checked.
    var city: String? = ""
    var province: String? = ""
    var floorage: String? = ""
    var community: String? = ""
    private var houseType: String? = ""
    // Indexed in parallel with provinceList: cityList[i] holds the cities of provinceList[i], as
    // the city picker's onSelect reads them by the same options1 index.
    var cityList: List<List<String?>?>? = null
    var provinceList: List<String?>? = null

    // Path of the compressed first photo, set only after compression succeeds in onActivityResult;
    // submit checks and sends this value, so an empty string means no photo yet.
    private var selectPic1Temp = ""
    private var selectPic1 = ""
    // Same as selectPic1Temp, but for the second photo slot.
    private var selectPic2Temp = ""
    private var selectPic2 = ""

    companion object {
        /**
         * Request codes passed to forResult and matched in onActivityResult to decide which photo
         * slot a result fills.
         */
        private const val PIC1_REQUEST_CODE = 100
        private const val PIC2_REQUEST_CODE = 101
        const val DECIMAL_POINT = "." // 小数点
        const val AREA_HINT = "请输入具体面积"
        /**
         * Preselected in the house type picker when no type is chosen yet, provided the list
         * contains it.
         */
        const val DEFAULT_HOUSE_TYPE = "二居室"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        openCheckSoftInput = true
        // The layout must be set before initTitle and initView, since the synthetic view
        // references resolve against it.
        setContentView(R.layout.activity_house_verify)

        // The new presenter is not stored here; the field is only filled through setPresenter,
        // which the later presenter?. calls depend on.
        AuthPresenterImpl(this)
        faceGifHelper = FaceGifHelper(this)
        faceGifHelper?.setColor(R.color.common_c_ff1556)
        faceGifHelper?.register()
        initTitle()
        initView()
        initData()
        presenter?.requestCitys()
    }

    private fun initData() {
        presenter?.requestInitData("house_verify")
    }

    // Mirrors onCreate: detaches the presenter and releases the face helper that was registered
    // there.
    override fun onDestroy() {
        super.onDestroy()
        presenter?.detach()
        faceGifHelper?.clear()
        faceGifHelper?.unregister()
    }

    private fun initTitle() {
        commonTitleView.tv_title.visibility = View.VISIBLE
        commonTitleView.tv_title.text = "房产认证"

        commonTitleView.iv_left.visibility = View.VISIBLE
        commonTitleView.iv_left.setOnClickListener {
            finish()
        }
    }

    // The four rows share one item view with a title, an edit text, an arrow text and a unit
    // label; each block moves the title to 12dp and the content to 82dp and shows only the parts
    // its row needs.
    private fun initView() {
        btnEnable()
        auth_pic_1.setData(R.drawable.img_house_property, "*房产证内页/购房合同内页", "*照片需露出署名")
        auth_pic_1.setPicSelectListener { openCamera(PIC1_REQUEST_CODE) }
        auth_pic_2.setData(R.drawable.img_house_property_people, "*手持房产证/购房合同内页", "*照片需露出人脸和署名")
        auth_pic_2.setPicSelectListener { openCamera(PIC2_REQUEST_CODE) }

        // City row: text only, opening the province/city picker on tap.
        houseVerifyItemSelectView_city.apply {
            val layoutParams0 = tv_title?.layoutParams as ConstraintLayout.LayoutParams
            layoutParams0.leftMargin = DensityUtil.dip2px(ApplicationBase.appContext, 12f)
            tv_title?.layoutParams = layoutParams0
            val layoutParams1 = tv_content?.layoutParams as ConstraintLayout.LayoutParams
            layoutParams1.leftMargin = DensityUtil.dip2px(ApplicationBase.appContext, 82f)
            tv_content?.layoutParams = layoutParams1

            et_content?.visibility = View.GONE // 文本框
            tv_m2?.visibility = View.GONE // 文本右侧的单位m2
            tv_content?.visibility = View.VISIBLE // 文本右箭头+文本
            tv_content?.hint = "请选择房产所在城市"

            setOnClickListener {
                showCityWheelView()
            }
        }

        // Area row: numeric decimal input limited to 10 characters, which fits the largest value
        // the watcher allows, 7 integer digits plus a point plus 2 decimals.
        houseVerifyItemSelectView_area.apply {
            val layoutParams0 = tv_title?.layoutParams as ConstraintLayout.LayoutParams
            layoutParams0.leftMargin = DensityUtil.dip2px(ApplicationBase.appContext, 12f)
            tv_title?.layoutParams = layoutParams0
            val layoutParams1 = et_content?.layoutParams as ConstraintLayout.LayoutParams
            layoutParams1.leftMargin = DensityUtil.dip2px(ApplicationBase.appContext, 82f)
            et_content?.layoutParams = layoutParams1

            et_content?.visibility = View.VISIBLE
            et_content?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(10))
            val inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            et_content?.inputType = inputType
            et_content?.hint = AREA_HINT
            et_content?.addTextChangedListener(areaTextWatcher)
            tv_m2?.visibility = View.VISIBLE
            tv_content?.visibility = View.GONE
        }

        // House type row: text only, opening the house type picker on tap.
        houseVerifyItemSelectView_apartment.apply {
            val layoutParams0 = tv_title?.layoutParams as ConstraintLayout.LayoutParams
            layoutParams0.leftMargin = DensityUtil.dip2px(ApplicationBase.appContext, 12f)
            tv_title?.layoutParams = layoutParams0
            val layoutParams1 = tv_content?.layoutParams as ConstraintLayout.LayoutParams
            layoutParams1.leftMargin = DensityUtil.dip2px(ApplicationBase.appContext, 82f)
            tv_content?.layoutParams = layoutParams1

            et_content?.visibility = View.GONE
            tv_m2?.visibility = View.GONE
            tv_content?.visibility = View.VISIBLE // 文本右箭头+文本
            tv_content?.hint = "请选择户型"

            setOnClickListener {
                showApartmentNameWheelView()
            }
        }

        // Community row: free text up to 10 characters, widened to MATCH_PARENT so it fills the
        // row; the value is optional and never validated.
        houseVerifyItemSelectView_apartment_name.apply {
            val layoutParams0 = tv_title?.layoutParams as ConstraintLayout.LayoutParams
            layoutParams0.leftMargin = DensityUtil.dip2px(ApplicationBase.appContext, 12f)
            tv_title?.layoutParams = layoutParams0
            val layoutParams1 = et_content?.layoutParams as ConstraintLayout.LayoutParams
            layoutParams1.leftMargin = DensityUtil.dip2px(ApplicationBase.appContext, 82f)
            et_content?.layoutParams = layoutParams1
            val layoutParams = houseVerifyItemSelectView_apartment_name?.et_content?.layoutParams
            layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
            houseVerifyItemSelectView_apartment_name?.et_content?.layoutParams = layoutParams

            et_content?.visibility = View.VISIBLE
            et_content?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(10))
            et_content?.hint = "请输入小区名称（选填）"
            et_content?.addTextChangedListener(object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    super.afterTextChanged(s)
                    community = s?.toString()
                    btnEnable()
                }
            })
            tv_m2?.visibility = View.GONE
            tv_content?.visibility = View.GONE
        }

        setSoftKeyBoardListener()

        // Checks in order photo 1, photo 2, province and city, area, house type; the first empty
        // one wins and its input is opened, so with both photos set but no city the city picker
        // opens and nothing is sent.
        commonButton.setOnClickListener {
            when {
                StringUtils.isEmpty(selectPic1Temp) -> {
                    ToastUtils.show("请上传照片")
                    openCamera(PIC1_REQUEST_CODE)
                }
                StringUtils.isEmpty(selectPic2Temp) -> {
                    ToastUtils.show("请上传照片")
                    openCamera(PIC2_REQUEST_CODE)
                }
                StringUtils.isEmpty(province) || StringUtils.isEmpty(city) -> {
                    showCityWheelView()
                }
                StringUtils.isEmpty(floorage) -> {
                    ToastUtils.show("请输入建筑面积")
                    KeyboardUtils.showSoftInput(this, houseVerifyItemSelectView_area.et_content)
                }
                StringUtils.isEmpty(houseType) -> {
                    showApartmentNameWheelView()
                }
                else -> {
                    // Reached only when every required field is filled; community may still be
                    // empty.
                    val request = AuthHouseRequest().apply {
                        this.city = this@HouseVerifyActivity.city
                        this.province = this@HouseVerifyActivity.province
                        this.community = this@HouseVerifyActivity.community
                        this.floorage = this@HouseVerifyActivity.floorage
                        this.house_type = this@HouseVerifyActivity.houseType
                    }
                    // Photos go in slot order, first the property document, then the hand-held
                    // one.
                    request.pic = ArrayList<PicUrlData>().apply {
                        add(PicUrlData().apply {
                            this.url = selectPic1Temp ?: ""
                        })
                        add(PicUrlData().apply {
                            this.url = selectPic2Temp ?: ""
                        })
                    }
                    presenter?.submitAuthHouse(request)
                    // The progress dialog is dismissed again in onSubmitSuccess or getError.
                    showCustomizeDialog()
                }
            }
        }
    }

    // 文本监听
    private val areaTextWatcher = object : SimpleTextWatcher() {
        // floorage takes the raw text first; deleteLastChar edits the Editable, which calls this
        // watcher again, so floorage ends up holding the trimmed text. Example: typing an eighth
        // integer digit in 12345678 removes it, leaving 1234567; typing 12.345 leaves 12.34.
        override fun afterTextChanged(s: Editable?) {
            super.afterTextChanged(s)
            floorage = s?.toString()
            s?.apply {
                if (this.isNotEmpty()) {
                    try {
                        houseVerifyItemSelectView_area.et_content?.hint = ""
                        // A leading 0 is removed as well, so an area below 1, such as 0.5, cannot
                        // be typed.
                        if (!this.toString().startsWith(DECIMAL_POINT)
                                && !this.toString().startsWith("0")) { // 不能以小数点或0开头
                            if (this.length > 7 && !this.toString().contains(DECIMAL_POINT)) { // 如果超过7位整数位，删除
                                deleteLastChar(this)
                            } else if (this.toString().contains(DECIMAL_POINT)) {
                                val substring = this.toString().substring(
                                    this.toString().indexOf(DECIMAL_POINT) + 1
                                )
                                val end = this.toString().substring(
                                    0, this.toString().indexOf(DECIMAL_POINT)
                                )
                                if (substring.length > 2) {
                                    deleteLastChar(this)
                                } else if (end.length > 7) {
                                    deleteLastChar(this)
                                }
                            }
                        } else {
                            deleteLastChar(this)
                        }
                    } catch (e: Exception) {
                        BuglyReporter.logHint("房产认证", "areaSimpleTextWatcher:" + e.localizedMessage)
                    }
                } else {
                    // Clearing the field restores the hint and leaves floorage empty, so submit
                    // asks for the area again.
                    houseVerifyItemSelectView_area.et_content?.hint = AREA_HINT
                }
            }
            btnEnable()
        }
    }

    // Moves the cursor to the end after setText, which would otherwise leave it at the start, so
    // the next typed character is appended and deleteLastChar removes the right one.
    private fun areaSelect() {
        (houseVerifyItemSelectView_area.et_content?.text)?.apply {
            val pos = this.length
            houseVerifyItemSelectView_area.et_content?.setSelection(pos)
        }
    }

    // 按钮状态刷新，当前不做处理
    private fun btnEnable() {
    }

    // While the keyboard is up, the submit button and question text are hidden; when it hides,
    // they return and the area is padded to two decimals.
    private fun setSoftKeyBoardListener() {
        KeyboardHeightWatcher.attach(this, object : KeyboardHeightWatcher.KeyboardHeightCallback {
            override fun onKeyboardHidden(height: Int) {
                // Posted to the button's queue, so the views reappear after the current callback
                // returns.
                commonButton.post {
                    commonButton.visibility = View.VISIBLE
                    tv_house_question.visibility = View.VISIBLE
                }
                // Padding cases: 12 becomes 12.00, 12. becomes 12.00, 12.5 becomes 12.50, and
                // 12.34 is unchanged; setText then runs areaTextWatcher, which rewrites floorage
                // from the new text.
                floorage?.apply {
                    try {
                        if (!StringUtils.isEmpty(this)) {
                            if (this.contains(DECIMAL_POINT)) {
                                val substring = floorage?.substring(
                                    floorage?.indexOf(DECIMAL_POINT)!! + 1
                                )
                                if (TextUtil.isEmpty(substring)) {
                                    floorage += "00"
                                } else if (substring?.length == 1) {
                                    floorage += "0"
                                }
                            } else {
                                floorage += ".00"
                            }
                            houseVerifyItemSelectView_area.et_content?.setText(TextUtil.safeString(floorage))
                            areaSelect()
                        }
                    } catch (e: Exception) {
                        BuglyReporter.logHint("房产认证", "setSoftKeyBoardListener:" + e.localizedMessage)
                    }
                }
            }

            override fun onKeyboardShown(height: Int) {
                commonButton.visibility = View.GONE
                tv_house_question.visibility = View.GONE
            }
        })
    }

    // Does nothing until onLoadInitData has supplied select_list.
    private fun showApartmentNameWheelView() {
        authInitData?.apply {
            this.select_list?.let { selectList ->
                val builder = OptionsPickerView.Builder.create(
                        this@HouseVerifyActivity,
                        object : OptionsPickerView.OnOptionsSelectListener {
                            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                                Logger.log(TAG, "options1=$options1 options2=$options2 options3$options3")
                                // The index is bounds-checked so a picker index past the list
                                // leaves the house type unchanged.
                                if (options1 < selectList.size) {
                                    houseType = selectList[options1]
                                    houseVerifyItemSelectView_apartment.tv_content?.text = TextUtil.safeString(houseType)
                                    btnEnable()
                                }
                            }
                        },
                        getWindow()
                )
                builder.setTitle("户型")
                // Preselects the current house type, or else the default; indexOf gives -1 when
                // the value is absent, and then the picker keeps its own start position.
                val selectIndex = if (!StringUtils.isEmpty(houseType)) selectList.indexOf(houseType) else selectList.indexOf(DEFAULT_HOUSE_TYPE)
                if (selectIndex >= 0) {
                    builder.setSelectOptions(selectIndex, 0, 0)
                }
                val pvOptions = builder.build()
                pvOptions.setPicker(selectList)
                pvOptions.show()
            }
        }
    }

    // 展示省份城市选择
    private fun showCityWheelView() {
        // Does nothing until onSuccessCitys has filled both lists, which also makes the submit
        // branch for city a no-op until then.
        if (ListUtils.isNotEmpty(provinceList) && ListUtils.isNotEmpty(cityList)) {
            OPViewHelper.getInstance().showCityPicker(this, getWindow(), province, city, "所在地",
                object : OPViewHelper.OnCitySelectListener {
                    override fun onSelect(item: Any?, options1: Int, options2: Int, options3: Int, v: View?) {
                        province = provinceList?.get(options1)
                        city = cityList?.get(options1)?.get(options2)
                        // When the province and city names are equal, the label shows one name
                        // instead of name-name; 吉林 is excluded and keeps the joined form.
                        if (TextUtil.safeString(province) == city && "吉林" != province) {
                            houseVerifyItemSelectView_city.tv_content?.text = TextUtil.safeString(province)
                        } else {
                            houseVerifyItemSelectView_city.tv_content?.text = TextUtil.safeString(
                                "$province-$city"
                            )
                        }
                        btnEnable()
                    }
                })
        }
    }

    // 删除光标前一个字符
    private fun deleteLastChar(s: Editable) {
        // This removes the character before the cursor, which is the one just typed, not
        // necessarily the last one. With the cursor at the start, the first character is removed.
        val pos = houseVerifyItemSelectView_area.et_content?.selectionStart
        // Uses the area field's cursor, so it only fits that field's Editable; when the field view
        // is absent, pos is null and nothing is deleted.
        pos?.let { if (pos > 0) s.delete(pos - 1, pos) else s.delete(0, 1) }
    }

    // Only RESULT_OK results are handled; the permission page's result code 9911 matches neither
    // branch, so after granting, the user must tap the photo slot again.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PIC1_REQUEST_CODE -> {
                    // Only the first selected item is used; with no data or an empty path, the
                    // slot keeps its previous photo.
                    var selectMedia0: LocalMedia? = null
                    if (data != null) {
                        for (selectMedia in PictureSelector.obtainMultipleResult(data)) {
                            selectMedia0 = selectMedia
                            break
                        }
                    }
                    val path = selectMedia0?.path ?: ""
                    if (StringUtils.isEmpty(path)) return

                    // observeOn(io) before map runs the Luban compression off the main thread; the
                    // first output file is taken and delivered back on the main thread to update
                    // the slot view.
                    Flowable.just(path)
                            .observeOn(Schedulers.io())
                            .map {
                                Luban.with(baseContext)
                                        .setTargetDir(AppConstants.authenticityDir)
                                        .ignoreBy(100)
                                        .load(it)
                                        .get()[0]
                            }.observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                        selectPic1Temp = it.absolutePath
                        auth_pic_1.setPicData(selectPic1Temp)
                    }, { e ->
                        BuglyReporter.logHint("房产认证", "compressPic1:" + e.localizedMessage)
                    })
                }
                PIC2_REQUEST_CODE -> {
                    var selectMedia0: LocalMedia? = null
                    if (data != null) {
                        for (selectMedia in PictureSelector.obtainMultipleResult(data)) {
                            selectMedia0 = selectMedia
                            break
                        }
                    }
                    val path = selectMedia0?.path ?: ""
                    if (StringUtils.isEmpty(path)) return
                    Flowable.just(path)
                            .observeOn(Schedulers.io())
                            .map {
                                Luban.with(baseContext)
                                        .setTargetDir(AppConstants.authenticityDir)
                                        .ignoreBy(100)
                                        .load(it)
                                        .get()[0]
                            }.observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                selectPic2Temp = it.absolutePath
                                auth_pic_2.setPicData(selectPic2Temp)
                            }, { e ->
                                BuglyReporter.logHint("房产认证", "compressPic2:" + e.localizedMessage)
                            })
                }
            }
        }
    }

    // Camera and storage permissions are checked as one dash-joined string; if they are missing,
    // the permission page opens and no picker is shown.
    private fun openCamera(requestCode: Int) {
        if (!PermissionUtils.isPermissionGranted(this, "android.permission.CAMERA-android.permission.WRITE_EXTERNAL_STORAGE")) {
            ARouter.getInstance().build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", "android.permission.CAMERA-android.permission.WRITE_EXTERNAL_STORAGE")
                    .navigation(this, 9911)
            return
        }
        // Single selection from the gallery with a camera button; compression is off here because
        // onActivityResult compresses the chosen file itself.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)// 主题样式设置
                .maxSelectNum(9)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .compress(false)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .forResult(requestCode)
    }

    // Shows the server text when present, or a default message, and closes the screen.
    override fun onSubmitSuccess(content: String?) {
        dismissCustomizeDialog()
        ToastUtils.show(content ?: "提交成功，请耐心等待审核")
        finish()
    }

    // Closes the progress dialog and leaves the form filled so the user can submit again.
    override fun getError(errorItem: ErrorItem?) {
        dismissCustomizeDialog()
        handleErrorAction(errorItem)
    }

    // Stores the data for the house type picker and shows its title and bottom content text.
    override fun onLoadInitData(authInitData: AuthInitData?) {
        this.authInitData = authInitData
        tv_desc1.text = TextUtil.safeString(this.authInitData?.title)
        faceGifHelper?.showFaceText(null, tv_house_question, authInitData?.bottom_content ?: "", null, null, true)
    }

    // The lists are kept here because the city picker's onSelect indexes them, and they are handed
    // to the OPViewHelper singleton, which builds the picker data shown to the user.
    override fun onSuccessCitys(provinceList: List<String?>?, cityList: List<List<String?>?>?) {
        this.provinceList = provinceList
        this.cityList = cityList
        OPViewHelper.getInstance().setProvinceList(provinceList)
        OPViewHelper.getInstance().setCityList(cityList)
        OPViewHelper.getInstance().initPickerData()
    }

    override fun setPresenter(presenter: AuthContract.Presenter?) {
        this.presenter = presenter
    }
}

/*
 * Edits one "about me" section, chosen by an intent extra that defaults to introduce, made of free
 * text plus a small grid of photos. On create it builds the views and asks the presenter for the
 * section. Results arrive through the config callback, which sets the text and photo limits, and
 * the data callback, which fills the text box and photo list. The photo list is one ArrayList
 * shared with the grid adapter and changed in place by picker results, preview results and delete
 * taps; each change is followed by a footer refresh and a Save check. Saving validates and hands
 * text and pictures to the presenter behind a loading dialog. Leaving with content can store a
 * JSON draft in the cache under a key ending in the edit type.
 */
package com.obdario.me.view.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper

import com.rensavio.android.data.db.chat.CacheManager
import com.obdario.common.util.StringUtils
import com.rensavio.android.sdk.utils.toast.ToastUtils
import com.rensavio.android.sdk.net.ErrorItem
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser
import com.rensavio.obdario.commonlibrary.event.EventMessage
import com.rensavio.obdario.commonlibrary.event.EventPoster
import com.rensavio.obdario.commonlibrary.utils.RensaVioItemDragAndSwipeCallback
import com.rensavio.obdario.commonlibrary.utils.ClickUtils
import com.rensavio.obdario.commonlibrary.utils.DensityUtils
import com.rensavio.obdario.commonlibrary.utils.ListUtils
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog
import com.luck.picture.lib.PictureSelector
import com.obdario.R
import com.obdario.chat.view.KXQConfirmDialog
import com.obdario.chat.view.face.FaceGifHelper
import com.obdario.common.util.DensityUtil
import com.obdario.common.util.ImagePickHelper
import com.obdario.contract.ProfilePresenter
import com.obdario.me.presenter.UserContract
import com.obdario.dynamic.adapter.DynamicMultilImageAdapter
import com.obdario.dynamic.entity.DynamicImageEntity
import com.obdario.me.model.bean.UserAboutMeDataBean
import com.obdario.me.view.view.AboutMeSubmitDialog
import com.obdario.me.view.view.KXQIntroduceSampleDialog
import com.obdario.model.entity.DragUserAlbumInfo
import com.obdario.model.net.NetworkUtils
import com.obdario.user.model.UserPhotos
import com.obdario.module.base.ImagePreviewLauncher
import com.obdario.view.BaseObdaRioActivity
import kotlinx.android.synthetic.main.activity_about_me_edit.*

class AboutMeEditActivity : BaseObdaRioActivity(), UserContract.ViewAboutMeEdit {
    // Set only through setPresenter; every use goes through ?., so a request made while it is null
    // is skipped without notice.
    private var presenter: UserContract.Presenter? = null
    // 关于我引导文案和样式配置
    private var confBean: UserAboutMeDataBean.ConfBean? = null

    // 已保存的关于我数据
    private var dataBean: UserAboutMeDataBean.DataBean? = null

    // Created in initView and used by updateUI to render the config's top tag into the guide text.
    private var faceGifHelper: FaceGifHelper? = null

    // Built once in initImageRecyclerView around dynamicImageEntityList; later code changes that
    // list and then notifies this adapter.
    private var adapter: DynamicMultilImageAdapter? = null

    // The same instance is given to the adapter, so all code adds, removes or clears it in place
    // rather than assigning a new list.
    private var dynamicImageEntityList: java.util.ArrayList<DynamicImageEntity>? = null
    // Album wrapper rebuilt from the photo list on each item tap and passed to the preview screen.
    private var userPhotos: UserPhotos? = null
    // Add-photo tile, inflated once by addDefaultImage and reused whenever the footer is restored.
    private var addViewFootView: View? = null

    // Becomes true on the first long press and is copied into every entity added afterwards, so
    // new photos also show their delete icon; nothing here resets it.
    private var showDel = false

    // Section key from the launching intent; it picks the title and sample text and is appended to
    // the draft cache key.
    private var editType: String? = null

    /**
     * 照片限制
     */
    private var picMax = 2
    // These defaults apply until onSuccessGetAboutMeConfig overwrites all four limits from the
    // config bean.
    private var picMin = 1
    /**
     * 文字限制
     */
    private var textMin = 30
    // textMax also bounds inputFilter at typing time, while textMin is checked only by
    // updateSaveButton and submit.
    private var textMax = 200

    // Closes the loading dialog that submit opened before passing the error on.
    override fun getError(errorItem: ErrorItem?) {
        dismissCustomizeDialog()
        handleErrorAction(errorItem)
    }

    override fun setPresenter(presenter: UserContract.Presenter?) {
        this.presenter = presenter
    }

    // Order matters: updateUI writes the saved text, initPictureData rebuilds the grid from the
    // saved pictures, then Save is re-checked against the current limits.
    override fun onSuccessGetAboutMeData(result: UserAboutMeDataBean.DataBean?) {
        this.dataBean = result
        updateUI()
        initPictureData()
        updateSaveButton()
    }

    override fun onSuccessGetAboutMeConfig(result: UserAboutMeDataBean.ConfBean?) {
        this.confBean = result
        // Each limit is converted with toInt; a picMax of 0 below hides the photo grid and gives
        // the text box the larger minimum height.
        picMax = com.obdario.common.util.StringUtils.toInt(this.confBean?.getPic_max())
        picMin = com.obdario.common.util.StringUtils.toInt(this.confBean?.getPic_min())
        textMax = com.obdario.common.util.StringUtils.toInt(this.confBean?.getText_max())
        textMin = com.obdario.common.util.StringUtils.toInt(this.confBean?.getText_min())
        // The counter starts at 0 here; the TextWatcher and updateUI rewrite it with the real
        // length.
        tv_length.setText("0/" + textMax + "，写满" + textMin + "个字就能保存啦～")

        if (picMax == 0) {
            edit_text_view.minHeight = DensityUtil.dpToPx(this, 170f)
            photo_recycler_view.visibility = View.GONE
        } else {
            edit_text_view.minHeight = DensityUtil.dpToPx(this, 70f)
            photo_recycler_view.visibility = View.VISIBLE
        }
        // Run again so the min label, guide text and hint appear even when the data callback has
        // already run.
        updateUI()
    }

    // Shows the add tile as the grid footer, inflating it on first use and attaching its click
    // handler once.
    private fun addDefaultImage() {
        adapter?.setFooterViewAsFlow(true)
        if (addViewFootView == null) {
            addViewFootView = View.inflate(this, R.layout.item_about_me_edit, null)
            addViewFootView?.findViewById<ImageView>(R.id.imageViewDefault)?.visibility = View.VISIBLE
            addViewFootView?.findViewById<ImageView>(R.id.imageView)?.visibility = View.GONE
            addViewFootView?.setOnClickListener {
                if (userPhotos == null) {
                    userPhotos = UserPhotos()
                    userPhotos?.setAlbumInfos(ArrayList<DragUserAlbumInfo>())
                }
                // The picker opens only below picMax; with picMax 2, one photo lets a tap open it,
                // while two photos make the tap do nothing.
                if (dynamicImageEntityList != null && (dynamicImageEntityList?.size ?: 0) < picMax) {
                    ImagePickHelper.openImagePicker(this)
                }
            }
        }
        // Clearing first keeps the tile from being added twice when this runs again after a
        // delete.
        adapter?.removeAllFooterView()
        adapter?.addFooterView(addViewFootView)
    }

    /**
     * 图片列表初始化
     */
    private fun initImageRecyclerView() {
        dynamicImageEntityList = ArrayList()
        userPhotos = UserPhotos()
        userPhotos?.setAlbumInfos(ArrayList<DragUserAlbumInfo>())
        // The adapter receives this exact list, so whatever dynamicImageEntityList holds is what
        // the grid shows after a notify.
        adapter = DynamicMultilImageAdapter(R.layout.item_about_me_edit, dynamicImageEntityList, DensityUtils.dpToPx(this,10))
        val callback = RensaVioItemDragAndSwipeCallback(adapter)
        ItemTouchHelper(callback).attachToRecyclerView(photo_recycler_view)
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                // The delete icon in a cell removes that cell's position.
                R.id.imageDel -> removePicture(position)
                else -> {
                }
            }
        }
        adapter?.setOnItemClickListener { adapter, view, position ->
            if (userPhotos == null) {
                userPhotos = UserPhotos()
                userPhotos?.setAlbumInfos(ArrayList<DragUserAlbumInfo>())
            }
            // The album list is cleared and refilled so it mirrors the grid order at the moment of
            // the tap; each entry carries only the image url or path in m_saveName.
            userPhotos?.getAlbumInfos()?.clear()
            dynamicImageEntityList?.forEach {
                val dragUserAlbumInfo = DragUserAlbumInfo()
                dragUserAlbumInfo.m_saveName = it.local
                userPhotos?.getAlbumInfos()?.add(dragUserAlbumInfo)
            }
            // Request code 1000 is the one onActivityResult reads back, taking current_num from
            // the result to delete that photo.
            ImagePreviewLauncher.launch(this, 1000, userPhotos, position, 2, 0, null)
        }
        adapter?.setOnItemLongClickListener { adapter, view, position ->
            showDel = true
            dynamicImageEntityList?.forEach {
                it.setShowDel(showDel)
            }
            adapter.notifyDataSetChanged()
            true
        }
        // Three columns, matching the span count given to the spacing decoration below.
        val manager = GridLayoutManager(this, 3)
        photo_recycler_view.layoutManager = manager
        photo_recycler_view.adapter = adapter
        photo_recycler_view.addItemDecoration(GridSpacingItemDecoration(3, DensityUtils.dpToPx(this, 20), DensityUtils.dpToPx(this,8), false, false))
        // The footer is added last, so the add tile shows even while the list is empty.
        addDefaultImage()
    }

    // Rebuilds the photo list from the saved pictures in dataBean and hides the add tile when the
    // limit is reached.
    private fun initPictureData() {
        if (dynamicImageEntityList == null) {
            dynamicImageEntityList = ArrayList()
        }
        // Cleared in place so the adapter keeps pointing at the list being filled.
        dynamicImageEntityList?.clear()
        if (ListUtils.isNotEmpty(dataBean?.getPic())) {
            dataBean?.getPic()?.forEach {
                val dynamicImageEntity = DynamicImageEntity()
                dynamicImageEntity.setShowDel(showDel)
                dynamicImageEntity.local = it.url
                // Saved sizes arrive as strings and become ints; submit and the draft path turn
                // them back into strings.
                dynamicImageEntity.width = com.obdario.common.util.StringUtils.toInt(it.width)
                dynamicImageEntity.height = com.obdario.common.util.StringUtils.toInt(it.height)
                dynamicImageEntityList?.add(dynamicImageEntity)
            }
        }
        adapter?.notifyDataSetChanged()
        // At or above picMax the add tile is dropped; two saved pictures with picMax 2 leave no
        // footer.
        if ((dynamicImageEntityList?.size ?: 0) >= picMax) {
            adapter?.removeAllFooterView()
        }
    }

    // Validates the form, converts the photo list and sends it with the text and edit type to the
    // presenter.
    fun submit() {
        // Checks run in this order and the first failure returns, all but the repeat tap with a
        // toast: repeat tap, network, empty text, text shorter than textMin, fewer photos than
        // picMin.
        if (ClickUtils.isFastClick()) {
            return
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast("网络异常，请检查网络")
            return
        }
        val textInput = edit_text_view.text.toString()
        if (textInput.isEmpty()) {
            ToastUtils.showToast("请输入自我介绍内容")
            return
        }
        // The length counts chars; with textMin 30, a 29-char text is refused here.
        if (textInput.length < textMin) {
            ToastUtils.showToast("请输入不少于${textMin}字自我介绍，丰富的自我介绍更容易获得异性青睐哦~")
            return
        }
        if ((dynamicImageEntityList?.size ?: 0) < picMin) {
            ToastUtils.showToast("请上传展现自我的照片")
            return
        }
        // Each entity becomes a PicData whose url is its local field: the remote url for saved
        // photos, the compressed file path for newly picked ones.
        val picList = ArrayList<UserAboutMeDataBean.DataBean.PicData>()
        dynamicImageEntityList?.forEach {
            val picData = UserAboutMeDataBean.DataBean.PicData()
            picData.url = it.local
            picData.width = it.width.toString()
            picData.height = it.height.toString()
            picList.add(picData)
        }
        // The loading dialog stays open until onSuccessSetAboutMe or getError closes it.
        showCustomizeDialog()
        presenter?.showPhotoList(textInput, picList, editType)
    }

    // Enables Save only when both the text length and the photo count fall inside their limits.
    private fun updateSaveButton() {
        val textLength = edit_text_view.text.length
        // Both bounds are inclusive; with limits of 30 to 200 chars and 1 to 2 photos, 45 chars
        // and one photo enable Save, while 45 chars and no photo leave it off.
        val eligibleToWord = textMin <= textLength && textLength <= textMax
        var picNumber = dynamicImageEntityList?.size ?: 0
        val eligibleToPic = picMin <= picNumber && picNumber <= picMax
        title_bar.tv_right.isEnabled = eligibleToWord && eligibleToPic
    }


    @SuppressLint("SetTextI18n")
    private fun updateUI() {
        if (confBean != null) {
            tv_min.text = "最少${textMin}个字"
            faceGifHelper?.setFaceText(null, tv_guide, confBean?.getTop_tag()?:"", null, null, true)
            edit_text_view.hint = confBean?.getDefault_()
        }
        if (dataBean != null && StringUtils.isNotEmpty(dataBean?.getDescription())) {
            // setText also fires the TextWatcher, which refreshes the counter and Save state.
            edit_text_view.setText(dataBean?.getDescription())
            // Posted so the cursor moves to the end after the new text has been applied.
            edit_text_view.post {
                edit_text_view.setSelection(dataBean?.getDescription()?.length?:0)
            }
            tv_length.text = "${this.dataBean?.getDescription()?.length?:0}/${textMax}，写满${textMin}个字就能保存啦～"
        }
        updateSaveButton()
    }

    // Requests the section by edit type; results come back through the two onSuccessGetAboutMe
    // callbacks.
    private fun initData() {
        presenter?.showMessage(editType)
    }

    /**
     * 最大输入字数判断
     */
    var inputFilter: InputFilter = object : InputFilter {
        // The length after the edit is the current length minus the replaced range plus the
        // inserted range; 198 chars plus a 5-char paste gives 203, over 200, so the whole paste is
        // refused rather than trimmed.
        override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
            try {
                if (dest!!.length - (dend - dstart) + (end - start) > textMax) {
                    ToastUtils.showToast("超过字数上限")
                    return ""
                }
                return source
            } catch (e: Exception) {
                // Any exception also drops the incoming text instead of passing it through.
                e.printStackTrace()
                return ""
            }
        }
    }

    // Builds the face helper, text watcher, input filter, photo grid, title bar and sample button;
    // Save stays disabled until the limits are met.
    private fun initView() {
        faceGifHelper = FaceGifHelper(this)
        faceGifHelper?.setTextColor(R.color.common_c_888888)
        edit_text_view.requestFocus()
        edit_text_view.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Counter and Save state are refreshed after every change, including programmatic
                // setText.
                tv_length.text = "${s?.length?:0}/${textMax}，写满${textMin}个字就能保存啦～"
                updateSaveButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        // This assignment replaces any filters the view already had, so inputFilter is the only
        // rule applied at input time.
        edit_text_view.filters = arrayOf(inputFilter)
        initImageRecyclerView()

        val titleBar = title_bar

        titleBar.tv_title.visibility = View.VISIBLE
        titleBar.iv_left.visibility = View.VISIBLE
        titleBar.rel_commontitleView.setBackgroundColor(ContextCompat.getColor(this, R.color.common_c_f2f3f5))
        titleBar.iv_left.setOnClickListener { onBackPressed() }
        titleBar.tv_right.text = "保存"
        // Disabled until updateSaveButton finds both limits met.
        titleBar.tv_right.isEnabled = false
        titleBar.tv_right.visibility = View.VISIBLE
        titleBar.tv_right.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        titleBar.tv_right.setBackgroundResource(R.drawable.kxq_shape_title_right_tv_bg)
        val params = titleBar.tv_right.layoutParams
        params.width = DensityUtil.dpToPx(this, 60f)
        params.height = DensityUtil.dpToPx(this, 28f)
        titleBar.tv_right.layoutParams = params
        titleBar.tv_right.setPadding(DensityUtils.dpToPx(this,0), DensityUtils.dpToPx(this, 0), DensityUtils.dpToPx(this, 0), DensityUtils.dpToPx(this,0))
        titleBar.tv_right.setTextColor(resources.getColor(R.color.white))

        // An edit type outside these five leaves the title unchanged.
        when (editType) {
            "emotion" -> titleBar.tv_title.text = "感情经历"
            "family" -> titleBar.tv_title.text = "家庭背景"
            "life" -> titleBar.tv_title.text = "生活习惯"
            "love" -> titleBar.tv_title.text = "爱情观"
            "introduce" -> titleBar.tv_title.text = "自我介绍"
        }

        titleBar.tv_right.setOnClickListener { submit() }

        // The sample dialog is filled per edit type; only introduce calls showSample, and an
        // unknown type shows the dialog with nothing set.
        look_sample_tv.setOnClickListener {
            val sampleDialog = KXQIntroduceSampleDialog(this@AboutMeEditActivity)
            when (editType) {
                "emotion" -> {
                    sampleDialog.setTitle("感情经历示例")
                    sampleDialog.setDesc("有过两段感情经历，第一段是在大学，毕业后异地恋分手了；\n第二段是工作后遇到的，但后面发现两人性格不和，最终结束了这段感情。")
                }
                "family" -> {
                    sampleDialog.setTitle("家庭背景示例")
                    sampleDialog.setDesc("经商家庭，爸爸做生意，在我小时候妈妈更多的精力放在我身上，上大学后妈妈继续跟爸爸一起做生意，父母感情很好。希望我以后和伴侣的生活，能和爸妈一样幸福。")
                }
                "life" -> {
                    sampleDialog.setTitle("生活习惯示例")
                    sampleDialog.setDesc(
                        "我喜欢朴素安静的生活，不需要轰轰烈烈，休息的时候做些美食，喝喝茶，看看书，或者出去户外运动一下，呼吸下新鲜空气，不抽烟不喝酒，作息规律不熬夜。")
                }
                "love" -> {
                    sampleDialog.setTitle("爱情观示例")
                    sampleDialog.setDesc("我希望双方都保持自由独立，势均力敌的爱情才能长久。")
                }
                "introduce" -> {
                    sampleDialog.setTitle("自我介绍示例")
                    sampleDialog.showSample()
                    sampleDialog.setDesc("我是一个对未来有规划，比较感性的人，做事有原则，三观正。\n性格比较内向，优点是从不熬夜，健康饮食，小时候学过9年钢琴，不过工作后很少弹了。")
                }
            }
            sampleDialog.show()
        }
    }

    // Posts an event, closes the loading dialog, removes any stored draft for this edit type, and
    // finishes once the confirmation dialog is dismissed.
    override fun onSuccessSetAboutMe() {
        EventPoster.getInstance().sendEvent(EventMessage("EVENT_CODE_0068", ""))
        dismissCustomizeDialog()
        CacheManager.getInstance().remove("KEY_GET_USER_ABOUT_ME_DATA$editType")
        var aboutMeSubmitDialog = AboutMeSubmitDialog(this)
        aboutMeSubmitDialog.setOnDismissListener {
            finish()
        }
        aboutMeSubmitDialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        when (requestCode) {
            // Results with request code 188 are read as PictureSelector picks; items without a
            // compressed path are skipped.
            188 -> if (resultCode == Activity.RESULT_OK) {
                val selectList = PictureSelector.obtainMultipleResult(intent)
                if (selectList != null && selectList.size > 0) {
                    for (media in selectList) {
                        if (StringUtils.isNotEmpty(media.getCompressPath())) {
                            val op = BitmapFactory.Options()
                            // Only bounds are decoded, so no bitmap is allocated; the sizes come
                            // from outWidth and outHeight.
                            op.inJustDecodeBounds = true
                            BitmapFactory.decodeFile(media.compressPath, op)
                            val dynamicImageEntity = DynamicImageEntity()
                            dynamicImageEntity.local = media.compressPath
                            dynamicImageEntity.setShowDel(showDel)
                            dynamicImageEntity.width = op.outWidth
                            dynamicImageEntity.height = op.outHeight
                            dynamicImageEntityList?.add(dynamicImageEntity)
                        }
                    }
                    adapter?.notifyDataSetChanged()
                    // The same footer rule as in initPictureData: reaching picMax removes the add
                    // tile.
                    if ((dynamicImageEntityList?.size ?: 0) >= picMax) {
                        adapter?.removeAllFooterView()
                    }
                    updateSaveButton()
                }
            }
            1000 -> if (resultCode == Activity.RESULT_OK && intent != null) {
                // -1 marks a missing index and is ignored; removePicture also checks the range.
                val num = intent.getIntExtra("current_num", -1)
                if (num != -1) {
                    removePicture(num)
                }
            }
        }
    }

    override fun onBackPressed() {
        // A confirm dialog appears only when there is text or at least one photo; otherwise any
        // draft for this type is removed and the screen closes.
        if (edit_text_view.text.isNotEmpty() || ListUtils.isNotEmpty(dynamicImageEntityList)) {
            val kxqConfirmDialog = KXQConfirmDialog(this)
            kxqConfirmDialog.setContent("是否保存草稿")
            kxqConfirmDialog.setCancelText("不保存")
            kxqConfirmDialog.setConfirmText("保存草稿")
            kxqConfirmDialog.setCancelable(true)
            kxqConfirmDialog.setListener(object : BaseDialog.OnDialogActionListener {
                // The single-argument callback discards the stored draft and closes.
                override fun onAction(action: Int) {
                    CacheManager.getInstance().remove("KEY_GET_USER_ABOUT_ME_DATA$editType")
                    finish()
                }

                // The two-argument callback stores the current text and photos as JSON under the
                // per-type key, then closes.
                override fun onAction(action: Int, params: Any?) {
                    val dataBean = UserAboutMeDataBean.DataBean()
                    dataBean.description = edit_text_view.text.toString()
                    val picList = ArrayList<UserAboutMeDataBean.DataBean.PicData>()
                    dynamicImageEntityList?.forEach {
                        val picData = UserAboutMeDataBean.DataBean.PicData()
                        picData.url = it.local
                        picData.height = it.height.toString()
                        picData.width = it.width.toString()
                        picList.add(picData)
                    }
                    dataBean.pic = picList
                    CacheManager.getInstance().put("KEY_GET_USER_ABOUT_ME_DATA$editType", JsonParser().toJson(dataBean))
                    finish()
                }
            })
            kxqConfirmDialog.show()
        } else {
            CacheManager.getInstance().remove("KEY_GET_USER_ABOUT_ME_DATA$editType")
            finish()
        }

    }

    // Inflates the layout, builds the presenter, resolves the edit type, then sets up the views
    // before requesting data.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_me_edit)
        setStatusBar(ContextCompat.getColor(this, R.color.common_c_f2f3f5))
        // Built with this view; the presenter field itself is assigned only in setPresenter.
        ProfilePresenter(this)
        editType = this.intent.getStringExtra("key_me_info_edit_type")
        // A missing or empty extra falls back to introduce.
        if (TextUtils.isEmpty(editType)) {
            editType = "introduce"
        }
        // Runs before initData so the adapter and face helper exist before any result arrives.
        initView()
        initData()
    }

    // Deletes one photo and brings back the add tile if the list was full.
    private fun removePicture(position: Int) {
        // The count is read before the removal: a full list means the add tile was gone, so it is
        // restored; with picMax 2 and two photos, deleting one brings it back.
        val needFoot = dynamicImageEntityList?.size?:0 >= picMax
        // Positions outside the list do nothing, Save check included.
        if (position >= 0 && position < dynamicImageEntityList?.size?:0) {
            dynamicImageEntityList?.removeAt(position)
            adapter?.notifyItemRemoved(position)
            if (needFoot) {
                addDefaultImage()
            }
            updateSaveButton()
        }
    }
}

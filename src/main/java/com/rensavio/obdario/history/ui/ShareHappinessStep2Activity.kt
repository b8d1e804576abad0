/*
 * Runs a step where the user picks a relationship stage from a two-column grid, can look up a
 * person by an ID of six or more characters, and then picks media to publish. The init config
 * comes in through the intent and must be loaded before initView, because the grid binder and the
 * bottom tip list both read it. Search goes through the presenter, which answers through
 * onUserInfoLoaded or getError. A gallery pick comes back in onActivityResult, which routes the
 * media paths, the config and the chosen stage status to the publish screen. A close broadcast
 * finishes the page while it is alive.
 */
package com.rensavio.obdario.history.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rensavio.android.sdk.utils.CollectionUtils
import com.rensavio.android.sdk.utils.toast.ToastUtils
import com.rensavio.android.sdk.image.ImageLoader2
import com.rensavio.android.sdk.net.ErrorItem
import com.rensavio.android.sdk.utils.log.Logger
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean
import com.rensavio.obdario.commonlibrary.bean.PhotoBean
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView
import com.rensavio.obdario.history.R
import com.rensavio.obdario.history.binder.HappinessProgressBinder
import com.rensavio.obdario.history.model.ValraRaInitEntity
import com.rensavio.obdario.history.presenter.ValraRaContract
import com.rensavio.obdario.history.presenter.ValraRaPresenter
import com.rensavio.obdario.history.ui.adapter.LoveShareBottomTipAdapter
import com.rensavio.obdario.history.util.broadcast.ReceiverRegistry
import com.alibaba.android.arouter.launcher.ARouter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**********************************************
 * @description: 输入人员信息界面
 */
class ShareHappinessStep2Activity : BaseValraRaActivity(), View.OnClickListener, TextWatcher, ValraRaContract.ViewShareHappiness2 {

    private var multiTypeAdapter: MultiTypeAdapter? = null
    /**
     * Holds the stage choice. Its selectedItem gates the media button, and its status string is
     * sent along with the publish route.
     */
    private var happinessProgressBinder: HappinessProgressBinder? = null
    private var presenter: ValraRaContract.Presenter? = null
    private var searchUserInfo: MsUserInfoBean? = null
    /**
     * Stays null when the intent has no such extra. Every reader here uses safe calls, and
     * initRecyclerView passes it to the binder as is.
     */
    var valraRaInitEntity: ValraRaInitEntity? = null
    /**
     * The adapter is built over this list. onStop edits it in place and then calls
     * notifyDataSetChanged, so the grid and the list must stay the same object.
     */
    private var items: Items = Items()

    private fun loadInitEntity() {
        // A missing extra yields null. An extra of another serializable type would make the cast
        // throw.
        valraRaInitEntity = intent.getSerializableExtra("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG") as ValraRaInitEntity?
    }

    private fun initBottomTipView() {
        // Returns early when there is no config, or the description list is null or empty, so
        // list_tip keeps whatever visibility the layout gives it.
        if (valraRaInitEntity == null || valraRaInitEntity?.select_bottom_desc == null || valraRaInitEntity?.select_bottom_desc?.isEmpty() == true) {
            return
        }
        val listTip: ViewGroup = findViewById(R.id.list_tip);
        listTip.visibility = View.VISIBLE
        // The elvis returns the config's own list, not a copy, so the title added below goes into
        // the entity's select_bottom_desc too.
        val descItems = valraRaInitEntity?.select_bottom_desc ?: ArrayList()
        if (valraRaInitEntity?.select_bottom_title != null) {
            // The title goes first. For title T and descriptions [a, b] the adapter gets [T, a,
            // b].
            descItems.add(0, valraRaInitEntity?.select_bottom_title ?: "")
        }
        val adapter = LoveShareBottomTipAdapter(this, descItems)
        val listView = findViewById<RecyclerView>(R.id.list_tip)
        listView.adapter = adapter

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.list_tip).layoutManager = layoutManager
    }


    private fun initRecyclerView() {
        // Four stage beans, all unselected, with status "1" to "4". The selected bean's status is
        // what onActivityResult forwards.
        items.add(HappinessProgressBinder.HappinessProgressBean(R.drawable.love_story_classify_img1, "约会了", false,"1"))
        items.add(HappinessProgressBinder.HappinessProgressBean(R.drawable.love_story_classify_img2, "恋爱了", false,"2"))
        items.add(HappinessProgressBinder.HappinessProgressBean(R.drawable.love_story_classify_img3, "订婚了", false,"3"))
        items.add(HappinessProgressBinder.HappinessProgressBean(R.drawable.love_story_classify_img4, "结婚了", false,"4"))
        //创建多类型适配器
        multiTypeAdapter = MultiTypeAdapter(items)
        //给适配器注册 key
        happinessProgressBinder = HappinessProgressBinder(valraRaInitEntity)
        multiTypeAdapter?.register(HappinessProgressBinder.HappinessProgressBean::class.java, happinessProgressBinder!!)
        // Two columns, so the four stages show as two rows of two.
        val gridLayoutManager = GridLayoutManager(this, 2)
        val recyclerView: RecyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = multiTypeAdapter
    }

    private fun initTitle() {
        //titleView 相关设置
        findViewById<CommonTitleView>(R.id.commonTitleView).tv_title.text = "爱情故事投稿"
        findViewById<CommonTitleView>(R.id.commonTitleView).tv_title.visibility = View.VISIBLE
        findViewById<CommonTitleView>(R.id.commonTitleView).iv_left.setOnClickListener(this)
    }

    private fun initView() {
        initTitle()
        findViewById<EditText>(R.id.tv_id).addTextChangedListener(this)
        //默认不能点击
        findViewById<TextView>(R.id.btn_search).isEnabled = false
        findViewById<TextView>(R.id.btn_search).setOnClickListener(this)
        initRecyclerView()
        initBottomTipView()
        findViewById<RelativeLayout>(R.id.rel_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_tips).text = valraRaInitEntity?.bottom_slogan
    }

    override fun setPresenter(presenter: ValraRaContract.Presenter?) {
        this.presenter = presenter
    }

    override fun afterTextChanged(s: Editable?) {
        // Recomputed on every edit. Five characters disable the button and six enable it, and
        // deleting back to five disables it again.
        findViewById<TextView>(R.id.btn_search).isEnabled = (findViewById<EditText>(R.id.tv_id).length() >= 6)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }


    /**
     * 根据手机分辨率从dp转成px
     */
    fun dip2px(dpValue: Float): Int {
        val scale = resources.displayMetrics.density
        // Adds 0.5 before truncating, which rounds to the nearest pixel. At density 2.75, 4dp
        // gives 11.5, which becomes 11.
        return (dpValue * scale + 0.5f).toInt()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks are ignored, so no navigation happens.
        if (RESULT_OK != resultCode) {
            return
        }
        //结果回调
        when (requestCode) {
            // The gallery here is opened with code 188. 189 is handled the same way.
            188, 189 -> {
                // 图片选择结果回调
                val selectList: MutableList<LocalMedia>? = PictureSelector.obtainMultipleResult(data)
                if (CollectionUtils.isNotEmpty(selectList)) {
                    val media = selectList!![0]
                    // Only the first item's type decides the branch. If it is a video, only that
                    // one path is sent, and any other selections are dropped.
                    if (PictureMimeType.ofVideo() == media.mimeType) {
                        ARouter.getInstance()
                                .build("/love/ValraRaPublishActivity")
                                .withString("KEY_VIDEO_PATH_LOCAL", selectList[0].path)
                                .withSerializable("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG", valraRaInitEntity)
                                .withString("LOVE_HISTORY_KEY_LOVE_STORY_STATUS", happinessProgressBinder?.selectedItem?.status)
                                .navigation()
                    } else {
                        val serializableList = ArrayList<PhotoBean>()
                        // Each picked item becomes a PhotoBean. Its local path is whatever
                        // presenter?.getStoryTitle returns for the original path, or null when no
                        // presenter is set.
                        selectList.forEach { it ->
                            Logger.log(TAG, "原文件路径:" + it.path)
                            val localPath = presenter?.getStoryTitle(it.path)
                            Logger.log(TAG, "新缓存文件路径:" + localPath)
                            val photoBean = PhotoBean()
                            photoBean.localPath = localPath
                            serializableList.add(photoBean)
                        }
                        ARouter.getInstance()
                                .build("/love/ValraRaPublishActivity")
                                .withSerializable("KEY_PHOTO_LIST_PATH_LOCAL", serializableList)
                                .withSerializable("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG", valraRaInitEntity)
                                .withString("LOVE_HISTORY_KEY_LOVE_STORY_STATUS", happinessProgressBinder?.selectedItem?.status)
                                .navigation()
                    }
                }
            }
            else -> {
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_left -> finish()
            R.id.rel_btn -> {
                // The selected flag must be true, not just non-null. With no stage chosen the user
                // gets a toast instead of the gallery.
                if (happinessProgressBinder?.selectedItem != null && happinessProgressBinder?.selectedItem?.selected != null && happinessProgressBinder?.selectedItem?.selected!!) {
                    // Reads fromActivity from the picker's shared config singleton and passes it
                    // back into the new selection below.
                    val app = PictureSelectionConfig.getInstance().fromActivity
                    PictureSelector.create(this)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(R.style.picture_white_style)// 主题样式设置 具体参考 values/styles
                            .maxSelectNum(9)// 最大图片选择数量
                            .minSelectNum(1)// 最小选择数量
                            .imageSpanCount(4)// 每行显示个数
                            .selectionMode(2)// 多选
                            .previewImage(true)// 是否可预览图片
                            .previewVideo(true)// 是否可预览视频
                            .isCamera(false)// 是否显示拍照按钮
                            .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                            .enableCrop(false)// 是否裁剪
                            .compress(true)// 是否压缩
                            .synOrAsy(true)//同步true或异步false 压缩 默认同步
                            .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                            .selectionMedia(null)// 是否传入已选图片
                            .minimumCompressSize(100)// 小于100kb的图片不压缩
                            .fromActivity(app)
                            .forMultiResult(188)//结果回调onActivityResult code
                } else {
                    ToastUtils.showToast("请选择感情进度")
                }
            }
            R.id.btn_search -> {
                presenter?.search(findViewById<EditText>(R.id.tv_id).text.toString())
            }
            else -> {
            }
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.love_activity_share_happiness_step2)
        // The presenter field is filled only through setPresenter. The start call on the next line
        // does nothing unless that has already happened.
        ValraRaPresenter(this)
        presenter?.start()
        loadInitEntity()
        initView()
        // closeReceiver is a property, so it is set up during construction, before onCreate
        // registers it. It is unregistered in onDestroy, so it lives only while the activity
        // exists.
        ReceiverRegistry.register(this, closeReceiver)
    }

    override fun onDestroy() {
        ReceiverRegistry.unregister(this, closeReceiver)
        super.onDestroy()
    }

    /**
     * Any intent delivered to it closes the page. The intent's content is not checked.
     */
    private val closeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            finish()
        }
    }


    override fun onStop() {
        super.onStop()
        // Swaps in fresh, unselected beans, so when the user returns the grid shows no stage as
        // picked.
        items.clear()
        items.add(HappinessProgressBinder.HappinessProgressBean(R.drawable.love_story_classify_img1, "约会了", false,"1"))
        items.add(HappinessProgressBinder.HappinessProgressBean(R.drawable.love_story_classify_img2, "恋爱了", false,"2"))
        items.add(HappinessProgressBinder.HappinessProgressBean(R.drawable.love_story_classify_img3, "订婚了", false,"3"))
        items.add(HappinessProgressBinder.HappinessProgressBean(R.drawable.love_story_classify_img4, "结婚了", false,"4"))
        multiTypeAdapter?.notifyDataSetChanged()
    }


    override fun onUserInfoLoaded(searchUserInfo: MsUserInfoBean?) {
        this@ShareHappinessStep2Activity.searchUserInfo = searchUserInfo
        happinessProgressBinder?.userInfo = searchUserInfo
        // The binder gets the result even when it is null. A null result leaves the result row and
        // its contents as they were.
        if (searchUserInfo != null) {
            findViewById<RelativeLayout>(R.id.ll_result).visibility = View.VISIBLE
            val radius = dip2px(4f)
            // Uses a corner radius of 4dp converted to pixels with dip2px.
            ImageLoader2.getInstance().displayRoundedImage(this, searchUserInfo.avatar, findViewById<ImageView>(R.id.iv_result_head), radius)
            findViewById<TextView>(R.id.tv_result_name).text = searchUserInfo.nickname
        }
    }

    override fun getError(error: ErrorItem?) {
        error?.let {
            // Shows nothing for a null error, and falls back to a fixed network message when the
            // error has no message.
            ToastUtils.showToast(error.message ?: "网络异常，请检查网络")
        }
    }
}

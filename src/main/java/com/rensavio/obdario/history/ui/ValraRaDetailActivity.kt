/*
 * Shows one story in a scrolling list and lets the user comment on it, delete a comment, share it
 * and open related user profiles. Loading is chained through the presenter: onStoryDetailLoaded
 * appends the story row and asks for the first page of comments; onCardsLoaded appends a slogan
 * row on the first page, then each page of comments, and advances offset by 15. A comment travels
 * from the text box and emoji panel to updateStory, and onValraRaResult inserts it locally.
 * isSendingComment blocks repeat sends until that callback or getError runs. A looping share-icon
 * animation runs until stopAnim is set.
 */
package com.rensavio.obdario.history.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.rensavio.android.sdk.utils.CollectionUtils
import com.rensavio.android.sdk.net.ErrorItem
import com.obdario.common.util.StringUtils
import com.rensavio.android.sdk.utils.toast.ToastUtils
import com.rensavio.android.sdk.utils.log.Logger
import com.rensavio.obdario.commonlibrary.bean.PhotoBean
import com.rensavio.obdario.commonlibrary.bean.ShareBean
import com.rensavio.obdario.commonlibrary.bean.ShareEntity
import com.rensavio.obdario.commonlibrary.bean.TagUrlModel
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper
import com.rensavio.obdario.commonlibrary.event.EventMarker
import com.rensavio.obdario.commonlibrary.event.EventPoster
import com.rensavio.obdario.commonlibrary.helper.eventbus.MessageEvent
import com.rensavio.obdario.commonlibrary.utils.DensityUtils
import com.rensavio.obdario.commonlibrary.utils.EditTextUtils
import com.rensavio.obdario.commonlibrary.utils.InputMethodUtils
import com.rensavio.obdario.commonlibrary.utils.KeyboardChangeListener
import com.rensavio.obdario.commonlibrary.utils.ListUtils
import com.rensavio.android.sdk.utils.TextUtil
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiData
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiManager
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment
import com.rensavio.obdario.commonlibrary.view.express.ExpressView
import com.rensavio.obdario.commonlibrary.view.ItemClickListener
import com.rensavio.obdario.history.R
import com.rensavio.obdario.history.api.data.ValraRaResult
import com.rensavio.obdario.history.api.data.StoryCommentDeleteResult
import com.rensavio.obdario.history.model.ValraRaCommentEntity
import com.rensavio.obdario.history.model.ValraRaDetailEntity
import com.rensavio.obdario.history.model.ValraRaPosterEntity
import com.rensavio.obdario.history.presenter.ValraRaContract
import com.rensavio.obdario.history.presenter.ValraRaPresenter
import com.rensavio.obdario.history.ui.adapter.ValraRaDetailAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import kotlinx.android.synthetic.main.love_activity_love_history_detail.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 恋爱故事详情页
 */

@EventMarker
@Route(path = "/love/ValraRaDetailActivity")
class ValraRaDetailActivity : BaseValraRaActivity(), ValraRaContract.ViewDetail,
    KeyboardChangeListener.KeyBoardListener, EmojiFragment.OnEmojiSelectedListener {
    /**
     * Bound in initCommentInput; the text watcher shows this send button only while the trimmed
     * input is non-empty.
     */
    var textSend: TextView? = null
    var inputText: EditText? = null
    private var fragmentManager: FragmentManager? = null
    //表情
    var expressCheckBox: CheckBox? = null
    /**
     * Container for the emoji panel fragment added by switchFunctionPanelFragment; its visibility
     * follows expressCheckBox and the keyboard.
     */
    var expressView: ExpressView? = null
    /**
     * Fragment last attached to expressView; it is detached on the next switch, so only the newest
     * panel fragment stays attached.
     */
    private var currentFunctionPanelFragment: Fragment? = null
    /**
     * 列表数据
     */
    var listData = mutableListOf<ValraRaDetailEntity>()
    /**
     * Share payload taken from the loaded story. It stays null until onStoryDetailLoaded, so
     * sharing before then sends a ShareEntity with all fields null.
     */
    var shareBean: ShareBean? = null
    /**
     * Identifies the story. It comes from the KEY_MODEL extra or is built from KEY_ID, and
     * onStoryDetailLoaded later fills its userid and to_userid.
     */
    var posterEntity: ValraRaPosterEntity? = null

    /**
     * false 有动画，true - 没动画
     */
    private var stopAnim = false

    /**
     * Created once in playAnimation and reused; it removes itself at each animation end so it does
     * not pile up across loops.
     */
    private var animatorListenerAdapter : AnimatorListenerAdapter? = null


    var mPresenter: ValraRaContract.Presenter? = null

    /**
     * The only place in this class where mPresenter is assigned.
     */
    override fun setPresenter(presenter: ValraRaContract.Presenter?) {
        this.mPresenter = presenter
    }

    /**
     * Clears the send guard so the user can retry after a failed request, then passes the error to
     * handleErrorAction.
     */
    override fun getError(errorItem: ErrorItem?) {
        isSendingComment = false
        handleErrorAction(errorItem)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.love_activity_love_history_detail)
        fragmentManager = supportFragmentManager
        ValraRaPresenter(this)
        // Without the KEY_MODEL extra, a bare entity holding only the KEY_ID id is made, and the
        // title bar waits for onStoryDetailLoaded; with the extra, the title bar is filled at
        // once.
        posterEntity = intent.getSerializableExtra("KEY_MODEL") as ValraRaPosterEntity?
        if(posterEntity == null) {
            posterEntity = ValraRaPosterEntity()
            posterEntity!!.id = intent.getStringExtra("KEY_ID")
        }else {
            updateTitleBar(posterEntity)
        }
        // Registers this activity for onKeyboardChange so the emoji panel can react when the soft
        // keyboard appears.
        KeyboardChangeListener(this).setKeyBoardListener(this)
        initTitleBar()
        initCommentInput()
        // Pull-to-refresh is off, so more comments come only through load-more, which requests 15
        // from the current offset; e.g. after the first page it asks from offset 15.
        smartRefreshLayout.setEnableRefresh(false)
        smartRefreshLayout.setOnLoadMoreListener {
            mPresenter?.comment(posterEntity?.id, offset, 15)
        }
        detailAdapter = ValraRaDetailAdapter(listData)
        // A blank footer row is appended after the list items.
        detailAdapter!!.addFooterView(View.inflate(this, R.layout.love_item_white_space, null))
        recyclerView.adapter = detailAdapter
        mPresenter?.delete(posterEntity?.id)
        detailAdapter?.onItemChildClickListener =
            BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    // Acts only when the item has at least one picture and a non-empty video_url;
                    // the video URL is passed together with the first picture's large URL.
                    R.id.imageViewVideoCoverPlay, R.id.imageViewVideoCover -> {
                        val item = adapter.data[position] as ValraRaDetailEntity
                        if (CollectionUtils.isNotEmpty(item.entity?.pictures)) {
                            val picCover = (item.entity!!.pictures.get(0) as PhotoBean).large
                            if (StringUtils.isNotEmpty(item.entity!!.video_url)) {
                                mPresenter?.report(item.entity!!.video_url!!, picCover)
                            }
                        }
                    }
                    R.id.comments_head ->{
                        val item = adapter.data[position] as ValraRaDetailEntity
                        // Opens the comment author's profile and marks the source as story.
                        ARouter.getInstance()
                            .build("/app/UserInfoDetailActivity")
                            .withString("userid", item.commentEntity?.userid ?.let { item.commentEntity?.userid })
                            .withString("comefrom", "story")
                            .navigation()
                    }
                    /**
                     * 奖励
                     */
                    R.id.itemTvLoveStoryReward ->{
                        // Only a TagUrlModel tag with a non-empty url is acted on; any other tag,
                        // or an empty url, does nothing.
                        val tag = view.getTag()
                        if (tag is TagUrlModel) {
                            val urlModel = tag as TagUrlModel
                            if(StringUtils.isNotEmpty(urlModel.url)) {
                                mPresenter?.openProfile(urlModel.url, this)
                            }
                        }
                    }

                }
            }
        detailAdapter?.setOnItemChildLongClickListener { adapter, view, position ->
            when (view.id) {
                // A long press on a comment opens a dialog with a single entry; choosing it passes
                // that comment's id to setPhotoUrl.
                R.id.comments_content ,R.id.comments_ll->{
                    val item = adapter.data[position] as ValraRaDetailEntity
                    val data = ArrayList<ListDialogBinder.ListDialogBean>()
                    data.add(ListDialogBinder.ListDialogBean("删除"))

                    val dialogUtil = CustomObdarioListDialogs(
                        this
                    )
                    dialogUtil.setItemClickListener(object : ItemClickListener<ListDialogBinder.ListDialogBean> {
                        override fun OnItemClick(view: View?, data: ListDialogBinder.ListDialogBean?) {
                            when (StringUtils.getNotNullString(data?.name)) {
                                "删除" -> {
                                    mPresenter?.setPhotoUrl(item.commentEntity?.id)
                                }
                            }
                        }
                    })
                    dialogUtil.setTitleText("请选择")
                    dialogUtil.setItemsSilently(data)
                    dialogUtil.show()
                }
            }
            // Returning true consumes the long press so it is not also handled as a click.
            true
        }
        // Any touch on the list hides the keyboard and unchecks the emoji toggle. Returning false
        // lets the list still scroll and receive clicks.
        recyclerView.setOnTouchListener { v, event ->
            hideInputMethod(this@ValraRaDetailActivity, inputText)
            expressCheckBox?.isChecked = false
           false
        }

    }

    override fun onDestroy() {
        // Set before teardown so an animation end that arrives later leaves the icon at rest
        // instead of starting another loop.
        stopAnim = true
        mPresenter?.reload()
        super.onDestroy()
        inputText?.removeTextChangedListener(textWatcher)
        mPresenter?.destroy()
    }

    /**
     * Paging position for comments. It starts at 0 and grows by 15 for each non-empty page,
     * whatever that page's size; e.g. a page of 7 still moves it from 15 to 30.
     */
    var offset = 0
    override fun onCardsLoaded(data: MutableList<ValraRaDetailEntity>, slogan: String?) {
        // offset 0 marks the first page: a slogan row of item type 3 is appended before the
        // comments and the refresh state is finished. Later pages finish load-more instead.
        if (offset == 0) {
            val sloganBean = ValraRaDetailEntity()
            sloganBean.slogan = slogan
            sloganBean.itemTypes = 3
            listData.add(sloganBean)
            smartRefreshLayout.finishRefresh()
        }else {
            smartRefreshLayout.finishLoadMore()
        }
        // An empty page turns on the no-more-data state and leaves offset unchanged; a non-empty
        // page re-enables load-more.
        if(CollectionUtils.isNotEmpty(data)) {
            listData.addAll(data)
            smartRefreshLayout.setNoMoreData(false)
            offset += 15
        }else {
            smartRefreshLayout.setNoMoreData(true)
        }
        // The whole list is redrawn and the loading view hidden for every page, empty or not.
        detailAdapter?.notifyDataSetChanged()
        loadingView.visibility = View.GONE
    }

    /**
     * 发送
     */
    private var isSendingComment = false
    /**
     * Binds the input row and wires the emoji toggle, text watcher and send button, then attaches
     * the emoji fragment into expressView; onCreate calls it once.
     */
    private fun initCommentInput() {
        textSend = findViewById(R.id.textSend)
        inputText = findViewById(R.id.et_input_text)
        expressCheckBox = findViewById(R.id.expressCheckBox)
        expressView = findViewById(R.id.expressView)
        // An empty click listener makes the panel consume taps so they do not fall through to
        // views behind it.
        expressView?.setOnClickListener { }
        expressCheckBox!!.isChecked = false
        // Checking the toggle swaps the keyboard for the emoji panel and posts EVENT_CODE_0078;
        // unchecking does the reverse. The listener fires only on a real state change, so setting
        // false while already false does nothing.
        expressCheckBox!!.setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    hideInputMethod(this, inputText)
                    expressView!!.visibility = View.VISIBLE
                        EventPoster.getInstance()
                            .sendEvent(
                                MessageEvent<Any?>("EVENT_CODE_0078")
                            )
                } else {
                    showInputMethod(this, inputText)
                    expressView!!.visibility = View.GONE
                }
            }
        inputText!!.hint = "送出你的祝福"
        // The watcher is built only once and kept in a field, so onDestroy can remove the same
        // instance.
        if (textWatcher == null) {
            textWatcher = object : TextWatcher {
                override fun beforeTextChanged(
                    charSequence: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    charSequence: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(editable: Editable?) {
                    val content =
                        editable?.toString()?.trim() ?: ""
                    // Trimmed text decides visibility, so input made only of spaces keeps the send
                    // button hidden.
                    if (StringUtils.isNullOrEmpty(content)) {
                        textSend!!.visibility = View.GONE
                    } else {
                        //判断表情符合是否存在
                        if (RensaVioEmojiManager.getInstance().isImageEmoji(content)) {
                            val chatContent = RensaVioEmojiManager.getInstance().parseEmoji(content)
                            inputText!!.setText(chatContent)
                            //光标移动到指定位置
                            inputText!!.setSelection(chatContent!!.length)
                        } else {
                            EditTextUtils.setAlpha(
                                inputText,
                                0.0f
                            )
                            val length = editable?.length ?: 0
                            if (length > 0) {
                                textSend!!.visibility = View.VISIBLE
                                // textLength holds how far the text runs past 140 characters as a
                                // negative number and is 0 at 140 or fewer; e.g. 150 characters
                                // gives -10.
                                if (length > 140) {
                                    textLength = 140 - length
                                } else {
                                    textLength = 0
                                }
                            } else {
                                textSend!!.visibility = View.GONE
                            }
                        }
                    }
                }
            }
        }
        inputText!!.addTextChangedListener(textWatcher)
        textSend!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The text is trimmed and checked before the guard, so empty input never sets
                // isSendingComment. The raw text stays in the box until onValraRaResult clears it.
                val storyContent = inputText!!.text.toString()
                var chatContent = storyContent.trim()
                if (StringUtils.isNullOrEmpty(chatContent)) {
                    return
                }
                if (isSendingComment) {
                    return
                }
                // Only onValraRaResult or getError resets this flag; until one of them runs,
                // further taps return early.
                isSendingComment = true
                //对表情进行处理
                chatContent =
                    RensaVioEmojiManager.getInstance().parseEmoji(chatContent)
                mPresenter?.updateStory(posterEntity?.id, chatContent)
            }
        })
        // Attaches the emoji fragment into expressView during setup, so later the panel only needs
        // its visibility toggled.
        switchFunctionPanelFragment(
            EmojiFragment::class.java
        )
    }

    /**
     * A delete sends a delete key to the input; any other selection inserts the emoji's
     * formatContent at the cursor, or an empty string when it is null.
     */
    override fun onEmojiSelected(isDelete: Boolean, emojiData: RensaVioEmojiData?) {
        if (isDelete) {
            InputMethodUtils.sendDeleteKey(inputText)
        } else {
            if (inputText != null) {
                val index: Int = inputText!!.selectionStart
                inputText?.text?.insert(
                    index,
                    TextUtil.nullToEmpty(emojiData?.formatContent)
                )
            }
        }
    }

    /**
     * Only the keyboard appearing is handled: the panel is hidden, and a positive height unchecks
     * the toggle. That runs the toggle's listener, which shows the keyboard and hides the panel,
     * only if the toggle was checked.
     */
    override fun onKeyboardChange(isShow: Boolean, keyboardHeight: Int) {
        if (isShow) {
            expressView!!.visibility = View.GONE
            if (keyboardHeight > 0) {
                expressCheckBox!!.isChecked = false
            }
        }
    }

    /**
     * Builds a local comment row of item type 2 instead of reloading the list. It uses the
     * returned comment_id, the presenter's user info and the current input.
     */
    override fun onValraRaResult(result: ValraRaResult?) {
        val detail = ValraRaDetailEntity()
        detail.itemTypes = 2
        val comment = ValraRaCommentEntity()
        val info = mPresenter?.userInfo
        comment.id = result?.comment_id
        comment.nickname = info?.nickname
        comment.avatar = info?.avatar
        // The comment text comes from the input, not the result, so it must be read here, before
        // the input is cleared below.
        val content = inputText?.text.toString()
        comment.content = content.trim()
        comment.userid = info?.userid
        comment.dateline = "刚刚"
        detail.commentEntity = comment
        // When the story row and slogan row sit at 0 and 1, index 2 puts the new comment above
        // older ones. The list must already hold at least two items, or add throws.
        listData.add(2, detail)
        detailAdapter?.notifyItemInserted(2)
        inputText?.setText("")
        expressCheckBox?.isChecked = false
        hideInputMethod(this, inputText)
        // Posts EVENT_CODE_0030 with the story id after the row has been added.
        EventPoster.getInstance().sendEvent(MessageEvent<String?>("EVENT_CODE_0030", posterEntity?.id))
        isSendingComment = false
    }

    private var textWatcher: TextWatcher? = null
    private var textLength = 0

    /**
     * 分享
     */
    private fun startShareAnimation() {
        // Plays the animation unless the stored flag equals "1"; a missing value reads as "0", so
        // the animation plays. When the flag is set, only stopAnim is raised, so a loop already
        // running ends at its next finish.
        val shareStr = PreferenceHelper.getInstance().getStringWithDefault(
            "common_key_love_story_share",
            "0"
        )
        val isFirstShare = "1" != shareStr
        if (isFirstShare) {
            playAnimation("share4red.json")
        }else {
            stopAnim = true
        }
    }
    private fun initTitleBar() {
        titleBar.findViewById<ImageView>(R.id.iv_right).setImageResource(R.drawable.common_selector_share)
        titleBar.findViewById<ImageView>(R.id.iv_right).visibility = View.VISIBLE
        // The share icon gets a 50dp height, with 59dp of left padding and 4dp on the right.
        var params = titleBar.findViewById<ImageView>(R.id.iv_right).layoutParams as ViewGroup.MarginLayoutParams
        params.height = DensityUtils.dpToPx(this, 50)
        titleBar.findViewById<ImageView>(R.id.iv_right).layoutParams = params

        titleBar.findViewById<ImageView>(R.id.iv_right).setPadding(
            DensityUtils.dpToPx(this, 59), 0,
            DensityUtils.dpToPx(this, 4), 0
        )

        titleBar.findViewById<ImageView>(R.id.iv_right).setOnClickListener {
           openShareView()
        }
        // This container opens sharing only while the animated icon is visible; the static and
        // animated icons open it directly.
        rl_right_lottie.setOnClickListener{
            if (iv_right_lottie.visibility == View.VISIBLE) {
                openShareView()
            }
        }
        iv_right_lottie.setOnClickListener{
            openShareView()
        }
        // The title-bar back button goes through onBackPressed, so it also navigates to the list.
        titleBar.findViewById<ImageView>(R.id.iv_left).setOnClickListener {
            onBackPressed()
        }
        //左侧头像
        titleBar.findViewById<LinearLayout>(R.id.ll_title).setOnClickListener {
            // The title area and the left avatar both open the poster's profile, but only once
            // userid is known; for an entity built from KEY_ID, that is after onStoryDetailLoaded.
            if(StringUtils.isNotEmpty(posterEntity?.userid)) {
                ARouter.getInstance()
                    .build("/app/UserInfoDetailActivity")
                    .withString("userid", posterEntity?.userid)
                    .withString("comefrom", "story")
                    .navigation()
            }
        }
        titleBar.findViewById<ImageView>(R.id.ivLoveStoryAvatar).setOnClickListener {
            if(StringUtils.isNotEmpty(posterEntity?.userid)) {
                ARouter.getInstance()
                    .build("/app/UserInfoDetailActivity")
                    .withString("userid", posterEntity?.userid)
                    .withString("comefrom", "story")
                    .navigation()
            }
        }
        //右侧侧头像
        titleBar.findViewById<ImageView>(R.id.ivLoveStoryAvatarTo).setOnClickListener {
            // The right avatar opens the other user's profile when to_userid is non-empty.
            if(StringUtils.isNotEmpty(posterEntity?.to_userid)) {
                ARouter.getInstance()
                    .build("/app/UserInfoDetailActivity")
                    .withString("userid", posterEntity?.to_userid)
                    .withString("comefrom", "story")
                    .navigation()
            }
        }

        // Runs the share animation check each time the title bar is set up.
        startShareAnimation()
    }

    private fun openShareView() {

        // Copies five share fields from shareBean into a new ShareEntity and opens the share view
        // with the source set to story.
        val shareEntity = ShareEntity()
        shareEntity.appid = shareBean?.appid
        shareEntity.body = shareBean?.body
        shareEntity.title = shareBean?.title
        shareEntity.imgurl = shareBean?.imgurl
        shareEntity.url = shareBean?.url

        ARouter.getInstance()
            .build("/app/BlogShareView")
            .withString("fromView", "story")
            .withSerializable("blogEntity", shareEntity)
            .navigation()

    }

    /**
     * Hides the static share icon (INVISIBLE keeps its space) and shows the animated one at 32dp
     * square, playing the given file. At the end, the listener calls playAnimation again unless
     * stopAnim is set, so the animation loops; once stopped, it rests at 0.8 progress.
     */
    private fun playAnimation(jsonPath:String) {

        Logger.log(TAG, "动画", "playAnimation :" + jsonPath)
        titleBar.findViewById<ImageView>(R.id.iv_right).visibility = View.INVISIBLE

        //动画视图宽高设为32dp
        val params = iv_right_lottie.layoutParams
        params.width = DensityUtils.dpToPx(this, 32)
        params.height = DensityUtils.dpToPx(this, 32)
        iv_right_lottie.layoutParams = params

        iv_right_lottie.visibility = View.VISIBLE
        iv_right_lottie.setAnimation(jsonPath)
        iv_right_lottie.playAnimation()
        if (animatorListenerAdapter == null) {
            animatorListenerAdapter = object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    Logger.log(TAG, "动画", "onAnimationEnd ")
                    iv_right_lottie.removeAnimatorListener(animatorListenerAdapter)
                    Logger.log(TAG, "动画", "is visible: " + (titleBar.findViewById<ImageView>(R.id.iv_right).visibility == View.INVISIBLE))
                    if (!stopAnim) {
                        playAnimation("share4red.json")
                    } else {
                        iv_right_lottie.progress = 0.8f
                    }
                }


                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    Logger.log(TAG, "动画", "onAnimationStart ")
                }

                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    Logger.log(TAG, "动画", "onAnimationCancel ")
                }
            }
        }
        // Added on every call and removed in onAnimationEnd, so it does not accumulate over the
        // loop.
        iv_right_lottie.addAnimatorListener(animatorListenerAdapter)
        iv_right_lottie.setMaxProgress(1.0f)
        iv_right_lottie.resumeAnimation()
    }

    /**
     * 切换选择心情表情
     */
    private fun switchFunctionPanelFragment(clazz: Class<out Fragment?>) {
        // Detaches the current panel fragment, then reuses the one found by the class-name tag, or
        // creates one and adds it into expressView.
        val transaction = fragmentManager?.beginTransaction()
        if (currentFunctionPanelFragment != null && transaction != null) {
            transaction.detach(currentFunctionPanelFragment!!)
        }
        var fragment: Fragment? =
            fragmentManager?.findFragmentByTag(clazz.name)
        if (fragment == null) {
            fragment = Fragment.instantiate(
                this,
                clazz.name
            )
            transaction?.add(R.id.expressView, fragment, clazz.name)
        } else {
            transaction?.attach(fragment)
        }
        // EmojiFragment receives KEY_OPEN_EXPRESS false in its arguments before the commit.
        if (EmojiFragment::class.java == clazz) {
            val bundle = Bundle()
            bundle.putBoolean("KEY_OPEN_EXPRESS", false)
            fragment!!.arguments = bundle
        }
        transaction?.commitAllowingStateLoss()
        // Runs the commit at once, so the fragment is in place when this method returns.
        fragmentManager?.executePendingTransactions()
        currentFunctionPanelFragment = fragment
    }

    /**
     * Back always opens the story list route and finishes this screen, instead of returning to the
     * previous screen.
     */
    override fun onBackPressed() {
        ARouter.getInstance().build("/love/ValraRaListActivity").navigation()
        finish()
    }

    private fun updateTitleBar(bean: ValraRaPosterEntity?) {
        // The couple header needs a to_userid that is non-empty and not "0"; e.g. "0" falls back
        // to the single header with nickname and avatar. getNotNullString turns null strings into
        // non-null ones.
        if(StringUtils.isNotEmpty(bean?.to_userid) && "0" != bean?.to_userid) {
            titleBar.setCoupleInfo(
                StringUtils.getNotNullString(bean?.avatar),
                StringUtils.getNotNullString(
                    bean?.to_user_avatar
                )
            )
        }else {
            titleBar.setSingleInfo(
                StringUtils.getNotNullString(bean?.nickname),
                StringUtils.getNotNullString(bean?.avatar)
            )
        }
    }
    /**
     * Keeps the share data and user ids for the title bar, gives the adapter the publisher id and
     * appends the story row, then requests the first comment page. This order puts the story
     * before the slogan row that onCardsLoaded adds.
     */
    override fun onStoryDetailLoaded(detail: ValraRaDetailEntity) {
        shareBean = detail.shareBean
        posterEntity?.userid = detail.entity?.userid
        posterEntity?.to_userid = detail.entity?.to_userid
        detailAdapter?.publishUserid = detail.entity?.userid
        updateTitleBar(detail.entity)
        listData.add(detail)
        mPresenter?.comment(posterEntity?.id, offset, 15)
    }
    override fun onCommentDeleted(result: StoryCommentDeleteResult?) {
        // Acts only when result and listData pass the ListUtils checks and comment_id is set. The
        // first row whose comment id matches is removed, and the break ends the loop before the
        // iterator sees the changed list.
        if (ListUtils.isNotEmpty(result) && ListUtils.isNotEmpty(listData)) {
            if (!StringUtils.isEmpty(result?.comment_id)) {
                for (data in listData) {
                    if (result?.comment_id.equals(data.commentEntity?.id)) {
                        listData.remove(data)
                        break
                    }
                }
                // The list is redrawn and the result content is shown as a toast even when no row
                // matched.
                detailAdapter?.notifyDataSetChanged()
                ToastUtils.show(result?.content)
            }
        }
    }

    /**
     * Runs on the main thread. EVENT_CODE_0054 reruns the share animation check; EVENT_CODE_0055
     * with an Int moves the banner to that value plus one, e.g. 0 selects page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(messageEvent: MessageEvent<Any>?) {
        super.onMessageEvent(messageEvent)
        Logger.log(TAG, "CODE==" + messageEvent?.code)
        when (messageEvent?.code) {
            "EVENT_CODE_0054" -> {
                startShareAnimation()
            }
            "EVENT_CODE_0055" -> {
                if (messageEvent?.data is Int){
                    val index = (messageEvent?.data as Int) + 1
                    detailAdapter?.banner?.viewPager?.currentItem = index
                }
            }
        }
    }

    /**
     * Restarts the adapter banner's autoplay each time the screen returns to the front.
     */
    override fun onResume() {
        super.onResume()
        detailAdapter?.banner?.startAutoPlay()
    }
    /**
     * 获取输入框
     */
    override fun getEditText(): EditText? {
        // Returns the comment input; this is null until initCommentInput has run.
        return inputText
    }

    /**
     * Created in onCreate over listData, so changes to listData appear after the notify calls.
     */
    var detailAdapter: ValraRaDetailAdapter? = null
}

/*
 * Binds a three-type list for a detail screen. Type 1 is a header that shows either a picture
 * banner or a video cover, followed by status, description, subtitle, avatar and an optional
 * reward link. Type 2 is a comment row and type 3 is a title row. The constructor resolves a
 * routed service, starts a presenter and registers one layout per type; convert then switches on
 * itemType. The header height comes from the screen width and the entity's aspect ratio, clamped
 * to a range. Comment rows get long-press listeners only when the current user matches
 * publishUserid, so callers must set publishUserid before rows are bound.
 */
package com.rensavio.obdario.history.ui.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.rensavio.android.sdk.utils.CollectionUtils
import com.obdario.common.util.StringUtils
import com.rensavio.android.sdk.core.app.ApplicationHolder
import com.rensavio.android.sdk.image.ImageLoader2
import com.rensavio.android.sdk.utils.log.Logger
import com.rensavio.obdario.commonlibrary.bean.PhotoBean
import com.rensavio.obdario.commonlibrary.bean.TagUrlModel
import com.rensavio.obdario.commonlibrary.constant.UserManager
import com.rensavio.obdario.commonlibrary.service.INordeTiaSeivice
import com.rensavio.obdario.commonlibrary.utils.DensityUtils
import com.rensavio.obdario.commonlibrary.utils.TagUrlUtils
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView
import com.rensavio.obdario.history.R
import com.rensavio.obdario.history.presenter.ValraRaPresenter
import com.rensavio.obdario.history.model.ValraRaDetailEntity
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.loader.LoveHistoryBannerLoader

import java.io.Serializable

/**
 * 故事情 评论列表
 */
class ValraRaDetailAdapter(data: MutableList<ValraRaDetailEntity>?) :
    BaseMultiItemQuickAdapter<ValraRaDetailEntity, BaseViewHolder>(data) {

    /**
     * Holds the Banner from the most recent type-1 bind, so code outside the adapter can reach it;
     * it stays null until a header has been bound.
     */
    var banner: Banner? = null
    /**
     * 发布者id
     */
    var publishUserid: String? = ""
    /**
     * Init replaces this with the screen width in pixels, which is used as both the header frame's
     * width basis and its starting height.
     */
    private var imageWidth = 100f     //图片宽
    /**
     * Set in init to 750/563, about 1.332; wider images are clamped to this ratio.
     */
    private val maxWidth: Float       //最大宽高比
    /**
     * Set in init to 750/997, about 0.752; taller images are clamped to this ratio.
     */
    private val minWidth: Float       //最小宽高比
    /**
     * Supplies the banner's autoplay delay in convert.
     */
    var iNordeTiaSeivice: INordeTiaSeivice?
    var mPresenter: ValraRaPresenter? = null

    init {
        // The cast throws if the route yields null, so the adapter can only be built when
        // "/app/NordeTiaServiceImple" resolves to an INordeTiaSeivice.
        iNordeTiaSeivice = ARouter.getInstance().build("/app/NordeTiaServiceImple").navigation() as INordeTiaSeivice
        // Started once here and reused by converTextFace for every comment row.
        mPresenter = ValraRaPresenter()
        mPresenter?.start()
        // The ids 1, 2 and 3 must match the itemType values carried by ValraRaDetailEntity,
        // because convert only handles these three.
        addItemType(1, R.layout.love_item_detail_info_top)
        addItemType(2, R.layout.love_item_comment)
        addItemType(3, R.layout.love_item_comment_title)
        imageWidth = DensityUtils.getScreenWidth(ApplicationHolder.appContext).toFloat()
        maxWidth = (750 / 563.0).toFloat()//最大宽高比
        minWidth = (750 / 997.0).toFloat()//最小宽高比
    }

    /**
     * Fills one row according to item.itemType; a null item matches no branch and leaves the row
     * untouched.
     */
    override fun convert(helper: BaseViewHolder, item: ValraRaDetailEntity?) {
        when (item?.itemType) {
            1 -> {
                val ivPhoto: ImageView = helper.getView(R.id.imageViewVideoCover)
                val ivPresion: ImageView = helper.getView(R.id.imageViewVideoCoverPlay)
                val layoutPosition: LinearLayout = helper.getView(R.id.layoutPosition)
                val bannerView: Banner = helper.getView(R.id.banner)
                banner = bannerView
                // The delay is set only when the service returns a non-null value; otherwise the
                // banner keeps its own setting.
                iNordeTiaSeivice?.getBannerDelay()?.let { bannerView.setDelayTime(it) }
                val textViewCurrent: TextView = helper.getView(R.id.textViewCurrent)
                val textViewTotal: TextView = helper.getView(R.id.textViewTotal)
                val frameLayout: FrameLayout = helper.getView(R.id.frameLayout)
                val layoutLove: LinearLayout = helper.getView(R.id.layoutSpace)
                try {
                    // A null entity, width or height throws here; the catch logs it and leaves the
                    // frame at its previous layout height.
                    val width = item.entity?.width!!.toFloat()
                    val height = item.entity?.height!!.toFloat()
                    Logger.log(BaseQuickAdapter.TAG, "imageWidth:$imageWidth")
                    Logger.log(BaseQuickAdapter.TAG, "width:$width")
                    Logger.log(BaseQuickAdapter.TAG, "height:$height")
                    // With width and height both 0 the ratio is NaN, none of the branches below
                    // match, and the frame stays square at imageWidth.
                    var realeHeight = imageWidth//实际高度
                    val realWidth = width / height //实际宽高比
                    Logger.log(BaseQuickAdapter.TAG, "宽高比:$realWidth")
                    //正常宽高比
                    if (realWidth <= maxWidth && realWidth >= minWidth) {
                        Logger.log(BaseQuickAdapter.TAG, "宽度比正常")
                        realeHeight = imageWidth / realWidth
                    } else if (realWidth > maxWidth) {//实际图片宽高比 > 最大宽高比
                        realeHeight = imageWidth / maxWidth
                        Logger.log(BaseQuickAdapter.TAG, "宽度比大于")
                    } else if (realWidth < minWidth) {//实际图片宽高比 < 最小宽高比
                        realeHeight = imageWidth / minWidth
                        Logger.log(BaseQuickAdapter.TAG, "宽度比小于,realeHeight:$realeHeight")
                    }
                    Logger.log(BaseQuickAdapter.TAG, "最后实际宽高:$imageWidth:$realeHeight")
                    // The cast needs frameLayout's parent to be a LinearLayout; any other parent
                    // throws into the catch below.
                    val linearParams = frameLayout.layoutParams as LinearLayout.LayoutParams
                    // toInt truncates, so 810.7 becomes 810.
                    linearParams.height = realeHeight.toInt()
                    frameLayout.layoutParams = linearParams
                } catch (ex: Exception) {
                    Logger.log(BaseQuickAdapter.TAG, "header sizing failed:${ex.message}")
                }

                // With no video_url the header shows the picture banner with a page counter;
                // otherwise it shows a cover image with a play button.
                if (!StringUtils.isNotEmpty(item.entity?.video_url)) {
                    layoutLove.visibility = View.GONE
                    ivPhoto.visibility = View.GONE
                    ivPresion.visibility = View.GONE
                    layoutPosition.visibility = View.VISIBLE
                    textViewTotal.text = item.entity?.pictures?.size.toString()
                    bannerView.setImages(item.entity?.pictures)
                            .setImageLoader(LoveHistoryBannerLoader())
                            .setOnBannerListener(object : OnBannerListener {
                                override fun onBannerPageSelected(view: View?, adapter: PagerAdapter?, position: Int) {
                                    // Banner positions are zero-based, so the first page reads 1.
                                    textViewCurrent.text = (position + 1).toString()
                                }

                                // Stops autoplay before opening the photo viewer so the banner
                                // does not keep scrolling behind it, and passes the zero-based
                                // page, the publisher id and the whole picture list.
                                override fun OnBannerClick(position: Int) {
                                    if (item.entity != null) {
                                        bannerView.stopAutoPlay()
                                        ARouter.getInstance().build("/app/PhotosActivity")
                                                .withInt("curretPage", position)//图片从零开始
                                                .withString("fromUserId", publishUserid)//发布者id
                                                .withInt("KEY_PHOTOS_FROM_INDEX", 5)
                                                .withSerializable("previewSelectList", item.entity?.pictures as Serializable)//图片数据
                                                .navigation()
                                    }
                                }
                            }).start()
                } else {
                    // Video mode shows the first picture's large URL as the cover when pictures
                    // exist; otherwise the cover is left as it was.
                    layoutLove.visibility = View.VISIBLE
                    ivPhoto.visibility = View.VISIBLE
                    ivPresion.visibility = View.VISIBLE
                    layoutPosition.visibility = View.GONE
                    if (CollectionUtils.isNotEmpty(item.entity?.pictures)) {
                        ImageLoader2.getInstance().displayImage(item.entity?.pictures?.get(0)?.large, ivPhoto)
                    }
                    // Both the cover and the play icon are registered as child clicks, so the
                    // adapter's child-click listener decides how playback starts.
                    helper.addOnClickListener(R.id.imageViewVideoCover)//开通播放视频的短视频监听
                    helper.addOnClickListener(R.id.imageViewVideoCoverPlay)//开通播放视频监听
                }
                helper.setText(R.id.textViewProgress, item.entity?.story_status)
                helper.setText(R.id.textViewDesc, item.entity?.description)
                helper.setText(R.id.textViewTime, item.entity?.subtitle)
                ImageLoader2.getInstance().displayImageWithContext(mContext, item.entity?.avatar, helper.getView(R.id.itemIvLoveStoryAuthor))
                val rewardContent: TextView = helper.getView(R.id.itemTvLoveStoryReward)
                if (StringUtils.isNotEmpty(item.entity?.reward)) {
                    // Only the parsed display text is shown, and the whole model is kept in the
                    // view's tag so a child-click handler can read it back from the clicked view.
                    val tagUrlModel: TagUrlModel = TagUrlUtils.parseTagUrl(item.entity?.reward)
                    rewardContent?.text = tagUrlModel.content
                    rewardContent?.visibility = View.VISIBLE
                    rewardContent?.tag = tagUrlModel
                    helper.addOnClickListener(R.id.itemTvLoveStoryReward)
                } else {
                    rewardContent?.visibility = View.GONE
                }
            }
            2//文章详情 文章评论
            -> {
                val comments_content: TextView = helper.getView<TextView>(R.id.comments_content)
                ImageLoader2.getInstance().displayImageWithOptions(ApplicationHolder.appContext, item.commentEntity?.avatar, helper.getView(R.id.comments_head), NamedTab.avatarOptions())
                helper.setText(R.id.comments_name, item.commentEntity?.nickname)
                helper.setText(R.id.comments_time, item.commentEntity?.dateline)
                helper.addOnClickListener(R.id.comments_head)//头像
                // Both ids are normalized before comparison. Only the publisher's own session
                // enables long-press on each comment.
                val uid = UserManager.getInstance().getUserId()
                if (StringUtils.normalize(uid).equals(StringUtils.normalize(publishUserid))) {
                    helper.addOnLongClickListener(R.id.comments_ll)
                    helper.addOnLongClickListener(R.id.comments_content)
                } else {
                    // Rows are recycled, so listeners left from a row bound earlier under the
                    // publisher case are cleared here.
                    helper.getView<RelativeLayout>(R.id.comments_ll).setOnLongClickListener(null)
                    helper.getView<RensaVioEmojiTextView>(R.id.comments_content).setOnLongClickListener(null)
                }
                // Text conversion is delegated to the presenter, keyed by the comment id.
                converTextFace(item, comments_content)
            }
            // Title rows only show the entity's slogan.
            3//文章详情 文章评论提示
            -> helper.setText(R.id.textViewTitle, item.slogan)
        }
    }

    /**
     * 转为表情
     */
    private fun converTextFace(item: ValraRaDetailEntity?, comments_content: TextView) {
        // If mPresenter is null, nothing is written and the view keeps its previous text.
        mPresenter?.convertTextFace(item?.commentEntity?.id, comments_content, item?.commentEntity?.content)

    }

    /**
     * 图片数据转换
     */
    private fun converPhotoBean2LocalMedia(mDatas: List<PhotoBean>?): List<LocalMedia> {
        // Null or empty input gives an empty list; each LocalMedia receives only the path from the
        // photo's large field.
        val localMedias = ArrayList<LocalMedia>()
        if (CollectionUtils.isNotEmpty(mDatas))
            for (mData in mDatas!!) {
                val localMedia = LocalMedia()
                localMedia.setPath(mData.large)
                localMedias.add(localMedia)
            }
        return localMedias
    }
}

/*
 * Binds poster entities to cards in a two-column list, sizing each card's height from the
 * picture's width-to-height ratio, clamped between 2:3 and 3:2. Images load through ImageLoader2,
 * and optional parts (target user, description, audit icon, video marker) are shown or hidden.
 * Every branch sets its view state both ways, because view holders are reused for different items.
 * A partial refresh with payload "1" rewrites only the comment count, without rebinding the whole
 * card.
 */
package com.rensavio.obdario.history.ui.adapter

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.rensavio.android.sdk.utils.CollectionUtils
import com.rensavio.android.sdk.core.app.AppContextHolder
import com.obdario.common.util.StringUtils
import com.rensavio.android.sdk.image.ImageLoader2
import com.rensavio.android.sdk.utils.log.Logger
import com.rensavio.obdario.commonlibrary.report.ErrorReporter
import com.rensavio.obdario.commonlibrary.utils.DensityUtils
import com.rensavio.obdario.history.R
import com.rensavio.obdario.history.model.ValraRaPosterEntity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class BlogPosterListAdapter(layoutResId: Int, data: List<ValraRaPosterEntity?>?) : BaseQuickAdapter<ValraRaPosterEntity, BaseViewHolder>(layoutResId, data) {

    companion object {
        /**
         * When an item's in_audit equals this value, the audit icon is shown.
         */
        const val IN_AUDIT_VALUE = "1"
    }

    /**
     * Column width in pixels: half of the screen width minus 15dp, computed once at construction.
     * For example, on a 1080px screen where 15dp is 45px, it is (1080 - 45) / 2 = 517.5.
     */
    private var imageWidth = 100f
    // 最大的宽高比例
    private val maxWidth = 1.5f
    // 最小的宽高比例
    private val minWidth = 0.666666666667f

    init {
        imageWidth = (DensityUtils.getScreenWidth(AppContextHolder.context) - DensityUtils.dp2px(AppContextHolder.context, 15)) / 2f
    }

    override fun convert(helper: BaseViewHolder, item: ValraRaPosterEntity) {
        val cardView = helper.getView<CardView>(R.id.cardView)
        val imageView = helper.getView<ImageView>(R.id.imageView)
        val imageViewIcon = helper.getView<ImageView>(R.id.imageViewIcon)
        val imageViewPhoto =helper.getView<ImageView>(R.id.imageViewPhoto)
        val imageViewPhotoTo =helper.getView<ImageView>(R.id.imageViewPhotoTo)
        val textViewName = helper.getView<TextView>(R.id.textViewName)
        val textViewNameTo = helper.getView<TextView>(R.id.textViewNameTo)
        val imageVideo = helper.getView<ImageView>(R.id.imageVideo)
        val textViewDesc = helper.getView<TextView>(R.id.textViewDesc)

        //设置帖子高度
        val cardLp = cardView.layoutParams
        // Starts every card as a square, so a reused card for an item without a picture does not
        // keep the previous item's height.
        cardLp.height = imageWidth.toInt()
        cardView.layoutParams = cardLp
        if(CollectionUtils.isNotEmpty(item.pic)){
            try {
                val imageWidth2 = item.width.toFloat()
                val imageHeight2 = item.height.toFloat()
                Logger.debug(TAG, "imageWidth:$imageWidth")
                Logger.debug(TAG, "width:$imageWidth2")
                Logger.debug(TAG, "height:$imageHeight2")

                // With float division, a zero height gives Infinity and falls into the maximum
                // branch, and 0/0 gives NaN, which matches no branch and keeps the square height.
                val wihh = imageWidth2 / imageHeight2
                Logger.debug(TAG, "宽高比:$wihh")
                var newImageWidth : Float = imageWidth
                // Height is the column width divided by the clamped ratio. With a width of 517.5,
                // a ratio of 1.0 gives 517, a ratio of 2.0 is clamped to 1.5 and gives 345, and a
                // ratio of 0.5 is clamped to 0.667 and gives about 776.
                if (wihh > minWidth && wihh < maxWidth) {
                    Logger.debug(TAG, "宽度比正常")
                    newImageWidth = (imageWidth / wihh)
                } else if (wihh >= maxWidth) {
                    newImageWidth = (imageWidth / maxWidth)
                    Logger.debug(TAG, "宽度比大于")
                } else if (wihh <= minWidth) {
                    newImageWidth = (imageWidth / minWidth)
                    Logger.debug(TAG, "宽度比小于")
                }

                Logger.debug(TAG, "最后实际宽高:$imageWidth:$newImageWidth")

                // The cast requires the card's parent to be a LinearLayout. A failure here, or
                // while reading the sizes, lands in the catch, where the card keeps its square
                // height.
                val lp = cardView.layoutParams as LinearLayout.LayoutParams
                lp.height = newImageWidth.toInt()
                cardView.layoutParams = lp

                ImageLoader2.getInstance().displayImage(item.pic,imageView)
            } catch (e: Exception) {
                //处理异常业务
                ErrorReporter.report("日常", "帖子列表的" + item.id + ",图片size：" + e.localizedMessage)
                // The error is reported, but the picture is still loaded so the card is not left
                // blank.
                ImageLoader2.getInstance().displayImage(item.pic,imageView)
            }
        } else {
            // Clears the image so a reused view does not show the previous item's picture.
            imageView.setImageDrawable(null)
        }

        ImageLoader2.getInstance().loadImage(mContext, item.avatar, imageViewPhoto)
        textViewName.text=item.nickname

        if (StringUtils.isNotEmpty(item.to_user_avatar)) {
            ImageLoader2.getInstance().loadImage(mContext, item.to_user_avatar, imageViewPhotoTo)
            imageViewPhotoTo.visibility = View.VISIBLE
        } else {
            imageViewPhotoTo.visibility = View.GONE
        }

        if (StringUtils.isNotEmpty(item.to_user_nickname)) {
            textViewNameTo.text=item.to_user_nickname
            textViewNameTo.visibility = View.VISIBLE
            // Both name views shrink to 9sp when a second name is shown, and both return to 11sp
            // otherwise.
            textViewName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
            textViewNameTo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
        } else {
            textViewNameTo.visibility = View.GONE
            textViewName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            textViewNameTo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        }

        // The comment count is written into the view with the like-number id; the payload path
        // below updates the same view.
        helper.setText(R.id.textViewLikeNumber, item.comments)

        if (StringUtils.isEmpty(item.description)) {
            textViewDesc.visibility = View.GONE
        } else {
            textViewDesc.visibility = View.VISIBLE
            textViewDesc.text = item.description
        }

        if (IN_AUDIT_VALUE == item.in_audit) {
            imageViewIcon.visibility = View.VISIBLE
        } else {
            imageViewIcon.visibility = View.GONE
        }

        if (StringUtils.isNotEmpty(item.video_url)) {
            imageVideo.visibility = View.VISIBLE
        } else {
            imageVideo.visibility = View.GONE
        }
    }

    override fun convertPayloads(helper: BaseViewHolder, item: ValraRaPosterEntity, payloads: List<Any>) {
        super.convertPayloads(helper, item, payloads)
        Logger.debug(TAG, "payloads")
        for (payload in payloads) {
            // Only payload "1" is handled, and it refreshes the comment count; any other string is
            // ignored.
            when (payload as String) {
                "1" -> {
                    helper.setText(R.id.textViewLikeNumber, item.comments)
                }
            }
        }
    }
}

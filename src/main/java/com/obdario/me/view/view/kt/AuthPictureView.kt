/*
 * One image-upload slot. It shows a sample image with hint text and an upload area until a local
 * file is picked; after that it shows the picked photo and an edit icon. setData stores the sample
 * resource and the dialog caption. setPicData loads a chosen file at reduced size and calls
 * switchMode(true). Tapping the sample row opens ShowPhotoDialog with the sample. Tapping the
 * photo previews the picked file, but only while in picked mode.
 */
package com.obdario.me.view.view.kt

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.obdario.common.util.StringUtils
import com.obdario.R
import com.obdario.common.view.roundedimageview.RoundedImageView

class AuthPictureView : RelativeLayout {
    var ivPic: ImageView? = null
    private var localPicId: Int = 0
    private var dialogPicTips: String = ""
    /**
     * Stays empty until setPicData receives a non-empty path, and the photo-tap preview checks it.
     */
    private var localPicPath: String = ""

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    /**
     * An empty path is ignored, so the current image and mode stay. Otherwise the file is
     * decoded, scaled down to about the slot's size, and the slot switches to picked mode.
     */
    fun setPicData(picPath: String) {
        if (StringUtils.isEmpty(picPath)) {
            return
        }
        findViewById<RoundedImageView>(R.id.iv_pic).scaleType = ImageView.ScaleType.CENTER_CROP
        val options = BitmapFactory.Options()
        // A bounds-only decode fills outWidth and outHeight without allocating any pixels, so the
        // next line can choose a sample size.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(picPath, options)
        options.inSampleSize = sampleSizeFor(options.outWidth, options.outHeight)
        options.inJustDecodeBounds = false
        val bitmap = BitmapFactory.decodeFile(picPath, options)
        findViewById<RoundedImageView>(R.id.iv_pic).setImageBitmap(bitmap)
        localPicPath = picPath
        switchMode(true)
    }

    /**
     * Finds the largest power of two that keeps both decoded sides at or above the target size.
     * The target is the image view's size, or the screen size if the view is not laid out yet.
     * Example: a 4000x3000 file with a 500x400 view tries 2 (2000x1500) and 4 (1000x750), then
     * stops at 8 because 375 < 400, and returns 4.
     */
    private fun sampleSizeFor(outWidth: Int, outHeight: Int): Int {
        val iv = findViewById<RoundedImageView>(R.id.iv_pic)
        val reqWidth = if (iv.width > 0) iv.width else resources.displayMetrics.widthPixels
        val reqHeight = if (iv.height > 0) iv.height else resources.displayMetrics.heightPixels
        var sampleSize = 1
        // If the file cannot be read, the bounds are -1, so the loop never runs and the sample
        // size stays 1.
        while (outWidth / (sampleSize * 2) >= reqWidth && outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2
        }
        return sampleSize
    }

    /**
     * One listener is shared by the edit icon, the upload area and the tips text, so all three
     * start the same pick action.
     */
    fun setPicSelectListener(onClickListener: OnClickListener) {
        findViewById<ImageView>(R.id.iv_pic_edit).setOnClickListener(onClickListener)
        findViewById<RelativeLayout>(R.id.rl_upload).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.tv_tips).setOnClickListener(onClickListener)
    }

    fun setData(resId: Int, tips: String, dialogTips: String) {
        this.localPicId = resId
        findViewById<RoundedImageView>(R.id.iv_pic).setImageResource(resId)
        findViewById<TextView>(R.id.tv_tips).text = tips
        this.dialogPicTips = dialogTips
    }

    /**
     * true hides the upload area and shows the edit icon; false does the reverse. The photo-tap
     * preview reads the upload area's visibility.
     */
    fun switchMode(isSelectPic: Boolean) {
        findViewById<RelativeLayout>(R.id.rl_upload).visibility = if (isSelectPic) {
            View.GONE
        } else {
            View.VISIBLE
        }
        findViewById<ImageView>(R.id.iv_pic_edit).visibility = if (isSelectPic) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun init(context: Context) {
        // inflate attaches the layout to this view, so view.findViewById and findViewById search
        // the same tree.
        val view = inflate(context, R.layout.view_auth_picture, this)
        ivPic = view.findViewById(R.id.iv_pic)

        findViewById<LinearLayout>(R.id.ll_example_pic_tips).setOnClickListener {
            val showPhotoDialog = ShowPhotoDialog(context)
            showPhotoDialog.setData(localPicId, dialogPicTips)
            showPhotoDialog.show()
        }
        findViewById<RoundedImageView>(R.id.iv_pic).setOnClickListener {
            // Both a stored path and a hidden upload area are needed, so after switchMode(false)
            // the preview stays off even though the path is kept.
            if (!StringUtils.isEmpty(localPicPath) && findViewById<RelativeLayout>(R.id.rl_upload).visibility != View.VISIBLE) {
                val showPhotoDialog = ShowPhotoDialog(context)
                showPhotoDialog.setData(localPicPath)
                showPhotoDialog.show()
            }

        }
    }
}

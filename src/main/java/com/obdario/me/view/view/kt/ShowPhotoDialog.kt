/*
 * Preview dialog that fills the screen width. It shows either a drawable with a visible caption or
 * a decoded image file with the caption hidden. Back, a touch outside, or a tap on the inflated
 * content all dismiss it.
 */
package com.obdario.me.view.view.kt

import android.app.Dialog
import android.content.Context
import android.graphics.BitmapFactory
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.obdario.R

class ShowPhotoDialog(context: Context) : Dialog(context, R.style.common_dialog) {
    private var ivPic: ImageView? = null
    private var tvTips: TextView? = null

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        //返回show_photo_dialog布局
        val view = inflater.inflate(R.layout.show_photo_dialog, null)
        setCancelable(true)
        //弹窗外是否可点击
        setCanceledOnTouchOutside(true)
        // 设置布局
        setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        //显示位置
        val dialogWindow = window
        dialogWindow?.setGravity(Gravity.CENTER_VERTICAL)
        dialogWindow?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        ivPic = view.findViewById(com.xinmei.android.R.id.iv_pic)
        tvTips = view.findViewById(R.id.tv_tips)
        view.setOnClickListener {
            this.dismiss()
        }
    }

    fun setData(resId: Int, tips: String) {
        ivPic?.setImageResource(resId)
        tvTips?.text = tips
        // Visibility is reset on each call because an earlier setData(picPath) on the same dialog
        // hides the caption.
        tvTips?.visibility = View.VISIBLE
    }

    fun setData(picPath: String) {
        // The file is decoded at full resolution with no sampling; an unreadable path gives a null
        // bitmap, which leaves the image view empty.
        val bitmap = BitmapFactory.decodeFile(picPath)
        ivPic?.setImageBitmap(bitmap)
        tvTips?.visibility = View.GONE
    }
}

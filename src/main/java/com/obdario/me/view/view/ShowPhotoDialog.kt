/*
 * Shows a drawable resource with a caption in a dialog that is centred vertically and fills the
 * screen width. init inflates the layout and looks up both views. setData fills them in
 * afterwards. The back button or a touch outside the dialog closes it.
 */
package com.obdario.me.view.view

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.obdario.R

class ShowPhotoDialog(context: Context) : Dialog(context, R.style.common_dialog) {
    private var ivPic: ImageView? = null
    private var tvTips: TextView? = null

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.show_photo_dialog, null)
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        // The content requests MATCH_PARENT, but the window's own setLayout call below caps the
        // height at WRAP_CONTENT.
        setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val dialogWindow = window
        dialogWindow?.setGravity(Gravity.CENTER_VERTICAL)
        dialogWindow?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        ivPic = view.findViewById(com.xinmei.android.R.id.iv_pic)
        tvTips = view.findViewById(R.id.tv_tips)
    }

    fun setData(resId: Int, tips: String) {
        ivPic?.setImageResource(resId)
        tvTips?.text = tips
    }

}

/*
 * Builds a cancelable, vertically centered confirmation dialog that shows one user's avatar and
 * nickname. The caller fills the views with setData and may set onClickConfirmListener. The
 * confirm button calls that listener and then dismisses the dialog, while the close view only
 * dismisses it. All views are found once in init, so setData can be called on any constructed
 * instance.
 */
package com.obdario.me.view.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.obdario.common.util.StringUtils
import com.rensavio.android.sdk.image.ImageLoader2
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog
import com.obdario.R
import com.obdario.nearby.entity.UserBaseInfo

class CancelFocusDialog(context: Context) : BaseDialog(context, R.style.common_dialog), View.OnClickListener {

    private var closeView : View? = null

    private var avatarView : ImageView? = null
    private var nicknameView : TextView? = null
    private var confirmButton : TextView? = null
    var onClickConfirmListener : OnClickConfirmListener? = null

    private val contentView : View

    init {
        val mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                as LayoutInflater
        // No parent is given when inflating, so the layout params for the root come only from the
        // setContentView call below.
        contentView = mInflater.inflate(R.layout.dialog_cancel_focus, null)
        initView(contentView)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setContentView(contentView, ViewGroup.LayoutParams(maxContentHeight, ViewGroup.LayoutParams.MATCH_PARENT))
        // Sizing the window after setContentView makes the window wrap the inflated layout rather
        // than keep its default size.
        val window = window
        if (window != null) {
            window.setGravity(Gravity.CENTER_VERTICAL)
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun initView(contentView: View) {
        avatarView = contentView.findViewById(R.id.iv_avatar)
        nicknameView = contentView.findViewById(R.id.tv_nickname)
        confirmButton = contentView.findViewById(R.id.btn_confirm)
        confirmButton?.setOnClickListener(this)
        closeView = contentView.findViewById(R.id.ll_close)
        closeView?.setOnClickListener(this)
    }

    /**
     * Clicks from any other view are ignored. The listener runs before dismiss, so it is called
     * while the dialog is still showing.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.btn_confirm->{
                onClickConfirmListener?.onClickConfirm()
                dismiss()
            }
            R.id.ll_close->{
                dismiss()
            }
        }
    }

    /**
     * The avatar is loaded through ImageLoader2 with icon_avatar_default passed as the default
     * image, and the nickname is written straight to its text view.
     */
    fun setData(userInfo : UserBaseInfo){

        avatarView?.let { it ->
            ImageLoader2.getInstance().loadImage(
                context, StringUtils.toSafeString(userInfo.avatar)
                , it, R.drawable.icon_avatar_default)
        }

        StringUtils.toSafeString(userInfo.nickname).let {
            nicknameView?.text = it
        }
    }

    interface OnClickConfirmListener{
        fun onClickConfirm()
    }
}

/*
 * Shows a non-cancelable dialog with a text and up to two buttons, all described by a
 * SysAccostBean. Each button opens its tag through LinkOpener and then dismisses the dialog. The
 * bean must be assigned before the dialog is created. onCreate sets the content at dialogWidth,
 * looks up the views, hides the second button, and then fills them from the bean once.
 */
package com.obdario.common.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog
import com.obdario.R
import com.obdario.common.link.LinkOpener
import java.io.Serializable

class SysAccostDialog(context: Context) : BaseDialog(context, R.style.commonMyDialog2) {

    private val contentView: View = LayoutInflater.from(context).inflate(R.layout.dialog_sys_accost, null)
    private var tvDesc: TextView? = null
    private var tvOk: TextView? = null
    private var tvCancel: TextView? = null
    var sysAccostBean: SysAccostBean? = null



    /**
     * Screen width less a 60 dp margin, converted to pixels by dpToPx.
     */
    val dialogWidth: Int
        get() = screenWidth - dpToPx(60)

    init {
        this.context = context
        val dialogWindow = this.window
        dialogWindow?.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(false)
        // Neither the back key nor an outside tap closes it, so only the button handlers dismiss
        // it.
        setCancelable(false)
    }

    private fun initData() {
        tvDesc?.text = sysAccostBean?.text
        // List order decides the roles: index 0 fills tvOk, and index 1 shows and fills tvCancel.
        // Entries past index 1 are ignored. A null or empty list leaves tvOk with its layout text
        // and no handler.
        val map = sysAccostBean?.button ?: null
        if (map != null && map.size > 0) {
            val bean = map?.get(0)
            tvOk?.text = bean?.text
            tvOk?.setOnClickListener {
                // Opens the tag first, then dismisses. A null bean or tag is passed to LinkOpener
                // as is.
                LinkOpener.open(bean?.tag, tvOk?.context)
                dismiss()
            }
        }
        if (map != null && map.size > 1) {
            tvCancel?.visibility = View.VISIBLE
            val bean = map?.get(1)
            tvCancel?.text = bean?.text
            tvCancel?.setOnClickListener {
                LinkOpener.open(bean?.tag, tvCancel?.context)
                dismiss()
            }
        }

    }

    private fun initView() {
        tvDesc = contentView.findViewById(R.id.tv_desc)
        tvOk = contentView.findViewById(R.id.tv_ok)
        tvCancel = contentView.findViewById(R.id.tv_cancel)
        // Hidden by default. initData shows it only when a second button exists.
        tvCancel?.visibility = View.GONE
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        super.setContentView(contentView, ViewGroup.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT))
        initView()
        initData()
    }

    /**
     * Serializable, so it can be put into a Bundle or Intent extras.
     */
    class SysAccostBean: Serializable{

        var text: String? = null
        var button: List<ButtonBean>? = null

        class ButtonBean : Serializable {

            var text: String? = null
            var tag: String? = null

        }
    }

}

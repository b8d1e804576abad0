/*
 * Dismisses the CenterCommonDialog held by the shared Ref when clicked, so the dialog can be
 * stored after this listener is created.
 */
package com.obdario.dynamic.view

import android.view.View
import com.rensavio.obdario.commonlibrary.view.dialog.CenterCommonDialog
import kotlin.jvm.internal.Ref

/**
 * dismiss listener of common dialog
 */
internal class DismissClickListener(private val dialogRef: Ref.ObjectRef<CenterCommonDialog>) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialogRef.element.dismiss()
    }

}

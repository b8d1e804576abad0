// Stand-in for kotlinx.android.synthetic (kotlin-android-extensions, whose compiler plug-in is gone):
// the views of layout message_dialog as extension properties, for com/obdario/common/dialog/kt/MessageDialog.kt.
@file:JvmName("MessageDialogKt")
package kotlinx.android.synthetic.main.message_dialog

import com.obdario.R
import kotlinx.android.synthetic.SyntheticViews
import android.app.Dialog
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

val Dialog.cl_root get() = SyntheticViews.find<ConstraintLayout>(this, R.id.cl_root)
val Dialog.iv_avatar get() = SyntheticViews.find<ImageView>(this, R.id.iv_avatar)
val Dialog.iv_close get() = SyntheticViews.find<ImageView>(this, R.id.iv_close)
val Dialog.iv_vip get() = SyntheticViews.find<ImageView>(this, R.id.iv_vip)
val Dialog.tv_desc get() = SyntheticViews.find<TextView>(this, R.id.tv_desc)
val Dialog.tv_name get() = SyntheticViews.find<TextView>(this, R.id.tv_name)
val Dialog.tv_ok get() = SyntheticViews.find<TextView>(this, R.id.tv_ok)
val Dialog.tv_tips get() = SyntheticViews.find<TextView>(this, R.id.tv_tips)

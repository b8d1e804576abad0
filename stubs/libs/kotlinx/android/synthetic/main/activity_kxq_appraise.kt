// Stand-in for kotlinx.android.synthetic (kotlin-android-extensions, whose compiler plug-in is gone):
// the views of layout activity_kxq_appraise as extension properties, for com/obdario/chat/activity/kt/KXQAppraiseActivity.kt.
@file:JvmName("ActivityKxqAppraiseKt")
package kotlinx.android.synthetic.main.activity_kxq_appraise

import com.obdario.R
import kotlinx.android.synthetic.SyntheticViews
import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obdario.chat.view.kt.KXQAppraiseFaceView

val Activity.et_appraise get() = SyntheticViews.find<EditText>(this, R.id.et_appraise)
val Activity.kXQAppraiseFaceViewDislike get() = SyntheticViews.find<KXQAppraiseFaceView>(this, R.id.kXQAppraiseFaceViewDislike)
val Activity.kXQAppraiseFaceViewLike get() = SyntheticViews.find<KXQAppraiseFaceView>(this, R.id.kXQAppraiseFaceViewLike)
val Activity.kXQAppraiseFaceViewNormal get() = SyntheticViews.find<KXQAppraiseFaceView>(this, R.id.kXQAppraiseFaceViewNormal)
val Activity.iv_appraise_avatar get() = SyntheticViews.find<ImageView>(this, R.id.iv_appraise_avatar)
val Activity.iv_appraise_close get() = SyntheticViews.find<ImageView>(this, R.id.iv_appraise_close)
val Activity.recyclerView_gift get() = SyntheticViews.find<RecyclerView>(this, R.id.recyclerView_gift)
val Activity.tvAppraiseReport get() = SyntheticViews.find<TextView>(this, R.id.tvAppraiseReport)
val Activity.tv_appraise_nickname get() = SyntheticViews.find<TextView>(this, R.id.tv_appraise_nickname)
val Activity.tv_appraise_time get() = SyntheticViews.find<TextView>(this, R.id.tv_appraise_time)
val Activity.tv_submit get() = SyntheticViews.find<TextView>(this, R.id.tv_submit)

// Stand-in for kotlinx.android.synthetic (kotlin-android-extensions, whose compiler plug-in is gone):
// the views of layout activity_kxq_appraise as extension properties, for com/obdario/chat/activity/kt/KXQAppraiseActivity.kt.
@file:JvmName("ActivityKxqAppraiseViewsKt")
package kotlinx.android.synthetic.main.activity_kxq_appraise

import com.obdario.R
import kotlinx.android.synthetic.SyntheticViews
import android.app.Activity
import com.obdario.chat.view.kt.KXQAppraiseFaceView

val Activity.kXQAppraiseFaceViewDislike get() = SyntheticViews.find<KXQAppraiseFaceView>(this, R.id.kXQAppraiseFaceViewDislike)
val Activity.kXQAppraiseFaceViewLike get() = SyntheticViews.find<KXQAppraiseFaceView>(this, R.id.kXQAppraiseFaceViewLike)
val Activity.kXQAppraiseFaceViewNormal get() = SyntheticViews.find<KXQAppraiseFaceView>(this, R.id.kXQAppraiseFaceViewNormal)

// Stand-in for kotlinx.android.synthetic (kotlin-android-extensions, whose compiler plug-in is gone):
// the views of layout activity_kxq_signature_audio_example as extension properties, for com/obdario/me/view/activity/KXQSignatureAudioExampleActivity.kt.
@file:JvmName("ActivityKxqSignatureAudioExampleViewsKt")
package kotlinx.android.synthetic.main.activity_kxq_signature_audio_example

import com.obdario.R
import kotlinx.android.synthetic.SyntheticViews
import android.app.Activity
import com.obdario.common.view.CommonTitleView

val Activity.titleSignatureAudioExample get() = SyntheticViews.find<CommonTitleView>(this, R.id.titleSignatureAudioExample)

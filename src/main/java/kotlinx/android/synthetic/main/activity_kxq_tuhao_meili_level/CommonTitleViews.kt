// Stand-in for kotlinx.android.synthetic (kotlin-android-extensions, whose compiler plug-in is gone):
// the views of layout activity_kxq_tuhao_meili_level whose classes are app sources (so this file is
// built with them, not in stubs/libs); the other views are in stubs/libs.
@file:JvmName("ActivityKxqTuhaoMeiliLevelAppKt")
package kotlinx.android.synthetic.main.activity_kxq_tuhao_meili_level

import com.obdario.R
import kotlinx.android.synthetic.SyntheticViews
import android.app.Activity
import com.obdario.common.view.CommonTitleView

val Activity.commonTitleView get() = SyntheticViews.find<CommonTitleView>(this, R.id.commonTitleView)

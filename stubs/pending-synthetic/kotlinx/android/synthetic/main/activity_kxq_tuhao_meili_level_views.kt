// Stand-in for kotlinx.android.synthetic (kotlin-android-extensions, whose compiler plug-in is gone):
// the views of layout activity_kxq_tuhao_meili_level as extension properties, for com/obdario/nearby/view/kt/KXQTuhaoMeiliLevelActivity.kt.
@file:JvmName("ActivityKxqTuhaoMeiliLevelViewsKt")
package kotlinx.android.synthetic.main.activity_kxq_tuhao_meili_level

import com.obdario.R
import kotlinx.android.synthetic.SyntheticViews
import android.app.Activity
import com.obdario.common.view.CommonTitleView

val Activity.commonTitleView get() = SyntheticViews.find<CommonTitleView>(this, R.id.commonTitleView)

// Stand-in for kotlinx.android.synthetic (kotlin-android-extensions, whose compiler plug-in is gone):
// the views of layout activity_authentication_center as extension properties, for com/obdario/me/view/activity/AuthenticationCenterActivity.kt.
@file:JvmName("ActivityAuthenticationCenterKt")
package kotlinx.android.synthetic.main.activity_authentication_center

import com.obdario.R
import kotlinx.android.synthetic.SyntheticViews
import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

val Activity.recyclerView get() = SyntheticViews.find<RecyclerView>(this, R.id.recyclerView)
val Activity.tv_verify_desc get() = SyntheticViews.find<TextView>(this, R.id.tv_verify_desc)

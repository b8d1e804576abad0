// Stand-in for kotlinx.android.synthetic (kotlin-android-extensions, whose compiler plug-in is gone):
// the views of layout activity_about_me_edit as extension properties, for com/obdario/me/view/activity/AboutMeEditActivity.kt.
@file:JvmName("ActivityAboutMeEditKt")
package kotlinx.android.synthetic.main.activity_about_me_edit

import com.obdario.R
import kotlinx.android.synthetic.SyntheticViews
import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

val Activity.edit_text_view get() = SyntheticViews.find<EditText>(this, R.id.edit_text_view)
val Activity.look_sample_tv get() = SyntheticViews.find<TextView>(this, R.id.look_sample_tv)
val Activity.photo_recycler_view get() = SyntheticViews.find<RecyclerView>(this, R.id.photo_recycler_view)
val Activity.tv_guide get() = SyntheticViews.find<TextView>(this, R.id.tv_guide)
val Activity.tv_length get() = SyntheticViews.find<TextView>(this, R.id.tv_length)
val Activity.tv_min get() = SyntheticViews.find<TextView>(this, R.id.tv_min)

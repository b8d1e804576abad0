package com.rensavio.obdario.history.ui

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.rensavio.android.sdk.image.ImageLoader2
import com.rensavio.obdario.history.R

/**
 * The story detail's title bar (the titleBar layout): a couple's story shows both avatars, a single
 * user's story one avatar with the nickname in ll_title.
 */
fun LinearLayout.setCoupleInfo(avatar: String, toAvatar: String) {
    val from = findViewById<ImageView>(R.id.ivLoveStoryAvatar)
    val to = findViewById<ImageView>(R.id.ivLoveStoryAvatarTo)
    from?.visibility = View.VISIBLE
    to?.visibility = View.VISIBLE
    ImageLoader2.getInstance().displayImage(avatar, from)
    ImageLoader2.getInstance().displayImage(toAvatar, to)
    titleText(this)?.visibility = View.GONE
}

fun LinearLayout.setSingleInfo(nickname: String, avatar: String) {
    val from = findViewById<ImageView>(R.id.ivLoveStoryAvatar)
    from?.visibility = View.VISIBLE
    findViewById<ImageView>(R.id.ivLoveStoryAvatarTo)?.visibility = View.GONE
    ImageLoader2.getInstance().displayImage(avatar, from)
    val title = titleText(this) ?: findViewById<LinearLayout>(R.id.ll_title)?.let { box ->
        TextView(context).also { box.addView(it) }
    }
    title?.visibility = View.VISIBLE
    title?.text = nickname
}

/** The first text of ll_title, if the layout has one. */
private fun titleText(bar: LinearLayout): TextView? {
    val box = bar.findViewById<LinearLayout>(R.id.ll_title) ?: return null
    for (i in 0 until box.childCount) {
        val child = box.getChildAt(i)
        if (child is TextView) return child
    }
    return null
}

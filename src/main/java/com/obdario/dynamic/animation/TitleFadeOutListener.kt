/*
 * Same complementary alpha split, fed by a 1 to 0 animator, so view fades out while otherView
 * fades in; a non-Float value counts as 0.
 */
package com.obdario.dynamic.animation

import android.animation.ValueAnimator
import android.view.View

internal class TitleFadeOutListener(private val view: View, private val otherView: View) : ValueAnimator.AnimatorUpdateListener {


    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as? Float ?: 0.0f
        view.alpha = value

        otherView.alpha = 1.0f - value
    }
}

/*
 * Each frame sets view's alpha to the animated value and otherView's to its complement, so 0.25
 * gives 0.25 and 0.75; a non-Float value counts as 0.
 */
package com.obdario.dynamic.animation

import android.animation.ValueAnimator
import android.view.View

internal class TitleFadeInListener(private val view: View, private val otherView: View) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as? Float ?: 0.0f
        view.alpha = value
        otherView.alpha = 1.0f - value
    }


}

/*
 * Fades a single view out when scrolling starts and back in when it settles, driven by
 * onScrollStateChanged. One ObjectAnimator animates alpha, and the showing/dismissing flags decide
 * whether a new request returns early or cancels the opposite animation and resumes from the
 * view's current alpha, with a duration scaled to the distance left.
 */
package com.obdario.dynamic.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import com.obdario.common.util.DensityUtil

class ListPublishAnimator(val view: View) {

    private var animator:ObjectAnimator? = null
    private var showing:Boolean = false
    private var dismissing:Boolean = false
    private var slideDistance: Int = 0


    init {
        slideDistance = DensityUtil.dpToPx(view.context, 80.0f)
    }


    fun release(){
        if (showing || dismissing){
            val objectAnimator = animator
            if (null != objectAnimator){
                if (objectAnimator.isRunning){
                    objectAnimator.cancel()
                }
                animator = null
            }
            showing = false
            dismissing = false
        }
    }

    /**
     * State 0 shows the view and 1 hides it; any other value, such as 2, leaves the current
     * animation running.
     */
    fun onScrollStateChanged(newState:Int){
        when(newState){
            0 ->{ //闲置
                showView(view)
            }
            1 ->{ //拖动
                dismissView(view)
            }
        }
    }

    private fun dismissView(targetView: View){

        var alpha = 1.0f
        var translationX = 0.0f
        
        if (null != animator) {
            // Skips a second dismissal while one runs or once the view is already GONE; this check
            // applies only after some animation has been created.
            if (dismissing || targetView.visibility == View.GONE) return
            // Interrupting a show partway resumes from its current alpha rather than from fully
            // opaque.
            if (showing) {
                alpha = targetView.alpha
                translationX = targetView.translationX
                animator!!.cancel()
                animator = null
            }
        }


        val alphaValuesHolder = PropertyValuesHolder.ofFloat("alpha", alpha, 0.0f)
        val translationXValuesHolder = PropertyValuesHolder.ofFloat("translationX", translationX, slideDistance.toFloat())
        
        animator = ObjectAnimator.ofPropertyValuesHolder(targetView, alphaValuesHolder )
        animator!!.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                targetView.visibility = View.VISIBLE
                targetView.alpha = 1.0f
            }
            override fun onAnimationEnd(animation: Animator?) {
                // Only the dismissal hides the view at the end; the show's end callback just
                // clears its flag.
                targetView.visibility = View.GONE
                dismissing= false
            }
        })
        // Duration scales with the alpha left to remove: cutting a show off at alpha 0.4 gives 500
        // * 0.4 = 200ms, and a full fade takes 500ms.
        animator!!.duration = (500 * alpha).toLong()
        animator!!.start()

        dismissing = true
    }

    private fun showView(targetView: View){

        var alpha = 0.0f
        var translationX = slideDistance.toFloat()
        
        if (null != animator) {
            // A show already in progress is left alone; a finished one has cleared the flag, so a
            // new show may start.
            if (showing) return
            if(dismissing){
                alpha = targetView.alpha
                translationX = targetView.translationX
                animator!!.cancel()
                animator = null
            }
        }


        val alphaValuesHolder = PropertyValuesHolder.ofFloat("alpha", alpha, 1.0f)
        val translationXValuesHolder = PropertyValuesHolder.ofFloat("translationX", translationX, 0.0f)

        animator = ObjectAnimator.ofPropertyValuesHolder(targetView, alphaValuesHolder )
        animator!!.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                targetView.visibility = View.VISIBLE
                targetView.alpha = 0.0f
            }
            override fun onAnimationEnd(animation: Animator?) {
                showing = false
            }
        })
        // Remaining fade-in time: resuming from alpha 0.4 gives 500 * 0.6 = 300ms, and starting
        // from fully hidden takes 500ms.
        animator!!.duration = (500 * (1.0f - alpha)).toLong()
        animator!!.start()

        showing = true
    }
}

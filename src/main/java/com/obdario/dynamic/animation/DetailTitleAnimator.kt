/*
 * Cross-fades detailView in and titleView out, or the reverse, as a scroll offset crosses a 56dp
 * threshold. onScroll compares each offset with the previous one, calling showTitle only while
 * moving outward past the limit and hideTitle only while moving back under it. One shared
 * ValueAnimator and the showing/hiding flags make a repeated request return early and an opposite
 * request cancel the running animation first; release() clears both flags.
 */
package com.obdario.dynamic.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import com.rensavio.android.sdk.utils.log.Logger
import com.obdario.common.util.DensityUtil

class DetailTitleAnimator(val detailView: View, val titleView: View) {

    /**
     * Threshold in pixels; at density 3.0 the 56dp becomes 168px, so scrolling from 150 to 180
     * shows the title and from 180 to 160 hides it.
     */
    private var limitY: Int = 0
    private var lastY:Int = 0
    private var bottomY:Float = 0F
    private var showing:Boolean = false
    private var hiding:Boolean = false
    private var animator:ValueAnimator? = null


    init {
        limitY = DensityUtil.dpToPx(detailView.context,56.0f)
        bottomY = DensityUtil.dpToPx(detailView.context,7.0f).toFloat()
    }

    fun release(){
        val valueAnimator = animator
        if (showing || hiding){
            if(null != valueAnimator){
                if (valueAnimator.isRunning){
                    valueAnimator.cancel()
                }
                animator = null
            }
            showing = false
            hiding = false
        }
    }

    fun onScroll(scrollY:Int){

        val absScrollY = Math.abs(scrollY)

        Logger.debug("baby","current y --> " + absScrollY)

        // Direction picks the branch; an offset equal to lastY triggers nothing and only updates
        // the stored value.
        if (absScrollY > lastY){
            if (absScrollY > limitY){
                showTitle(detailView, titleView)
            }
        }else if(absScrollY < lastY){
            if (absScrollY < limitY){
                hideTitle(detailView,titleView)
            }
        }

        lastY = absScrollY
    }

    private fun showTitle(view: View, otherView: View) {
        if (animator != null) {
            if (showing) return
            // cancel() also runs the hide animation's end callback, which clears hiding; forcing
            // detailView GONE lets the visibility check below pass so the fade-in starts.
            if (hiding) {
                animator!!.cancel()
                animator = null
                view.visibility = View.GONE
            }
        }
        // Already shown with no fade in progress, so there is nothing to do.
        if (view.visibility == View.VISIBLE) return

        animator = ValueAnimator.ofFloat(0.0f, 1.0f)
        animator!!.addUpdateListener(TitleFadeInListener(view,otherView))
        animator!!.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                view.visibility = View.VISIBLE
                view.alpha = 0.0f

                otherView.visibility = View.VISIBLE
                otherView.alpha = 1.0f
            }
            override fun onAnimationEnd(animation: Animator?) {
                view.visibility = View.VISIBLE
                otherView.visibility = View.GONE
                // Only the flag is cleared; animator stays non-null, so later calls reach the
                // visibility checks instead of the early returns.
                showing = false
            }
        })
        // Fixed 200ms fade.
        val duration = (200 * 1.0f).toLong()
        animator!!.duration = duration
        animator!!.start()
        showing = true
    }

    private fun hideTitle(view: View, otherView: View) {

        if (animator != null) {
            if (hiding) return
            // Mirror of showTitle: after the show is cancelled detailView is VISIBLE, so the GONE
            // check cannot skip the fade-out.
            if (showing) {
                animator!!.cancel()
                animator = null
                view.visibility = View.VISIBLE
            }
        }
        if (view.visibility == View.GONE) return

        animator = ValueAnimator.ofFloat(1.0f, 0.0f)
        animator!!.addUpdateListener(TitleFadeOutListener(view,otherView))
        animator!!.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                view.visibility = View.VISIBLE
                view.alpha = 1.0f

                otherView.visibility = View.VISIBLE
                otherView.alpha = 0.0f
            }
            override fun onAnimationEnd(animation: Animator?) {
                hiding = false
                view.visibility = View.GONE
                otherView.visibility = View.VISIBLE
            }
        })
        val duration = (200 * 1.0f).toLong()
        animator!!.duration = duration
        animator!!.start()

        hiding = true
    }
}

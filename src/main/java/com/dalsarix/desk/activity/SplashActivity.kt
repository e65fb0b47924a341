/*
 * Shows the splash layout fading in from 10% to full opacity over DURATION_TIME milliseconds. When
 * the animation ends, it opens MainActivity and finishes itself with a fade transition.
 */
package com.dalsarix.desk.activity

import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout

import butterknife.BindView

import com.dalsarix.desk.R

import ad.sdk.core.AdManager

class SplashActivity : BaseActivity() {
    /**
     * Filled in by ButterKnife binding; it must be bound before initData runs, or the lateinit
     * access throws.
     */
    @BindView(R.id.splash_fl)
    lateinit var mSplashFl: FrameLayout

    override val layoutResId: Int
        get() = R.layout.activity_splash

    override fun initData() {
        val alphaAnimation = AlphaAnimation(0.1f, 1.0f).apply {
            duration = DURATION_TIME
        }
        mSplashFl.startAnimation(alphaAnimation)
        // The listener is attached right after startAnimation, which still works because the
        // animation advances on later drawn frames, so onAnimationEnd still fires.
        alphaAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) = Unit
            override fun onAnimationRepeat(animation: Animation?) = Unit
            override fun onAnimationEnd(animation: Animation?) {
                redirectTo()
            }
        })
    }

    override fun initImmersionBar() {
        setImmersionBar(android.R.color.transparent, android.R.color.transparent, false, false)
    }

    private fun setAd() {
        AdManager.getInstance().showSplash(this, "s1", mSplashFl, 5000, object : AdManager.AdListener {
            override fun onAdLoad(id: String) {

            }

            override fun onAdShow(id: String) {

            }

            override fun onAdDismiss(id: String) {
                redirectTo()
            }

            override fun onAdClick(id: String) {

            }

            override fun onError(id: String, code: Int, message: String) {
                //本次广告不展示了 跳转到首页
                redirectTo()
            }


        })

    }

    /**
     * Starts the next screen before finishing, then replaces the default activity animation with a
     * fade.
     */
    private fun redirectTo() {
        MainActivity.start(this)
        finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    companion object {
        /**
         * 2000 ms, the length of the splash fade-in.
         */
        private const val DURATION_TIME: Long = 2000
    }
}

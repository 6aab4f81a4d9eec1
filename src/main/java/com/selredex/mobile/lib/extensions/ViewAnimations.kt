/*
 * Fade and slide helpers built on the view's ViewPropertyAnimator, all lasting 300 ms except the
 * 600 ms drop-in. The showing helpers set the start state and make the view visible before
 * animating. The hiding helpers animate first and call hide in the end action.
 */
@file:JvmName("ViewAnimationsKt")

package com.selredex.mobile.lib.extensions

import android.app.Activity
import android.transition.Fade
import android.view.View
import android.view.Window

/** Length of the show and hide animations. */
private const val ANIMATION_MS = 300L

fun View.animateFadeIn() {
    // Alpha is set to 0 before show, so the view never appears at full opacity before the fade
    // starts.
    alpha = 0f
    show()
    animate().alpha(1f).setDuration(ANIMATION_MS).withEndAction(null)
}

fun View.animateFadeOut() {
    animate().alpha(0f).setDuration(ANIMATION_MS).withEndAction { hide() }
}

/**
 * Starts one view height below its place and moves up into it; a view not yet laid out has height
 * 0, so it appears without sliding.
 */
fun View.animateSlideInUp() = slideIn(translationY = height.toFloat())

fun View.animateSlideInLeft() = slideIn(translationX = width.toFloat())

/**
 * Moves down by its own height, then slideOut's end action hides the view and resets its
 * translation.
 */
fun View.animateSlideOutDown() = slideOut(translationY = height.toFloat())

fun View.animateSlideOutRight() = slideOut(translationX = width.toFloat())

/** Shows the view dropping in from a little above while it fades in (a hint that catches the eye). */
fun View.discoverFadeDown() {
    alpha = 0f
    // 24 dp above its place, converted to pixels by density; on a screen with density 3 this is
    // -72 px.
    translationY = -resources.displayMetrics.density * 24
    show()
    animate().alpha(1f).translationY(0f).setDuration(ANIMATION_MS * 2)
}

/** Makes the activity's window fade in and out; call before super.onCreate. */
fun Activity.enableFadeInAndOutTransition() {
    // requestFeature throws once the window's content has been added, which is why the call must
    // come early.
    window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
    window.enterTransition = Fade()
    window.exitTransition = Fade()
}

private fun View.slideIn(translationX: Float = 0f, translationY: Float = 0f) {
    this.translationX = translationX
    this.translationY = translationY
    show()
    animate().translationX(0f).translationY(0f).setDuration(ANIMATION_MS).withEndAction(null)
}

private fun View.slideOut(translationX: Float = 0f, translationY: Float = 0f) {
    animate().translationX(translationX).translationY(translationY).setDuration(ANIMATION_MS).withEndAction {
        hide()
        // Resetting the translation after hiding returns the view to its layout position, so a
        // later show starts from there.
        this.translationX = 0f
        this.translationY = 0f
    }
}

/*
 * Animates a view growing downward from its top edge as it appears and shrinking back up as it
 * disappears, fading alpha along with the scale. It builds on Visibility, so the framework decides
 * which of the two callbacks to run. The constructor lambda runs each time the transition ends,
 * and the other listener events are ignored.
 */
package com.selnolix.tool.media.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.transition.Transition
import androidx.transition.TransitionValues
import androidx.transition.Visibility

class SlideTransition(transitionEnd: () -> Unit = {}) : Visibility() {

    init {
        // Registered in init, so every instance reports its end without extra setup; by default
        // the lambda does nothing.
        addListener(object : Transition.TransitionListener {
            override fun onTransitionEnd(transition: Transition) {
                transitionEnd()
            }

            override fun onTransitionCancel(transition: Transition) {

            }

            override fun onTransitionPause(transition: Transition) {

            }

            override fun onTransitionResume(transition: Transition) {

            }

            override fun onTransitionStart(transition: Transition) {

            }

        })
    }

    //sceneRoot 根节点
    //view 目标view
    //startValues 起始值
    //endValues 最终值
    @SuppressLint("Recycle")
    override fun onAppear(sceneRoot: ViewGroup, view: View, startValues: TransitionValues?, endValues: TransitionValues?): Animator {
        if (view == null) {
            Log.d("anim", "onAppear: null")
            return AnimatorSet()
        }
        // A pivot of 0 pins the top edge, so scaleY grows the view downward. Halfway through, at
        // 0.5, the top half of its height shows.
        view.pivotY = 0f
        return ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat("scaleY", 0f, 1f),
            PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
        ).apply {
            // Scale and fade share these 200 ms, so they finish together.
            duration = 200
        }
    }

    @SuppressLint("Recycle")
    override fun onDisappear(sceneRoot: ViewGroup, view: View, startValues: TransitionValues?, endValues: TransitionValues?): Animator {
        if (view == null) {
            Log.d("anim", "onAppear: null")
            return AnimatorSet()
        }
        // The same top pivot makes the view collapse upward toward its top edge, the reverse of
        // onAppear.
        view.pivotY = 0f
        return ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat("scaleY", 1f, 0f),
            PropertyValuesHolder.ofFloat("alpha", 1f, 0f)
        ).apply {
            duration = 200
        }
    }
}

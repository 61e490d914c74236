/*
 * Combines fade-out, bounds change and fade-in into one transition whose parts all run together,
 * not one after another.
 */
package com.selnolix.tool.screen.control

import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionSet

class ScreenControlTransition : TransitionSet() {
    init {
        setOrdering(ORDERING_TOGETHER)

        addTransition(Fade(Fade.OUT))
        addTransition(ChangeBounds())
        addTransition(Fade(Fade.IN))
    }
}

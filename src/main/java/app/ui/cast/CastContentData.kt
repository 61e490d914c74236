/*
 * Holds one tile for CastContent: icon resource, title (also the grid key), label opacity and tap
 * action.
 */
package app.ui.cast

import androidx.annotation.DrawableRes

data class CastContentData(
    @param:DrawableRes val image: Int,
    val title: String,
    val textAlpha: Float,
    val onClick: () -> Unit
)

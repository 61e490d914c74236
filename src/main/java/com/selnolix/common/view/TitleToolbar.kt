/*
 * A toolbar view that inflates a layout holding a title and a back button. It applies the
 * background color and title text read from the TitleToolbar XML attributes. Pressing back
 * finishes the host when the view's context is an Activity, and setTitleText replaces the title
 * later.
 */
package com.selnolix.common.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.selnolix.common.R
import com.selnolix.common.databinding.ItemToolbarLayoutBaseBinding

class TitleToolbar : FrameLayout {
    private lateinit var binding: ItemToolbarLayoutBaseBinding
    /**
     * Starts as BgColor2. The constructor replaces it with the bgColor attribute when that is set,
     * and falls back to the same color otherwise.
     */
    private var backgroundColor: Int = resources.getColor(R.color.BgColor2, null)
    private var titleText: String? = ""
    private var context: Context? = null
    /**
     * Needs binding, which the two-argument constructor assigns; the one-argument constructor
     * delegates there too.
     */
    fun setTitleText(string: String?) {
        binding.baseToolbarTitle.text = string
    }
    companion object {
        val DEFAULT_INT = 0x0
    }
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        this.context = context
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.TitleToolbar)
        backgroundColor = typedArray.getColor(
            R.styleable.TitleToolbar_bgColor,
            resources.getColor(R.color.BgColor2, null)
        )
        titleText = typedArray.getString(R.styleable.TitleToolbar_titleText)
        typedArray.recycle()
        // Inflated without a parent and then added as the single child of this FrameLayout.
        binding = ItemToolbarLayoutBaseBinding.inflate(LayoutInflater.from(getContext()))
        addView(binding.root)

        binding.baseToolbarLayout.setBackgroundColor(backgroundColor)
        binding.baseToolbarTitle.text = titleText

        binding.baseToolbarBack.setOnClickListener {
            // Only an Activity context can be finished. Any other context, including a wrapper
            // around an Activity, leaves the click without effect.
            if (this.context != null && this.context is Activity) {
                (this.context as Activity).finish()
            }
        }
    }

}

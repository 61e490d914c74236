/*
 * Draws a two-state toggle: a rounded track, a colored fill running from the start edge to the
 * thumb, and a round thumb with an optional shadow. Attributes are read once at construction,
 * onSizeChanged derives all track and thumb geometry from the view size, and onDraw paints from
 * thumbState. A touch release, toggle and setChecked all go through setCheckedInternal, which
 * either snaps thumbState to the new state or animates it from startState to endState with the
 * shared ValueAnimator. The checked-change listener runs at once on the snap path and from
 * onAnimationEnd on the animated path, and it must not change the state itself.
 */
package com.selnolix.common.view

import android.animation.Animator
import android.animation.Animator.AnimatorListener
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color.argb
import android.graphics.Color.blue
import android.graphics.Color.green
import android.graphics.Color.red
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.Checkable
import app.compose.StaticHelpers
import com.selnolix.common.R

class KKSwitch : View, Checkable {
    companion object {
        private val dimens = Dimens()

        /**
         * onMeasure uses these sizes when the parent gives AT_MOST or UNSPECIFIED; for example, 58
         * dp at a density of 2 gives 116 px.
         */
        private val defaultWidth = Dimens.dpToPx(dimens, 58f)    //  Width
        private val defaultHeight = Dimens.dpToPx(dimens, 36f)
    }


    internal class Dimens {
        companion object {
            /**
             * Converts with the system display metrics rather than the view's own context, and
             * truncates the result; 2.5 dp at density 1.5 gives 3.75, which becomes 3 px.
             */
            fun dpToPx(d: Dimens, dp: Float): Int {
                val px = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    dp,
                    Resources.getSystem().displayMetrics,
                )
                return px.toInt()
            }
        }

    }

    /**
     * Holds one thumb pose: its horizontal centre, its fill color and a radius. thumbState is what
     * gets drawn, and startState and endState are the two ends of an animation.
     */
    internal class ViewState {
        var x = 0f
        var color = 0
        var radius = 0f
    }

    //thumb param
    private var checkedX: Float = 0f
    /**
     * Set in onSizeChanged: checkedX is the thumb centre at the left end of the track and
     * uncheckedX the centre at the right end.
     */
    private var uncheckedX: Float = 0f
    private var buttonColor: Int = 0
    private lateinit var shadowPaint: Paint
    private lateinit var trackPaint: Paint

    private var unfocusUncheckColor: Int = 0
    private var checkedColor: Int = 0
    private var uncheckColor: Int = 0

    var shadowRadius: Int = 0 //阴影宽度
    var shadowOffset: Int = 0  //阴影偏移
    var shadowColor: Int = 0   //阴影颜色
    private var radius: Float = 0f
    private var thumbRadius: Float = 0f

    private var trackHeight: Float = 0f
    private var trackLeft: Float = 0f
    private var trackTop: Float = 0f
    private var trackRight: Float = 0f
    private var trackBottom: Float = 0f
    private var centerY: Float = 0f

    private val rectF = RectF()

    //Animation state
    private lateinit var thumbState: ViewState
    private lateinit var startState: ViewState
    private lateinit var endState: ViewState
    /**
     * Equals animRunning while an animated toggle is in progress and 0 otherwise; the animator
     * callbacks act only while it equals animRunning.
     */
    private var animState: Int = 0
    /**
     * Records whether the toggle now animating should call the listener when the animation ends.
     */
    private var dispatchOnEnd: Boolean = false
    private var animator: ValueAnimator? = null
    private var argbEvaluator: ArgbEvaluator = ArgbEvaluator()    //计算中间状态颜色

    private val interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)


    private var checked: Boolean = false
    private var enableEffect: Boolean = false
    private var shadowEnabled: Boolean = false
    private var laidOut: Boolean = false
    /**
     * When true, onDraw fills the base track with uncheckColor instead of unfocusUncheckColor.
     */
    private var duplicateState: Boolean = false

    private var animRunning: Int = 1
    private var notifying: Boolean = false
    private var listener: OnCheckedChangeListener? = null

    constructor(context: Context) : super(context) {
        initAttributes(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr,
    ) {
        initAttributes(context, attrs)
    }


    private fun initAttributes(context: Context, attrs: AttributeSet?) {

        val ta = attrs?.let { context.obtainStyledAttributes(it, R.styleable.KKSwitch) }


        // With no attribute set, ta is null and the comparison yields true, so the shadow is on by
        // default; the same pattern makes enableEffect default to true and checked default to
        // false.
        shadowEnabled =
            ta?.getBoolean(/* index = */ R.styleable.KKSwitch_shadow_effect, /* defValue = */
                true,
            ) != false
        //上下左右偏移2dp
        val defaultShadowSize: Int = Dimens.dpToPx(dimens, 2f)
        shadowRadius =
            ta?.getDimensionPixelOffset(/* index = */ R.styleable.KKSwitch_shadow_radius, /* defValue = */
                defaultShadowSize,
            )
                ?: defaultShadowSize

        //默认不偏移
        val defaultShadowOffset: Int = Dimens.dpToPx(dimens, 0f)
        shadowOffset =
            ta?.getDimensionPixelOffset(/* index = */ R.styleable.KKSwitch_shadow_offset, /* defValue = */
                defaultShadowOffset,
            )
                ?: defaultShadowOffset

        val defaultShadowColor: Int = 0x4D282E31 //阴影为灰色
        shadowColor =
            ta?.getColor(/* index = */ R.styleable.KKSwitch_shadow_color, /* defaultValue = */
                defaultShadowColor,
            )
                ?: defaultShadowColor

        val defaultNoChecledColor = -0x222223
        uncheckColor =
            ta?.getColor(R.styleable.KKSwitch_uncheck_color, defaultNoChecledColor)
                ?: defaultNoChecledColor
        unfocusUncheckColor = ta?.getColor(
            R.styleable.KKSwitch_unfocus_uncheck_color,
            defaultNoChecledColor,
        )
            ?: defaultNoChecledColor

        checkedColor =
            ta?.getColor(R.styleable.KKSwitch_checked_color, defaultNoChecledColor)
                ?: defaultNoChecledColor
        buttonColor = ta?.getColor(R.styleable.KKSwitch_button_color, -0x1) ?: -0x1
        val animDuration = ta?.getInt(R.styleable.KKSwitch_effect_duration, 300) ?: 300
        checked = ta?.getBoolean(R.styleable.KKSwitch_checked, false) == true
        enableEffect = ta?.getBoolean(R.styleable.KKSwitch_enable_effect, true) != false
        ta?.recycle()                  //回收res/attrs.xml中的参数

        // Paints and animation states are created here, before any measure or draw, because onDraw
        // and onSizeChanged use them without null checks.
        trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)

        shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        shadowPaint.color = buttonColor

        if (shadowEnabled) {
            shadowPaint.setShadowLayer(
                shadowRadius.toFloat(),
                0f,
                shadowOffset.toFloat(),
                shadowColor,
            )
        }

        thumbState = ViewState()
        startState = ViewState()
        endState = ViewState()

        // A single animator runs from 0 to 1 and is reused for every toggle; its listeners read
        // startState and endState on each frame.
        animator = ValueAnimator.ofFloat(0f, 1f)
        animator?.interpolator = interpolator
        animator?.duration = animDuration.toLong()
        animator?.repeatCount = 0
        animator?.addUpdateListener(animatorUpdateListener)
        animator?.addListener(animatorListener)



        isClickable = true
        // A software layer is used so that the shadow layer set on shadowPaint is drawn around the
        // thumb circle.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }


    private fun setCheckedViewState(c: ViewState?) {
        val rtl = resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
        // In left-to-right layout the checked pose puts the thumb at uncheckedX, the right end; in
        // right-to-left it puts it at checkedX, the left end.
        c.apply { c?.radius = this@KKSwitch.radius }
        c.apply { c?.color = checkedColor }
        c.apply { c?.x = if (rtl) checkedX else uncheckedX }
    }

    /**
     * The unchecked pose is the mirror of the checked one: the thumb sits at the opposite end,
     * with uncheckColor and a radius of 0.
     */
    private fun setUncheckViewState(c: ViewState?) {
        val rtl = resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
        c.apply { c?.radius = 0f }
        c.apply { c?.color = uncheckColor }
        c.apply { c?.x = if (rtl) uncheckedX else checkedX }
    }


    private val animatorUpdateListener = AnimatorUpdateListener { animation ->
        val fraction = animation.animatedValue as Float
        val rtl = resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
        if (animState == animRunning) {
            // The new thumb x comes from StaticHelpers.scaleAndOffset, applied to the end and
            // start x values and the eased fraction.
            thumbState.x = StaticHelpers.scaleAndOffset(
                endState.x,
                startState.x,
                fraction,
                startState.x,
            )
            // Gives the thumb's position along the track as 0 at the left end and 1 at the right
            // end; with checkedX 36, uncheckedX 80 and x 58, it is 0.5.
            val set = (thumbState.x - checkedX) / (uncheckedX - checkedX)
            Log.d("kkSwitch", "onAnimationUpdate: $set")
            // The fill color fades from a fully transparent copy of checkedColor to checkedColor
            // as the thumb nears the checked end; in right-to-left layout the position is inverted
            // first.
            thumbState.color = argbEvaluator.evaluate(
                (if (rtl) 1 - set else set),
                argb(
                    0,
                    red(checkedColor),
                    green(checkedColor),
                    blue(checkedColor),
                ),
                checkedColor,
            ) as Int
        }
        // A redraw is requested on every frame, even when animState is no longer running.
        postInvalidate()
    }

    private val animatorListener: AnimatorListener = object : AnimatorListener {
        override fun onAnimationStart(animation: Animator) {

        }

        // ValueAnimator.cancel also ends in onAnimationEnd, so cancelling a running toggle in
        // setCheckedInternal resets animState here and may dispatch the earlier change before the
        // new animation is set up.
        override fun onAnimationEnd(animation: Animator) {

            if (animState == animRunning) {
                animState = 0
                postInvalidate()
                if (dispatchOnEnd) {
                    dispatchCheckedChanged()
                }
            }
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {

        }

    }

    private fun dispatchCheckedChanged() {
        val l = listener
        if (l != null) {
            // notifying stays true only while the listener runs; setCheckedInternal throws if it
            // is called during that time. The flag is cleared afterwards even when there is no
            // listener.
            notifying = true
            l.onCheckedChanged(this, checked)
        }
        notifying = false
    }

    private fun drawRoundedRect(
        canvas: Canvas,
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        rx: Float,
        paint: Paint,
    ) {
        canvas.drawRoundRect(left, top, right, bottom, rx, rx, paint)
    }



    override fun isChecked(): Boolean {
        return checked
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val rtl = resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

        //绘制轨道
        trackPaint.style = Paint.Style.FILL
        //绘制未选中状态
        trackPaint.color = if (duplicateState) uncheckColor else unfocusUncheckColor
        if (!isEnabled) {
            trackPaint.color = argb(
                10,
                red(unfocusUncheckColor),
                green(unfocusUncheckColor),
                blue(unfocusUncheckColor),
            )
        }

        drawRoundedRect(
            canvas, trackLeft, trackTop,
            trackRight, trackBottom,
            radius, trackPaint,
        )
        trackPaint.style = Paint.Style.FILL
        trackPaint.color = thumbState.color

        //绘制选中状态
        val checkedleft: Float = if (rtl) thumbState.x - thumbRadius else trackLeft
        val checkedRight: Float = if (rtl) trackRight else thumbState.x + thumbRadius
        Log.d("kkSwitch", "onDraw: $checkedRight")
        drawRoundedRect(
            canvas, checkedleft, trackTop, checkedRight,
            trackBottom, 2 * radius, trackPaint,
        )


        //绘制滑块
        val cx: Float = thumbState.x
        val cy: Float = centerY

        // When disabled, the thumb and the base track are drawn with an alpha of 10 out of 255.
        shadowPaint.color =
            if (isEnabled) buttonColor else argb(
                10,
                red(buttonColor),
                green(buttonColor),
                blue(buttonColor),
            )
        shadowPaint.isAntiAlias = true
        // Draws the shadow only while shadow_effect is on and the view is enabled.
        if (shadowEnabled && isEnabled) {
            // The shadow layer is set again on each draw, so what is drawn always follows the
            // current shadowEnabled and isEnabled values.
            shadowPaint.setShadowLayer(shadowRadius.toFloat(), 0f, shadowOffset.toFloat(), shadowColor)
        } else {
            shadowPaint.setShadowLayer(0f, 0f, 0f, 0)
        }

        canvas.drawCircle(cx, cy, thumbRadius, shadowPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)

        // wrap_content and unspecified sizes become the fixed default size; exact sizes from the
        // parent are kept unchanged.
        super.onMeasure(
            /* widthMeasureSpec = */ if (widthSpecMode == MeasureSpec.AT_MOST || widthSpecMode == MeasureSpec.UNSPECIFIED) MeasureSpec.makeMeasureSpec(
                /* size = */ defaultWidth,
                /* mode = */ MeasureSpec.EXACTLY,
            ) else widthMeasureSpec,
            /* heightMeasureSpec = */ if (heightSpecMode == MeasureSpec.AT_MOST || heightSpecMode == MeasureSpec.UNSPECIFIED) MeasureSpec.makeMeasureSpec(
                /* size = */ defaultHeight,
                /* mode = */ MeasureSpec.EXACTLY,
            ) else heightMeasureSpec,
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The shadow radius plus offset is kept clear on every side so that the thumb's shadow is
        // not clipped. For example, with h 72, w 116, shadowRadius 4, offset 0 and no padding:
        // trackHeight 64, radius 32, a track from 4 to 112 by 4 to 68, centerY 36, checkedX 36 and
        // uncheckedX 80.
        val padding = (shadowRadius + shadowOffset).toFloat()
        trackHeight =
            h - 2 * padding - paddingTop.toFloat() - paddingBottom.toFloat()
        paddingStart
        paddingEnd

        radius = trackHeight * 0.5f
        // The thumb has the same radius as the track's half height, so it fills the track from top
        // to bottom.
        thumbRadius = radius

        trackLeft = padding + paddingStart
        trackTop = padding + paddingTop
        trackRight = w - padding - paddingEnd
        trackBottom = h - padding - paddingBottom
        centerY = (trackTop + trackBottom) * 0.5f

        val left: Float = trackLeft
        val right: Float = trackRight

        checkedX = left + radius
        uncheckedX = right - radius

        // The thumb is snapped to the current state on every size change, which also ends any
        // in-progress pose.
        if (checked) {
            setCheckedViewState(thumbState)
        } else {
            setUncheckViewState(thumbState)
        }

        // Until this is set, setCheckedInternal only flips the state without drawing.
        laidOut =
            true
        postInvalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) {
            return false
        }
        // Every event is consumed while the view is enabled, so the UP event arrives here; each
        // release toggles, with animation when enableEffect allows it, and notifies the listener.
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            setCheckedInternal(true, true)
        }
        return true
    }
    /**
     * setCheckedInternal only flips the state, so it is called only when the requested value
     * differs from the current one. This path does not notify the listener, and it has no effect
     * while the view is disabled.
     */
    override fun setChecked(checked: Boolean) {
        Log.d("kkSwitch", "changeBefore: $checked")
        if (checked == this.checked) {
            postInvalidate()
        } else {
            setCheckedInternal(enableEffect, false)
        }

    }
    /**
     * Ignored while disabled. Before layout, the state flips without drawing and the listener, if
     * asked, gets the new state.
     */
    private fun setCheckedInternal(checked: Boolean, dispatchChange: Boolean) {
        if (!isEnabled) {
            return
        }
        if (notifying) {
            throw RuntimeException(
                "should NOT switch the state in method: [onCheckedChanged]!",
            )
        }

        if (!laidOut) {
            this.checked = !this.checked
            if (dispatchChange) {
                dispatchCheckedChanged()
            }
            return
        }

        animator?.let { anim ->
            if (anim.isRunning) {
                // Cancelling first lets the earlier animation finish through onAnimationEnd before
                // animState and the poses are overwritten.
                anim.cancel()
            }
            // Animated path: `checked` flips right after start, and the listener, if asked, runs
            // from onAnimationEnd.
            if (enableEffect && checked) {
                animState = animRunning
                dispatchOnEnd = dispatchChange
                startState.x = thumbState.x
                startState.color = thumbState.color
                startState.radius = thumbState.radius

                // The end pose is the opposite of the state that still holds at this point,
                // because checked is flipped only after start.
                if (this.checked) {
                    setUncheckViewState(endState)
                } else {
                    setCheckedViewState(endState)
                }

                anim.start()
                Log.d("kkSwitch", "toggle: ${this.checked}")
                this.checked = !this.checked
            } else {
                // Non-animated path flips the state and snaps the thumb to it.
                this.checked = !this.checked
                if (this.checked) {
                    setCheckedViewState(thumbState)
                } else {
                    setUncheckViewState(thumbState)
                }

                postInvalidate()

                if (dispatchChange) {
                    dispatchCheckedChanged()
                }

            }

        }

    }

    /**
     * Notifies the listener and animates when enableEffect is on, just like a touch release.
     */
    override fun toggle() {
        setCheckedInternal(true, true)
    }

    /**
     * Applies only to later toggles; an animation that is already running is not affected.
     */
    fun setEnableEffect(enable: Boolean) {
        enableEffect = enable
    }

    fun setShadowEffect(enable: Boolean) {
        // The early return avoids resetting the shadow layer when nothing changes.
        if (shadowEnabled == enable) {
            return
        }
        // No redraw is requested here, and onDraw sets the shadow layer again from shadowEnabled
        // on its next pass.
        shadowEnabled = enable

        if (shadowEnabled) {
            shadowPaint.setShadowLayer(
                shadowRadius.toFloat(),
                0f,
                shadowOffset.toFloat(),
                shadowColor,
            )
        } else {
            shadowPaint.setShadowLayer(0f, 0f, 0f, 0)
        }
    }

    fun setOnCheckedChangeListener(l: OnCheckedChangeListener?) {
        listener = l
    }

    fun setDuplicateState(state: Boolean) {
        duplicateState = state
        postInvalidate()
    }

    // Clicks are handled in onTouchEvent; external click listeners are ignored.
    override fun setOnClickListener(l: OnClickListener?) {}

    override fun setOnLongClickListener(l: OnLongClickListener?) {}

    /**
     * Receives the new state after it has been committed; calling a state-changing method from
     * inside the callback throws.
     */
    fun interface OnCheckedChangeListener {
        fun onCheckedChanged(switchView: KKSwitch?, isChecked: Boolean)
    }
}

/*
 * Mirrors the connected device's screen onto the phone and overlays a floating panel of remote
 * keys. onCreate adds a SurfaceView whose touches go to ScreenTouchForwarder, registers
 * ConnectResponseHandler under command id 57943, asks the device to start mirroring and launches
 * MirrorToPhoneCoroutine; onDestroy releases the shared ScreenControlUtils sink and stops
 * mirroring. Every panel button shares onTouch, which dims the pressed button, drags the whole
 * panel and turns taps into clicks, while onClick sends IR keys or toggles the button layout.
 * After a drag or a layout transition, the panel springs to the nearer side edge and back inside
 * the top and bottom margins.
 */
package com.dravenor.projectorcontrol.page

import android.os.Bundle
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintSet
import androidx.databinding.DataBindingUtil
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import androidx.lifecycle.lifecycleScope
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import app.command.CommandRouter
import app.command.CommandSender
import app.device.model.KeyCode
import app.display.ConnectResponseHandler
import app.display.MirrorToPhoneCoroutine
import app.display.RoundedOutlineProvider
import app.display.ScreenEventHandler
import app.display.ScreenTouchForwarder
import app.display.ScreenWakeTouchListener
import app.display.TapConsumingGestureListener
import app.media.ui.ClickListener
import app.network.AppState
import app.remote.touch.ScreenControlListener
import com.selnolix.tool.databinding.ActivityScreenControlBinding
import com.selnolix.tool.screen.control.ScreenControlTransition
import com.dravenor.projectorcontrol.R
import kotlinx.coroutines.launch
import screen.ScreenControlUtils

class ScreenControlActivity : AppCompatActivity(), View.OnTouchListener, View.OnClickListener {
    @JvmField val TAG = "ScreenControlActivity"

    lateinit var binding: ActivityScreenControlBinding
    private var gestureDetector: GestureDetector? = null

    /**
     * Display size in pixels, captured once in onCreate; the snap methods use it as the bounds the
     * panel must stay within.
     */
    @JvmField var screenWidth = 0
    @JvmField var screenHeight = 0
    /**
     * Starts false; while it is false, onTouch consumes every event on the panel, so no dimming,
     * dragging or clicking happens.
     */
    @JvmField var touchEnabled = false

    /** Set by the first touch after the player has started; touches are forwarded from then on. */
    @JvmField var touchActive = false

    lateinit var mSurfaceView: SurfaceView

    lateinit var mirrorCallback: ScreenControlListener

    /**
     * Attached to the mirrored SurfaceView in onCreate, so touches on the mirrored picture go to
     * ScreenTouchForwarder rather than to onTouch.
     */
    private val touchListener: View.OnTouchListener = ScreenTouchForwarder(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.a_)
        // Lets LiveData expressions in the layout update with this activity's lifecycle.
        binding.lifecycleOwner = this

        screenWidth = resources.displayMetrics.widthPixels
        screenHeight = resources.displayMetrics.heightPixels

        binding.root.setOnTouchListener(ScreenWakeTouchListener(this))

        gestureDetector = GestureDetector(applicationContext, TapConsumingGestureListener())

        // The eight buttons and the panel background share onTouch, which always returns true, so
        // their own click handling never runs; clicks reach onClick only through performClick in
        // onTouch.
        binding.exitButton.root.setOnTouchListener(this)
        binding.backButton.root.setOnTouchListener(this)
        binding.homeButton.root.setOnTouchListener(this)
        binding.menuButton.root.setOnTouchListener(this)
        binding.customButton.root.setOnTouchListener(this)
        binding.volumeMinusButton.root.setOnTouchListener(this)
        binding.volumePlusButton.root.setOnTouchListener(this)
        binding.moreButton.root.setOnTouchListener(this)
        binding.btnLayout.setOnTouchListener(this)

        binding.exitButton.root.setOnClickListener(this)
        binding.backButton.root.setOnClickListener(this)
        binding.homeButton.root.setOnClickListener(this)
        binding.menuButton.root.setOnClickListener(this)
        binding.customButton.root.setOnClickListener(this)
        binding.volumeMinusButton.root.setOnClickListener(this)
        binding.volumePlusButton.root.setOnClickListener(this)
        binding.moreButton.root.setOnClickListener(this)

        binding.loadingLayout.screenControlBack.setOnClickListener(ClickListener(this, 5))

        binding.btnLayout.clipToOutline = true
        binding.btnLayout.outlineProvider = RoundedOutlineProvider(this)

        // Both sets are cloned from the panel as inflated, so applying collapsedConstraints later
        // restores that arrangement; only expandedConstraints is edited afterwards.
        expandedConstraints.clone(binding.btnLayout)
        collapsedConstraints.clone(binding.btnLayout)

        // Read only once here; later changes to the TV's remote-controller flag do not update the
        // panel.
        binding.btnLayout.visibility =
            if (AppState.Holder.INSTANCE.remoteControllerLiveData.value == true) View.VISIBLE else View.GONE
        binding.loadingLayout.root.visibility = View.VISIBLE

        mSurfaceView = SurfaceView(applicationContext)
        mSurfaceView.setOnTouchListener(touchListener)
        binding.frameLayout.addView(mSurfaceView)

        mirrorCallback = ScreenEventHandler(this@ScreenControlActivity)

        // NOTE. 화면 미러링
        Log.d(TAG, "startMirrorToPhone")

        // The handler for command id 57943 is registered before mirroring is requested, and
        // onDestroy unregisters the same id before asking the device to stop.
        CommandRouter.SingletonHolder.instance.registerListener(57943, ConnectResponseHandler(this))
        CommandSender.SingletonHolder.instance.requestMirrorToPhone(true)

        // lifecycleScope ties this coroutine to the activity; it is cancelled when the activity is
        // destroyed.
        this@ScreenControlActivity.lifecycleScope.launch {
            MirrorToPhoneCoroutine(this@ScreenControlActivity).run()
        }
    }

    /**
     * Stops the sink before releasing it, then clears the shared ScreenControlUtils, then
     * unregisters and tells the device to stop mirroring.
     */
    override fun onDestroy() {
        Log.d(TAG, "stopMirrorToPhone")
        // The ?. calls skip stop and release when no sink was set.
        ScreenControlUtils.screenSink?.stop()
        ScreenControlUtils.screenSink?.release()
        ScreenControlUtils.screenSink = null
        ScreenControlUtils.codec = null
        ScreenControlUtils.socket = null
        CommandRouter.SingletonHolder.instance.unregisterListener(57943)
        CommandSender.SingletonHolder.instance.requestMirrorToPhone(false)
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        Log.d(TAG, "onStart")
    }

    override fun onStop() {
        super.onStop()
        Log.d(TAG, "onStop")
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (!touchEnabled) {
            return true
        }
        // When the detector reports a tap, performClick routes it to onClick, and the event still
        // falls through to the dimming and drag handling below.
        if (gestureDetector!!.onTouchEvent(event)) {
            view.performClick()
        }

        // Dimming applies only to buttons; a touch on the panel background goes straight to
        // dragging.
        if (view.id != binding.btnLayout.id) {
            // 버튼 누름 표시
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    view.alpha = 0.6f
                }

                MotionEvent.ACTION_UP -> {
                    view.alpha = 1f
                }

                else -> {}
            }
        }

        // NOTE. 컨트롤러 배경 드래그 하여 이동
        val layout: View = binding.btnLayout
        // Whichever view was touched, the drag moves the whole panel, so pressing a button and
        // sliding also moves the panel.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                dragging = false
                lastRawX = event.rawX
                lastRawY = event.rawY
            }

            MotionEvent.ACTION_MOVE -> {
                dragging = true
                val x = layout.x
                // Raw screen coordinates keep the delta independent of the panel moving under the
                // finger; for example, x 40, lastRawX 100 and rawX 130 give a new x of 70.
                layout.x = event.rawX + x - lastRawX
                val y = layout.y
                layout.y = event.rawY + y - lastRawY
                layout.invalidate()
                lastRawX = event.rawX
                lastRawY = event.rawY
            }

            MotionEvent.ACTION_UP -> {
                // A press with no ACTION_MOVE leaves dragging false, so a plain tap does not snap;
                // a single move event is enough to count as a drag.
                if (dragging) {
                    snapHorizontally(layout)
                    snapVertically(layout)
                }
            }

            else -> {}
        }
        return true
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.nq -> {
                finish()
            }

            R.id.no -> {
                CommandSender.SingletonHolder.instance.sendIrKey(KeyCode.Back)
            }

            R.id.nr -> {
                CommandSender.SingletonHolder.instance.sendIrKey(KeyCode.Home)
            }

            R.id.nu -> {
                CommandSender.SingletonHolder.instance.sendIrKey(KeyCode.Menu)
            }

            // The key code comes from AppState's functionalKey at the moment of the click, not
            // from when the activity started.
            R.id.np -> {
                CommandSender.SingletonHolder.instance.sendIrKey(KeyCode.DynamicKey(AppState.Holder.INSTANCE.functionalKey))
            }

            R.id.nx -> {
                CommandSender.SingletonHolder.instance.sendIrKey(KeyCode.MinusVolume)
            }

            R.id.nv -> {
                CommandSender.SingletonHolder.instance.sendIrKey(KeyCode.PlusVolume)
            }

            // The call is ignored while a transition is running, and buttonsExpanded then stays
            // unchanged.
            R.id.nw -> {
                setButtonsExpanded(!buttonsExpanded)
            }
        }
    }

    // region move button
    private var dragging = false
    /**
     * Last raw pointer position seen by onTouch; each ACTION_MOVE moves the panel by the
     * difference and then updates these.
     */
    private var lastRawX = 0f
    private var lastRawY = 0f

    /**
     * The listener sets transitioning for the length of the layout animation. When the animation
     * ends, it snaps the panel, because the panel's size may have changed and left it past a
     * margin.
     */
    private val transition: TransitionSet = ScreenControlTransition().addListener(object : TransitionListenerAdapter() {
        override fun onTransitionStart(transition: Transition) {
            super.onTransitionStart(transition)
            transitioning = true
        }

        override fun onTransitionEnd(transition: Transition) {
            super.onTransitionEnd(transition)
            transitioning = false
            snapHorizontally(binding.btnLayout)  // 이동버튼 펼쳤다 접을 때 좌우 붙는 애니메이션
            snapVertically(binding.btnLayout)
        }
    })
    private var transitioning = false
    @JvmField val remoteWidth = 1920
    @JvmField val remoteHeight = 1080

    private var buttonsExpanded = false
    private val expandedConstraints = ConstraintSet()
    private val collapsedConstraints = ConstraintSet()

    private fun setButtonsExpanded(expanded: Boolean) {
        // Returning during a transition keeps a second constraint change from starting on top of
        // the running one; the transition listener clears the flag when it ends.
        if (transitioning) {
            return
        }

        buttonsExpanded = expanded
        // When expanded is true, each of the seven buttons has its inflated constraints cleared,
        // is pinned on all four edges to nw so it sits centred on that view, and is made
        // invisible, leaving nw as the only visible button.
        if (expanded) {
            val ids = intArrayOf(
                R.id.nq,
                R.id.nu,
                R.id.np,
                R.id.nv,
                R.id.nx,
                R.id.no,
                R.id.nr,
            )
            for (id in ids) {
                expandedConstraints.clear(id)
                expandedConstraints.connect(id, ConstraintSet.TOP, R.id.nw, ConstraintSet.TOP)
                expandedConstraints.connect(id, ConstraintSet.BOTTOM, R.id.nw, ConstraintSet.BOTTOM)
                expandedConstraints.connect(id, ConstraintSet.START, R.id.nw, ConstraintSet.START)
                expandedConstraints.connect(id, ConstraintSet.END, R.id.nw, ConstraintSet.END)
                expandedConstraints.setVisibility(id, ConstraintSet.INVISIBLE)
            }
            expandedConstraints.setVisibility(R.id.nw, ConstraintSet.VISIBLE)
            TransitionManager.beginDelayedTransition(binding.btnLayout, transition)
            expandedConstraints.applyTo(binding.btnLayout)
        } else {
            // Applying the clone taken in onCreate returns every button to its inflated position
            // and visibility, animated by the same transition.
            TransitionManager.beginDelayedTransition(binding.btnLayout, transition)
            collapsedConstraints.applyTo(binding.btnLayout)
        }
    }

    // region move
    private fun snapHorizontally(view: View) {
        Log.d(
            TAG,
            "moveX: " + "x=" + view.x + " width=" + view.width + " screenWidth=" + screenWidth
        )
        val margin: Float = resources.getDimension(R.dimen.ev)

        // The target is the margin on whichever side is nearer to the panel's centre.
        val leftTarget = margin
        // For example, with screenWidth 1080, width 200 and x 700, the centre is 800, which is
        // right of 540, so the target is 1080 - 200 - margin; the spring starts even when the
        // panel is already there.
        val target = if (view.x + view.width / 2f < screenWidth / 2f) leftTarget
        else screenWidth - view.width - margin
        // Starts from the current x with no initial velocity; low stiffness and low-bouncy damping
        // give a slow slide that overshoots slightly.
        SpringAnimation(view, DynamicAnimation.X, target)
            .setStartVelocity(0F)
            .setStartValue(view.x)
            .apply {
                spring.dampingRatio = SpringForce.DAMPING_RATIO_LOW_BOUNCY
                spring.stiffness = SpringForce.STIFFNESS_LOW
                start()
            }
    }

    private fun snapVertically(view: View) {
        Log.d(
            TAG,
            "moveY: " + "y=" + view.y + " height=" + view.height + " screenHeight=" + screenHeight
        )
        val margin: Float = resources.getDimension(R.dimen.dz)

        // The top bound adds the status_bar dimension to the margin so the panel stays below that
        // band.
        val status_bar: Float = resources.getDimension(R.dimen.k1)
        // Unlike the horizontal snap, this moves the panel only when it is out of bounds. For
        // example, margin 20 and status_bar 60 with y 50 give 50 - 80 < 0, so the panel springs to
        // y 80; a panel within both bounds stays put.
        if ((view.y - margin - status_bar) < 0) {
            SpringAnimation(view, DynamicAnimation.Y, margin + status_bar)
                .setStartVelocity(0f)
                .setStartValue(view.y)
                .apply {
                    spring.dampingRatio = SpringForce.DAMPING_RATIO_LOW_BOUNCY
                    spring.stiffness = SpringForce.STIFFNESS_LOW
                    start()
                }
        } else {
            // Checked only when the top is within bounds: with screenHeight 2000, height 300,
            // margin 20 and y 1750, the bottom plus margin is 2070, which exceeds 2000, so the
            // target is 1680.
            if ((view.y + view.height + margin) > screenHeight) {
                SpringAnimation(
                    view, DynamicAnimation.Y,
                    (screenHeight - view.height - margin)
                )
                    .setStartVelocity(0f)
                    .setStartValue(view.y)
                    .apply {
                        spring.dampingRatio =
                            SpringForce.DAMPING_RATIO_LOW_BOUNCY
                        spring.stiffness = SpringForce.STIFFNESS_LOW
                        start()
                    }
            }
        }
    }

    // endregion
    // endregion
}

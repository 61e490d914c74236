/*
 * Runs a draggable floating control over other apps, plus a full-screen note layer for drawing on
 * the screen. The static show replaces any earlier instance, adds the control window and starts
 * listening for display changes; destroy undoes each of those steps. Folding changes the window
 * width, after which updateWindow snaps the window to the left or right edge. Two NoteOverlay
 * windows exist, one for upright and one for sideways rotations, and while the note is on only the
 * one matching lastRotation is shown.
 */
package com.selnolix.tool.screen.share;

import static android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
import static android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
import static android.view.WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
import static android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
import static android.view.WindowManager.LayoutParams.TYPE_PHONE;
import static android.view.WindowManager.LayoutParams.TYPE_TOAST;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import com.selnolix.tool.R;
import com.selnolix.tool.databinding.ScreenShareFloatingBinding;

import actions.NoteEraseClickListener;

import clicks.NoteClearClickListener;

import floating.ControlClickListeners;
import floating.ControlGestureListener;
import floating.ControlTouchListener;
import floating.FloatingGestureListener;
import floating.FloatingTouchListener;

import app.compose.GlUtils;
import app.compose.ValueHelpers;

public class FloatingView {

    /**
     * At most one control exists at a time. show destroys the previous instance before storing the
     * new one, and destroy resets this to null.
     */
    public static FloatingView instance;
    public final Context context;
    public final WindowManager windowManager;
    public final DisplayManager displayManager;
    public final ScreenShareFloatingBinding binding;
    /**
     * Index 0 serves rotations 0 and 180, and index 1 serves 90 and 270. Each has its own drawing
     * view, so strokes made in one orientation stay in that overlay.
     */
    public final NoteOverlay[] edgeWindows;
    public final View rootView;
    public final FloatingConfig config;
    public WindowManager.LayoutParams layoutParams;
    /**
     * Natural size measured once in the constructor and used only for the initial placement. Later
     * snapping uses layoutParams.width instead.
     */
    public final int viewWidth;
    public final int viewHeight;
    public final Handler handler;
    /**
     * True only after addView succeeded. updateWindow and destroy check it before touching the
     * window.
     */
    public boolean attached = false;
    public boolean dragging = false;
    /**
     * Rotation of the default display as last read. It picks which note overlay to show.
     */
    public int lastRotation = 0;

    public static void show(Context context) {
        // Removing any earlier control first keeps a single window and a single display listener
        // registered.
        destroy();
        FloatingConfig.Builder builder = new FloatingConfig.Builder();
        builder.position = FloatingConfig.MIDDLE_RIGHT;
        FloatingConfig config = new FloatingConfig(builder);
        FloatingView floatingView = new FloatingView(context, config);
        instance = floatingView;
        if (!floatingView.attached) {
            // Without overlay permission the settings screen is opened, but the add below is still
            // attempted.
            if (!Settings.canDrawOverlays(context.getApplicationContext())) {
                GlUtils.showShortToastRes(context, R.string.permission_overlay_disagree_tips);
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse(ValueHelpers.newBuilder("package:").append(context.getPackageName()).toString()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            try {
                floatingView.windowManager.addView(floatingView.rootView, floatingView.layoutParams);
                floatingView.attached = true;
                // The icon's background must be an AnimationDrawable, or this cast throws.
                AnimationDrawable animation = (AnimationDrawable) floatingView.binding.icon.getBackground();
                animation.start();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
            // A null handler delivers the display callbacks on this thread's looper. The starting
            // rotation is read right after registering.
            floatingView.displayManager.registerDisplayListener(floatingView.displayListener, null);
            floatingView.lastRotation = floatingView.windowManager.getDefaultDisplay().getRotation();
        }
        // Starts folded with the note hidden. If the window is attached, setFoldedState also snaps
        // it to an edge.
        instance.setFoldedState(true);
        instance.setNoteVisible(false);
    }

    public static void destroy() {
        if (instance != null) {
            instance.displayManager.unregisterDisplayListener(instance.displayListener);

            if (instance.handler != null) {
                // Drops a pending delayed updateWindow posted by the display listener, so it
                // cannot run after the window is removed.
                instance.handler.removeCallbacksAndMessages(null);
            }

            if (instance.edgeWindows != null) {
                for (NoteOverlay window : instance.edgeWindows) {
                    if (window != null) {
                        window.hide();
                    }
                }
            }

            if (instance.attached) {
                // Clearing attached before removal means any later updateWindow on this object
                // does nothing.
                instance.attached = false;
                instance.windowManager.removeViewImmediate(instance.rootView);
            }
        }

        instance = null;
    }

    public boolean isFolded() {
        return binding.getFolded();
    }

    public boolean isMirroring() {
        return binding.getNoteShown();
    }

    public void setFoldedState(boolean folded) {
        binding.setFolded(folded);
        // Folded takes the dp_52 width, the same one used at construction; unfolded takes dp_114.
        // updateWindow pushes the new width to the window and re-snaps it.
        if (folded) {
            layoutParams.width = context.getResources().getDimensionPixelOffset(com.selnolix.common.R.dimen.dp_52);
        } else {
            layoutParams.width = context.getResources().getDimensionPixelOffset(com.selnolix.common.R.dimen.dp_114);
        }
        updateWindow();
    }

    public void setNoteVisible(boolean visible) {
        binding.setNoteShown(visible);
        // The note overlays come and go with the note panel.
        if (visible) {
            updateEdgeXfermode();
        } else {
            // Both are hidden because either one may be showing, depending on the rotation when it
            // was shown.
            edgeWindows[0].hide();
            edgeWindows[1].hide();
        }
    }

    // Shows the note overlay that matches the current rotation and hides the other one.
    public void updateEdgeXfermode() {
        int rotation = lastRotation;
        // NoteOverlay.show returns early when already showing, so repeated calls from display
        // changes are cheap. The listener keeps the erase button's alpha in step with that
        // overlay's drawing.
        if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
            edgeWindows[1].hide();
            edgeWindows[0].show(hasContent -> updateEraseButton(this, hasContent));
        } else if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            edgeWindows[0].hide();
            edgeWindows[1].show(hasContent -> updateEraseButton(this, hasContent));
        }
    }

    public void updateWindow() {
        if (attached) {
            Rect rect = new Rect();
            // Visible frame of the window's display area; only its width is used.
            rootView.getWindowVisibleDisplayFrame(rect);
            Log.d("FloatingView", "updateWindow: " + rect);
            int x = layoutParams.x;
            int y = layoutParams.y;
            int width = layoutParams.width;
            // Snaps to the left edge only when the window's right side lies within the left third
            // of the frame; otherwise it snaps to the right edge, and y is kept. Example: frame
            // width 1080 and width 156. At x=100 the sum is 256, below 360, so x becomes 0. At
            // x=300 the sum is 456, so x becomes 1080-156=924.
            if (x + width < (rect.right - rect.left) / 3) {
                updatePosition(0, y);
                alignLeft();
            } else {
                updatePosition((rect.right - rect.left) - width, y);
                alignRight();
            }
        }
    }

    /**
     * Only display changes are acted on, and they re-read the default display's rotation whatever
     * displayId changed.
     */
    public final DisplayManager.DisplayListener displayListener = new DisplayManager.DisplayListener() {
        @Override
        public void onDisplayAdded(int displayId) {
            Log.v("FloatingView", "DisplayManager onDisplayAdded:" + displayId);
        }

        @Override
        public void onDisplayRemoved(int displayId) {
            Log.v("FloatingView", "DisplayManager onDisplayRemoved:" + displayId);
        }

        @Override
        public void onDisplayChanged(int displayId) {
            Log.v("FloatingView", "DisplayManager onDisplayChanged:" + displayId
                    + " rotation=" + windowManager.getDefaultDisplay().getRotation());
            lastRotation = windowManager.getDefaultDisplay().getRotation();
            if (isMirroring()) {
                updateEdgeXfermode();
            }
            // The snap runs 150 ms later rather than at once. destroy cancels it if it is still
            // pending.
            handler.postDelayed(FloatingView.this::updateWindow, 150);
        }
    };

    public FloatingView(Context context, FloatingConfig config) {
        this.context = context;
        this.config = config;

        // A no-argument Handler binds to the looper of the thread that builds the view, so the
        // delayed snaps run there.
        handler = new Handler();

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the view only appears once show adds it as a window.
        rootView = inflater.inflate(R.layout.screen_share_floating, null, false);
        binding = DataBindingUtil.bind(rootView);
        // UNSPECIFIED specs yield the layout's natural size, which the initial x and y need before
        // any window exists.
        rootView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        viewWidth = rootView.getMeasuredWidth();
        viewHeight = rootView.getMeasuredHeight();

        edgeWindows = new NoteOverlay[2];
        edgeWindows[0] = new NoteOverlay(context);
        edgeWindows[1] = new NoteOverlay(context);

        int width = context.getResources().getDimensionPixelOffset(com.selnolix.common.R.dimen.dp_52);
        int height = context.getResources().getDimensionPixelOffset(com.selnolix.common.R.dimen.dp_52);

        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams(width, height, TYPE_PHONE, FLAG_NOT_FOCUSABLE | FLAG_KEEP_SCREEN_ON | FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
            layoutParams.type = TYPE_TOAST;
            layoutParams.type = TYPE_APPLICATION_OVERLAY;
            // TOP|START gravity makes x and y offsets from the top-left corner, which all of the
            // placement math here assumes.
            layoutParams.gravity = Gravity.TOP | Gravity.START;
        }

        if (config.screenWidth == Integer.MAX_VALUE) {
            config.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        }
        if (config.screenHeight == Integer.MAX_VALUE) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Subtracts 25dp from the display height. For example, 2340 px at density 3 gives
            // 2340-75=2265.
            config.screenHeight = (int) (dm.heightPixels - 25 * dm.density);
        }

        int x = 0;
        int y = 0;
        // Example for MIDDLE_RIGHT, the position show uses: screen width 1080 and viewWidth 156
        // give x=924, while y centers the measured height within screenHeight. Left and right
        // cases also pick the matching background; center cases set none here.
        switch (config.position) {
            case FloatingConfig.TOP_LEFT:
                x = 0;
                y = 0;
                alignLeft();
                break;
            case FloatingConfig.TOP_CENTER:
                x = config.screenWidth / 2 - viewWidth / 2;
                y = 0;
                break;
            case FloatingConfig.TOP_RIGHT:
                x = config.screenWidth - viewWidth - 0;
                y = 0;
                alignRight();
                break;
            case FloatingConfig.MIDDLE_LEFT:
                x = 0;
                y = config.screenHeight / 2 - viewHeight / 2;
                alignLeft();
                break;
            case FloatingConfig.MIDDLE_CENTER:
                x = config.screenWidth / 2 - viewWidth / 2;
                y = config.screenHeight / 2 - viewHeight / 2;
                break;
            case FloatingConfig.MIDDLE_RIGHT:
                x = config.screenWidth - viewWidth - 0;
                y = config.screenHeight / 2 - viewHeight / 2;
                alignRight();
                break;
            case FloatingConfig.BOTTOM_LEFT:
                x = 0;
                y = config.screenHeight - viewHeight - 0;
                alignLeft();
                break;
            case FloatingConfig.BOTTOM_CENTER:
                x = config.screenWidth / 2 - viewWidth / 2;
                y = config.screenHeight - viewHeight;
                break;
            case FloatingConfig.BOTTOM_RIGHT:
                x = config.screenWidth - viewWidth - 0;
                y = config.screenHeight - viewHeight;
                alignRight();
                break;
        }
        layoutParams.x = x;
        layoutParams.y = y;

        // Touches on the whole window go to one detector, and touches on the four control texts go
        // to another, so the controls and the window handle gestures separately.
        final GestureDetector floatingGestureDetector = new GestureDetector(context, new FloatingGestureListener(this));
        final FloatingTouchListener floatingTouchListener = new FloatingTouchListener(this, floatingGestureDetector);
        rootView.setOnTouchListener(floatingTouchListener);

        final GestureDetector controlGestureDetector = new GestureDetector(context, new ControlGestureListener(this));
        final ControlTouchListener controlTouchListener = new ControlTouchListener(this, controlGestureDetector);
        binding.unfoldBinding.firstText.setOnTouchListener(controlTouchListener);
        binding.unfoldBinding.secondText.setOnTouchListener(controlTouchListener);
        binding.noteBinding.noteEndText.setOnTouchListener(controlTouchListener);
        binding.noteBinding.clearText.setOnTouchListener(controlTouchListener);

        binding.unfoldBinding.firstText.setOnClickListener(ControlClickListeners.COLLAPSE);
        // Order matters. setFoldedState reads isMirroring after it was flipped, so showing the
        // note unfolds the panel and hiding it folds the panel.
        binding.unfoldBinding.secondText.setOnClickListener(v -> {
            setNoteVisible(!isMirroring());
            setFoldedState(!isMirroring());
        });
        binding.noteBinding.noteEndText.setOnClickListener(new NoteClearClickListener(this, 6));
        binding.noteBinding.clearText.setOnClickListener(new NoteEraseClickListener(this, 5));
    }

    // Dims the erase button while the note is empty.
    public static void updateEraseButton(FloatingView view, boolean enabled) {
        // Called from the overlay's onDraw on every frame, so the alpha tracks the path: 1.0 with
        // strokes, 0.3 without.
        if (enabled) {
            view.binding.noteBinding.clearText.setAlpha(1.0F);
        } else {
            view.binding.noteBinding.clearText.setAlpha(0.3F);
        }
    }

    /**
     * Static counterpart of updatePosition that takes the view explicitly. updateViewLayout needs
     * the view to be attached to the window manager.
     */
    public static void moveWindow(FloatingView view, int x, int y) {
        WindowManager.LayoutParams params = view.layoutParams;
        params.x = x;
        params.y = y;
        view.windowManager.updateViewLayout(view.rootView, params);
    }

    public final void updatePosition(int x, int y) {
        layoutParams.x = x;
        layoutParams.y = y;
        windowManager.updateViewLayout(rootView, layoutParams);
    }

    public final void alignLeft() {
        // Left-edge look: the dp_10 padding sits on the right side, away from the edge.
        binding.container.setBackgroundResource(R.drawable.ic_mirror_left_bg);
        binding.container.setPadding(0, 0, context.getResources().getDimensionPixelOffset(com.selnolix.common.R.dimen.dp_10), 0);
    }

    public final void alignRight() {
        // Mirror of alignLeft for the right edge, with the dp_10 padding on the left.
        binding.container.setBackgroundResource(R.drawable.ic_mirror_right_bg);
        binding.container.setPadding(context.getResources().getDimensionPixelOffset(com.selnolix.common.R.dimen.dp_10), 0, 0, 0);
    }

}

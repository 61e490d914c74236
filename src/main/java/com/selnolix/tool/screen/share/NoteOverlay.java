/*
 * Puts one NoteDrawView in a full-screen overlay window and removes it again, keeping the same
 * view, and so its drawing, across show and hide. The showing flag turns repeat calls to show or
 * hide into no-ops, and the draw listener is attached only while the window is up.
 */
package com.selnolix.tool.screen.share;

import static android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
import static android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
import static android.view.WindowManager.LayoutParams.TYPE_PHONE;
import static android.view.WindowManager.LayoutParams.TYPE_TOAST;

import app.compose.GlUtils;
import app.compose.ValueHelpers;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.selnolix.tool.R;

public class NoteOverlay {
    public WindowManager windowManager;
    public NoteDrawView noteView;
    public WindowManager.LayoutParams layoutParams;
    public Context context;
    public boolean showing = false;

    public NoteOverlay(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        noteView = new NoteDrawView(context);

        if (layoutParams == null) {
            // MATCH_PARENT with FLAG_NOT_FOCUSABLE: the layer covers the screen and receives
            // touches for drawing but does not take key focus.
            layoutParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    TYPE_PHONE, FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            layoutParams.type = TYPE_TOAST;
            layoutParams.type = TYPE_APPLICATION_OVERLAY;
            layoutParams.gravity = Gravity.TOP | Gravity.START;
            layoutParams.x = 0;
            layoutParams.y = 0;
        }
    }

    public void show(NoteDrawView.OnDrawListener listener) {
        if (showing)
            return;

        // Missing permission opens the overlay settings screen, yet the add below is still
        // attempted.
        if (!Settings.canDrawOverlays(context.getApplicationContext())) {
            GlUtils.showShortToastRes(context, R.string.permission_overlay_disagree_tips);
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse(ValueHelpers.newBuilder("package:").append(context.getPackageName()).toString()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        try {
            // The listener is set and showing raised only after addView returns. A
            // BadTokenException therefore leaves the overlay hidden and a later show can try
            // again.
            windowManager.addView(noteView, layoutParams);
            noteView.setOnDrawListener(listener);
            showing = true;
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    public void hide() {
        if (!showing)
            return;

        showing = false;
        // The listener is cleared before removal, so the erase button stops receiving updates from
        // this view.
        noteView.setOnDrawListener(null);
        windowManager.removeViewImmediate(noteView);
    }

}

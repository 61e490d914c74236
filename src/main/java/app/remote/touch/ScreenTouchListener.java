/*
 * Forwards touches on a screen-control view either to a local command sender or, as a JSON string,
 * to a remote server. Each event reads state from the owning ScreenControlActivity. The event is
 * dropped while control is disabled and triggers a touch request while touch is not ready;
 * otherwise it is classed by action. Up events send code 4 with zero coordinates, while down and
 * move events scale up to three pointers from view size to target size and send them. The
 * activity's mode chooses local or remote delivery, and every path returns true, consuming the
 * event.
 */
package app.remote.touch;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.selnolix.remote.server.RemoteServerManager;
import com.dravenor.projectorcontrol.page.ScreenControlActivity;

import java.util.Objects;

import app.command.CommandSender;
import compose.LogHelpers;
import app.compose.ValueHelpers;

public final class ScreenTouchListener implements View.OnTouchListener {
    /**
     * Supplies the control flags, mode, separator, sizes and log tag read on every event.
     */
    public final ScreenControlActivity activity;

    public ScreenTouchListener(ScreenControlActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View v, MotionEvent event) {
        ScreenControlActivity activity = this.activity;
        // Returning true here consumes the event, so the view does not handle touches while
        // control is off.
        if (!activity.controlEnabled) {
            return true;
        }
        if (!activity.touchReady) {
            // The triggering event is consumed without being sent; later events go through once
            // touchReady is set.
            activity.requestTouch(true);
            return true;
        }
        int action = event.getAction();
        // Action 0 (ACTION_DOWN) skips this block and falls through to the coordinate path below,
        // the same path as action 2 (ACTION_MOVE).
        if (action != 0) {
            // Action 1 is ACTION_UP.
            if (action == 1) {
                Log.d(activity.tag, "[sendUp]");
                // In "local" mode the touch is injected directly, otherwise it is sent to the remote server
                if (Objects.equals(activity.mode, "local")) {
                    CommandSender.INSTANCE.instance.sendSingleTouch((short) 4, (short) 0, (short) 0);
                    return true;
                }
                // The remote payload for an up event is data "4" followed by separator-joined
                // zeros, matching the local call's arguments.
                StringBuilder p = ValueHelpers.newBuilder("{\"type\":\"touch\",\"data\":\"4");
                p.append(activity.separator);
                p.append('0');
                p.append(activity.separator);
                p.append("0\"}");
                RemoteServerManager.Companion.getInstance().sendPrivateData(p.toString());
                return true;
            } else if (action != 2) {
                // Any other action, such as cancel, is consumed without sending anything.
                return true;
            }
        }
        LogHelpers.appendAndLog(ValueHelpers.newBuilder("screenWidth=").append(activity.screenWidth).append(" screenHeight="), activity.screenHeight, activity.tag);
        Log.d(activity.tag, "TouchView: width=" + v.getWidth() + " height=" + v.getHeight() + " x=" + v.getX() + " y=" + v.getY());
        Log.d(activity.tag, "[sendDown] event=" + event.getAction() + " count=" + event.getPointerCount() + " x=" + event.getX(0) + " y=" + event.getY(0));
        int width = activity.screenWidth;
        int height = activity.screenHeight;
        // The view's measured size is preferred; the activity's screen size is used only while the
        // view's width or height is still zero, as before layout.
        if (v.getWidth() > 0) {
            width = v.getWidth();
        }
        if (v.getHeight() > 0) {
            height = v.getHeight();
        }
        // Touch coordinates are scaled from the view size to the target size
        if (event.getPointerCount() == 1) {
            int x = (int) (event.getX(0) * activity.targetWidth / width);
            int y = (int) (event.getY(0) * activity.targetHeight / height);
            if (Objects.equals(activity.mode, "local")) {
                CommandSender.INSTANCE.instance.sendSingleTouch((short) 1, (short) x, (short) y);
                return true;
            }
            // The remote payload starts with the pointer count, then the separator-joined
            // coordinates, mirroring the arguments of the local call.
            StringBuilder p2 = ValueHelpers.newBuilder("{\"type\":\"touch\",\"data\":\"1");
            p2.append(activity.separator);
            p2.append(x);
            p2.append(activity.separator);
            p2.append(y);
            p2.append("\"}");
            RemoteServerManager.Companion.getInstance().sendPrivateData(p2.toString());
        } else if (event.getPointerCount() == 2) {
            int x0 = (int) (event.getX(0) * activity.targetWidth / width);
            int y0 = (int) (event.getY(0) * activity.targetHeight / height);
            int x1 = (int) (event.getX(1) * activity.targetWidth / width);
            int y1 = (int) (event.getY(1) * activity.targetHeight / height);
            if (Objects.equals(activity.mode, "local")) {
                CommandSender.INSTANCE.instance.sendDoubleTouch((short) x0, (short) y0, (short) x1, (short) y1);
                return true;
            }
            StringBuilder p3 = ValueHelpers.newBuilder("{\"type\":\"touch\",\"data\":\"2");
            p3.append(activity.separator);
            p3.append(x0);
            p3.append(activity.separator);
            p3.append(y0);
            p3.append(activity.separator);
            p3.append(x1);
            p3.append(activity.separator);
            p3.append(y1);
            p3.append("\"}");
            RemoteServerManager.Companion.getInstance().sendPrivateData(p3.toString());
        } else if (event.getPointerCount() >= 3) {
            int x02 = (int) (event.getX(0) * activity.targetWidth / width);
            int y02 = (int) (event.getY(0) * activity.targetHeight / height);
            int x12 = (int) (event.getX(1) * activity.targetWidth / width);
            int y12 = (int) (event.getY(1) * activity.targetHeight / height);
            int x2 = (int) (event.getX(2) * activity.targetWidth / width);
            int y2 = (int) (event.getY(2) * activity.targetHeight / height);
            if (Objects.equals(activity.mode, "local")) {
                CommandSender.INSTANCE.instance.sendTripleTouch((short) x02, (short) y02, (short) x12, (short) y12, (short) x2, (short) y2);
                return true;
            }
            // The count field is "3" even when more pointers are down, since only three coordinate
            // pairs follow.
            StringBuilder p4 = ValueHelpers.newBuilder("{\"type\":\"touch\",\"data\":\"3");
            p4.append(activity.separator);
            p4.append(x02);
            p4.append(activity.separator);
            p4.append(y02);
            p4.append(activity.separator);
            p4.append(x12);
            p4.append(activity.separator);
            p4.append(y12);
            p4.append(activity.separator);
            p4.append(x2);
            p4.append(activity.separator);
            p4.append(y2);
            p4.append("\"}");
            RemoteServerManager.Companion.getInstance().sendPrivateData(p4.toString());
        }
        return true;
    }
}

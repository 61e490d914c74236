/*
 * Forwards touches on the screen view to the remote display as touch commands sent through the
 * CommandSender singleton. The first event to find touching enabled but not yet active only sets
 * touchActive and sends nothing. After that, press and move events scale each pointer from view
 * pixels to remote pixels and send a one-, two- or three-point command. Release sends code 4 with
 * zero coordinates. Every event is consumed.
 */
package app.display;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import app.command.CommandSender;

import com.dravenor.projectorcontrol.page.ScreenControlActivity;

public final class ScreenTouchForwarder implements View.OnTouchListener {
    /**
     * The activity that holds the touch flags, the view and remote sizes, and the log tag, all
     * read on each event.
     */
    public final ScreenControlActivity screen;

    public ScreenTouchForwarder(ScreenControlActivity screen) {
        this.screen = screen;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        ScreenControlActivity screen = this.screen;
        if (screen.touchEnabled) {
            // The event that sets touchActive is swallowed, so the first event after touching is
            // enabled never reaches the remote.
            if (!screen.touchActive) {
                screen.touchActive = true;
            } else {
                // 0 = down, 1 = up, 2 = move
                int action = motionEvent.getAction();
                // Press (0) skips both checks and takes the same send path as move (2), so both
                // send the current pointer positions.
                if (action != 0) {
                    if (action == 1) {
                        Log.d(screen.TAG, "[sendUp]");
                        // Release carries code 4 and zero coordinates, unlike the code 1 sent with
                        // scaled positions for a one-finger press or move.
                        CommandSender.SingletonHolder.instance.sendSingleTouch((short) 4, (short) 0, (short) 0);
                        return true;
                    }
                    // Any other value ends here without sending, including pointer down and up
                    // codes that carry pointer index bits from getAction.
                    if (action != 2) {
                        return true;
                    }
                }
                String tag = screen.TAG;
                Log.d(tag, new StringBuilder("screenWidth=").append(screen.screenWidth).append(" screenHeight=").append(screen.screenHeight).toString());
                Log.d(screen.TAG,
                        new StringBuilder("TouchView: width=").append(view.getWidth()).append(" height=").append(view.getHeight())
                        .append(" x=").append(view.getX()).append(" y=").append(view.getY()).toString());
                Log.d(screen.TAG,
                        new StringBuilder("[sendDown] event=").append(motionEvent.getAction()).append(" count=")
                        .append(motionEvent.getPointerCount()).append(" x=").append(motionEvent.getX(0)).append(" y=")
                        .append(motionEvent.getY(0)).toString());
                // Touch coordinates are scaled from the view size to the remote size
                int width = screen.screenWidth;
                int height = screen.screenHeight;
                // The view's measured size is used once it is non-zero; until then, such as before
                // layout, the stored screen size is the divisor.
                if (view.getWidth() > 0) {
                    width = view.getWidth();
                }
                if (view.getHeight() > 0) {
                    height = view.getHeight();
                }
                if (motionEvent.getPointerCount() == 1) {
                    // For a view 1080 wide, a remote 1920 wide and a touch at x=540, the result is
                    // 540 * 1920 / 1080 = 960.
                    int x = (int) (motionEvent.getX(0) * screen.remoteWidth / width);
                    int y = (int) (motionEvent.getY(0) * screen.remoteHeight / height);
                    CommandSender.SingletonHolder.instance.sendSingleTouch((short) 1, (short) x, (short) y);
                } else if (motionEvent.getPointerCount() == 2) {
                    // Each pointer uses the same scaling as the one-finger case; the first
                    // pointer's product is divided only when the command is built.
                    float x0 = motionEvent.getX(0) * screen.remoteWidth;
                    float viewWidth = width;
                    float y0 = motionEvent.getY(0) * screen.remoteHeight;
                    float viewHeight = height;
                    int x1 = (int) (motionEvent.getX(1) * screen.remoteWidth / viewWidth);
                    int y1 = (int) (motionEvent.getY(1) * screen.remoteHeight / viewHeight);
                    CommandSender.SingletonHolder.instance.sendDoubleTouch((short) (int) (x0 / viewWidth), (short) (int) (y0 / viewHeight), (short) x1, (short) y1);
                } else if (motionEvent.getPointerCount() >= 3) {
                    float x0 = motionEvent.getX(0) * screen.remoteWidth;
                    float viewWidth = width;
                    float y0 = motionEvent.getY(0) * screen.remoteHeight;
                    float viewHeight = height;
                    int x1 = (int) (motionEvent.getX(1) * screen.remoteWidth / viewWidth);
                    int y1 = (int) (motionEvent.getY(1) * screen.remoteHeight / viewHeight);
                    int x2 = (int) (motionEvent.getX(2) * screen.remoteWidth / viewWidth);
                    int y2 = (int) (motionEvent.getY(2) * screen.remoteHeight / viewHeight);
                    CommandSender.SingletonHolder.instance.sendTripleTouch((short) (int) (x0 / viewWidth), (short) (int) (y0 / viewHeight), (short) x1, (short) y1, (short) x2,
                            (short) y2);
                }
            }
        }
        // Returning true even when touching is disabled keeps the view from handling any touch
        // itself.
        return true;
    }
}

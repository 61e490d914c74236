/*
 * Runs one of ten actions on the object o, picked by the mode f that is fixed at construction, so
 * one Runnable class serves many posted tasks. Each case casts o to the type it needs, so the
 * caller must pair mode and object or run throws ClassCastException. Most modes make one call on
 * o. Any mode outside 0 to 8 falls to the default case.
 */
package androidx.compose.material.ripple;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.profileinstaller.ProfileInstallerInitializer;

import com.google.android.exoplayer2.source.rtsp.f_2;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.selnolix.common.view.LandscapeFailDialog;
import com.selnolix.media.library.ScreenSource;
import com.selnolix.tool.R$string;
import com.dravenor.projectorcontrol.page.ScreenControlActivity;
import com.selnolix.tool.screen.share.FloatingView;

import e0.u1_2;

import app.milenor.ScreenShareManager;

import app.media.ui.u_2;

public final class a_2 implements Runnable {

    /**
     * Selects the branch in run: values 0 to 8 have their own cases, and every other value updates
     * a ScreenShareManager.
     */
    public final int f;

    public final Object o;

    public a_2(Object target, int i) {
        this.f = i;
        this.o = target;
    }

    @Override
    public final void run() {
        switch (this.f) {
            case 0:
                RippleHostView.a((RippleHostView) this.o);
                return;
            case 1:
                ProfileInstallerInitializer.b((Context) this.o);
                return;
            case 2:
                ((u1_2) this.o).d();
                return;
            case 3:
                f_2.a((f_2) this.o);
                return;
            case 4:
                ((DefaultTimeBar) this.o).g(false);
                return;
            case 5:
                ((u_2) this.o).m.start();
                return;
            case 6:
                ScreenSource.acceptEventControl((ScreenSource) this.o);
                return;
            case 7:
                // Mode 7 builds a LandscapeFailDialog carrying the remote_device_offline text and
                // shows it in the activity's support fragment manager under the tag
                // LandscapeFailDialog.
                ScreenControlActivity screenControlActivity = (ScreenControlActivity) this.o;
                LandscapeFailDialog landscapeFailDialog = new LandscapeFailDialog();
                landscapeFailDialog.message = screenControlActivity.getString(R$string.remote_device_offline);
                FragmentManager supportFragmentManager = screenControlActivity.getSupportFragmentManager();
                landscapeFailDialog.show(supportFragmentManager, "LandscapeFailDialog");
                return;
            case 8:
                FloatingView floatingView = (FloatingView) this.o;
                // The view is expanded only when isMirroring reports false; while mirroring, the
                // task does nothing.
                if (floatingView.isMirroring()) {
                    return;
                }
                floatingView.setExpanded(true);
                return;
            default:
                ScreenShareManager screenShareManager = (ScreenShareManager) this.o;
                screenShareManager.update();
                return;
        }
    }
}

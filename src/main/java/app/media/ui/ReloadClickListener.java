package app.media.ui;

import android.view.View;

import app.command.CommandSender;
import app.device.model.AlivePacketSender;
import app.device.model.DeviceState;
import app.compose.GlUtils;

import com.selnolix.tool.R;
import com.selnolix.tool.image.capture.ScreenShotActivity;
import com.selnolix.tool.image.capture.ScreenShotViewModel;

import java.util.Objects;

/**
 * The screenshot screen's reload button (kind 3): asks the TV for a new screenshot. The same action
 * stands as the default branch of {@link ActionClickListener}, which builds with the projection
 * screens.
 */
public final class ReloadClickListener implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public ReloadClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        final ScreenShotActivity activity = (ScreenShotActivity) target;
        // Clicks within 500 ms of the last stamp, or while loading, are ignored.
        if (System.currentTimeMillis() - activity.getReloadClickInterval() < 500) {
            return;
        }
        ScreenShotViewModel viewModel = activity.viewModel;
        if (Objects.equals(viewModel.isLoading().getValue(), Boolean.TRUE)) {
            return;
        }
        // The stamp is set before the connection check, so a not-connected click also starts the
        // 500 ms window.
        activity.setReloadClickInterval(System.currentTimeMillis());
        DeviceState state = AlivePacketSender.connectionState.getValue();
        if ((state instanceof DeviceState.Connected
                ? ((DeviceState.Connected) state).getDevice().getIpAddress() : "").isEmpty()) {
            GlUtils.showShortToastText(activity, activity.getResources().getString(R.string.state_not_connected_toast));
            return;
        }
        CommandSender.SingletonHolder.instance.requestScreenShot();
        // Loading is set to true so that repeat clicks are ignored until it is cleared.
        viewModel.isLoading().setValue(Boolean.TRUE);
        viewModel.isImageReady().setValue(Boolean.FALSE);
    }
}

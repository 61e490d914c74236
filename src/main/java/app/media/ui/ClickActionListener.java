/*
 * Dispatches a click to a behaviour chosen by the action code, casting the stored target to the
 * type that behaviour needs. Codes 1, 3, 4, 5 and 6 have their own cases, and every other code
 * runs the default case, which opens a link from an AboutActivity. The cases close a
 * landscape-failure dialog together with its activity, save a screenshot after checking storage
 * permissions, stop the DLNA renderer and leave, rewind a cast video, and close the screen-control
 * page.
 */
package app.media.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;

import app.ui.AesDecrypter;

// import com.google.android.exoplayer2.ui.StyledPlayerControlView; (see case 0)
import com.selnolix.common.view.LandscapeFailDialog;
import com.selnolix.tool.image.capture.ScreenShotActivity;
import com.selnolix.tool.media.dlna.DlnaCastActivity;
import com.selnolix.tool.media.dlna.VideoCastFragment;
import com.dravenor.projectorcontrol.page.ScreenControlActivity;
import com.selnolix.yimultiscreen.person.about.AboutActivity;
import com.dravenor.projectorcontrol.R;

import dlna.cast.DlnaRepository;
import dlna.cast.MediaRenderer;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

// import notice.NoticeDialog; (not in the tree)

import org.jupnp.support.model.PositionInfo;

/** Runs one of several click actions, chosen by {@code action}, on {@code target}. */
public final class ClickActionListener implements View.OnClickListener {

  /**
   * Object the chosen case casts and acts on.
   */
  public final Object target;
  /**
   * Chooses the case; codes without a case run the default.
   */
  public final int action;

  @Override
  public final void onClick(View v) {
    switch (action) {
      // case 0 is the player controls' merged lambda, which ExoPlayer's API does not have:
      // case 0:
      //   StyledPlayerControlView.a((StyledPlayerControlView) target, v);
      //   return;
      case 1:
        {
          final LandscapeFailDialog dialog = (LandscapeFailDialog) target;
          // dismissAllowingStateLoss avoids the exception a plain dismiss throws after the host
          // has saved its state; the host activity is finished right after.
          dialog.dismissAllowingStateLoss();
          dialog.requireActivity().finish();
          return;
        }
      // notice.NoticeDialog is not in the tree:
      // case 2:
      //   {
      //     ((NoticeDialog) target).dismiss();
      //     return;
      //   }
      case 3:
        {
          final ScreenShotActivity activity = (ScreenShotActivity) target;
          // Saves are limited to one per 1000 ms; the timestamp is updated before the permission
          // check, so a click that only asks for permission also starts the window.
          if (System.currentTimeMillis() - activity.getSaveClickInterval() < 1000) {
            return;
          }
          activity.setSaveClickInterval(System.currentTimeMillis());
          // On API 33 (TIRAMISU) and up both media-image and media-video read permissions are
          // required, and below it both external-storage read and write; missing any one counts as
          // not granted.
          boolean hasPermission =
              Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                  ? ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_IMAGES)
                      == PackageManager.PERMISSION_GRANTED
                      && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_VIDEO)
                      == PackageManager.PERMISSION_GRANTED
                  : ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                      == PackageManager.PERMISSION_GRANTED
                      && ContextCompat.checkSelfPermission(
                      activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                      == PackageManager.PERMISSION_GRANTED;
          if (!hasPermission) {
            // Requests the same pair that was checked; what follows the user's answer is left to
            // the launcher's callback in the activity.
            ActivityResultLauncher<String[]> launcher = activity.getPermissionLauncher();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
              launcher.launch(
                  new String[] {
                    Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO
                  });
            } else {
              launcher.launch(
                  new String[] {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                  });
            }
          } else {
            // Saving runs only when every required permission is already granted.
            activity.saveToMobilePhone();
          }
          return;
        }
      case 4:
        {
          final DlnaCastActivity activity = (DlnaCastActivity) target;
          DlnaRepository repository = DlnaRepository.INSTANCE;
          // The renderer is stopped only when the device list has a value; the activity finishes
          // either way.
          if (repository.getDevices().getValue() != null) {
            Log.d("DlnaCastActivity", "mediaControl: " + repository.getDevice());
            MediaRenderer renderer = repository.getDevice();
            if (renderer != null) {
              renderer.stop();
            }
          }
          activity.finish();
          return;
        }
      case 5:
        {
          // The start position is the last reported relative time, or media_default_time when
          // there is no position or no relative time.
          final VideoCastFragment fragment = (VideoCastFragment) target;
          PositionInfo positionInfo = fragment.positionInfo;
          String relTime = positionInfo != null ? positionInfo.getRelTime() : null;
          if (relTime == null) {
            relTime =
                fragment.getResources().getString(com.selnolix.tool.R.string.media_default_time);
          }
          // Split on every ':' and keep empty parts.
          final List<String> times = Arrays.asList(relTime.split(":", -1));
          // relTime needs at least three colon-separated integer parts; fewer throw
          // IndexOutOfBoundsException, and an empty or non-numeric part throws
          // NumberFormatException.
          int hours = Integer.parseInt(times.get(0));
          int minutes = Integer.parseInt(times.get(1));
          int seconds = Integer.parseInt(times.get(2));
          // Rewind by 15 seconds.
          int totalSeconds = hours * 3600 + minutes * 60 + seconds - 15;
          // Negative totals clamp to zero: "00:00:10" gives −5, integer division yields 0 hours
          // and 0 minutes, and −5 % 60 = −5 is clamped to 0, so the target is "00:00:00"; hours
          // wrap at 24.
          int hour = totalSeconds / 3600 >= 0 ? totalSeconds / 3600 : 0;
          hour %= 24;
          int minute = totalSeconds / 60 >= 0 ? totalSeconds / 60 : 0;
          minute %= 60;
          int second = totalSeconds % 60 >= 0 ? totalSeconds % 60 : 0;
          // A fixed locale keeps ASCII digits in the zero-padded HH:MM:SS string sent to seek,
          // whatever the device locale.
          String formatted =
              String.format(
                  Locale.CHINA,
                  "%02d:%02d:%02d",
                  hour,
                  minute,
                  second);
          Log.d("VideoCastFragment", "rewind: " + relTime + " " + formatted);
          DlnaRepository repository = DlnaRepository.INSTANCE;
          MediaRenderer renderer = repository.getDevice();
          if (renderer != null) {
            // Nothing is sent when no renderer is selected.
            renderer.seek(formatted);
          }
          return;
        }
      case 6:
        {
          ((ScreenControlActivity) target).finish();
          return;
        }
      default:
        {
          final Activity activity = (AboutActivity) target;
          Intent intent = new Intent(Intent.ACTION_VIEW);
          // The link resource passes through AesDecrypter.decrypt before being parsed into the URI
          // that the ACTION_VIEW intent opens in whichever app handles it.
          intent.setData(Uri.parse(AesDecrypter.decrypt(activity.getString(R.string.about_link))));
          activity.startActivity(intent);
          return;
        }
    }
  }

  public ClickActionListener(Object target, int action) {
    this.action = action;
    this.target = target;
  }
}

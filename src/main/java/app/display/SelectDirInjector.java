/*
 * Injects the activity's dependencies when its context becomes available. The activity's component
 * is cast to SelectDirBinder and given the activity as a SelectDirActivity.
 */
package app.display;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.dravenor.projectorcontrol.page.Hilt_SelectDirActivity;
import com.dravenor.projectorcontrol.page.SelectDirActivity;

public class SelectDirInjector implements OnContextAvailableListener {
  public final Hilt_SelectDirActivity activity;

  public SelectDirInjector(Hilt_SelectDirActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onContextAvailable(Context context) {
    // The flag is set before injecting, so repeated callbacks inject at most once.
    if (!this.activity.injected) {
      this.activity.injected = true;
      ((SelectDirBinder) this.activity.getComponent()).inject((SelectDirActivity) this.activity);
    }
  }
}

/*
 * The injection call that SelectDirInjector makes after casting the activity's component.
 */
package app.display;

import com.dravenor.projectorcontrol.page.SelectDirActivity;

public interface SelectDirBinder {
	void inject(SelectDirActivity activity);
}

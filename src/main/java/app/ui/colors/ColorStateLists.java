/*
 * Static helpers for pressed-state colors. createPressedColorStateList derives selected and
 * default entries from a base list with doubled alpha. ensureNonTransparentDefault turns null into
 * a transparent list and, on API 27 and below, logs when only the default is transparent.
 * isEnabledAndInteractive checks a state set for enabled plus interaction.
 */
package app.ui.colors;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.util.StateSet;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;
import androidx.core.graphics.ColorUtils;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ColorStateLists {
    public static final int[] PRESSED_STATE_SET = {android.R.attr.state_pressed};
    public static final int[] SELECTED_PRESSED_STATE_SET = {android.R.attr.state_selected, android.R.attr.state_pressed};
    public static final int[] SELECTED_STATE_SET = {android.R.attr.state_selected};
    public static final int[] ENABLED_PRESSED_STATE_SET = {android.R.attr.state_enabled, android.R.attr.state_pressed};
    @VisibleForTesting
    public static final String LOG_TAG = ColorStateLists.class.getSimpleName();

    @NonNull
    public static ColorStateList createPressedColorStateList(@Nullable ColorStateList baseColorStateList) {
        // Selected views get the base list's selected-and-pressed color and all other views get
        // its pressed color, both with boosted alpha. StateSet.NOTHING matches any state, so it
        // must be the last entry.
        return new ColorStateList(
                new int[][] {
                        SELECTED_STATE_SET,
                        StateSet.NOTHING
                },
                new int[] {
                        getBoostedAlphaColor(baseColorStateList, SELECTED_PRESSED_STATE_SET),
                        getBoostedAlphaColor(baseColorStateList, PRESSED_STATE_SET)
                }
        );
    }

    @ColorInt
    public static int getBoostedAlphaColor(@Nullable ColorStateList baseColorStateList,
                                           int[] stateSet) {
        // With a null base list the result stays 0, a fully transparent color.
        int color = 0;
        if (baseColorStateList != null) {
            // If no entry matches the state set, the list's default color is used.
            int defaultColor = baseColorStateList.getColorForState(stateSet, baseColorStateList.getDefaultColor());
            // Alpha is doubled and capped at 255 while RGB is unchanged, e.g. alpha 64 becomes 128
            // and alpha 200 becomes 255.
            color = ColorUtils.setAlphaComponent(defaultColor, Math.min(Color.alpha(defaultColor) * 2, 255));
        }
        return color;
    }

    @NonNull
    public static ColorStateList ensureNonTransparentDefault(@Nullable ColorStateList baseColorStateList) {
        if (baseColorStateList == null) {
            return ColorStateList.valueOf(Color.TRANSPARENT);
        }
        // The warning fires only when the default alpha is 0 but the enabled-pressed color, with 0
        // as fallback, has some alpha.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1 && Color.alpha(baseColorStateList.getDefaultColor()) == 0 && Color.alpha(baseColorStateList.getColorForState(ENABLED_PRESSED_STATE_SET, 0)) != 0) {
            Log.w(LOG_TAG, "Use a non-transparent color for the default color as it will be used to finish ripple animations.");
        }
        return baseColorStateList;
    }

    /**
     * Returns true only if the set holds state_enabled and at least one of focused, pressed or
     * hovered. Order is irrelevant, and an empty array gives false.
     */
    public static boolean isEnabledAndInteractive(@NonNull int[] stateSet) {
        boolean enabled = false;
        boolean interactive = false;
        for (int state : stateSet) {
            if (state == android.R.attr.state_enabled) {
                enabled = true;
            } else if (state == android.R.attr.state_focused || state == android.R.attr.state_pressed || state == android.R.attr.state_hovered) {
                interactive = true;
            }
        }
        return enabled && interactive;
    }
}

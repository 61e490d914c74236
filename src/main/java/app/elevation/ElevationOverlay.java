/*
 * Resolves elevation overlay theme attributes once from a Context, then tints colors by elevation.
 * The constructor captures the enabled flag, the overlay, accent and surface colors, and the
 * screen density. compositeOverlay reads these to layer the overlay color over a base color, but
 * only when that base, ignoring alpha, equals the theme surface color. When an accent color is
 * set, it also adds an accent layer with a fixed alpha.
 */
package app.elevation;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.R;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

/**
 * Computes a surface tint color based on the applied theme/style.
 *
 * <p>The tint is only applied to colors that match colorSurface. It is drawn over top of the
 * surface color and its alpha is based on the elevation.
 */
public class ElevationOverlay {
    public final int accentColor;
    public final boolean enabled;
    /**
     * Layered over the opaque surface with an alpha fraction that grows logarithmically with
     * elevation.
     */
    public final int overlayColor;
    // Alpha (0-255) of the accent color composited over the tinted surface
    public static final int overlayAlpha = (int) Math.round(5.1000000000000005);
    /**
     * Divides elevation in compositeOverlay; a density of zero or below gives no overlay at all.
     */
    public final float density;
    public final int surfaceColor;

    public ElevationOverlay(@NonNull Context context) {
        boolean enabled = MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
        int overlayColor = MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
        int accentColor = MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, 0);
        int surfaceColor = MaterialColors.getColor(context, R.attr.colorSurface, 0);
        float density = context.getResources().getDisplayMetrics().density;

        this.enabled = enabled;
        this.overlayColor = overlayColor;
        this.accentColor = accentColor;
        this.surfaceColor = surfaceColor;
        this.density = density;
    }

    @ColorInt
    public int compositeOverlay(@ColorInt int baseColor, float elevation) {
        float overlayAlphaFraction;
        if (!this.enabled) {
            return baseColor;
        }
        // Alpha is forced to 255 before the comparison, so translucent variants of the surface
        // color still qualify.
        boolean shouldApplyOverlay = ColorUtils.setAlphaComponent(baseColor, 255) == this.surfaceColor;
        if (!shouldApplyOverlay) {
            return baseColor;
        }
        float displayUnitDensity = this.density;
        if (!(displayUnitDensity <= 0.0f) && !(elevation <= 0.0f)) {
            // Example: elevation 8 at density 2 gives log1p(4) ≈ 1.609, times 4.5 plus 2 ≈ 9.24,
            // so the fraction is about 0.092; the cap at 1 only matters for very large elevations.
            overlayAlphaFraction = (((float) Math.log1p(elevation / displayUnitDensity)) * 4.5f) + 2.0f;
            overlayAlphaFraction = Math.min(overlayAlphaFraction / 100.0f, 1.0f);
        } else {
            overlayAlphaFraction = 0.0f;
        }
        int originalAlpha = Color.alpha(baseColor);
        int opaqueBase = ColorUtils.setAlphaComponent(baseColor, 255);
        int tintedColor = MaterialColors.layer(opaqueBase, this.overlayColor, overlayAlphaFraction);
        // The accent layer is skipped when there is no overlay fraction, so flat surfaces keep the
        // plain layered color.
        if (overlayAlphaFraction > 0.0f && this.accentColor != 0) {
            int semiTransparentAccent = ColorUtils.setAlphaComponent(this.accentColor, overlayAlpha);
            tintedColor = ColorUtils.compositeColors(semiTransparentAccent, tintedColor);
        }
        // The original alpha is restored, so the result keeps the base color's transparency.
        return ColorUtils.setAlphaComponent(tintedColor, originalAlpha);
    }
}

package app.ui.contrast;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import helpers.PrefHelper;
import keys.PrefKeys;
import prefs.PrefsUtil;

/**
 * Optionally tints colours that match the configured base colour, by an amount that grows with the
 * given distance.
 */
public class ContrastTinter {

    private final boolean enabled;
    private final int strength;
    private final int baseColor;
    private final float density;

    public ContrastTinter(Context context) {
        // All settings are read once here, so later preference changes need a new instance.
        this.enabled = PrefsUtil.getBoolean(context, PrefKeys.tintEnabled, false);
        this.strength = PrefHelper.getInt(context, PrefKeys.tintStrength, 0);
        this.baseColor = PrefHelper.getInt(context, PrefKeys.baseColor, 0);
        this.density = context.getResources().getDisplayMetrics().density;
    }

    private boolean matchesBaseColor(int color) {
        // Alpha is forced to 255 first, so colours that differ only in alpha still match. A stored
        // baseColor that is not fully opaque never matches.
        return ColorUtils.setAlphaComponent(color, 255) == baseColor;
    }

    /**
     * Returns the opacity that should be used when tinting a colour. When either the pixel density
     * or the provided distance is not positive the tint stays completely transparent.
     */
    public float computeAlpha(float distance) {
        if (density <= 0f || distance <= 0f) {
            return 0f;
        }
        float normalized = distance / density;
        float intensity = (float) Math.log1p(normalized);
        // Example: distance 3 at density 1.5 gives normalized 2 and log1p(2) ≈ 1.0986, so (2 +
        // 4.94) / 100 ≈ 0.069. Alpha starts at 0.02 and reaches the cap of 1 only once intensity
        // is about 21.8.
        return Math.min((2f + intensity * 4.5f) / 100f, 1f);
    }

    /**
     * Blends the opaque form of the supplied colour with the configured strength colour by
     * {@link #computeAlpha(float)}. The returned colour keeps the original alpha value.
     */
    public int tint(int color, float distance) {
        float alpha = computeAlpha(distance);
        int originalAlpha = Color.alpha(color);
        int opaque = ColorUtils.setAlphaComponent(color, 255);
        int blended = ColorUtils.blendARGB(opaque, strength, alpha);
        return ColorUtils.setAlphaComponent(blended, originalAlpha);
    }

    /**
     * Applies {@link #tint(int, float)} only when tinting is enabled and the incoming colour matches
     * the configured base colour. Otherwise the input colour is returned unchanged.
     */
    public int maybeTint(int color, float distance) {
        return enabled && matchesBaseColor(color) ? tint(color, distance) : color;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

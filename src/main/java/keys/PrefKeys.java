/*
 * String constants used as preference keys for the tint switch, tint strength and base colour.
 */
package keys;

/**
 * Preference keys of ContrastTinter's settings.
 */
public class PrefKeys {
    public static final String tintEnabled = "tint_enabled";
    public static final String tintStrength = "tint_strength";
    public static final String baseColor = "base_color";
}

// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is not
// served by the registries here. Only the members the app calls.
package w4;

/**
 * Told when SDK initialization completes (OnInitializationCompleteListener in the SDK).
 */
public interface c_2 {
    void a(b_2 initializationStatus);
}

// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is not
// served by the registries here. Only the members the app calls.
package w4;

/**
 * The SDK's initialization status (InitializationStatus in the SDK); the stand-in's carries
 * nothing.
 */
public class b_2 {
}

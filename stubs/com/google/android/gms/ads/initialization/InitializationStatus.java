// Stand-in for the Google Mobile Ads SDK, which is not served here: it loads and shows no ads.
package com.google.android.gms.ads.initialization;

/** What the ads SDK reports once started; the stand-in has nothing to report. */
public interface InitializationStatus {
}

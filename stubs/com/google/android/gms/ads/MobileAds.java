// Stand-in for the Google Mobile Ads SDK, which is not served here: it loads and shows no ads.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** Starts the ads stand-in: there is nothing to set up, so the listener hears at once. */
public class MobileAds {

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus() {});
    }
}

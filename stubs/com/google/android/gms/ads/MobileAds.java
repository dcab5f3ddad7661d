// Stand-in for the Google Mobile Ads SDK (not served here): initialisation answers at once.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import standin.AdNetworks;

public class MobileAds {
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        AdNetworks.answer(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus());
            }
        });
    }
}

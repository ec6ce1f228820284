// Stand-in for Google's ads SDK (stubs/ads): not the real library. It serves no ads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}

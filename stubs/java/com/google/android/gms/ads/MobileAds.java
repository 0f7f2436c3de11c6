// Stand-in for Google Mobile Ads, which is not served here: loads succeed with a plain ad.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }
}

// Stand-in for Google Mobile Ads (play-services-ads is not served by the registry); it serves no ads.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}

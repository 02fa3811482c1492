// Stand-in for the "ImBanner" ad network's SDK entry point (no registry serves it): initialises nothing.
package app.imads.sdk;

import android.content.Context;

public final class ImSdk {

    private ImSdk() {
    }

    public static void initialize(Context context, String appId) {
    }
}

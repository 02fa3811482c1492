// Stand-in for the "ImBanner" ad network banner (no registry serves it): a plain view that serves no ads.
package app.imads.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ImBannerView extends View {

    public ImBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAppId(String appId) {
    }

    public void setIMBannerListener(ImBannerListener listener) {
    }

    public void loadAd() {
    }
}

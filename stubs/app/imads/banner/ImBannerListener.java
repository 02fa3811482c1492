// Stand-in for the "ImBanner" ad network's banner listener (no registry serves it).
package app.imads.banner;

import java.util.Map;

public interface ImBannerListener {
    void onAdClicked(ImBannerView banner);

    void onAdDismissed(ImBannerView banner);

    void onAdFailed(ImBannerView banner, ImBannerError error);

    void onAdOpened(ImBannerView banner);

    void onAdReady(ImBannerView banner);

    void onAdRefreshed(ImBannerView banner, Map<String, String> extraInfo);
}

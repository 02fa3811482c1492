// Stand-in for the "ImBanner" ad network's error type (no registry serves it).
package app.imads.banner;

public class ImBannerError {
}

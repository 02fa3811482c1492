// Stand-in for Firebase Dynamic Links (not served): short links are made here, in memory, from the long link.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDynamicLinks {

    private static FirebaseDynamicLinks instance;

    // long link -> short link; the same long link keeps its short link
    final Map<Uri, Uri> shortLinks = new HashMap<>();

    public static synchronized FirebaseDynamicLinks getInstance() {
        if (instance == null) {
            instance = new FirebaseDynamicLinks();
        }
        return instance;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder(this);
    }

    synchronized Uri shorten(Uri longLink) {
        Uri shortLink = shortLinks.get(longLink);
        if (shortLink == null) {
            // the long link's scheme and host (its domain prefix) plus a code for this link
            shortLink = new Uri.Builder().scheme(longLink.getScheme()).authority(longLink.getAuthority())
                    .appendPath(Integer.toString(shortLinks.size() + 1, 36)).build();
            shortLinks.put(longLink, shortLink);
        }
        return shortLink;
    }
}

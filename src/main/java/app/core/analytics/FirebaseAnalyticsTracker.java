/*
 * Holds the FirebaseAnalytics instance given to its constructor as the AnalyticsTracker
 * implementation, with no reporting methods.
 */
package app.core.analytics;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseAnalyticsTracker implements AnalyticsTracker {

    private final FirebaseAnalytics analytics;

    public FirebaseAnalyticsTracker(FirebaseAnalytics analytics) {
        this.analytics = analytics;
    }
}

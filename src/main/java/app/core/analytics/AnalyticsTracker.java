package app.core.analytics;

/**
 * Analytics of the chat; nothing reports to it yet.
 */
public interface AnalyticsTracker {
}

/*
 * Static, so code without a Context can log; written by AdsApplication.onCreate.
 */
package unnamed;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The analytics that AnalyticsEvents logs to; null until the application has started.
 */
public class AnalyticsHolder {
    public static FirebaseAnalytics analytics;
}

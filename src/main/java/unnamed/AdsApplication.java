/*
 * Initializes the ads SDK with the subclass's code and fills AnalyticsHolder when the process
 * starts, before any activity runs; subclasses also build the AdRequest every ad load uses.
 */
package unnamed;

import android.app.Application;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Starts the ad service with the application's code and the analytics that AnalyticsEvents logs
 * to.
 */
public abstract class AdsApplication extends Application {

    public abstract AdRequest getAdRequest();

    public abstract String getApplicationCode();

    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(this, getApplicationCode());
        AnalyticsHolder.analytics = FirebaseAnalytics.getInstance(this);
    }
}

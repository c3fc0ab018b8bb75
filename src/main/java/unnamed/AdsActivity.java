/*
 * Gives screens interstitial ads, spaced out across launches by a timestamp in the default shared
 * preferences. setupBaseActivity creates and loads the ad once the screen is ready;
 * showInterstitialAd shows it only when enough time has passed and loads the next one at once;
 * onCleanerDialogShown restarts the timer without an ad. Subclasses supply the ad unit id and the
 * interval in milliseconds, and the application must be an AdsApplication, whose getAdRequest
 * builds every request.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evribex.BaseActivity;
import com.google.android.gms.ads.InterstitialAd;

/**
 * A screen that shows an interstitial ad at most once per getInterstitialInterval().
 */
public abstract class AdsActivity extends BaseActivity {

    private static final String lastInterstitialKey = "PREFERENCES_LAST_INTERSTITIAL";

    /**
     * Null until setupBaseActivity runs, which showInterstitialAd checks before use.
     */
    private InterstitialAd interstitialAd;

    public abstract String getInterstitialAdUnitId();

    protected abstract long getInterstitialInterval();

    /**
     * Loads the interstitial, once the screen is set up.
     */
    @Override
    protected void setupBaseActivity() {
        super.setupBaseActivity();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getInterstitialAdUnitId());
        interstitialAd.loadAd(((AdsApplication) getApplication()).getAdRequest());
    }

    /**
     * Shows the interstitial when showAd is set, one is loaded and the interval has passed since
     * the last one; returns whether it was shown. The next one is loaded at once.
     */
    public boolean showInterstitialAd(boolean showAd) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        final long now = System.currentTimeMillis();
        // With no stored time the default 0 makes the gap huge, so the first loaded ad shows.
        // Example: interval 60000, last shown at 1000000, now 1050000: a gap of 50000 is not
        // greater, so no ad.
        if (showAd && interstitialAd != null && interstitialAd.isLoaded()
                && now - preferences.getLong(lastInterstitialKey, 0L) > getInterstitialInterval()) {
            // The time is stored when the ad is shown, so the interval counts from the display,
            // not from its closing.
            preferences.edit().putLong(lastInterstitialKey, now).apply();
            interstitialAd.show();
            interstitialAd.loadAd(((AdsApplication) getApplication()).getAdRequest());
            return true;
        }
        return false;
    }

    /**
     * A startup recommendation counts as an interstitial: the next one waits a whole interval.
     */
    public void onCleanerDialogShown() {
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putLong(lastInterstitialKey, System.currentTimeMillis()).apply();
    }
}

/*
 * Activity that sets the app theme, runs an update check when created and configures interstitial
 * ads. The check reads the last check time from the default shared preferences.
 * CheckForUpdatesService starts when the check interval has passed, or right away on first run
 * after the update preferences are initialized. A shown interstitial is logged to analytics.
 * Destroying the activity resets the CacheDirectories initialized flag.
 */
package com.evribex;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.evribex.services.CheckForUpdatesService;

import unnamed.AdsActivity;
import unnamed.AnalyticsEvents;
import unnamed.CacheDirectories;
import unnamed.UpdatePreferences;

public class UpdateCheckActivity extends AdsActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // setTheme has to come before super.onCreate for the theme to apply to the activity's views.
    setTheme(R.style.AppTheme);

    super.onCreate(savedInstanceState);

    checkForUpdates();
  }

  @Override
  public String getInterstitialAdUnitId() {
    return getString(R.string.interstitial_ad_share);
  }

  @Override
  protected long getInterstitialInterval() {
    // 6 * 3600 * 1000 = 21,600,000 ms, which is six hours. It is computed as an int and widened to
    // long.
    return 6 * 3600 * 1000;
  }

  private void checkForUpdates() {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

    if (preferences.contains("PREFERENCES_LAST_UPDATE_CHECK")) {
      long lastCheck = preferences.getLong("PREFERENCES_LAST_UPDATE_CHECK", 0l);
      long checkInterval = UpdatePreferences.getCheckInterval();
      long timePassed = System.currentTimeMillis() - lastCheck;

      // The service starts only when the gap is strictly longer than the interval. A gap exactly
      // equal to it waits for a later onCreate.
      if (timePassed > checkInterval) {
        startUpdateService(preferences);
      }
    } else {
      UpdatePreferences.initialize(this);
      startUpdateService(preferences);
    }
  }

  @Override
  public boolean showInterstitialAd(boolean showAd) {
    boolean shown = super.showInterstitialAd(showAd);

    if (shown) {
      AnalyticsEvents.logShareInterstitialSelected(this);
    }

    return shown;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    CacheDirectories.initialized = false;
  }

  private void startUpdateService(SharedPreferences preferences) {
    CheckForUpdatesService.start(this, getString(R.string.update_url));
  }
}

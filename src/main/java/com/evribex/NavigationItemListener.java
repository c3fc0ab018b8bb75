/*
 * Handles taps in MainActivity's navigation drawer by menu item id. The items open the saved-apps
 * screen, toggle system apps, show the sort or sharing dialogs, open store pages, the privacy page
 * or credits, or open the translation screen. Several branches log an analytics event first. The
 * system-apps toggle flips the activity flag, rebuilds the list from the full appList, scrolls to
 * the top and saves preferences. For every id, matched or not, the drawer closes and true is
 * returned, so the tap counts as handled.
 */
package com.evribex;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.view.MenuItem;

import unnamed.AnalyticsEvents;
import unnamed.SharingMethodDialog;
import unnamed.SortOptionsDialog;

class NavigationItemListener implements NavigationView.OnNavigationItemSelectedListener {
  final MainActivity activity;

  NavigationItemListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onNavigationItemSelected(MenuItem menuItem) {
    int id = menuItem.getItemId();

    if (id == R.id.action_settings_menu_saved_apps) {
      SavedAppsActivity.start(activity);
    } else if (id == R.id.action_settings_menu_show_system_apps) {
      AnalyticsEvents.logToggleSystemAppsSelected(activity.getApplicationContext());

      // The flipped value drives the check mark, the list manager setting and the saved
      // preference, so it must change before those calls.
      activity.showSystemPackages = !activity.showSystemPackages;
      menuItem.setChecked(activity.showSystemPackages);
      menuItem.setCheckable(activity.showSystemPackages);

      activity.appListManager.setShowSystemPackages(activity.showSystemPackages);
      // setApps runs after the setting changes so the list is rebuilt from the complete appList
      // under the new system-app rule.
      activity.appListManager.setApps(MainActivity.appList);
      activity.appsRecyclerView.scrollToPosition(0);

      activity.savePreferences();
    } else if (id == R.id.action_settings_menu_sort_options) {
      AnalyticsEvents.logSortOptionsSelected(activity.getApplicationContext());

      activity.showDialogFragment(new SortOptionsDialog());
    } else if (id == R.id.action_settings_menu_share_options) {
      AnalyticsEvents.logShareOptionsSelected(activity.getApplicationContext());

      activity.showDialogFragment(new SharingMethodDialog());

    } else if (id == R.id.action_settings_menu_rate_google_play) {
      // If no app handles the store URI, startActivity throws ActivityNotFoundException and a
      // snackbar reports it instead.
      try {
                AnalyticsEvents.logRateAppSelected(activity.getApplicationContext());

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.evribex"));
                activity.startActivity(intent);
      } catch (ActivityNotFoundException e) {
        Snackbar.make(activity.appsRecyclerView, R.string.error_no_google_play_component, Snackbar.LENGTH_LONG).show();
      }
    } else if (id == R.id.action_settings_menu_more_apps) {
            // Same guard as the rate branch: if no store app is found, a snackbar appears instead
            // of an activity.
            try {
                AnalyticsEvents.logRateAppSelected(activity.getApplicationContext());

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub: Example Developer"));
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Snackbar.make(activity.appsRecyclerView, R.string.error_no_google_play_component, Snackbar.LENGTH_LONG).show();
            }

    } else if (id == R.id.action_settings_menu_privacy_policy) {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse("http://www.developer.example/privacy-policy.html"));

      activity.startActivity(intent);
    } else if (id == R.id.action_settings_menu_credits) {
      activity.startActivity(new Intent(activity.getApplicationContext(), AboutActivity.class));
    } else if (id == R.id.action_translate_app) {
      activity.startActivity(new Intent(activity.getApplicationContext(), TranslateThisAppActivity.class));
    }

    // This runs after any branch, including ids that match nothing, so every tap closes the
    // drawer.
    activity.drawerLayout.closeDrawers();

    return true;
  }
}

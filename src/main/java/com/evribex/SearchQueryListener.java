/*
 * Filters the app list as the search text changes, always starting from the full appList, then
 * scrolls back to the top. Submitting a query only logs an analytics event.
 */
package com.evribex;

import android.support.v7.widget.SearchView;

import unnamed.AnalyticsEvents;

class SearchQueryListener implements SearchView.OnQueryTextListener {
  final MainActivity activity;

  SearchQueryListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onQueryTextSubmit(String query) {
    AnalyticsEvents.logSearchRunSelected(activity.getApplicationContext());

    return true;
  }

  @Override
  public boolean onQueryTextChange(String newText) {
    activity.appListManager.filter(MainActivity.appList, newText);
    activity.appsRecyclerView.scrollToPosition(0);

    return true;
  }
}

/*
 * Logs an analytics event when the search action view opens and another when it closes. Both
 * methods return true, which lets the menu item go on to expand or collapse.
 */
package com.evribex;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;

import unnamed.AnalyticsEvents;

class SearchExpandListener implements MenuItemCompat.OnActionExpandListener {
  final MainActivity activity;

  SearchExpandListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onMenuItemActionExpand(MenuItem menuItem) {
    AnalyticsEvents.logSearchOpenSelected(activity.getApplicationContext());

    return true;
  }

  @Override
  public boolean onMenuItemActionCollapse(MenuItem menuItem) {
    AnalyticsEvents.logSearchCloseSelected(activity.getApplicationContext());

    return true;
  }
}

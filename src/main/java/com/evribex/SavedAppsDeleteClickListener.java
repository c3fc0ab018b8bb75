/*
 * Click handler that calls SavedAppsActivity.startDeleteApps for any click, whatever view was
 * clicked.
 */
package com.evribex;

import android.view.View;

class SavedAppsDeleteClickListener implements View.OnClickListener {
  final SavedAppsActivity activity;

  SavedAppsDeleteClickListener(SavedAppsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.startDeleteApps();
  }
}

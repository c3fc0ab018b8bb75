/*
 * Click handler that calls SavedAppsActivity.startDataLoader for any click, whatever view was
 * clicked.
 */
package com.evribex;

import android.view.View;

class SavedAppsLoadClickListener implements View.OnClickListener {
  final SavedAppsActivity activity;

  SavedAppsLoadClickListener(SavedAppsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.startDataLoader();
  }
}

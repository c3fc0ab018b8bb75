/*
 * Click handler that calls SavedAppsActivity.startClearTempFolder for any click, whatever view was
 * clicked.
 */
package com.evribex;

import android.view.View;

class SavedAppsClearTempClickListener implements View.OnClickListener {
  final SavedAppsActivity activity;

  SavedAppsClearTempClickListener(SavedAppsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.startClearTempFolder();
  }
}

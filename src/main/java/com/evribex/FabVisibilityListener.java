/*
 * Shows the share button while the list manager has at least one selected app, and hides it once
 * the selection is empty.
 */
package com.evribex;

import unnamed.AppListManager;

class FabVisibilityListener implements AppListManager.AdapterListener {
  final MainActivity activity;

  FabVisibilityListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSelectionChanged() {
    if (activity.appListManager.getSelectedApps().size() > 0) {
      activity.shareFab.show();
    } else {
      activity.shareFab.hide();
    }
  }
}

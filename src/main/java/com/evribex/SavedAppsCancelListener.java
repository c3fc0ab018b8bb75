/*
 * Cancel listener for a SavedAppsActivity dialog. It takes no action, so cancelling just closes
 * the dialog.
 */
package com.evribex;

import android.content.DialogInterface;

class SavedAppsCancelListener implements DialogInterface.OnCancelListener {
  final SavedAppsActivity activity;

  SavedAppsCancelListener(SavedAppsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
  }
}

/*
 * Click listener holding the activity it starts the settings screen from; the package URI built
 * from getPackageName() selects this app's own details page rather than the general settings list.
 */
package com.evribex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/**
 * Opens this app's details in the system settings, where the user can grant the storage
 * permission.
 */
class OpenSettingsListener implements View.OnClickListener {
  final Activity activity;

  OpenSettingsListener(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.fromParts("package", activity.getPackageName(), null)));
  }
}

/*
 * Click handler that calls MainActivity.startBackup for any click, whatever view was clicked.
 */
package com.evribex;

import android.view.View;

class MainActivityBackupClickListener implements View.OnClickListener {
  final MainActivity activity;

  MainActivityBackupClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.startBackup();
  }
}

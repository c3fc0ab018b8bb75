/*
 * Keeps MainActivity's app list in step with packages being installed or removed. For an added
 * package, the app is loaded by uid, added to the manager's list and the list is re-sorted. For a
 * removed package, its uid is dropped from the shared appList and from the selection, then the
 * manager gets the list again. Other actions are ignored.
 */
package com.evribex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import unnamed.AppInfo;
import unnamed.AppIntents;

class PackageChangeReceiver extends BroadcastReceiver {
  final MainActivity activity;

  PackageChangeReceiver(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();

    if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
      try {
        // getIntExtra returns the default -1 when the intent has no uid extra.
        int uid = intent.getIntExtra(Intent.EXTRA_UID, -1);
        AppInfo newApp = AppIntents.loadAppInfo(activity.getApplicationContext(), uid, MainActivity.iconCache);

        if (newApp != null) {
          activity.appListManager.getApps().add(newApp);
          activity.appListManager.sort(activity.itemComparator);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
      try {
        List<AppInfo> allApps = MainActivity.appList;

        int uid = intent.getIntExtra(Intent.EXTRA_UID, -1);

        // Remove from the list.
        AppIntents.removeAppByUid(uid, allApps);

        // Remove from the selected ones too.
        AppIntents.removeAppByUid(uid, activity.selectedApps);

        activity.appListManager.setApps(allApps);
      } catch (Exception e) {
      }
    }
  }
}

/*
 * Receives the saved-apps scan for SavedAppsActivity. onStarted shows a loading dialog that cannot
 * be dismissed. onSuccess copies both folder sizes into the activity, refreshes their display,
 * stores the apps in the static savedApps, sorts them and gives them to the adapter. onFinished
 * removes the worker fragment, stops the worker and closes the dialog.
 */
package com.evribex;

import java.util.Collections;

import unnamed.SavedAppsLoader;
import unnamed.WorkerTask;

class SavedAppsLoaderCallback implements WorkerTask.ResultCallback<SavedAppsLoader.Result> {
  final SavedAppsActivity activity;

  SavedAppsLoaderCallback(SavedAppsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFinished() {
    activity.showingLoadingDialog = false;
    activity.removeFragment("com.example.android.core.FRAGMENT_TAG_WORKER.DATA_LOADER");
    activity.stopWorker();
    activity.dismissLoadingDialog();
  }

  @Override
  public void onFailed(SavedAppsLoader.Result result) {
  }

  @Override
  public void onSuccess(SavedAppsLoader.Result result) {
    activity.shareAppFolderSize = result.shareAppFolderSize;
    activity.tempFolderSize = result.tempFolderSize;
    activity.updateSizeDisplay();

    SavedAppsActivity.savedApps = result.apps;

    // The sort runs on the static list itself, so later edits such as deletions work on a list
    // already in appSorter order.
    Collections.sort(SavedAppsActivity.savedApps, activity.appSorter);

    activity.appsAdapter.setApps(SavedAppsActivity.savedApps);
  }

  @Override
  public void onStarted() {
    activity.showingLoadingDialog = true;
    activity.loadingCancelable = false;
    activity.loadingCancelOnTouchOutside = false;
    activity.loadingMessage = activity.getString(R.string.loading_apps_info);

    activity.showLoadingDialog(activity.loadingMessage, activity.loadingCancelable, activity.loadingCancelOnTouchOutside);
  }

  @Override
  public void onCancelled() {
  }
}

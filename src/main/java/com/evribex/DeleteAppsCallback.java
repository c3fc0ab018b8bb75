/*
 * Applies the outcome of deleting saved apps on SavedAppsActivity. A cancelable loading dialog
 * shows while the worker runs. On success the freed bytes are subtracted from the folder size and
 * each deleted app is taken out of the static savedApps list. The adapter is refreshed only when
 * something was removed. Failure or cancellation shows a snackbar. onFinished removes the worker
 * fragment, stops it and dismisses the dialog.
 */
package com.evribex;

import android.support.design.widget.Snackbar;

import unnamed.AppInfo;
import unnamed.AppsDeleter;
import unnamed.WorkerTask;

class DeleteAppsCallback implements WorkerTask.ResultCallback<AppsDeleter.Result> {
  final SavedAppsActivity activity;

  DeleteAppsCallback(SavedAppsActivity activity) {
    this.activity = activity;
  }

  private void resetDeleteState() {
    activity.showingLoadingDialog = false;

    activity.removeFragment("com.example.android.core.FRAGMENT_TAG_WORKER.DELETE_APPS");
    activity.stopWorker();
    activity.dismissLoadingDialog();
  }

  @Override
  public void onFinished() {
    resetDeleteState();
  }

  @Override
  public void onFailed(AppsDeleter.Result result) {
    Snackbar.make(activity.appsList, R.string.saved_apps_deleting_apps_failed, Snackbar.LENGTH_LONG).show();
  }

  @Override
  public void onSuccess(AppsDeleter.Result data) {
    // The size is adjusted rather than measured again: a folder at 500 bytes with 120 deleted now
    // shows 380.
    activity.shareAppFolderSize -= data.deletedSize;

    activity.updateSizeDisplay();

    boolean removed = false;

    for (AppInfo app : data.deletedApps) {
      // Matching depends on AppInfo equality. An app that is already absent is skipped and leaves
      // removed false.
      if (SavedAppsActivity.savedApps.contains(app)) {
        removed = true;
        SavedAppsActivity.savedApps.remove(app);
      }
    }

    if (removed) {
      activity.appsAdapter.setApps(SavedAppsActivity.savedApps);
      activity.appsAdapter.notifyItemRangeChanged(0, SavedAppsActivity.savedApps.size());
    }
  }

  @Override
  public void onStarted() {
    activity.showingLoadingDialog = true;
    activity.loadingCancelable = true;
    activity.loadingCancelOnTouchOutside = true;
    activity.loadingMessage = activity.getString(R.string.saved_apps_deleting_apps);

    activity.showLoadingDialog(activity.loadingMessage, activity.loadingCancelable, activity.loadingCancelOnTouchOutside);
  }

  @Override
  public void onCancelled() {
    Snackbar.make(activity.appsList, R.string.saved_apps_deleting_apps_cancelled, Snackbar.LENGTH_LONG).show();
  }
}

/*
 * Handles the result of emptying the temporary folder on SavedAppsActivity. A cancelable loading
 * dialog shows while the worker runs. A snackbar reports failure or cancellation. On success the
 * stored temp size becomes zero and the size display refreshes. onFinished removes the worker
 * fragment, stops the worker and closes the dialog.
 */
package com.evribex;

import android.support.design.widget.Snackbar;

import unnamed.WorkerTask;

class ClearTempFolderCallback implements WorkerTask.ResultCallback<Boolean> {
  final SavedAppsActivity activity;

  ClearTempFolderCallback(SavedAppsActivity activity) {
    this.activity = activity;
  }

  private void resetClearState() {
    activity.showingLoadingDialog = false;

    activity.removeFragment("com.example.android.core.FRAGMENT_TAG_WORKER.CLEAR_TEMP_FOLDER");
    activity.stopWorker();
    activity.dismissLoadingDialog();
  }

  @Override
  public void onFinished() {
    resetClearState();
  }

  @Override
  public void onFailed(Boolean result) {
    Snackbar.make(activity.appsList, R.string.saved_apps_clearing_temporary_folder_failed, Snackbar.LENGTH_LONG).show();
  }

  @Override
  public void onSuccess(Boolean result) {
    // The size is set to zero rather than measured again. updateSizeDisplay has to follow so the
    // figure on screen matches.
    activity.tempFolderSize = 0l;

    activity.updateSizeDisplay();
  }

  @Override
  public void onStarted() {
    activity.showingLoadingDialog = true;
    activity.loadingCancelable = true;
    activity.loadingCancelOnTouchOutside = true;
    activity.loadingMessage = activity.getString(R.string.saved_apps_clearing_temporary_folder);

    activity.showLoadingDialog(activity.loadingMessage, activity.loadingCancelable, activity.loadingCancelOnTouchOutside);
  }

  @Override
  public void onCancelled() {
    Snackbar.make(activity.appsList, R.string.saved_apps_clearing_temporary_folder_cancelled, Snackbar.LENGTH_LONG).show();
  }
}

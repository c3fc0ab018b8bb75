/*
 * Updates MainActivity's UI around a backup run. onStarted shows a loading dialog that can be
 * cancelled. onSuccess opens a completion dialog naming the folder the worker returned. onFailed
 * and onCancelled each show a snackbar. onFinished then clears the selection, removes the worker
 * fragment, stops the worker and dismisses the dialog.
 */
package com.evribex;

import android.support.design.widget.Snackbar;

import unnamed.WorkerTask;

class BackupAppsCallback implements WorkerTask.ResultCallback<String> {
  final MainActivity activity;

  BackupAppsCallback(MainActivity activity) {
    this.activity = activity;
  }

  /**
   * onFinished runs this, so it is the shared cleanup. Clearing selectedApps means the next backup
   * starts with no apps chosen.
   */
  private void resetBackupState() {
    activity.showingLoadingDialog = false;
    activity.selectedApps.clear();

    activity.removeFragment("br.com.tattobr.android.core.FRAGMENT_TAG_WORKER.BACKUP");
    activity.stopWorker();
    activity.dismissLoadingDialog();
  }

  @Override
  public void onFinished() {
    resetBackupState();
  }

  @Override
  public void onFailed(String result) {
    Snackbar.make(activity.appsRecyclerView, R.string.backup_apps_failed, Snackbar.LENGTH_LONG).show();
  }

  @Override
  public void onSuccess(String shareAppFolder) {
    activity.showMessageDialog(activity.dialogResultBackupComplete, activity.getString(R.string.backup_apps_complete_dialog_title),
        activity.getString(R.string.backup_apps_complete_dialog_message, shareAppFolder), false);
  }

  @Override
  public void onStarted() {
    activity.showingLoadingDialog = true;
    activity.loadingCancelable = true;
    activity.loadingCancelOnTouchOutside = true;
    activity.loadingMessage = activity.getString(R.string.backup_apps_info);

    activity.showLoadingDialog(activity.loadingMessage, activity.loadingCancelable, activity.loadingCancelOnTouchOutside);
  }

  @Override
  public void onCancelled() {
    Snackbar.make(activity.appsRecyclerView, R.string.backup_apps_cancelled, Snackbar.LENGTH_LONG).show();
  }
}

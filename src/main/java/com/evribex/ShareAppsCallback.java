/*
 * Updates MainActivity's UI around preparing selected apps for sharing. A cancelable loading
 * dialog shows while the worker runs. A snackbar reports failure or cancellation. On success the
 * selected apps go to sendAppsToShare. onFinished clears the selection, removes the worker
 * fragment, stops the worker and dismisses the dialog.
 */
package com.evribex;

import android.support.design.widget.Snackbar;

import unnamed.WorkerTask;

class ShareAppsCallback implements WorkerTask.ResultCallback<String> {
  final MainActivity activity;

  ShareAppsCallback(MainActivity activity) {
    this.activity = activity;
  }

  private void resetShareState() {
    activity.showingLoadingDialog = false;
    activity.selectedApps.clear();

    activity.removeFragment("br.com.tattobr.android.core.FRAGMENT_TAG_WORKER.COMPRESS_AS_ZIP_OR_BACKUP");
    activity.stopWorker();
    activity.dismissLoadingDialog();
  }

  @Override
  public void onFinished() {
    resetShareState();
  }

  @Override
  public void onFailed(String result) {
    Snackbar.make(activity.appsRecyclerView, R.string.share_apps_failed, Snackbar.LENGTH_LONG).show();
  }

  @Override
  public void onSuccess(String destinationPath) {
    activity.sendAppsToShare(activity.getSelectedApps());
  }

  @Override
  public void onStarted() {
    activity.showingLoadingDialog = true;
    activity.loadingCancelable = true;
    activity.loadingCancelOnTouchOutside = true;
    // ShareCancelListener compares loadingMessage with this same string to tell a cancelled share
    // from a cancelled backup.
    activity.loadingMessage = activity.getString(R.string.share_apps_info);

    activity.showLoadingDialog(activity.loadingMessage, activity.loadingCancelable, activity.loadingCancelOnTouchOutside);
  }

  @Override
  public void onCancelled() {
    Snackbar.make(activity.appsRecyclerView, R.string.share_apps_cancelled, Snackbar.LENGTH_LONG).show();
  }
}

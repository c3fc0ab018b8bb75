/*
 * Handles the background load of installed apps for MainActivity. onStarted shows a loading dialog
 * the user cannot dismiss. onSuccess stores the result in the static appList, sorts it and passes
 * it to the list manager. onFinished removes the worker fragment and closes the dialog. Failure
 * and cancellation change nothing.
 */
package com.evribex;

import java.util.Collections;
import java.util.List;

import unnamed.AppInfo;
import unnamed.WorkerTask;

class AppDataLoaderCallback implements WorkerTask.ResultCallback<List<AppInfo>> {
  final MainActivity activity;

  AppDataLoaderCallback(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFinished() {
    activity.showingLoadingDialog = false;
    activity.removeFragment("br.com.tattobr.android.core.FRAGMENT_TAG_WORKER.APP_DATA_LOADER");
    activity.dismissLoadingDialog();

    // This runs after the worker fragment is removed, with appList loaded: the startup
    // recommendations look at it.
    activity.checkWhatsAppCleaner();
  }

  @Override
  public void onFailed(List<AppInfo> result) {

  }

  @Override
  public void onSuccess(List<AppInfo> result) {
    MainActivity.appList = result;

    // The sort is in place on the same list object, so MainActivity.appList ends up sorted as
    // well.
    Collections.sort(result, activity.itemComparator);

    activity.appListManager.setApps(result);
  }

  @Override
  public void onStarted() {
    activity.showingLoadingDialog = true;
    // With both flags false the dialog stays modal while the apps load.
    activity.loadingCancelable = false;
    activity.loadingCancelOnTouchOutside = false;
    activity.loadingMessage = activity.getString(R.string.loading_apps_info);

    activity.showLoadingDialog(activity.loadingMessage, activity.loadingCancelable, activity.loadingCancelOnTouchOutside);
  }

  @Override
  public void onCancelled() {

  }
}

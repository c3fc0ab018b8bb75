/*
 * Handles cancelling MainActivity's loading dialog. It dismisses the dialog, then shows a cancel
 * message dialog for either a share or a backup.
 */
package com.evribex;

import android.content.DialogInterface;

class ShareCancelListener implements DialogInterface.OnCancelListener {
  final MainActivity activity;

  ShareCancelListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    activity.dismissLoadingDialog();

    // The task is told apart by its loading message: share_apps_info means a share, and any other
    // message leads to the backup dialog.
    if (activity.getString(R.string.share_apps_info).equals(activity.loadingMessage)) {
      activity.showMessageDialog(activity.dialogResultCompress, activity.getString(R.string.share_apps_cancel_dialog_title),
          activity.getString(R.string.share_apps_cancel_dialog_message));
    } else {
      activity.showMessageDialog(activity.dialogResultBackup, activity.getString(R.string.backup_apps_cancel_dialog_title),
          activity.getString(R.string.backup_apps_cancel_dialog_message));
    }
  }
}

/*
 * Gives the app's screens shared helpers: message dialogs that report back through overridable
 * callbacks, fragment add and remove helpers for worker fragments, and checks for the external
 * storage permission and mount state. Subclasses override onDialogButtonClicked and
 * onDialogDismissed and tell dialogs apart by the dialogCode they passed to showMessageDialog; the
 * dialogs built here always pass null extras. The permission methods only check and ask: the
 * answer to requestStoragePermission arrives in the activity's onRequestPermissionsResult under
 * the same request code.
 */
package com.evribex;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

/**
 * The screens' base: worker fragments, message dialogs and the storage permission.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Positive button of a dialog of showMessageDialog.
     */
    public void onDialogButtonClicked(int dialogCode, boolean cancelable, Bundle extras) {
    }

    /**
     * A cancelable dialog of showMessageDialog was cancelled: its negative button, back or a touch
     * outside.
     */
    public void onDialogDismissed(int dialogCode, boolean cancelable, Bundle extras) {
    }

    /**
     * Called once the toolbar is set up.
     */
    protected void setupBaseActivity() {
    }

    /**
     * Cancelable by default, so the dialog also gets a Cancel button and can be dismissed with
     * back.
     */
    public void showMessageDialog(int dialogCode, String title, String message) {
        showMessageDialog(dialogCode, title, message, true);
    }

    /**
     * OK reports to onDialogButtonClicked; a cancelable dialog also has Cancel and reports its
     * cancelling to onDialogDismissed.
     */
    public void showMessageDialog(final int dialogCode, String title, String message, final boolean cancelable) {
        // dialogCode and cancelable are captured by the listeners below, so each dialog reports
        // the code it was created with even when several are open.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onDialogButtonClicked(dialogCode, cancelable, null);
                    }
                });
        // A non-cancelable dialog gets no negative button and no cancel listener, so OK is its
        // only way out and onDialogDismissed never runs for it.
        if (cancelable) {
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // cancel() rather than dismiss(), so the Cancel button goes through the same
                    // OnCancelListener as back and an outside touch, and onDialogDismissed runs
                    // once for each of the three.
                    dialog.cancel();
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    onDialogDismissed(dialogCode, cancelable, null);
                }
            });
        }
        builder.show();
    }

    public void showDialogFragment(DialogFragment dialogFragment) {
        // The fragment's class name becomes its tag, so removeFragment can find it by that name;
        // two fragments of the same class share one tag.
        dialogFragment.show(getSupportFragmentManager(), dialogFragment.getClass().getName());
    }

    public void removeFragment(String tag) {
        final Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            // commitAllowingStateLoss lets the removal go through even after the activity state is
            // saved, where commit would throw; the removal can then be lost if the activity is
            // restored.
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Carries out the removal of a finished worker at once, so that the next one can start.
     */
    public void stopWorker() {
        // removeFragment only schedules the removal; running pending transactions now means
        // findFragmentByTag no longer returns the old fragment when the next one is looked up.
        getSupportFragmentManager().executePendingTransactions();
    }

    public boolean hasStoragePermission() {
        // Checked on every call, since the user can revoke the permission in the system settings
        // while the app runs.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public void requestStoragePermission(int requestCode) {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }

    /**
     * True when the user has denied the permission before without choosing not to be asked again,
     * the moment to explain before asking once more.
     */
    public boolean shouldShowWritePermissionRationale() {
        return ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public boolean isStorageAvailable() {
        // Only MEDIA_MOUNTED counts; a read-only mount or a missing card returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}

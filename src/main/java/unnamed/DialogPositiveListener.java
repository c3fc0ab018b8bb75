/*
 * When the positive button is pressed, reports true to the callback first, then records true on
 * the latch to release waiters, and closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class DialogPositiveListener implements DialogInterface.OnClickListener {
    final TextDialog.ResultCallback callback;

    final TextDialog.ResultLatch latch;

    DialogPositiveListener(TextDialog.ResultCallback callback, TextDialog.ResultLatch latch) {
        this.callback = callback;
        this.latch = latch;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onResult(true);
        latch.setResult(true);
        dialog.dismiss();
    }
}

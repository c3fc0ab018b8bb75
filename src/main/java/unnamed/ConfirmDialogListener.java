/*
 * Click listener that stores true in the shared TextDialog.ResultLatch and then dismisses the
 * dialog it was attached to.
 */
package unnamed;

import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final TextDialog.ResultLatch latch;

    ConfirmDialogListener(TextDialog.ResultLatch latch) {
        this.latch = latch;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        latch.setResult(true);
        dialog.dismiss();
    }

}

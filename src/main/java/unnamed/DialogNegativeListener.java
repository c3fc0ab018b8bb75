/*
 * When the negative button is pressed, records false on the shared latch, which releases any
 * awaitResult caller, and then closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class DialogNegativeListener implements DialogInterface.OnClickListener {
    final TextDialog.ResultLatch latch;

    DialogNegativeListener(TextDialog.ResultLatch latch) {
        this.latch = latch;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        latch.setResult(false);
        dialog.dismiss();
    }
}

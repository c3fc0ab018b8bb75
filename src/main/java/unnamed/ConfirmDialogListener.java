package unnamed;

import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final TextDialog.ResultLatch callback;

    ConfirmDialogListener(TextDialog.ResultLatch latch) {
        super();
        this.callback = latch;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // True is recorded whatever the button index, and then the dialog is dismissed.
        callback.setResult(true);
        dialog.dismiss();
    }

}

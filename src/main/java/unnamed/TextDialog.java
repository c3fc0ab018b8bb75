/*
 * Builds a non-cancelable alert dialog with a scrolling text message and up to three buttons, and
 * lets a background thread block until the user answers. Every button listener shares one
 * ResultLatch: pressing a button stores the result and counts the latch down, which releases
 * awaitResult. Callers create the dialog, show it, call awaitResult and only then read
 * isConfirmed.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;

class TextDialog {

    private final AlertDialog.Builder builder;
    private final ResultLatch resultLatch;

    private TextDialog(AlertDialog.Builder builder, ResultLatch resultLatch) {
        this.resultLatch = resultLatch;
        this.builder = builder;
    }

    public static TextDialog create(Activity activity, DialogOptions dialogOptions, ResultCallback resultCallback) {
        ResultLatch resultLatch = new ResultLatch();
        DialogTexts dialogTexts = new DialogTexts(activity, dialogOptions);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        ScrollView scrollView = createScrollView(activity, dialogTexts.getMessage());
        // The neutral button is always added and gets only the latch, so resultCallback hears only
        // from the positive button.
        ConfirmDialogListener neutralListener = new ConfirmDialogListener(resultLatch);
        // Without setCancelable(false), a back press or outside touch could close the dialog
        // without any listener setting the latch, leaving awaitResult blocked.
        builder.setView(scrollView).setTitle(dialogTexts.getTitle()).setCancelable(false).setNeutralButton(dialogTexts.getNeutralText(), neutralListener);
        if (dialogOptions.showNegativeButton) {
            DialogNegativeListener negativeListener = new DialogNegativeListener(resultLatch);
            builder.setNegativeButton(dialogTexts.getNegativeText(), negativeListener);
        }
        if (dialogOptions.showPositiveButton) {
            DialogPositiveListener positiveListener = new DialogPositiveListener(resultCallback, resultLatch);
            builder.setPositiveButton(dialogTexts.getPositiveText(), positiveListener);
        }
        return new TextDialog(builder, resultLatch);
    }

    /**
     * False until the positive or neutral button records true. Reading it before awaitResult returns may see the
     * initial false.
     */
    public boolean isConfirmed() {
        return this.resultLatch.getResult();
    }

    public void show() {
        this.builder.show();
    }

    /**
     * Example at density 2.0: the text gets 10 px of padding on every side, and the scroll view
     * gets 28, 4, 20 and 24 px on the left, top, right and bottom.
     */
    private static ScrollView createScrollView(Activity activity, String message) {
        float density = activity.getResources().getDisplayMetrics().density;
        int padding = dpToPx(density, 5);
        TextView textView = new TextView(activity);
        textView.setAutoLinkMask(15);
        textView.setText(message);
        textView.setTextAppearance(activity, android.R.style.TextAppearance_Medium);
        textView.setPadding(padding, padding, padding, padding);
        textView.setFocusable(false);
        ScrollView scrollView = new ScrollView(activity);
        scrollView.setPadding(dpToPx(density, 14), dpToPx(density, 2), dpToPx(density, 10), dpToPx(density, 12));
        scrollView.addView(textView);
        return scrollView;
    }

    /**
     * Blocks until a button is pressed; button clicks arrive on the UI thread, so calling this on
     * that thread would never return.
     */
    public void awaitResult() {
        this.resultLatch.await();
    }

    private static int dpToPx(float density, int dp) {
        // The cast truncates toward zero: 5 dp at density 2.75 is 13.75, giving 13 px.
        return (int) (dp * density);
    }

    static class ResultLatch {
        private boolean result;
        private final CountDownLatch latch;

        private ResultLatch() {
            this.result = false;
            this.latch = new CountDownLatch(1);
        }

        /**
         * The latch counts down only once; a later call can still change result, but waiters are
         * released by the first call.
         */
        void setResult(boolean value) {
            this.result = value;
            this.latch.countDown();
        }

        boolean getResult() {
            return this.result;
        }

        /**
         * An interrupt ends the wait early, so result may still hold its initial false.
         */
        void await() {
            try {
                this.latch.await();
            } catch (InterruptedException e) {
            }
        }
    }

    interface ResultCallback {
        void onResult(boolean confirmed);
    }
}

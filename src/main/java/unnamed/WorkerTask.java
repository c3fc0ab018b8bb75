/*
 * Connects a WorkerFragment to AsyncTask. onPreExecute and the end callbacks run on the main
 * thread and look up the current callbacks through the fragment each time. doInBackground runs
 * doWork, and every ending path calls fragment.onTaskEnded. A cancelled task gets onCancelled in
 * place of onPostExecute.
 */
package unnamed;

import android.os.AsyncTask;

/**
 * Runs the work of a WorkerFragment off the main thread and reports each stage, on the main
 * thread, to the callbacks that the fragment's activity hands out at that moment.
 */
public class WorkerTask<T> extends AsyncTask<Void, Void, T> {

    /**
     * onStarted comes first; then one of onSuccess, onFailed or onCancelled; onFinished last.
     */
    public interface ResultCallback<T> {
        void onStarted();

        void onSuccess(T result);

        void onFailed(T result);

        void onCancelled();

        void onFinished();
    }

    private final WorkerFragment<T> fragment;
    /**
     * Set on the worker thread and read on the main thread in onPostExecute.
     */
    private volatile boolean failed;

    WorkerTask(WorkerFragment<T> fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        ResultCallback<T> callback = fragment.getCallbacks();
        if (callback != null) {
            callback.onStarted();
        }
    }

    /**
     * Any exception of the work means failure, reported with a null result.
     */
    @Override
    protected T doInBackground(Void... params) {
        try {
            return fragment.doWork(this);
        } catch (Exception e) {
            e.printStackTrace();
            failed = true;
            return null;
        }
    }

    @Override
    protected void onPostExecute(T result) {
        ResultCallback<T> callback = fragment.getCallbacks();
        if (callback != null) {
            if (failed) {
                // failed is only set after an exception, so the result passed here is always null.
                callback.onFailed(result);
            } else {
                callback.onSuccess(result);
            }
            callback.onFinished();
        }
        // This runs even with no callbacks attached, so the fragment can still remove itself.
        fragment.onTaskEnded();
    }

    @Override
    protected void onCancelled(T result) {
        ResultCallback<T> callback = fragment.getCallbacks();
        if (callback != null) {
            callback.onCancelled();
            callback.onFinished();
        }
        fragment.onTaskEnded();
    }
}

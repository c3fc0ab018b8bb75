/*
 * Base for background jobs run by a retained fragment without a view. onCreate reads the job's
 * inputs through prepare and starts a WorkerTask, which calls doWork off the main thread and
 * reports back through getCallbacks. The listener is whichever activity is attached at that
 * moment: it is set in onAttach and cleared in onDetach, so results go to the activity that exists
 * when they arrive. onTaskEnded removes the fragment when the listener allows it.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * A headless fragment that outlives the recreation of its activity while its work runs. The
 * activity hands out the callbacks through WorkerListener.
 */
public abstract class WorkerFragment<T> extends Fragment {

    public interface WorkerListener {
        WorkerTask.ResultCallback getLoaderCallbacks(WorkerFragment fragment);

        /**
         * True lets a worker remove itself when its work ends; otherwise the callbacks remove it.
         */
        boolean isCleanupAllowed();
    }

    /**
     * The application's context, for the work.
     */
    Context context;
    private WorkerListener listener;
    private WorkerTask<T> task;

    /**
     * Runs on a background thread; what it needs from the activity is read in prepare.
     */
    protected abstract T doWork(WorkerTask<T> task) throws Exception;

    /**
     * Runs on the main thread before the work starts; reads what the work needs from the activity.
     */
    protected void prepare(Context activity) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (WorkerListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and with it the task, across activity recreation, so onCreate and
        // the work start only once.
        setRetainInstance(true);
        // The work keeps the application context rather than the activity, which recreation
        // replaces.
        context = getActivity().getApplicationContext();
        prepare(getActivity());
        task = new WorkerTask<>(this);
        task.execute();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @SuppressWarnings("unchecked")
    WorkerTask.ResultCallback<T> getCallbacks() {
        // Returns null while no activity is attached, and WorkerTask then skips the callbacks.
        return listener != null ? listener.getLoaderCallbacks(this) : null;
    }

    void onTaskEnded() {
        if (listener != null && listener.isCleanupAllowed() && isAdded()) {
            // commitAllowingStateLoss is used because the work may end after the activity has
            // saved its state.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /**
     * Cancels the running work; the callbacks then get onCancelled.
     */
    public void onDialogConfirmed() {
        if (task != null) {
            task.cancel(true);
        }
    }
}

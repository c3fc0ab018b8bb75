/*
 * Wraps a Runnable as a background task whose execute() runs it directly on the calling thread.
 */
package unnamed;

class RunnableTask extends BackgroundTask {

    final TaskQueue queue;
    final Runnable task;

    RunnableTask(TaskQueue queue, Runnable task) {
        this.queue = queue;
        this.task = task;
    }

    @Override
    public void execute() {
        task.run();
    }
}

/*
 * Callback with start, result, per-event and finish hooks for a submission.
 */
package unnamed;

interface SubmitCallback extends BaseListener {
    void onStart();
    void onResult(Transport.Endpoint remote);
    void onEvent(Event event, String endpoint);
    void onFinish();
}

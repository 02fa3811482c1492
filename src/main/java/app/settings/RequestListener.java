/*
 * Receives the success or failure of a request, each as a SyncResult.
 */
package app.settings;

public interface RequestListener extends BaseListener {

    void onRequestSuccess(SyncResult syncResult);

    void onRequestFailure(SyncResult syncResult);
}

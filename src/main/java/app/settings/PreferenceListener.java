/*
 * Receives preference values as a string map, plus sync success or failure as a SyncResult.
 */
package app.settings;

import java.util.Map;

public interface PreferenceListener extends BaseListener {

    @Override
    void updatePreferences(Map<String, String> values);

    void onSyncSuccess(SyncResult syncResult);

    void onSyncFailure(SyncResult syncResult);

}

/*
 * On any broadcast it receives, starts SyncService with an explicit intent. The incoming intent's
 * action and extras are neither inspected nor passed on.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.soltanex.marathibible.SyncService;

public class StartServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, SyncService.class);
        context.startService(service);
    }
}

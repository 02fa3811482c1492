/*
 * Keeps one screen-waking wake lock in a static field shared by all callers; acquire releases any
 * lock already held before taking a new one, and release frees the lock and clears the field.
 */
package app.wakelock;

import android.content.Context;
import android.os.PowerManager;

public abstract class WakeLockHelper {

    private static PowerManager.WakeLock wakeLock;

    public static void acquireWakeLock(Context context) {
        if(wakeLock != null) {
            wakeLock.release();
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Turns the screen fully on, wakes the device, and keeps the screen on briefly after
        // release.
        wakeLock = pm.newWakeLock((PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE), "WakeLock");
        wakeLock.acquire();
    }

    public static void releaseWakeLock(){
        if(wakeLock != null) wakeLock.release();
        wakeLock = null;
    }

}

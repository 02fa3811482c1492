/*
 * Checks the push path in two steps: the manifest must route the MESSAGING_EVENT action to
 * MyFirebaseMessagingService, and that service, started with a message, must log it under the
 * MyFirebaseMsgService tag.
 */
package com.soltanex.chat;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.soltanex.notifications.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A push message reaches the service the manifest registers for MESSAGING_EVENT, which logs it. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Test
    public void theRegisteredServiceLogsSenderDataAndBody() {
        Application app = RuntimeEnvironment.getApplication();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        assertEquals(MyFirebaseMessagingService.class.getName(), app.getPackageManager().resolveService(event, 0).serviceInfo.name);

        // "from" becomes the sender, the gcm.notification.body extra becomes the notification
        // body, and the remaining extra becomes the data payload, as Firebase Messaging reads a
        // delivered intent.
        event.putExtra("from", "/topics/verses").putExtra("verse", "John 3:16").putExtra("gcm.notification.body", "Today's verse");
        Robolectric.buildService(MyFirebaseMessagingService.class, event).create().startCommand(0, 1);
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MyFirebaseMsgService")) logged.add(item.msg);
        // The order matters: sender first, then data, then notification body.
        assertEquals(Arrays.asList("From: /topics/verses", "Message data payload: {verse=John 3:16}",
                "Message Notification Body: Today's verse"), logged);
    }
}

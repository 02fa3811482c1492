/*
 * Handles incoming Firebase Cloud Messaging messages by writing their sender, data payload and
 * notification body to the debug log under the MyFirebaseMsgService tag.
 */
package com.soltanex.notifications;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage message){
        Log.d ("MyFirebaseMsgService", "From: " + message.getFrom ());

        // Check if message contains a data payload.
        if (message.getData().size() > 0) {
            Log.d ("MyFirebaseMsgService", "Message data payload: " + message.getData());
        }

        // Check if message contains a notification payload.
        if (message.getNotification() != null) {
            Log.d ("MyFirebaseMsgService", "Message Notification Body: " + message.getNotification().getBody());
            message.getNotification ().getTitle();
            message.getNotification ().getBody();
        }
    }
}

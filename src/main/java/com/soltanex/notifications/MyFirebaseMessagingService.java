package com.soltanex.notifications;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.b_2;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Only logs the sender, the data payload and the notification body. No notification is shown
     * from here.
     */
    @Override
    public void i(b_2 message){
        Log.d ("MyFirebaseMsgService", "From: " + message.a0 ());

        // Check if message contains a data payload.
        if (message.Z().size() > 0) {
            Log.d ("MyFirebaseMsgService", "Message data payload: " + message.Z());
        }

        // Check if message contains a notification payload.
        if (message.b0() != null) {
            Log.d ("MyFirebaseMsgService", "Message Notification Body: " + message.b0().a());
            message.b0 ().b();
            message.b0 ().a();
        }
    }
}

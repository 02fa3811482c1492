/*
 * Navigates from a screen that can open a conversation. openConversation starts
 * ConversationActivity, goBack defers to the activity's own back handling, and goToHome and close
 * do nothing.
 */
package app.account;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.soltanex.conversation.ConversationActivity;

public class ConversationNavigator implements Navigator {

    private final Navigator navigator;
    private final AppCompatActivity activity;

    public ConversationNavigator(AppCompatActivity activity, Navigator navigator) {
        this.activity = activity;
        this.navigator = navigator;
    }

    public void openConversation(Bundle bundle) {
        Intent args = new Intent(activity, ConversationActivity.class);
        // Every key in the bundle is copied into the intent extras, so ConversationActivity reads
        // the same keys the caller put in.
        args.putExtras(bundle);
        activity.startActivity(args);
    }

    @Override
    public void goBack() {
        // onBackPressed runs the activity's normal back handling rather than finishing it
        // directly.
        activity.onBackPressed();
    }

    @Override
    public void goToHome() {
        // Not implemented
    }

    @Override
    public void close() {
        // Not implemented
    }
}

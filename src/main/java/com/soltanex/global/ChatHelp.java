package com.soltanex.global;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.soltanex.marathibible.R;

/**
 * Shows the chat's help text; opened from the room's Help label.
 */
public class ChatHelp extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_help);
    }
}

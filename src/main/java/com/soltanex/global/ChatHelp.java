package com.soltanex.global;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity that adds nothing to AppCompatActivity.
 */
public class ChatHelp extends AppCompatActivity {
}

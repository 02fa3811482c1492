/*
 * Renders one chat message row. The constructor reads the layout to use from the android:layout
 * attribute, onFinishInflate() inflates that layout into this view, and bind() then fills in the
 * text, the local time and, when the layout has one, a date header.
 */
package com.soltanex.conversation.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltanex.conversation.model.Message;
import com.soltanex.marathibible.R;

import app.core.DateUtils;

import github.ankushsachdeva.emojicon.EmojiconTextView;

public class ConversationMessageView extends LinearLayout {

    private int layoutRes;
    private EmojiconTextView messageView;
    private TextView timeView;
    private TextView dateView;

    public ConversationMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // With no attribute set, nothing is read and layoutRes keeps its default of 0.
        if (attrs == null) return;

        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout});
        // Index 0 refers to the only attribute requested; when it is absent, the destination item
        // layout is used instead.
        layoutRes = a.getResourceId(0, R.layout.merge_conversation_message_item_destination);
        a.recycle();
    }

    public void bind(Message message) {
        String date = message.getDate();

        // Only the "other date" layouts contain a date header
        if (dateView != null) { dateView.setText(DateUtils.toLocalDate(date)); }

        messageView.setText(message.getText());
        timeView.setText(DateUtils.toLocalTime(date));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View.inflate(getContext(), layoutRes, this);
        dateView = findViewById(R.id.dateTextView);
        messageView = findViewById(R.id.message);
        timeView = findViewById(R.id.time);
    }
}

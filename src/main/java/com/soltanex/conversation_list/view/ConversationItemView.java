/*
 * Shows one conversation row with an avatar, name, last message and a time label. onFinishInflate
 * inflates the merge layout into this frame and caches the child views, so bind must only run
 * after inflation. bind then compares the conversation's local date with the current date string
 * to pick between a time plus a "today" label and the plain date.
 */
package com.soltanex.conversation_list.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.core.DateUtils;
import app.core.conversation.model.Conversation;

import com.soltanex.marathibible.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ConversationItemView extends FrameLayout {

    private CircleImageView profileImageView;
    private TextView nameTextView, messageTextView, timeTextView;

    private int layoutResId;

    public ConversationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The merge layout id is stored here and inflated later in onFinishInflate.
        layoutResId = R.layout.merge_conversation_item_view;
    }

    public void bind(Conversation conversation) {
        DateUtils.loadProfileImage(conversation.getAvatarUrl(), profileImageView, getContext());

        nameTextView.setText(conversation.getName());
        messageTextView.setText(conversation.getMessageText());

        String time = DateUtils.toLocalTime(conversation.getTime());
        String date = DateUtils.toLocalDate(conversation.getTime());
        String nowM = DateUtils.nowUtc();

        // Both strings must split on "/" into at least three parts, or the index lookups below
        // throw. For example, a local date "a/b/c" gives "cba", and a now value "c/b/a" also gives
        // "cba", so the two match.
        String[] split = date.split("/");

        String[] splitNow = nowM.split("/");

        // the conversation date parts are joined in reverse order to match the order of the current date
        String convoStamp = split[2] + split[1] + split[0];
        String nowStamp = splitNow[0] + splitNow[1] + splitNow[2];

        // On the same day the label shows the time, a blank line and the localized "today" text.
        // On any other day it shows only the date.
        if(convoStamp.equals(nowStamp)) {
            timeTextView.setText(time + "\n\n" + getContext().getString(R.string.conversations_conversation_item_today));
        } else {
            timeTextView.setText(date);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children exist only after this inflate, so the findViewById lookups must follow it.
        inflate(getContext(), layoutResId, this);
        nameTextView = (TextView) findViewById(R.id.nameTextView);
        messageTextView = (TextView) findViewById(R.id.messageTextView);
        timeTextView = (TextView) findViewById(R.id.timeTextView);
        profileImageView = (CircleImageView) findViewById(R.id.profileImageView);
    }
}

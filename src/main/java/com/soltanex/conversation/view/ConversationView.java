/*
 * Implements the conversation screen as a vertical layout. onFinishInflate() inflates the toolbar,
 * message list, input field and emoji popup, and the presenter then drives the screen through the
 * contract methods. User events reach the presenter only through the Listener stored by
 * setListener(), which also attaches every internal handler; clearListener() detaches them and
 * nulls the listener. setListener() must come after inflation, because it uses the views found
 * there.
 */
package com.soltanex.conversation.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltanex.conversation.model.Message;
import com.soltanex.conversation.model.MessageList;
import com.soltanex.marathibible.R;

import app.core.DateUtils;
import app.core.EndlessScrollListener;

import de.hdodenhof.circleimageview.CircleImageView;

import github.ankushsachdeva.emojicon.EmojiconEditText;
import github.ankushsachdeva.emojicon.EmojiconGridView;
import github.ankushsachdeva.emojicon.EmojiconsPopup;
import github.ankushsachdeva.emojicon.emoji.Emojicon;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ConversationView extends LinearLayout implements ConversationContract {
    private RecyclerView messageList;
    private EmojiconEditText messageInput;
    private ImageButton sendButton;
    private ImageButton emoticonButton;
    private TextView nameView;
    private TextView lastSeenView;
    private TextView typingView;
    private CircleImageView profileImage;
    private Toolbar toolbar;
    private EmojiconsPopup emojiPopup;

    private Listener listener;
    /**
     * Built during field initialisation from getContext(), which is already set because the
     * superclass constructor runs first; the scroll listener below is tied to this same manager.
     */
    private LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

    private final TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            // Reports the trimmed length, so text made only of spaces counts as 0. The watcher is
            // added only in setListener(), so the listener is present whenever this runs.
            listener.onTextLengthChanged(s.toString().trim().length());
        }
    };

    private final View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Sends the trimmed text and then clears the input; the clearing fires
            // afterTextChanged, which reports a length of 0.
            listener.onSendClicked(messageInput.getText().toString().trim());
            messageInput.setText("");
        }
    };
    private final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            listener.onBackPressed();
        }
    };
    private final EndlessScrollListener scrollListener = new EndlessScrollListener(layoutManager) {
        @Override
        public void onLoadMore(int i, int i1, RecyclerView recyclerView) {
            // Asks the presenter for older messages and ignores the page arguments that come from
            // the scroll helper.
            listener.onLoadMore();
        }
    };
    private final EmojiconsPopup.OnSoftKeyboardOpenCloseListener popupListener = new EmojiconsPopup.OnSoftKeyboardOpenCloseListener() {

        @Override
        public void onKeyboardClose() {
            // Closing the keyboard also closes an open emoji popup, and popupDismissListener then
            // restores the emoticon icon.
            if (emojiPopup.isShowing())
                emojiPopup.dismiss();
        }

        @Override
        public void onKeyboardOpen(int height) {}
    };
    private final EmojiconGridView.OnEmojiconClickedListener emojiListener = new EmojiconGridView.OnEmojiconClickedListener() {

        @Override
        public void onEmojiconClicked(Emojicon emoticon) {
            if(messageInput == null || emoticon == null)
                return;

            // A negative selection start means the field has no cursor, so the emoji is appended.
            // Otherwise it replaces the selected range, and min/max handle a selection made
            // backwards: with start 5 and end 2, characters 2 to 5 are replaced.
            int start = messageInput.getSelectionStart();
            int end = messageInput.getSelectionEnd();
            if (start < 0) {
                messageInput.append(emoticon.getEmoji());
            } else {
                messageInput.getText().replace(Math.min(start, end),
                        Math.max(start, end), emoticon.getEmoji(), 0,
                        emoticon.getEmoji().length());
            }
        }
    };
    private final EmojiconsPopup.OnEmojiconBackspaceClickedListener backspaceListener = new EmojiconsPopup.OnEmojiconBackspaceClickedListener() {

        @Override
        public void onEmojiconBackspaceClicked(View v) {
            // Simulated delete key press coming from the soft keyboard
            KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                    KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
            // Only a key-down event is sent, and the input field handles it as it would a delete
            // key press.
            messageInput.dispatchKeyEvent(event);
        }
    };
    private final OnClickListener emoticonToggleListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // A hidden popup is shown directly when the keyboard is open. With the keyboard
            // closed, the input is focused, the popup is queued with showAtBottomPending() and the
            // soft keyboard is requested, so the popup appears once the keyboard opens. In both
            // cases the button switches to the keyboard icon, and dismissing the popup brings back
            // the emoticon icon.
            if (!emojiPopup.isShowing()) {
                if (emojiPopup.isKeyBoardOpen()) {
                    emojiPopup.showAtBottom();
                } else {
                    messageInput.setFocusableInTouchMode(true);
                    messageInput.requestFocus();
                    emojiPopup.showAtBottomPending();

                    InputMethodManager imm = (InputMethodManager) getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(messageInput, InputMethodManager.SHOW_IMPLICIT);
                }
                setButtonIcon(emoticonButton, R.drawable.ic_menu_keyboard);
            } else {
                emojiPopup.dismiss();
            }
        }
    };
    private final PopupWindow.OnDismissListener popupDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            setButtonIcon(emoticonButton, R.drawable.ic_menu_emoticon);
        }
    };

    private void setButtonIcon(ImageView imageView, int iconRes) {
        imageView.setImageResource(iconRes);
    }

    /**
     * Created in the constructor, before inflation, so that onFinishInflate() can attach it to the
     * list.
     */
    private final MessageAdapter adapter;

    public ConversationView(Context context, AttributeSet atts) {
        super(context, atts);
        setOrientation(VERTICAL);
        adapter = new MessageAdapter(LayoutInflater.from(context));
    }

    @Override
    public void showPresence(String name, String thumbnail, long lastSeen) {
        DateUtils.loadThumbnail(thumbnail, profileImage, getContext());
        nameView.setText(name);

        // A lastSeen of 0 means the user is online; any other value is taken as epoch milliseconds
        // and formatted in the device's default time zone.
        if(lastSeen == 0){
            lastSeenView.setText(R.string.chat_toolbar_lastseen_online);
        }
        else {
            // Both times use the same pattern and are split on slashes, so parts 0 to 2 are year,
            // month and day, and parts 3 and 4 are hour and minute.
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd/HH/mm");
            Date resultdate = new Date(lastSeen);

            String offlineDateTime = df.format(resultdate);
            String currentDateTime = df.format(new Date());

            String[] offlineDate = offlineDateTime.split("/");
            String[] currentDate = currentDateTime.split("/");

            // When year, month and day match today, the "time" placeholder in the today string
            // becomes hour:minute, such as 09:05. Otherwise "date" becomes day/month in two digits
            // each, such as 04/03, and "time" becomes hour:minute.
            if((offlineDate[0]+offlineDate[1]+offlineDate[2]).equals(currentDate[0]+currentDate[1]+currentDate[2])){
                String offlineTodayText = getResources().getString(R.string.chat_toolbar_lastseen_offline_today);
                offlineTodayText = offlineTodayText.replace("time", offlineDate[3] + ":" + offlineDate[4]);
                lastSeenView.setText(offlineTodayText);
            }
            else{
                String smallLastseenText = getResources().getString(R.string.chat_toolbar_lastseen_offline);
                offlineDateTime = smallLastseenText.replace("date",offlineDate[2] + "/" + offlineDate[1]);
                offlineDateTime = offlineDateTime.replace("time", offlineDate[3] + ":" + offlineDate[4]);
                lastSeenView.setText(offlineDateTime);
            }
        }

        // The typing label is filled in with the name here; showTyping() and hideTyping() only
        // change its visibility later.
        typingView.setText(name + " " + getResources().getString(R.string.chat_textview_typing));
    }

    @Override
    public void addMessage(MessageList messages, String currentUser) {
        // Replaces the adapter's whole list and then jumps to the last row; the guard keeps the
        // position at 0 for an empty list instead of -1.
        adapter.setMessages(messages, currentUser);
        int position = adapter.getItemCount() == 0?0:adapter.getItemCount() - 1;
        messageList.scrollToPosition(position);
    }

    @Override
    public void disableSend() {
        sendButton.setEnabled(false);
    }

    @Override
    public void enableSend() {
        sendButton.setEnabled(true);
    }

    @Override
    public void addOutgoingMessage(Message message, String currentUser) {
        // The adapter ignores a message equal to its current last one, so a repeated outgoing
        // message is not added twice; the list then scrolls smoothly to the end.
        adapter.appendMessage(message, currentUser);
        int position = adapter.getItemCount() == 0?0:adapter.getItemCount() - 1;
        messageList.smoothScrollToPosition(position);
    }

    @Override
    public void setListener(Listener listener) {
        // The listener is stored first, because every handler attached below calls it.
        this.listener = listener;
        messageInput.addTextChangedListener(inputWatcher);
        sendButton.setOnClickListener(sendClickListener);
        toolbar.setNavigationOnClickListener(backClickListener);
        emojiPopup.setOnSoftKeyboardOpenCloseListener(popupListener);
        emojiPopup.setOnEmojiconClickedListener(emojiListener);
        emojiPopup.setOnEmojiconBackspaceClickedListener(backspaceListener);
        emojiPopup.setOnDismissListener(popupDismissListener);
        emoticonButton.setOnClickListener(emoticonToggleListener);
        messageList.addOnScrollListener(scrollListener);
    }

    @Override
    public void hideTyping() {
        typingView.setVisibility(GONE);
    }

    @Override
    public void prependMessages(MessageList messages, String currentUser) {
        // Unlike addMessage(), nothing scrolls here; the older rows are inserted above the current
        // ones.
        adapter.prependMessages(messages, currentUser);
    }

    @Override
    public void showTyping() {
        typingView.setVisibility(VISIBLE);
    }

    @Override
    public void clearListener(Listener listener) {
        // Mirrors setListener(), removing each handler before the listener is nulled, so no
        // callback can run against a null listener afterwards.
        sendButton.setOnClickListener(null);
        messageInput.removeTextChangedListener(inputWatcher);
        toolbar.setNavigationOnClickListener(null);
        emojiPopup.setOnSoftKeyboardOpenCloseListener(null);
        emojiPopup.setOnEmojiconClickedListener(null);
        emojiPopup.setOnEmojiconBackspaceClickedListener(null);
        emojiPopup.setOnDismissListener(null);
        emoticonButton.setOnClickListener(null);
        messageList.removeOnScrollListener(scrollListener);
        this.listener = null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View.inflate(getContext(), R.layout.merge_conversation_view, this);
        // The emoji popup is anchored to the root view of the hierarchy, not to this layout.
        View rootView = getRootView();
        emojiPopup = new EmojiconsPopup(rootView, getContext());
        emojiPopup.setSizeForSoftKeyboard();

        messageInput = findViewById(R.id.messageEditText);
        sendButton = findViewById(R.id.sendButton);
        emoticonButton = findViewById(R.id.emoticonButton);

        toolbar = findViewById(R.id.toolbar);
        // The header views are looked up inside the toolbar, while the typing label belongs to the
        // main layout.
        profileImage = toolbar.findViewById(R.id.profileImageView);
        nameView = toolbar.findViewById(R.id.nameTextView);
        lastSeenView = toolbar.findViewById(R.id.lastSeenTextView);
        typingView = findViewById(R.id.typingTextView);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        messageList = findViewById(R.id.messageRecyclerView);
        // Stacking from the end keeps a short conversation at the bottom next to the input. The
        // adapter is set here, so the list has it before any message call arrives.
        layoutManager.setStackFromEnd(true);
        messageList.setLayoutManager(layoutManager);
        messageList.setAdapter(adapter);
    }
}

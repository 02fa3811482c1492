/*
 * Chat screen view: it inflates the message list, input box, emoji popup and menu overlays, and
 * shows whatever the presenter pushes through MessageCallbacks. User input flows out through the
 * static viewListener, which setActionCallbacks stores and removeActionCallbacks clears. Text
 * changes toggle the send button, the send button posts the trimmed text, and scrolling near the
 * end asks for an older page. Child views are found in onFinishInflate, so setActionCallbacks and
 * the display methods depend on inflation having finished. Several views and the listener are
 * static fields, so every instance in the process shares them.
 */
package com.soltanex.global.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppServices;
import app.core.EndlessScrollListener;
import app.model.User;
import app.model.UserList;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.soltanex.global.ChatHelp;
import com.soltanex.global.GlobalFragment;
import com.soltanex.global.model.Message;
import com.soltanex.global.model.MessageList;
import com.soltanex.main.presenter.MainPresenter;
import com.soltanex.marathibible.R;
import com.soltanex.profile.ProfileActivity;

import github.ankushsachdeva.emojicon.EmojiconEditText;
import github.ankushsachdeva.emojicon.EmojiconGridView;
import github.ankushsachdeva.emojicon.EmojiconsPopup;
import github.ankushsachdeva.emojicon.emoji.Emojicon;

public class GlobalView extends LinearLayout implements MessageCallbacks {
    /**
     * showMessages writes the text form of the user list it received here; nothing in this class
     * reads it.
     */
    public static String lastMessageSummary;
    private FirebaseDatabase database;
    private DatabaseReference chatRef;
    public static RecyclerView messageList;
    /**
     * Field initializers run after the superclass constructor, so getContext() is already set
     * here. scrollListener, declared further down, is built after this field and receives it
     * non-null.
     */
    private LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    private MessageAdapter messageAdapter;
    public static EmojiconEditText messageEditText;
    private ImageButton sendButton;
    private ImageButton emoticonButton;
    private EmojiconsPopup emojiPopup;
    public static View imageLayout;
    static LinearLayout imageContainer;
    static ImageView imageDisplay;
    static RelativeLayout imageFullLayout;
    public TextView  logoutLabel;
    public View logoutLayout;
    public TextView helpLabel,profileLabel;
    ImageView slidingMenu,titleIcon,dashBoard;
    static RelativeLayout loginHomeLayout1,loginHomeLayout2;
    MainPresenter mainNavigator;
    private GlobalFragment globalSettings;
    private FirebaseApp session ;
    /**
     * Static, so every listener below calls through whichever callbacks were set last.
     */
    public static ActionCallbacks  viewListener;
    /**
     * Set in the constructor and again after inflation; the listeners cast it to Activity to start
     * other screens.
     */
    static Context activityContext;



    /**
     * Sets up only state that needs no child views; the adapter is attached to the RecyclerView
     * later, in onFinishInflate.
     */
    public GlobalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            setOrientation(LinearLayout.VERTICAL);
            messageAdapter = new MessageAdapter(LayoutInflater.from(context));
            activityContext = context;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setIconResource(ImageView imageView, int resId) {
        imageView.setImageResource(resId);
    }

    @Override
    public void onShow() {
        // Called by the presenter at start and for empty input.
        sendButton.setEnabled(false);
    }

    @Override
    public void onHide() {
        sendButton.setEnabled(true);
    }

    /**
     * Uses views found in onFinishInflate, so it must run after inflation. It also overwrites the
     * static viewListener that every listener calls through.
     */
    @Override
    public void setActionCallbacks(ActionCallbacks actionCallbacks) {
        viewListener = actionCallbacks;
        messageEditText.addTextChangedListener(messageWatcher);
        sendButton.setOnClickListener(sendClickListener);
        emojiPopup.setOnSoftKeyboardOpenCloseListener(popupCallback);
        emojiPopup.setOnEmojiconClickedListener(emojiconClickListener);
        emojiPopup.setOnEmojiconBackspaceClickedListener(backspaceListener);
        emojiPopup.setOnDismissListener(popupDismissListener);
        emoticonButton.setOnClickListener(emoticonToggleListener);
        messageList.addOnScrollListener(scrollListener);
        slidingMenu.setOnClickListener(menuToggleListener);
        loginHomeLayout2.setOnClickListener(menuToggleListener);
        titleIcon.setOnClickListener(logoutDismissListener);// used same function to dismiss logoutbar
        dashBoard.setOnClickListener(logoutDismissListener);// used same function to dismiss logoutbar
        profileLabel.setOnClickListener(profileClickListener);
        logoutLabel.setOnClickListener(logoutListener);
        helpLabel.setOnClickListener(helpClickListener);
        imageDisplay.setOnClickListener(imageCloseListener);
        imageFullLayout.setOnClickListener(imageCloseListener);



    }

    @Override
    public void showMessage(Message message, User user, User currentUser) {
        try {
            messageAdapter.addMessage(message, user, currentUser);
            // Scrolls to the last index: with 5 items after the add the target is 4, and an empty
            // adapter targets 0.
            int position = messageAdapter.getItemCount() == 0 ? 0 : messageAdapter.getItemCount() - 1;
            messageList.smoothScrollToPosition(position);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void showMessages(MessageList messages, UserList users, User currentUser) {
        try{
        // Replaces the adapter's content with a whole page and then scrolls to its end, as
        // showMessage does.
        lastMessageSummary=String.valueOf(users);
        messageAdapter.updateMessages(messages, users, currentUser);
        int position = messageAdapter.getItemCount() == 0 ? 0 : messageAdapter.getItemCount() - 1;
        messageList.smoothScrollToPosition(position);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Detaches the input, emoji and scroll listeners set in setActionCallbacks; the menu, profile,
     * help, logout and image click listeners stay attached.
     */
    @Override
    public void removeActionCallbacks(ActionCallbacks actionCallbacks) {
        sendButton.setOnClickListener(null);
        messageEditText.removeTextChangedListener(messageWatcher);
        emojiPopup.setOnSoftKeyboardOpenCloseListener(null);
        emojiPopup.setOnEmojiconClickedListener(null);
        emojiPopup.setOnEmojiconBackspaceClickedListener(null);
        emojiPopup.setOnDismissListener(null);
        emoticonButton.setOnClickListener(null);
        messageList.removeOnScrollListener(scrollListener);
        viewListener = null;
    }

    @Override
    public void updateMessages(MessageList messages, UserList users, User currentUser) {
        try{
        // An older page goes to the adapter without any scroll call here.
        messageAdapter.setMessages(messages, users, currentUser);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private final TextWatcher messageWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reports the trimmed length, so whitespace-only input counts as 0 and does not enable
            // sending.
            viewListener.onItemClicked(s.toString().trim().length());
        }
    };

    private final OnClickListener sendClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Sends the trimmed text and then clears the field; clearing fires afterTextChanged
            // with length 0, which disables sending again.
            viewListener.onTextChanged(GlobalView.messageEditText.getText().toString().trim());
            GlobalView.messageEditText.setText("");
        }
    };

    private final OnClickListener menuToggleListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Perform action on click
            try {
                // Toggles the logout menu; while it is shown, loginHomeLayout1 is disabled so taps
                // outside the menu do nothing.
                if (logoutLayout != null && logoutLayout.getVisibility() == View.VISIBLE) {
                    logoutLayout.setVisibility(View.GONE);
                    loginHomeLayout1.setEnabled(true);
                } else {
                    //empty space outside logoutlayout should be blocked
                    logoutLayout.setVisibility(View.VISIBLE);
                    loginHomeLayout1.setEnabled(false);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };


    private final OnClickListener logoutDismissListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            logoutLayout.setVisibility(View.GONE);
            // Hides the menu and then leaves the screen; the presenter routes onBackPressed to
            // navigator.goBack().
            viewListener.onBackPressed();
        }
    };
    private final OnClickListener logoutListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            mainNavigator.logout();
            viewListener.onBackPressed();
        }
    };
    private final OnClickListener helpClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                // activityContext must be an Activity. A failing cast or start is caught and
                // printed, and in that case the back navigation is skipped.
                Intent i = new Intent(getContext(), ChatHelp.class);
                ((Activity) activityContext).startActivity(i);
                viewListener.onBackPressed();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    };
    private final OnClickListener profileClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent i = new Intent(getContext(), ProfileActivity.class);
            ((Activity) activityContext).startActivity(i);
            // Unlike the help listener, this one stays on the screen after opening the profile.
            logoutLayout.setVisibility(View.GONE);


        }
    };
    private final OnClickListener imageCloseListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            imageLayout.setVisibility(View.GONE);
        }
    };
    private final EndlessScrollListener scrollListener = new EndlessScrollListener(layoutManager) {
        @Override
        public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
            // Each load-more from the endless scroll helper asks the presenter for the page ending
            // at its current cursor.
            viewListener.onRefresh();
        }
    };

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // inflate layout
        inflate(getContext(), R.layout.merge_global_view, this);
        //popup emoji
        View rootView = getRootView();
        emojiPopup = new EmojiconsPopup(rootView, getContext());
        emojiPopup.setSizeForSoftKeyboard();
        //traditional views
        activityContext  = getContext();
        messageEditText = (EmojiconEditText) findViewById(R.id.messageEditText);
        sendButton = (ImageButton) findViewById(R.id.sendButton);
        emoticonButton = (ImageButton) findViewById(R.id.emoticonButton);
        // Picks a picture for the room; the hosting activity uploads it (request code 1).
        findViewById(R.id.photoButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                ((Activity) activityContext).startActivityForResult(pick, 1);
            }
        });
        slidingMenu = (ImageView) findViewById(R.id.slidingmenu);
        loginHomeLayout1 = (RelativeLayout) findViewById(R.id.loginhomeLayout1);//to disable it when dialog box pops up
        loginHomeLayout2 = (RelativeLayout) findViewById(R.id.loginhomeLayout2);
        logoutLabel = (TextView) findViewById(R.id.logout);
        helpLabel = (TextView) findViewById(R.id.help);
        profileLabel = (TextView) findViewById(R.id.profile);
        logoutLayout = findViewById(R.id.inflateLogoutLayout);
        imageContainer = (LinearLayout) findViewById(R.id.imageLinear);
        imageLayout = findViewById(R.id.inflateImageLayout);
        imageFullLayout = (RelativeLayout) findViewById(R.id.image_full_layout);
        imageDisplay=(ImageView)findViewById(R.id.images_disp);
        // These two icons are looked up from the root view rather than from this view.
        titleIcon=(ImageView)rootView.findViewById(R.id.title_icon);
        dashBoard=(ImageView)rootView.findViewById(R.id.dash_board);


        //firebase database
        session = FirebaseApp.getInstance();
        database = FirebaseDatabase.getInstance(session);
        chatRef = database.getReference("chat");
        //recyclerview
        messageList = (RecyclerView) findViewById(R.id.messageRecyclerView);
        // Fills the list from the bottom edge, so a short list sits against the bottom.
        layoutManager.setStackFromEnd(true);
        messageList.setLayoutManager(layoutManager);
        messageList.setAdapter(messageAdapter);
        // The logout listener uses this presenter.
        mainNavigator = new MainPresenter(AppServices.INSTANCE.getMainRepo(), this);
        globalSettings = new GlobalFragment();


    }
    private final EmojiconsPopup.OnSoftKeyboardOpenCloseListener popupCallback = new EmojiconsPopup.OnSoftKeyboardOpenCloseListener() {
        @Override
        public void onKeyboardOpen(int height) {

        }

        @Override
        public void onKeyboardClose() {
            // The popup is dismissed whenever the keyboard closes.
            if (emojiPopup.isShowing()) {
                emojiPopup.dismiss();
            }
        }
    };
    private final EmojiconGridView.OnEmojiconClickedListener emojiconClickListener = new EmojiconGridView.OnEmojiconClickedListener() {
        @Override
        public void onEmojiconClicked(Emojicon emojicon) {
            if (messageEditText == null || emojicon == null) {
                return;
            }

            int start = messageEditText.getSelectionStart();
            int end = messageEditText.getSelectionEnd();
            // A negative selection start means the field has no cursor, so the emoji is appended.
            // Otherwise it replaces the selection, and min/max handle a backwards selection: start
            // 7 and end 3 replace characters 3 to 7.
            if (start < 0) {
                messageEditText.append(emojicon.getEmoji());
            } else {
                messageEditText.getText().replace(Math.min(start, end), Math.max(start, end),
                        emojicon.getEmoji(), 0, emojicon.getEmoji().length());
            }
        }
    };
    private final EmojiconsPopup.OnEmojiconBackspaceClickedListener backspaceListener = new EmojiconsPopup.OnEmojiconBackspaceClickedListener() {
        @Override
        public void onEmojiconBackspaceClicked(View v) {
            // Builds a DEL key-down event (action 0) flagged as coming from the soft keyboard, so
            // the field deletes one character as it would for a real backspace.
            KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                    KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
            messageEditText.dispatchKeyEvent(event);
        }
    };

    private final OnClickListener emoticonToggleListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!emojiPopup.isShowing()) {
                // With the keyboard already up, the popup shows at once. Otherwise the field is
                // focused, the popup is queued with showAtBottomPending, and the keyboard is
                // requested.
                if (emojiPopup.isKeyBoardOpen()) {
                    emojiPopup.showAtBottom();
                } else {
                    messageEditText.setFocusableInTouchMode(true);
                    messageEditText.requestFocus();
                    emojiPopup.showAtBottomPending();
                    final InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(messageEditText, InputMethodManager.SHOW_IMPLICIT);
                }
                // The button shows a keyboard icon while the popup is up; popupDismissListener
                // restores the other icon.
                setIconResource(emoticonButton, R.drawable.ic_menu_keyboard);
            } else {
                emojiPopup.dismiss();
            }
        }
    };

    private final PopupWindow.OnDismissListener popupDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            setIconResource(emoticonButton, R.drawable.add_image_ic);
        }
    };


}

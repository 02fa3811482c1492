package com.soltanex.conversation;

import android.os.Bundle;

import com.soltanex.conversation.model.Message;
import com.soltanex.conversation.repository.ConversationRepository;
import com.soltanex.conversation.view.ConversationContract;
import com.soltanex.marathibible.R;

import app.core.AppServices;
import app.core.BaseActivity;
import app.core.DateUtils;
import app.model.User;
import rx.subscriptions.CompositeSubscription;

/**
 * A one-to-one conversation with the user in the "user" extra (as ConversationNavigator opens it):
 * the last 30 messages, then new ones as they arrive, older pages on scrolling up, the other
 * user's presence and typing.
 */
public class ConversationActivity extends BaseActivity implements ConversationContract.Listener {

    private ConversationContract view;
    private ConversationRepository repository;
    private String other;
    private String me;
    private String firstId;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        view = (ConversationContract) findViewById(R.id.conversationView);
        other = ((User) getIntent().getParcelableExtra("user")).getId();
        repository = AppServices.INSTANCE.getConversationRepo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        view.setListener(this);
        view.disableSend();
        subscriptions.add(AppServices.INSTANCE.getUserService().getUser(other).subscribe(
                user -> view.showPresence(user.getName(), user.getPhotoUrl(), user.getLastSeen()), error -> { }));
        subscriptions.add(AppServices.INSTANCE.getLoginRepo().observeLogin().subscribe(login -> {
            me = login.getUser().getId();
            subscriptions.add(repository.fetchMessages(me, other, "").subscribe(messages -> {
                firstId = messages.get(0).getId();
                view.addMessage(messages, me);
                listen(messages.get(messages.size() - 1).getId());
            }, error -> listen("")));
            subscriptions.add(repository.observeTyping(other, me).subscribe(typing -> {
                if (typing) view.showTyping(); else view.hideTyping();
            }));
        }));
    }

    /** New messages from messageId on ("" for all); the one already shown is not added twice. */
    private void listen(String messageId) {
        subscriptions.add(repository.fetchLatestMessage(me, other, messageId).subscribe(message -> view.addOutgoingMessage(message, me)));
    }

    @Override
    protected void onStop() {
        super.onStop();
        view.clearListener(this);
        subscriptions.clear();
    }

    @Override
    public void onSendClicked(String text) {
        repository.saveMessage(other, new Message(me, text, DateUtils.nowUtc()));
    }

    @Override
    public void onTextLengthChanged(int length) {
        if (length > 0) view.enableSend(); else view.disableSend();
        repository.saveTyping(me, other, length > 0);
    }

    @Override
    public void onLoadMore() {
        if (firstId == null) return;
        subscriptions.add(repository.fetchMessages(me, other, firstId).subscribe(messages -> {
            firstId = messages.get(0).getId();
            view.prependMessages(messages, me);
        }, error -> { }));
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}

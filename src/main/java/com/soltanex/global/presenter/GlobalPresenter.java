/*
 * Drives the global chat screen. Once the auth repository reports a login, it loads the newest
 * page of messages, looks up each message's author, and hands both to the view. It then follows a
 * live stream of messages after that page's last id. User actions come back through the
 * ActionCallbacks listener, which posts text, loads older pages on scroll, and toggles the send
 * button. The pageCursor field is shared state: page loads and the first streamed message write
 * it, onRefresh reads it, and stop() unsubscribes everything that start() and the listener opened.
 */
package com.soltanex.global.presenter;

import android.util.Pair;

import com.soltanex.global.facade.MessageGateway;
import com.soltanex.global.model.Message;
import com.soltanex.global.model.MessageList;
import com.soltanex.global.view.MessageCallbacks;
import com.soltanex.global.view.MessageCallbacks.ActionCallbacks;
import com.soltanex.login.repository.AuthRepository;
import com.soltanex.login.model.LoginResult;

import app.account.Navigator;
import app.model.User;
import app.model.UserList;
import app.repository.UserRepository;


import java.util.ArrayList;
import java.util.List;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.FuncN;
import rx.subscriptions.CompositeSubscription;

public class GlobalPresenter {
    private AuthRepository authRepository;
    private MessageGateway messageGateway;
    private MessageCallbacks view;
    /**
     * Set from the login result in loginToMessages and null until a login emits; onTextChanged
     * posts nothing while it is null.
     */
    private User currentUser;
    private UserRepository userRepository;
    private Navigator navigator;
    /**
     * Holds every subscription opened here, including stream subscriptions added from inside
     * onNext and onError, so stop() can cancel them together.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Starts empty; page loads overwrite it with the page's first id, and singleMessageObserver
     * fills it only while it is still null or empty.
     */
    private String pageCursor = "";
    public GlobalPresenter(AuthRepository authRepository,
                           MessageGateway messageGateway,
                           MessageCallbacks view,
                           UserRepository userRepository,
                           Navigator navigator) {
        this.authRepository = authRepository;
        this.messageGateway = messageGateway;
        this.view = view;
        this.userRepository = userRepository;
        this.navigator = navigator;
    }

    /**
     * Result selector for flatMap: it keeps each page together with the user list resolved for it,
     * so the subscriber receives both in one Pair.
     */
    private Func2<MessageList, UserList, Pair<MessageList, UserList>> pairMessagesWithUsers() {
        return new Func2<MessageList, UserList, Pair<MessageList, UserList>>() {
            @Override
            public Pair<MessageList, UserList> call(MessageList messages, UserList users) {
                return new Pair<>(messages, users);
            }
        };
    }

    private Func2<Message, User, Pair<Message, User>> pairMessageWithUser() {
        return new Func2<Message, User, Pair<Message, User>>() {
            @Override
            public Pair<Message, User> call(Message message, User user) {
                return new Pair<>(message, user);
            }
        };
    }

    /**
     * Records the logged-in user before asking for the newest page; FirebaseMessageRepository maps
     * the "LAST" cursor to its newest 30 messages.
     */
    private Func1<LoginResult, Observable<MessageList>> loginToMessages() {
        return new Func1<LoginResult, Observable<MessageList>>() {
            @Override
            public Observable<MessageList> call(LoginResult result) {
                currentUser = result.getUser();
                return messageGateway.loadMessagesPage("LAST");
            }
        };
    }

    /**
     * Resolves a streamed message's author by passing the message's getTime() value to
     * userRepository.getUser.
     */
    private Func1<Message, Observable<User>> fetchUser() {
        return new Func1<Message, Observable<User>>() {
            @Override
            public Observable<User> call(Message message) {
                return userRepository.getUser(message.getTime());
            }
        };
    }

    /**
     * For a page of N messages, builds N user lookups in message order and zips them, so each user
     * sits at the same index as its message. For example, a 3-message page yields one UserList of
     * 3 users once all three lookups have emitted. The page's first id is stored as the cursor as
     * soon as the page arrives.
     */
    private Func1<MessageList, Observable<UserList>> fetchMessageUsers() {
        return new Func1<MessageList, Observable<UserList>>() {
            @Override
            public Observable<UserList> call(MessageList messageList) {
                pageCursor = messageList.getFirstId();
                List<Observable<User>> userObs = new ArrayList<>();

                for (Message m : messageList.getMessages()) {
                    userObs.add(
                            userRepository.getUser(m.getTime())
                    );
                }

                // FuncN passes the zipped values as Object, so each one is cast back to the User
                // its matching lookup emitted.
                return Observable.zip(userObs, new FuncN<UserList>() {
                    @Override
                    public UserList call(Object... args) {
                        ArrayList<User> users = new ArrayList<>();
                        for (Object arg : args) {
                            users.add((User) arg);
                        }
                        return new UserList(users);
                    }
                });
            }
        };
    }

    /**
     * Appends each streamed message with its author to the view; errors and completion are
     * ignored.
     */
    private Subscriber<Pair<Message, User>> singleMessageObserver() {
        return new Subscriber<Pair<Message, User>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable error) {

            }

            @Override
            public void onNext(Pair<Message, User> pair) {
                Message message = pair.first;
                User author = pair.second;
                // Seeds the cursor only when no page has set one yet. It uses avatarUrl, which
                // snapshotListMapper fills with the snapshot key on page loads.
                if (pageCursor == null || pageCursor.equals("")) {
                    pageCursor = message.getAvatarUrl();
                }

                view.showMessage(message, author, currentUser);
            }
        };
    }

    /**
     * Handles older pages requested by onRefresh. It calls updateMessages rather than
     * showMessages, so in GlobalView the list is not scrolled.
     */
    private Subscriber<Pair<MessageList, UserList>> messagesObserver() {
        return new Subscriber<Pair<MessageList, UserList>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable error) {

            }

            @Override
            public void onNext(Pair<MessageList, UserList> pair) {
                MessageList messages = pair.first;
                UserList users = pair.second;
                // The next refresh then requests the page ending at this page's first id.
                pageCursor = messages.getFirstId();
                view.updateMessages(messages, users, currentUser);
            }
        };
    }

    private final ActionCallbacks viewListener = new ActionCallbacks() {
        @Override
        public void onItemClicked(int position) {
            // GlobalView passes the trimmed text length here. Non-empty text calls onHide, which
            // in GlobalView enables sending; empty text calls onShow, which disables it.
            if (position > 0) {
                view.onHide();
            } else {
                view.onShow();
            }
        }

        @Override
        public void onRefresh() {
            // Only a null cursor skips the request; the page is paired with its authors and handed
            // to messagesObserver.
            if (pageCursor != null) {
                subscriptions.add(messageGateway.loadMessagesPage(pageCursor)
                        .flatMap(fetchMessageUsers(), pairMessagesWithUsers())
                        .subscribe(messagesObserver()));
            }
        }

        @Override
        public void onTextChanged(String text) {
            // Text typed before a login has emitted has no author id, so it is dropped.
            if (currentUser != null) {
                messageGateway.postMessage(
                        new Message(currentUser.getId(), text)
                );
            }
        }

        @Override
        public void onBackPressed() {
            navigator.goBack();
        }

        @Override
        public void onFileUploaded(String url) {
            // An uploaded picture is posted as a message holding its URL.
            onTextChanged(url);
        }

    };

    public void start() {
        view.setActionCallbacks(viewListener);
        // In GlobalView, sending starts disabled until the text watcher reports non-empty text.
        view.onShow();

        // Catches only exceptions thrown while building the chain. Errors from the chain itself
        // arrive in onError().
        try {
            // Chain: the login result leads to the newest page, then one zipped user lookup per
            // page, then a (page, users) pair.
            subscriptions.add(authRepository.observeLogin()
                    .flatMap(loginToMessages())
                    .flatMap(fetchMessageUsers(), pairMessagesWithUsers())
                    .subscribe(new Subscriber<Pair<MessageList, UserList>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable error) {
                            // If the login or page chain fails, this falls back to streaming from
                            // an empty id, which the repository reads as its newest 1000 messages.
                            subscriptions.add(messageGateway.loadMessageStream("")
                                    .flatMap(fetchUser(), pairMessageWithUser())
                                    .subscribe(singleMessageObserver()));
                        }

                        @Override
                        public void onNext(Pair<MessageList, UserList> pair) {
                            MessageList messages = pair.first;
                            UserList users = pair.second;

                            view.showMessages(messages, users, currentUser);

                            // The live stream is subscribed only after the page is shown, and it
                            // starts at the page's last id so it continues where the page ends.
                            subscriptions.add(messageGateway.loadMessageStream(messages.getLastId())
                                    .flatMap(fetchUser(), pairMessageWithUser())
                                    .subscribe(singleMessageObserver()));
                        }
                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        // GlobalView also sets its static viewListener to null here. start() subscribes afresh.
        view.removeActionCallbacks(viewListener);
        // clear() unsubscribes every held subscription but leaves the composite usable, so a later
        // start() can add new ones.
        subscriptions.clear();
    }

}

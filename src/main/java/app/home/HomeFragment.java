/*
 * Hosts the chat's three pages in one layout and switches among them by tab, with the global room
 * shown in a child fragment. Choosing a conversation row or a user opens that conversation. Once
 * the view exists, the login stream is watched, and each logged-in emission subscribes the user
 * list and the conversation list to the message repository for that user's id. All subscriptions
 * go into one CompositeSubscription, which is cleared when the view is destroyed.
 */
package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.soltanex.conversation_list.view.ConversationListView;
import com.soltanex.global.GlobalFragment;
import com.soltanex.marathibible.R;
import com.soltanex.user.view.UsersView;

import app.account.ActivityNavigator;
import app.account.ConversationNavigator;
import app.core.AppServices;
import app.model.User;
import rx.subscriptions.CompositeSubscription;

/**
 * The chat's main content: the global chat room, the user's conversations and the user picker,
 * one at a time under their tabs. A conversation row or a picked user opens that conversation.
 */
public class HomeFragment extends Fragment {

    /**
     * TABS[i] shows PAGES[i], so the two arrays must keep the same length and the same order.
     */
    private static final int[] TABS = {R.id.roomTab, R.id.conversationsTab, R.id.usersTab};
    private static final int[] PAGES = {R.id.homeContainer, R.id.conversationListView, R.id.usersView};
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        // After recreation the child fragment manager restores GlobalFragment itself, so replacing
        // it again would add a second instance.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().replace(R.id.homeContainer, new GlobalFragment()).commit();
        }
        for (int i = 0; i < TABS.length; i++) {
            final int shown = PAGES[i];
            // Each tab click makes its own page VISIBLE and every other page GONE, leaving exactly
            // one page showing.
            view.findViewById(TABS[i]).setOnClickListener(tab -> {
                for (int page : PAGES) view.findViewById(page).setVisibility(page == shown ? View.VISIBLE : View.GONE);
            });
        }
        // The cast requires the hosting activity to be an AppCompatActivity; any other host throws
        // ClassCastException here.
        ConversationNavigator navigator = new ConversationNavigator((AppCompatActivity) getActivity(), new ActivityNavigator(getActivity()));
        ConversationListView conversations = view.findViewById(R.id.conversationListView);
        UsersView users = view.findViewById(R.id.usersView);
        conversations.setListener(conversation -> open(navigator, conversation.getUser()));
        users.setListener(user -> open(navigator, user));
        subscriptions.add(AppServices.INSTANCE.getLoginRepo().observeLogin().subscribe(login -> {
            if (!login.isLoggedIn()) return;
            String me = login.getUser().getId();
            // The empty error handlers keep a failing stream from throwing RxJava's
            // OnErrorNotImplementedException, so a failure just leaves the list as it is.
            subscriptions.add(AppServices.INSTANCE.getMessageRepo().getUsers(me).subscribe(users::setUsers, error -> { }));
            subscriptions.add(AppServices.INSTANCE.getMessageRepo().getConversations(me).subscribe(conversations::addConversation, error -> { }));
        }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() unsubscribes everything but keeps the composite usable, so a view created again
        // can add new subscriptions to it.
        subscriptions.clear();
    }

    /**
     * The user goes into the bundle as a Parcelable under the key "user" before the navigator
     * opens the conversation.
     */
    private static void open(ConversationNavigator navigator, User user) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("user", user);
        navigator.openConversation(bundle);
    }
}

/*
 * Contract between a message-showing view and its listener: the view shows, updates or appends
 * messages with users and the current user and reports show or hide, while ActionCallbacks,
 * registered and removed through the view, carries user actions back.
 */
package com.soltanex.global.view;

import app.model.User;
import app.model.UserList;
import com.soltanex.global.model.Message;
import com.soltanex.global.model.MessageList;

public interface MessageCallbacks {

    void setActionCallbacks(ActionCallbacks actionCallbacks);

    void removeActionCallbacks(ActionCallbacks actionCallbacks);

    void showMessages(MessageList messages, UserList user, User currentUser);

    void updateMessages(MessageList messages, UserList user, User currentUser);

    void showMessage(Message message, User user, User currentUser);

    void onShow();

    void onHide();



    interface ActionCallbacks{
        void onRefresh();

        void onTextChanged(String text);

        void onItemClicked(int position);
        void onBackPressed();

        void onFileUploaded(String url);
    }
}

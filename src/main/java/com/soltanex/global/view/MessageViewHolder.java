/*
 * Holds one MessageView as a RecyclerView row and forwards bindMessage to its bind, printing and
 * swallowing any exception so one bad message does not stop the list from binding.
 */
package com.soltanex.global.view;

import androidx.recyclerview.widget.RecyclerView;

import app.model.User;
import com.soltanex.global.model.Message;

public class MessageViewHolder extends RecyclerView.ViewHolder {

    private final MessageView messageView;

    public MessageViewHolder(MessageView aMessageView) {
        super(aMessageView);
        messageView = aMessageView;
    }

    public void bindMessage(User user, Message message ) {
        try {
            messageView.bind(user, message);
        }catch(Exception e){
            e.printStackTrace();
        }
    }


}

/*
 * Feeds a RecyclerView of chat messages from a MessageList that also stores users, so a sender can
 * be found by a message's getTime() value. Each row's view type depends on two things: whether
 * getTime() equals the current user's id, and whether the row's local date differs from the
 * previous row's. onCreateViewHolder turns that type into one of four layouts. updateMessages
 * replaces the list, setMessages inserts rows announced at the top, and addMessage appends. All
 * three register users and set currentUser, which onBindViewHolder and getItemViewType then read.
 */
package com.soltanex.global.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soltanex.global.model.Message;
import com.soltanex.global.model.MessageList;
import com.soltanex.marathibible.R;

import app.core.DateUtils;
import app.core.error.MessageException;
import app.model.User;
import app.model.UserList;

import java.util.ArrayList;

public class MessageAdapter extends RecyclerView.Adapter<MessageViewHolder> {

    /**
     * Starts as an empty list, so getItemCount is 0, and setMessages or addMessage work before any
     * updateMessages call.
     */
    private MessageList messages = new MessageList(new ArrayList<Message>());
    /**
     * Null until one of the three update methods runs; getItemViewType dereferences it, so it must
     * be set before rows are laid out.
     */
    private User currentUser;
    private final LayoutInflater inflater;

    public MessageAdapter(LayoutInflater aInflater) {
        inflater = aInflater;
        // Ids come from getItemId, which lets RecyclerView match rows to their views across
        // notifyDataSetChanged.
        setHasStableIds(true);
    }

    public void updateMessages(MessageList aMessageList, UserList aUserList, User user){
        messages = aMessageList;
        messages.putUsers(aUserList.getUsers());
        currentUser=user;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return messages.getSize();
    }

    @Override
    public long getItemId(int index) {

        // Removes every "/" from the message name and parses the rest as a long, so a name "12/34"
        // gives id 1234. Any other non-digit character throws NumberFormatException.
        return Long.parseLong(messages.getMessage(index).getName().replace("/",""));

    }


    // 0/1: own/other message on the same day as the previous one; 3/4: own/other message opening a new day
    @Override
    public int getItemViewType(int index) {
        try{
            // Index 0 (the list has no item -1), or a date without two slashes, goes out of
            // bounds; the catch then treats the item as opening a new day.
            String[] previousMessageDate = DateUtils.toLocalDate(messages.getMessage(index-1).getName()).split("/");
            String[] currentMessageDate = DateUtils.toLocalDate(messages.getMessage(index).getName()).split("/");

            // Joining only the first three parts compares the date alone; anything after a third
            // "/" part is ignored.
            String previousDate = previousMessageDate[0]+previousMessageDate[1]+previousMessageDate[2];
            String currentDate = currentMessageDate[0]+currentMessageDate[1]+currentMessageDate[2];

            if(previousDate.equals(currentDate)) {
                if (!messages.getMessage(index).getTime().equals(currentUser.getId())) {
                    return 1;
                } else {
                    return 0;
                }
            }
            else{
                if (!messages.getMessage(index).getTime().equals(currentUser.getId())) {
                    return 4;
                } else {
                    return 3;
                }
            }
        }
        catch(IndexOutOfBoundsException exception){
            if (!messages.getMessage(index).getTime().equals(currentUser.getId())) {
                return 4;
            } else {
                return 3;
            }
        }


    }


    public void setMessages(MessageList aMessageList, UserList aUserList, User user) {
        messages.putUsers(aUserList.getUsers());
        currentUser = user;
        // insertMessages returns how many rows it added, and they are announced at position 0.
        // With a return of 5, rows 0 to 4 are new.
        notifyItemRangeInserted(0,messages.insertMessages(aMessageList.getMessages()));
    }

    public void addMessage(Message aMessage, User user , User user1) {
        // Skips a message equal to the current last one, so a repeated delivery of the newest
        // message is not appended twice. The size check keeps getMessage from being called with
        // -1.
        if (messages.getSize() == 0 || !messages.getMessage(messages.getSize()-1).equals(aMessage)) {
            messages.addMessage(aMessage);
            // The first user is registered as this message's sender; the second becomes the
            // current user.
            messages.putUser(user);
            currentUser = user1;



            notifyDataSetChanged();
        }
    }


    @Override
    public void onBindViewHolder(MessageViewHolder viewHolder, int position) {
        try {
            Message message = messages.getMessage(position);
            // Binds only when a sender was registered for the message's getTime() key; any
            // exception is printed rather than thrown.
            if (messages.getSender(message.getTime()) != null) {
                viewHolder.bindMessage(messages.getSender(message.getTime()), message);
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MessageView view = null;
        try {
            // Types match getItemViewType(): 0/1 same day, 3/4 new day; 2 is never returned.
            if (viewType == 0) {
                view = (MessageView) inflater.inflate(R.layout.global_message_item_sender_view, parent, false);
            } else if (viewType == 1) {
                view = (MessageView) inflater.inflate(R.layout.global_message_item_destination_view, parent, false);
            } else if (viewType == 3) {
                view = (MessageView) inflater.inflate(R.layout.global_message_item_sender_other_date_view, parent, false);
            } else if (viewType == 4) {
                view = (MessageView) inflater.inflate(R.layout.global_message_item_destination_other_date_view, parent, false);
            } else {
                throw new MessageException("global message error");
            }

        }catch(Exception e){
            e.printStackTrace();
        }
        return new MessageViewHolder(view);
    }




}

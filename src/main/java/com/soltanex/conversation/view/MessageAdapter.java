package com.soltanex.conversation.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soltanex.conversation.model.Message;
import com.soltanex.conversation.model.MessageList;
import com.soltanex.marathibible.R;

import app.core.DateUtils;
import app.core.error.MessageException;

import java.util.ArrayList;

/**
 * Each row's layout is chosen from getItemViewType(), so the view-type numbers there and in onCreateViewHolder() must match.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageViewHolder> {
    private MessageList messages = new MessageList(new ArrayList<Message>());
    private final LayoutInflater inflater;
    private String currentUser;

    MessageAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
        setHasStableIds(true);
    }

    /**
     * Keeps the given list itself; appendMessage later adds to that same list.
     */
    public void setMessages(MessageList messages, String currentUser) {
        this.messages = messages;
        this.currentUser = currentUser;
        notifyDataSetChanged();
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ConversationMessageView itemView;
        // getItemViewType() returns only 0, 1, 3 or 4; any other value throws.
        if(viewType == 0) {
            itemView = (ConversationMessageView) inflater.inflate(R.layout.conversation_message_item_destination_view, parent, false);
        }
        else if(viewType == 1) {
            itemView = (ConversationMessageView) inflater.inflate(R.layout.conversation_message_item_sender_view, parent, false);
        }
        else if(viewType == 3) {
            itemView = (ConversationMessageView) inflater.inflate(R.layout.conversation_message_item_destination_other_date_view, parent, false);
        }
        else if(viewType == 4) {
            itemView = (ConversationMessageView) inflater.inflate(R.layout.conversation_message_item_sender_other_date_view, parent, false);
        }
        else
        {
            throw new MessageException("chat message error");
        }
        return new MessageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        holder.bind(messages.get(position));
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the date with slashes removed, times 1000, plus the count of earlier messages with
        // the same date. "2021/03/04/09/05" becomes 202103040905. Any other non-digit makes parseLong throw.
        String date = messages.get(position).getDate();
        int sameDate = 0;
        for (int i = 0; i < position; i++) {
            if (date.equals(messages.get(i).getDate())) {
                sameDate++;
            }
        }
        return Long.parseLong(date.replace("/","")) * 1000 + sameDate;
    }

    // 0/1: same day as the previous message, 3/4: first message of a new day.
    // 0 and 3 are messages of the current user.
    @Override
    public int getItemViewType(int position) {

        // Any IndexOutOfBoundsException here, such as position 0 or a date that splits into fewer than
        // three parts, marks the message as the first of a new day.
        try {
            String[] beforePosition = DateUtils.toLocalDate(messages.get(position-1).getDate()).split("/");
            String[] currentPosition = DateUtils.toLocalDate(messages.get(position).getDate()).split("/");

            if(!(beforePosition[0] + beforePosition[1] + beforePosition[2]).equals(currentPosition[0] + currentPosition[1] + currentPosition[2])){
                return !messages.get(position).getSenderId().equals(currentUser) ? 4 : 3;
            }


        } catch (IndexOutOfBoundsException e) {
            return !messages.get(position).getSenderId().equals(currentUser) ? 4 : 3;

        }
        return !messages.get(position).getSenderId().equals(currentUser) ? 1 : 0;
    }

    public void prependMessages(MessageList messages, String currentUser) {
        // currentUser is updated before the rows are added, because getItemViewType() compares sender ids
        // against it.
        this.currentUser = currentUser;
        notifyItemRangeInserted(0, this.messages.prepend(messages.getMessages()));
    }

    public void appendMessage(Message message, String currentUser) {
        this.currentUser = currentUser;
        // A message equal to the last one is ignored, so the same message delivered twice appears
        // once. The size check keeps an empty list from reading index -1.
        if (messages.size() != 0 && messages.get(messages.size() - 1).equals(message)) {
            return;
        }
        messages.add(message);
        notifyDataSetChanged();
    }
}

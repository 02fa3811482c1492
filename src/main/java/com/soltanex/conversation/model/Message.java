/*
 * A chat message record holding sender, text and a timestamp string, plus an id that is filled in
 * after reading and never stored. Equality and the hash use only sender, text and date, so two
 * reads of the same stored message compare equal whatever their ids. MessageList.prepend relies on
 * this when it skips messages it already holds.
 */
package com.soltanex.conversation.model;

/**
 * One message of a one-to-one conversation. date is the UTC "yyyy/MM/dd/HH/mm/ss" stamp of
 * DateUtils.nowUtc.
 */
public class Message {

    /** The message's key in its conversation; set when read, not stored. */
    private transient String id;
    private String senderId;
    private String text;
    private String date;

    public Message() {
        // for the database
    }

    public Message(String senderId, String text, String date) {
        this.senderId = senderId;
        this.text = text;
        this.date = date;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getText() {
        return text;
    }

    public String getDate() {
        return date;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Message)) return false;
        Message m = (Message) o;
        // String.valueOf lets null fields compare without a NullPointerException, and two null
        // fields count as equal.
        return String.valueOf(senderId).equals(String.valueOf(m.senderId))
                && String.valueOf(text).equals(String.valueOf(m.text))
                && String.valueOf(date).equals(String.valueOf(m.date));
    }

    @Override
    public int hashCode() {
        // Joins the same three fields that equals compares, so equal messages always give equal
        // hashes.
        return (senderId + "|" + text + "|" + date).hashCode();
    }
}

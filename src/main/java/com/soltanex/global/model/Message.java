/*
 * Chat message model with an avatar URL, name, text and time; equality and hashing use time, text
 * and name only.
 */
package com.soltanex.global.model;

import app.core.DateUtils;

public class Message {

    private String avatarUrl;

    private String name;
    private String messageText;
    private String time;

    /**
     * The no-argument constructor leaves all fields null.
     */
    public Message() {
    }

    public Message(String time, String messageText) {
        this.time = time;
        this.messageText = messageText;
        // The name field gets DateUtils.nowUtc()'s value, not a value passed in by the caller.
        this.name = DateUtils.nowUtc();
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getMessageText() {
        return messageText;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        else if (obj == null || Message.class != obj.getClass()) return false;
        Message other = (Message) obj;
        // Equality needs time, text and name all non-null, so a message with a null time is equal
        // only to itself.
        return time != null &&
                time.equals(other.time) &&
                messageText != null &&
                messageText.equals(other.messageText) &&
                name != null &&
                name.equals(other.name);
    }

    @Override
    public int hashCode() {
        // Sums the hashes of the three fields and multiplies by 31, or gives 0 when time is null;
        // avatarUrl plays no part.
        return (time != null ? time.hashCode() + messageText.hashCode() + name.hashCode() : 0) * 31;
    }
}

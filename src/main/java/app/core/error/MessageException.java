/*
 * Unchecked exception whose only state is the message handed to RuntimeException.
 */
package app.core.error;

/**
 * A chat message that cannot be shown.
 */
public class MessageException extends RuntimeException {

    public MessageException(String message) {
        super(message);
    }
}

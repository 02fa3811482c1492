package app.core.chat.repository;

/**
 * Chat messages with their users; nothing calls it yet.
 */
public interface ChatRepository {
}

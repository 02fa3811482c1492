package app.repository;

import app.model.User;

public interface UserRepository {

    /**
     * emplId is the same kind of key as id in the methods below.
     */
    i.a<User> getUser(String emplId);

    i.a<Boolean> isConnected();

    void setImage(String id, String image);

    void setName(String id, String name);

    void updateLastSeen(String id);
}

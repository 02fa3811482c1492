/*
 * Declares user reads and connection status as Observables, plus fire-and-forget writes to a
 * user's fields.
 */
package app.repository;

import app.model.User;
import rx.Observable;

public interface UserRepository {

    Observable<User> getUser(String emplId);

    Observable<Boolean> isConnected();

    void setImage(String id, String image);

    void setName(String id, String name);

    void updateLastSeen(String id);
}

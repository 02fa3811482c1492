/*
 * Contract for reading a user as an Observable and changing its name or photo URL, given the User.
 */
package app.core.user.repository;

import app.model.User;
import rx.Observable;

/**
 * The signed-in user's record: read it, rename it, change its photo.
 */
public interface SettingsRepository {

    Observable<User> getUser(String id);

    void updateName(User user, String name);

    void updatePhoto(User user, String photoUrl);
}

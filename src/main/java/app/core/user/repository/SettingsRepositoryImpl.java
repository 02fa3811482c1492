/*
 * Adapter that passes every settings operation to a UserRepository. Reads return its Observable
 * unchanged, and writes reduce the User to its id.
 */
package app.core.user.repository;

import app.model.User;
import app.repository.UserRepository;
import rx.Observable;

public class SettingsRepositoryImpl implements SettingsRepository {

    private final UserRepository userRepository;

    public SettingsRepositoryImpl(UserRepository userRepository) {
        this.userRepository = userRepository;
    }

    @Override
    public Observable<User> getUser(String id) {
        return userRepository.getUser(id);
    }

    @Override
    public void updateName(User user, String name) {
        // Only the id of user is used here, so user must be non-null or getId throws
        // NullPointerException.
        userRepository.setName(user.getId(), name);
    }

    @Override
    public void updatePhoto(User user, String photoUrl) {
        userRepository.setImage(user.getId(), photoUrl);
    }
}

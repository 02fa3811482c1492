/*
 * Wraps a list of users for indexed access, size and comparison; equals and hashCode delegate to
 * the list, so two wrappers match when they hold equal users in the same order.
 */
package app.model;

import java.util.List;

public class UserList {

    private final List<User> users;

    public UserList(List<User> users) {
        // The list is kept by reference, so later changes to it show through this wrapper.
        this.users = users;
    }

    public User getUser(int pos) {
        return users.get(pos);
    }

    public List<User> getUsers() {
        return users;
    }

    public int size(){
        return users.size();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || UserList.class != o.getClass()) return false;
        UserList users = (UserList) o;

        return this.users.equals(users.users);

    }

    @Override
    public int hashCode() {
        return users.hashCode();
    }

    @Override
    public String toString() {
        return "Users{" +
                "users=" + users +
                '}';
    }
}

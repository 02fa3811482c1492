/*
 * Callback that receives the user picked from the users list.
 */
package com.soltanex.user.view;

import app.model.User;

public interface UserSelectionListener {
    void onUserSelected(User user);
}

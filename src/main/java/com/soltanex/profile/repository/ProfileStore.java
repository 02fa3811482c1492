/*
 * The account operations the profile screen calls; none of them returns a result.
 */
package com.soltanex.profile.repository;

/**
 * The signed-in account itself: its password and its removal.
 */
public interface ProfileStore {

    void deleteProfile();

    void savePassword(String password);
}

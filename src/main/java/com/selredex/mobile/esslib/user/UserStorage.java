/*
 * Persists and reads back the signed-in username and guest flag.
 */
package com.selredex.mobile.esslib.user;

public interface UserStorage {

    void saveUsername(String username);

    String readUsername();

    void saveIsGuestUser(boolean isGuestUser);

    boolean readIsGuestUser();
}

/*
 * Storage contract: storeToken writes the token bytes and their IV together, the two getters read
 * them back and clearToken removes them, while the save-token setting has its own setter and
 * getter.
 */
package com.selredex.mobile.lib.auth.token.data;

/** Where an encrypted login token and its IV are kept, with the user's save-token setting. */
public interface TokenStorage {
    byte[] getEncryptionIv();
    byte[] getStoredToken();
    void storeToken(byte[] credentials, byte[] encryptionIv);
    void clearToken();
    void storeSaveTokenSetting(boolean shouldSaveToken);
    boolean getSaveTokenSetting();
}

/*
 * Contract for storing, reading and clearing endpoint strings per user id, with ESS and CL
 * variants plus general forms that take an AccountType.
 */
package com.selredex.mobile.ess.login.storage;

import com.selredex.mobile.lib.models.AccountType;

public interface UserEndpointStorage {
    void storeUserEssEndpoint(String userId, String endpoint);

    void clearUserEssEndpoint(String userId);

    void storeUserClEndpoint(String userId, String endpoint);

    void clearUserClEndpoint(String userId);

    void storeUserEndpoint(String userId, String endpoint, AccountType accountType);

    String getUserEndpoint(String userId, AccountType accountType);

    void clearUserEndpoint(String userId, AccountType accountType);

    String getUserEssEndpoint(String userId);

    String getUserClEndpoint(String userId);
}

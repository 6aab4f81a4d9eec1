/*
 * Contract for the recovery backend: fetch a security question, check whether web recovery is
 * enabled, and submit an answer for recovery.
 */
package com.selredex.mobile.ess.passwordrecovery;

import java.io.IOException;

public interface PasswordRecoveryService {
    Question getRecoveryQuestions(PasswordRecoveryAuthenticationData passwordRecoveryAuthenticationData);
    boolean isWebPasswordRecoveryEnabled() throws IOException;
    String recoverPassword(PasswordRecoveryAuthenticationData passwordRecoveryAuthenticationData) throws WrongAnswerException;
}

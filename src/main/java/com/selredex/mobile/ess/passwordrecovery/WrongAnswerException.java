/*
 * Checked exception declared by PasswordRecoveryService.recoverPassword; it carries a message.
 */
package com.selredex.mobile.ess.passwordrecovery;

class WrongAnswerException extends Exception {
    WrongAnswerException(String message) {
        super(message);
    }
}

package com.selredex.mobile.ess.tokenlogin.pin;

public interface PinCipherStorage {
    void storeSalt(byte[] salt);
    void storeConfirmation(byte[] confirmation);

    byte[] getSalt();
    byte[] getConfirmation();

}

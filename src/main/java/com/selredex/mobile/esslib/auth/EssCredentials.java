/*
 * Credentials variant with a PIN: the username is the SSO field value and all three fields must be
 * non-empty.
 */
package com.selredex.mobile.esslib.auth;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.jetbrains.annotations.NotNull;

public class EssCredentials extends Credentials {
    private String pin;

    public EssCredentials(String username, String password, String pin) {
        super(username, password);
        this.pin = pin;
    }

    @NotNull
    @Override
    public String toString() {
        return getUsername() + ":" + getPassword() + ":" + pin;
    }

    @NotNull
    @Override
    public String getPostData() {
        String postData = "";
        try {
            // Field names differ from ClientCredentials: the password goes as userpass and the PIN
            // as userpin, each URL-encoded as UTF-8.
            postData = "username=" + URLEncoder.encode(getUsername(), "UTF-8") + "&" +
                    "userpass=" + URLEncoder.encode(getPassword(), "UTF-8") + "&" +
                    "userpin=" + URLEncoder.encode(pin, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return postData;
    }

    @NotNull
    @Override
    public String getSsoFieldValue() {
        return getUsername();
    }

    @Override
    public boolean isPinUnderValidLength() {
        // Fewer than four characters is too short: "123" gives true, "1234" gives false.
        return pin.length() < 4;
    }

    @Override
    public boolean hasEmptyField() {
        return getUsername().isEmpty() || getPassword().isEmpty() || pin.isEmpty();
    }
}

/*
 * Credentials variant with a client code: the code is the SSO field value, all three fields must
 * be non-empty, and the PIN-length check never fails.
 */
package com.selredex.mobile.esslib.auth;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.jetbrains.annotations.NotNull;

public class ClientCredentials extends Credentials {
    private String clientcode;

    /**
     * Package-private, so only classes in this package construct it.
     */
    ClientCredentials(String username, String password, String clientcode) {
        super(username, password);
        this.clientcode = clientcode;
    }

    @NotNull
    @Override
    public String toString() {
        return clientcode + ":" + getUsername() + ":" + getPassword();
    }

    @NotNull
    @Override
    public String getPostData() {
        // Stays empty only if UTF-8 were rejected, which cannot happen since every Java platform
        // must support UTF-8. Values are form-encoded, so "a b&c" becomes "a+b%26c".
        String postData = "";
        try {
            postData = "username=" + URLEncoder.encode(getUsername(), "UTF-8") + "&" +
                    "password=" + URLEncoder.encode(getPassword(), "UTF-8") + "&" +
                    "clientcode=" + URLEncoder.encode(clientcode, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return postData;
    }

    @NotNull
    @Override
    public String getSsoFieldValue() {
        return clientcode;
    }

    @Override
    public boolean isPinUnderValidLength() {
        // There is no PIN here, so the length check always passes.
        return false;
    }

    @Override
    public boolean hasEmptyField() {
        return clientcode.isEmpty() || getUsername().isEmpty() || getPassword().isEmpty();
    }

    public String getClientcode() {
        return clientcode;
    }

    public void setClientcode(String clientcode) {
        this.clientcode = clientcode;
    }
}

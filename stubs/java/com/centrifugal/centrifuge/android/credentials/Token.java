// Stand-in for the Centrifugo Android client's Token (library not served): the token and its timestamp sent when connecting.
package com.centrifugal.centrifuge.android.credentials;

public class Token {
    private final String token;
    private final String timestamp;

    public Token(String token, String timestamp) {
        this.token = token;
        this.timestamp = timestamp;
    }

    public String getToken() {
        return token;
    }

    public String getTimestamp() {
        return timestamp;
    }
}

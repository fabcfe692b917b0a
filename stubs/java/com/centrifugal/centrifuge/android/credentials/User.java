// Stand-in for the Centrifugo Android client's User (library not served): the user the connection is opened for.
package com.centrifugal.centrifuge.android.credentials;

public class User {
    private final String userId;
    private final String info;

    public User(String userId, String info) {
        this.userId = userId;
        this.info = info;
    }

    public String getUserId() {
        return userId;
    }

    public String getInfo() {
        return info;
    }
}

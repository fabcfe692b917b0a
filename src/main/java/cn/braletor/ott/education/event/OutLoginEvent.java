/*
 * Carries a single boolean, isOutLogin, set by the constructor and changeable afterwards through
 * setOutLogin.
 */
package cn.braletor.ott.education.event;

public class OutLoginEvent {
    private boolean isOutLogin;

    public OutLoginEvent(boolean isOutLogin) {
        this.isOutLogin = isOutLogin;
    }

    public boolean isOutLogin() {
        return isOutLogin;
    }

    public void setOutLogin(boolean outLogin) {
        isOutLogin = outLogin;
    }
}

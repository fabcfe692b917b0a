/*
 * Carries one boolean, isKill, set at construction and readable or changeable through its
 * accessors.
 */
package cn.braletor.ott.education.event;

public class FinlshAppEvent {
    private boolean isKill;

    public FinlshAppEvent(boolean isKill) {
        this.isKill = isKill;
    }

    public boolean isKill() {
        return isKill;
    }

    public void setKill(boolean kill) {
        isKill = kill;
    }
}

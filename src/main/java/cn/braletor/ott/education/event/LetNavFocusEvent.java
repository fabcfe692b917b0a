/*
 * Carries one focus flag, reachable directly as a public field or through its getter and setter.
 */
package cn.braletor.ott.education.event;

/**
 * 只针对最后一项操作
 */
public class LetNavFocusEvent {

    public boolean isFocused;

    public LetNavFocusEvent(boolean isFocused) {
        this.isFocused = isFocused;
    }

    public boolean isFocused() {
        return isFocused;
    }

    public void setFocused(boolean focused) {
        isFocused = focused;
    }
}

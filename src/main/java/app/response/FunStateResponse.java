/*
 * Serializable wrapper for one account-state integer; AccountCheckTask reports 1, 2 or 3 through
 * it, depending on a local lookup and on the server's code.
 */
package app.response;

import java.io.Serializable;

public class FunStateResponse implements Serializable {

    private int state;

    public FunStateResponse(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    @Override
    public String toString() {
        return "FunStateResponse: [" +
                "state=" + state  +
                "]";
    }
}

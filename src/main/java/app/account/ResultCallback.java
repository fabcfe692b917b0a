/*
 * Callback that reports either a typed result or an error code with a message.
 */
package app.account;

public interface ResultCallback<T> {
    void onSuccess(T data);

    void onFailure(int errorCode, String msg);
}

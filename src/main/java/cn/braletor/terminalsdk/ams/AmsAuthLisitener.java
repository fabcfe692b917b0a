/*
 * Receives AmsClient's authentication outcome: a result code with its message, or an error string.
 */
package cn.braletor.terminalsdk.ams;

public interface AmsAuthLisitener {
    void onSuccess( int type,String messae);

    void onError(String error);

}

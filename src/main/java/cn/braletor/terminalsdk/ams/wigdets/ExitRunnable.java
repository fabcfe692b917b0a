/*
 * Stops the countdown, finishes all activities, kills this process and exits the VM, ending the
 * app one second after the level 3 countdown reaches zero.
 */
package cn.braletor.terminalsdk.ams.wigdets;

import cn.braletor.terminalsdk.base.utils.ApolloUtils;

final class ExitRunnable implements Runnable {

    final ErrorHandlerCallback handlerCallback;

    ExitRunnable(ErrorHandlerCallback callback) {
        this.handlerCallback = callback;
    }

    @Override
    public final void run() {
        handlerCallback.window.cancelCountdown();

        ApolloUtils.finishAllAcitivity();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}

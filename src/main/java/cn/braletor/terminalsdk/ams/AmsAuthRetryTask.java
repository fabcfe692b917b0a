/*
 * Runnable posted after an error that repeats the AMS request on the owning client.
 */
package cn.braletor.terminalsdk.ams;

/**
 * @描述 Ams重试
 */
final class AmsAuthRetryTask implements Runnable {
    final AmsMessageHandler handler;

    /**
     * Ams重试
     *
     * @param amsMessageHandler amsMessageHandler
     */
    AmsAuthRetryTask(AmsMessageHandler amsMessageHandler) {
        this.handler = amsMessageHandler;
    }

    @Override
    public final void run() {
        // Runs on the main looper, because AmsMessageHandler posts it to client.mHandler.
        handler.client.amsAuth();
    }
}

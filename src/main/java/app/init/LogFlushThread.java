/*
 * Initialises the shared LogManager with the context and flushes it on its own thread, silently
 * dropping any exception.
 */
package app.init;

import android.content.Context;

import log.LogManager;

public class LogFlushThread extends Thread {

    private Context context;

    public LogFlushThread(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            LogManager.getInstance().init(context).flush();
        } catch (Exception e) {
            // skip
        }
    }
}

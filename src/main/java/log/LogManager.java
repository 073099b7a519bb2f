package log;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's pending log lines: add() queues one, flush() (run by app.init.LogFlushThread when a
 * screen starts) writes the queue to the system log and empties it.
 */
public class LogManager {
    private static final LogManager INSTANCE = new LogManager();

    private final List<String> pending = new ArrayList<String>();
    private Context context;

    public static LogManager getInstance() {
        return INSTANCE;
    }

    public synchronized LogManager init(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        return this;
    }

    public synchronized void add(String line) {
        pending.add(line);
    }

    public synchronized void flush() {
        for (String line : pending) {
            Log.i("WHO_LOG", line);
        }
        pending.clear();
    }
}

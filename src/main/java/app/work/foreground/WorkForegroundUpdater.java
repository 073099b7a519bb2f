/*
 * Moves a running work item into the foreground on request: setForegroundAsync hands the job to
 * the task executor and returns a future at once. On the executor thread it reads the work item's
 * state from the DAO, using the UUID's string form as the key. It rejects missing or finished
 * work, asks the foreground processor to start foreground for that id, then starts the service
 * with a notify intent built from the same id and ForegroundInfo. Any Throwable along the way
 * completes the future exceptionally; otherwise it completes with null.
 */
package app.work.foreground;

import android.content.Context;
import android.content.Intent;

import androidx.work.ForegroundInfo;
import androidx.work.ForegroundUpdater;
import androidx.work.Logger;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.foreground.SystemForegroundDispatcher;
import androidx.work.impl.utils.futures.SettableFuture;

import com.google.common.util.concurrent.ListenableFuture;

import executor.TaskExecutor;
import model.WorkSpecDao;
import processor.ForegroundProcessor;

import java.util.UUID;

public class WorkForegroundUpdater implements ForegroundUpdater {
    private static final String TAG;
    final ForegroundProcessor foregroundProcessor;
    private final TaskExecutor executor;
    final WorkSpecDao workSpecDao;

    static {
        TAG = Logger.tagWithPrefix("WMFgUpdater");
    }

    /**
     * Only the DAO is kept from the database, fetched once here rather than on each call.
     */
    public WorkForegroundUpdater(WorkDatabase workDatabase, ForegroundProcessor foregroundProcessor, TaskExecutor taskExecutor) {
        this.foregroundProcessor = foregroundProcessor;
        this.executor = taskExecutor;
        this.workSpecDao = workDatabase.workSpecDao();
    }

    @Override
    public ListenableFuture setForegroundAsync(Context context, UUID uuid, ForegroundInfo foregroundInfo) {
        SettableFuture future = SettableFuture.create();
        this.executor.execute(new Runnable(){

            @Override
            public void run() {
                try {
                    Intent intent;
                    String workSpecId;
                    // A cancelled future skips the state check and both starts, but still reaches
                    // set(null) below.
                    if (!future.isCancelled()) {
                        workSpecId = uuid.toString();
                        WorkInfo.State state = workSpecDao.getState(workSpecId);
                        // A null state means no row exists for this id; either case stops before
                        // the processor or the service is touched.
                        if (state == null || state.isFinished()) throw new IllegalStateException("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                        foregroundProcessor.startForeground(workSpecId, foregroundInfo);
                        intent = SystemForegroundDispatcher.createNotifyIntent(context, workSpecId, foregroundInfo);
                        context.startService(intent);
                    }
                    future.set(null);
                    return;
                }
                catch (Throwable throwable) {
                    future.setException(throwable);
                    return;
                }
            }
        });
        return future;
    }

}

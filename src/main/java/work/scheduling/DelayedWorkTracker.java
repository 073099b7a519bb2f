/*
 * Delays work until its run time: each spec gets one pending runnable on the RunnableScheduler,
 * stored under its id in runnables, and when that runnable fires the spec is passed to
 * processor.schedule.
 */
package work.scheduling;

import androidx.work.Logger;
import androidx.work.RunnableScheduler;

import model.ResourceRequestLoader;

import java.util.HashMap;
import java.util.Map;

public class DelayedWorkTracker {

	static final String TAG = Logger.tagWithPrefix("DelayedWorkTracker");

	final WorkScheduler processor;
	private final RunnableScheduler handler;
	private final Map runnables;

	public DelayedWorkTracker(WorkScheduler processor, RunnableScheduler handler) {
		this.processor = processor;
		this.handler = handler;
		this.runnables = new HashMap<>();
	}

	public void schedule(final ResourceRequestLoader workSpec) {
		// Rescheduling an id cancels its earlier runnable first, so at most one stays pending per
		// id.
		Runnable runnable = (Runnable) runnables.remove(workSpec.id);
		if (runnable != null) {
			handler.cancel(runnable);
		}
		Runnable runnable1 = new Runnable() {
			@Override
			public void run() {
				Logger.get().a(TAG, String.format("Scheduling work %s", workSpec.id));
				processor.schedule(workSpec);
			}
		};
		runnables.put(workSpec.id, runnable1);
		long now = System.currentTimeMillis();
		// A run time 5000 ms ahead gives a delay of 5000; a run time already past gives a negative
		// delay, which is passed through as is.
		long delay = workSpec.getRunTime() - now; // difference between the scheduled time and the present time
		handler.scheduleWithDelay(delay, runnable1);
	}

	public void cancel(String workSpecId) {
		// Unknown or already removed ids are ignored.
		Runnable runnable = (Runnable) runnables.remove(workSpecId);
		if (runnable != null) {
			handler.cancel(runnable);
		}
	}

}

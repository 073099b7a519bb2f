/*
 * Holds Runnables until complete() is first called, then runs each once under the lock; the
 * registrar, returned as a CancellationToken, adds listeners, and listeners added after completion
 * run at once on the registering thread.
 */
package tasks

class CompletionNotifier {
  private val registrar: ListenerRegistrar by lazy {
    ListenerRegistrar(this)
  }
  private val lock = Any()
  private val listeners = ArrayList<Runnable>()
  private var completed: Boolean = false

  fun complete() {
    if (!completed) {
      synchronized(lock) {
        // Checked again inside the lock so two racing callers cannot both run the listeners.
        if (completed) return
        completed = true
        listeners.forEach { it.run() }
      }
    }
  }

  fun asListenerRegistrar(): CancellationToken {
    return registrar
  }

  private class ListenerRegistrar internal constructor(private val notifier: CompletionNotifier) :
    CancellationToken {

    // Runs the listener at once if already completed, otherwise queues it.
    override fun register(runnable: Runnable): CancellationToken {
      synchronized(notifier.lock) {
        if (notifier.completed) {
          runnable.run()
        } else {
          notifier.listeners.add(runnable)
        }
      }
      return this
    }
  }
}

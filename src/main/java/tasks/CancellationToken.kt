package tasks

/**
 * Runs the registered actions once the work it stands for is cancelled or over.
 */
interface CancellationToken {
    fun register(runnable: Runnable): CancellationToken
}

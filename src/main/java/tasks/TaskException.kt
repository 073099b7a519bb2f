/*
 * Runtime exception that only carries another Throwable as its cause.
 */
package tasks

internal class TaskException(cause: Throwable) : RuntimeException(cause)

package app.network

/** Where an SDK call stands: not sent yet, on its way, or done (answered, failed or canceled). */
enum class CallState {
    IDLE,
    EXECUTING,
    FINISHED,
}

package observer

/** A running observation that can be checked at once or ended. */
interface ObserverHandle {
    fun checkImmediately()
    fun disconnect()
}

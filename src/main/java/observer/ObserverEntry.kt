package observer

/** What an observer checks: one snapshot of the observed view(s). */
interface ObserverEntry

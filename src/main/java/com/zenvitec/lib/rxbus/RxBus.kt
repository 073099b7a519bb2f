package com.zenvitec.lib.rxbus

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * A process-wide event bus: publish() hands an event to every current subscriber of its type.
 * Events published while nobody is registered are not kept.
 */
object RxBus {
    private val bus = PublishSubject.create<Any>().toSerialized()

    fun publish(event: Any) {
        bus.onNext(event)
    }

    fun <T : Any> register(eventType: Class<T>): Observable<T> = bus.ofType(eventType)
}

package com.zenrovel.pointhome.core.eventbus

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** A bus between the page's bridge (which invokes events) and the presenter (which collects them). */
interface IEventBusBehavior<T> {
    val events: SharedFlow<T>

    suspend fun invokeEvent(event: T)
}

object EventBusModule {
    /** A new bus per bridge, so two open point home screens never see each other's events. */
    fun provideEventBusBehavior(): IEventBusBehavior<Event> = object : IEventBusBehavior<Event> {
        private val flow = MutableSharedFlow<Event>(extraBufferCapacity = 16)
        override val events: SharedFlow<Event> = flow.asSharedFlow()
        override suspend fun invokeEvent(event: Event) = flow.emit(event)
    }
}

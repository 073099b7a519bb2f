/*
 * Declares how handler functions are added or removed per event class, and how a handler class and
 * response listener are bound to one.
 */
package app.events;

import app.listeners.ResponseListener;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

public interface EventRouter {
    void subscribe(KClass<?> eventType, Function1<?, ?> handler);

    void unsubscribe(KClass<?> eventType, Function1<?, ?> handler);

    void bindHandler(KClass<?> eventType, KClass<?> handlerType, ResponseListener listener);
}

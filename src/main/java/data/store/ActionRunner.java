/*
 * Declares one Kotlin suspending-style call that takes a WrappedError and a Continuation.
 */
package data.store;

import kotlin.coroutines.Continuation;

public interface ActionRunner {
    Object run(WrappedError wrappedError, Continuation continuation);
}

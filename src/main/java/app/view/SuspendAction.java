/*
 * A single-method callback that takes a Kotlin Continuation and returns an Object.
 */
package app.view;

import kotlin.coroutines.Continuation;

public interface SuspendAction {
    Object run(Continuation continuation);
}

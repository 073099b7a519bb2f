/*
 * Declares three Kotlin suspending-style operations on a stored object: shouldMigrate, migrate and
 * cleanUp.
 */
package data.store;

import kotlin.coroutines.Continuation;

public interface DataMigration {
    Object cleanUp(Continuation continuation);

    Object migrate(Object obj, Continuation continuation);

    Object shouldMigrate(Object obj, Continuation continuation);
}

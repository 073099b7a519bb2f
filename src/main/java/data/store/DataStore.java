/*
 * Exposes stored data as a Kotlin Flow and changes it through updateData, which suspends.
 */
package data.store;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public interface DataStore {
    kotlinx.coroutines.flow.Flow getData();

    Object updateData(Function2 function2, Continuation continuation);
}

/*
 * Runs a two-argument function as a transaction, suspending through the given Continuation.
 */
package data.store;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public interface TransactionRunner {
    Object runTransaction(Function2 function2, Continuation continuation);
}

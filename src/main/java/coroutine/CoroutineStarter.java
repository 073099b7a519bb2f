/*
 * Starts or resumes Kotlin coroutines by intercepting a continuation and dispatching it with Unit.
 * If creating, intercepting or dispatching throws, the error is passed to a continuation as a
 * failed Result and then rethrown unchecked to the caller.
 */
package coroutine;

import dispatch.CoroutineDispatch;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class CoroutineStarter {
   /**
    * Failures are reported to uCont, which may differ from the continuation being resumed.
    */
   public static final void resumeWithUnit(Continuation continuation, Continuation uCont) {
      try {
         Continuation intercepted = IntrinsicsKt.intercepted(continuation);
         // Result is an inline class, so a successful result is the value itself
         CoroutineDispatch.dispatch$default(intercepted, Unit.INSTANCE, null, 2, null);
      } catch (Throwable e) {
         resumeWithException(uCont, e);
      }

   }

   /**
    * Builds the coroutine from function, receiver and completion, then dispatches it. A failure
    * completes the completion and also propagates.
    */
   public static final void startCoroutineWithReceiver(Function2 function, Object receiver, Continuation completion, Function1 onFailure) {
      try {
         Continuation intercepted = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(function, receiver, completion));
         CoroutineDispatch.dispatchWith(intercepted, Unit.INSTANCE, onFailure);
      } catch (Throwable e) {
         resumeWithException(completion, e);
      }

   }

   // Bit 4 of mask means onFailure was left out
   public static void startCoroutineWithReceiver$default(Function2 function, Object receiver, Continuation completion, Function1 onFailure, int mask, Object marker) {
      // The marker argument is ignored.
      if ((mask & 4) != 0) {
         onFailure = null;
      }

      startCoroutineWithReceiver(function, receiver, completion, onFailure);
   }

   private static final void resumeWithException(Continuation continuation, Throwable e) {
      // The continuation is resumed with the failure first, and the same throwable is then
      // rethrown. The declared RuntimeException return only lets this line compile as a throw.
      continuation.resumeWith(ResultKt.createFailure(e));
      throw CoroutineStarter.<RuntimeException>sneakyThrow(e);
   }

   // Rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased, so checked throwables pass through without a declaration.
      throw (T) thrown;
   }
}

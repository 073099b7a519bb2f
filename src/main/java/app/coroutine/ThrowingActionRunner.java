package app.coroutine;

import data.store.ActionRunner;
import data.store.WrappedError;

import kotlin.coroutines.Continuation;

/**
 * 전달받은 오류를 그대로 다시 던지는 {@link ActionRunner}의 기본 구현.
 * 이 클래스는 오류를 "일반 값"으로 변환하지 않는다.
 */
public final class ThrowingActionRunner implements ActionRunner {

    /**
     * 실패한 액션을 다시 던진다.
     */
    @Override
    public Object run(WrappedError failure, Continuation continuation) {
        // sneakyThrow always throws, so the return below is never reached.
        sneakyThrow(failure);
        // unreachable
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // T is erased, so this cast never fails, and a checked Throwable can leave run without a
        // throws clause.
        throw (T) t;
    }
}

/*
 * Routes the result held in an h_2 to a ContactDao: a p_2 goes to onSuccess with its a() value, an
 * e_2 goes to onError, and any other h_2 is ignored. DefaultPresenterFactory builds a new
 * presenter for each view and action pair.
 */
package app.dispatch;

import coil.request.e_2;
import coil.request.h_2;
import coil.request.p_2;

public final class ActionPresenter implements Presenter {
    private final ContactDao view;
    private final h_2 action;

    public ActionPresenter(ContactDao view, h_2 action) {
        this.view = view;
        this.action = action;
    }

    @Override public void present() {
        h_2 action = this.action;
        if (action instanceof p_2) {
            view.onSuccess(((p_2) action).a());
        } else if (action instanceof e_2) {
            view.onError(action.a());
        }
    }

    public static final class DefaultPresenterFactory implements PresenterFactory {
        public DefaultPresenterFactory() {
        }

        @Override public Presenter create(ContactDao view, h_2 action) {
            return new ActionPresenter(view, action);
        }

        /**
         * The factory has no state, so every DefaultPresenterFactory is equal to every other, and
         * hashCode uses the class hash to stay consistent with that.
         */
        @Override public boolean equals(Object o) {
            return o instanceof DefaultPresenterFactory;
        }

        @Override public int hashCode() {
            return DefaultPresenterFactory.class.hashCode();
        }
    }
}

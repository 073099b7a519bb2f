package app.dispatch;

import coil.request.h_2;

public interface Presenter {
    /** Passes the action's value on to the view. */
    void present();

    /** Creates {@link Presenter} for the specified view and action. */
    interface PresenterFactory {
        Presenter create(ContactDao view, h_2 action);

        /** Default factory, backed by {@link ActionPresenter}. */
        PresenterFactory defaultFactory = new ActionPresenter.DefaultPresenterFactory();

        /** Singleton type; its only instance is {@link #DEFAULT_TYPE}. */
        final class FactoryHolder {
            static final FactoryHolder instance = new FactoryHolder();

            /**
             * The private constructor keeps instance as the only FactoryHolder.
             */
            private FactoryHolder() {}
        }

        FactoryHolder DEFAULT_TYPE = FactoryHolder.instance;
    }
}

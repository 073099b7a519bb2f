package ads.core

/** The GFP SDK's initialization as its users see it (InternalSdk.requestInitialization). */
interface AdConfigProvider {
    interface InitializationListener {
        fun onInitializationComplete(result: InitializationResult)
    }

    interface InitializationResult {
        fun isSuccessful(): Boolean

        fun getMessage(): String
    }
}

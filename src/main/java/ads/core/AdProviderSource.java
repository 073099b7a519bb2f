package ads.core;

public interface AdProviderSource {
    AdProviderSourceFactory FACTORY = AdProviderSourceFactory.INSTANCE;

    final class AdProviderSourceFactory {
        public static final AdProviderSourceFactory INSTANCE = new AdProviderSourceFactory();

        /**
         * Resolves the key through Theme.Companion.fromLabel, which decides what happens with
         * unknown keys.
         */
        public final AdProviderSource createProvider(String typeKey) {
            return Theme.Companion.fromLabel(typeKey);
        }
    }

    Theme getProvider();
}

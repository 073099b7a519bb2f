package app.registry;

import java.util.HashMap;
import java.util.Map;

/**
 * The app-wide registry of service components (app.callelix.DynamicLinks asks it for its
 * implementation). A component that no one has registered is null.
 */
public class ComponentRegistry {
    private static final ComponentRegistry INSTANCE = new ComponentRegistry();

    private final Map<Class<?>, Object> components = new HashMap<Class<?>, Object>();

    public static ComponentRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized <T> void register(Class<T> type, T component) {
        components.put(type, component);
    }

    public synchronized Object get(Class<?> type) {
        return components.get(type);
    }
}

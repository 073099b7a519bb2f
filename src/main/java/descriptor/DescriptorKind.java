package descriptor;

/**
 * The kind a SerialDescriptor reports from getKind(): each kind is one subclass instance.
 */
public abstract class DescriptorKind {
    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}

/*
 * Describes a serialized type: its name, kind, nullability, inline flag and annotations, plus its
 * elements, which are addressed by index or by name. Defaults holds static fallbacks that a
 * descriptor can delegate to: no annotations, not inline and not nullable.
 */
package descriptor;

import java.util.List;

import kotlin.collections.CollectionsKt;

public interface SerialDescriptor {
    String getSerialName();

    DescriptorKind getKind();

    int getElementsCount();

    SerialDescriptor getElementDescriptor(int index);

    int getElementIndex(String name);

    String getElementName(int index);

    boolean isElementOptional(int index);

    List getAnnotations();

    List getElementAnnotations(int index);

    boolean isNullable();

    boolean isInline();

    /**
     * Each helper ignores the descriptor it is given and returns a fixed answer.
     */
    public abstract class Defaults {
        public static List emptyAnnotations(SerialDescriptor serialDescriptor) {
            return CollectionsKt.emptyList();
        }

        public static boolean isInlineDefault(SerialDescriptor serialDescriptor) {
            return false;
        }

        public static boolean isNullableDefault(SerialDescriptor serialDescriptor) {
            return false;
        }
    }
}

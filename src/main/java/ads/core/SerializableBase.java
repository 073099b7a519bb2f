/*
 * Empty abstract base that makes its subclasses Java-serializable.
 */
package ads.core;

import java.io.Serializable;

public abstract class SerializableBase implements Serializable {
}

package p0;

public abstract class q_2 {
    /**
     * The cast throws ClassCastException if the stored extra is not a String.
     */
    public static final String a(m_2 extras) {
        return (String) extras.d("coil#css");
    }
}

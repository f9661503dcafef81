/*
 * Defines three int joint-style constants; the private constructor prevents instances.
 */
package ir.zallenex.sdk_map.wrapper;

public final class MaptexJointType {
    public static final int DEFAULT = 0;
    public static final int BEVEL = 1;
    public static final int ROUND = 2;

    private MaptexJointType() {
    }
}

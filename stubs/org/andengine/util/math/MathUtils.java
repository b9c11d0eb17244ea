// Stand-in for AndEngine (not served by any registry): angle conversions.
package org.andengine.util.math;

public final class MathUtils {
    private MathUtils() {
    }

    public static float radToDeg(float radians) {
        return (float) Math.toDegrees(radians);
    }

    public static float degToRad(float degrees) {
        return (float) Math.toRadians(degrees);
    }
}

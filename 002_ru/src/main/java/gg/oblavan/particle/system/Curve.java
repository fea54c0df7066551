/*
 * Maps an x in [0,1] to a y by interpolating between points added through the builder. Each
 * segment is shaped by the easing function of its left point. The builder only accepts strictly
 * increasing x values within [0,1], and it puts them in a LinkedHashMap, so insertion order is
 * also ascending key order. build() requires at least two points and a last point at exactly x=1.
 */
package gg.oblavan.particle.system;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import ru.oblavan.enginex.animation.EasingFunc;

public class Curve {

    /**
     * This is the builder's own map, handed over without a copy. After a successful build, lastX
     * is 1, so no later addPoint call can pass the checks, and the map stays fixed.
     */
    private final Map<Double, CurvePoint> curvePointMap;

    private Curve(Map<Double, CurvePoint> curvePointMap) {
        this.curvePointMap = curvePointMap;
    }

    /**
     * Relies on the map iterating in ascending x, which the builder guarantees. Returns the first
     * point's y before the first key, and the last point's y once x reaches or passes the last key,
     * which build() forces to be 1.
     */
    public double getYFromX(double x) {
        Map.Entry<Double, CurvePoint> lastEntry = null;
        for (Map.Entry<Double, CurvePoint> entry : curvePointMap.entrySet()) {
            // Keys at or below x only move the left bound forward. For points (0,0), (0.5,1),
            // (1,0.5) and x=0.75, the loop ends with lastEntry at 0.5 and breaks out at 1, so it
            // interpolates between those two points.
            if (entry.getKey() <= x) {
                lastEntry = entry;
                continue;
            }
            // This is reached only when x lies below the first key.
            if (lastEntry == null) return entry.getValue().getY();
            CurvePoint point1 = lastEntry.getValue();
            CurvePoint point2 = entry.getValue();

            return point1.getYBetweenPoint(point2, x);
        }

        // This is reached when no key is above x. lastEntry is set here, because build() leaves at
        // least two keys to compare against.
        return lastEntry.getValue().getY();
    }

    public static CurveBuilder builder() {
        return new CurveBuilder();
    }

    public static class CurveBuilder {

        private final LinkedHashMap<Double, CurvePoint> curvePointMap = new LinkedHashMap<>();
        /**
         * Starting at -1 lets a first point at x=0 pass the x <= lastX check.
         */
        private double lastX = -1;

        public CurveBuilder addPoint(double x, double y) {
            return addPoint(x, y, EasingFunc.EASE_IN_OUT_QUAD);
        }

        public CurveBuilder addPoint(double x, double y, Function<Double, Double> easingFunc) {
            if (x < 0 || x > 1) {
                throw new IllegalArgumentException("X can only be between 0 and 1");
            } else if (x <= lastX) {
                throw new IllegalArgumentException("X cannot be less than the X value of the previous point");
            }

            lastX = x;

            CurvePoint curvePoint = new CurvePoint(x, y, easingFunc);

            curvePointMap.put(x, curvePoint);
            return this;
        }

        public Curve build() {
            if (curvePointMap.size() < 2) {
                throw new IllegalArgumentException("To create a curve you need at least two points");
            } else if (lastX != 1) {
                throw new IllegalArgumentException("The last point of the curve must have X=1");
            }

            return new Curve(curvePointMap);
        }
    }

}

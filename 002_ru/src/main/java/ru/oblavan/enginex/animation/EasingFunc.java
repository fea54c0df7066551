/*
 * Each constant overrides apply with its own formula. AnimationClip passes elapsed over duration
 * and hands the result to its update callback, and it sends exactly 1.0 itself at the end.
 */
package ru.oblavan.enginex.animation;

import java.util.function.Function;

/**
 * Easing curves: each maps progress t from 0 to 1 onto eased progress, 0 at t = 0 and 1 at
 * t = 1. The BACK curves overshoot that range on the way, and BOUNCE touches 1 several times.
 */
public enum EasingFunc implements Function<Double, Double> {

    LINEAR {
        @Override
        public Double apply(Double t) {
            return t;
        }
    },
    EASE_IN_OUT_QUAD {
        @Override
        public Double apply(Double t) {
            // The halves meet at t = 0.5: the first gives 2 * 0.25 = 0.5 and the second gives 1 -
            // 1/2 = 0.5.
            return t < 0.5 ? 2 * t * t : 1 - Math.pow(-2 * t + 2, 2) / 2;
        }
    },
    EASE_OUT_CUBIC {
        @Override
        public Double apply(Double t) {
            return 1 - Math.pow(1 - t, 3);
        }
    },
    EASE_IN_OUT_CUBIC {
        @Override
        public Double apply(Double t) {
            // The halves meet at t = 0.5: 4 * 0.125 = 0.5 and 1 - 1/2 = 0.5.
            return t < 0.5 ? 4 * t * t * t : 1 - Math.pow(-2 * t + 2, 3) / 2;
        }
    },
    EASE_IN_BACK {
        @Override
        public Double apply(Double t) {
            return C3 * t * t * t - C1 * t * t;
        }
    },
    EASE_OUT_BACK {
        @Override
        public Double apply(Double t) {
            return 1 + C3 * Math.pow(t - 1, 3) + C1 * Math.pow(t - 1, 2);
        }
    },
    EASE_OUT_BOUNCE {
        @Override
        public Double apply(Double t) {
            double n1 = 7.5625;
            double d1 = 2.75;
            // Four parabolic arcs, each starting higher and shorter than the one before. At t = 1
            // the last arc has x = 0.125 / 2.75, giving 7.5625 * x * x = 0.015625, plus 0.984375,
            // which equals 1.
            if (t < 1 / d1) {
                return n1 * t * t;
            } else if (t < 2 / d1) {
                double x = t - 1.5 / d1;
                return n1 * x * x + 0.75;
            } else if (t < 2.5 / d1) {
                double x = t - 2.25 / d1;
                return n1 * x * x + 0.9375;
            } else {
                double x = t - 2.625 / d1;
                return n1 * x * x + 0.984375;
            }
        }
    };

    /**
     * The overshoot of the BACK curves.
     */
    private static final double C1 = 1.70158;
    /**
     * Because C3 - C1 = 1, EASE_IN_BACK ends at exactly 1 when t = 1.
     */
    private static final double C3 = C1 + 1;

}

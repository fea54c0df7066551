/*
 * Holds one curve point and interpolates from it towards the next point, using this point's easing
 * function to shape the segment between them.
 */
package gg.oblavan.particle.system;

import java.util.function.Function;

import lombok.Getter;

public class CurvePoint {

    private double x;
    @Getter
    private double y;
    private Function<Double, Double> easingFunc;

    public double getYBetweenPoint(CurvePoint curvePoint, double progressX) {
        double xLength = curvePoint.x - x;
        double yLength = curvePoint.y - y;
        // With this point at (0.5,1) and the next at (1,0.5), x=0.75 gives a local progress of
        // 0.5. After easing, the result is 1 - 0.5·eased. The builder's strictly increasing x
        // keeps xLength from being zero.
        double localProgress = (progressX - x) / xLength;
        localProgress = easingFunc.apply(localProgress);

        return y + (yLength * localProgress);
    }

    public CurvePoint(double x, double y, Function<Double, Double> easingFunc) {
        this.x = x;
        this.y = y;
        this.easingFunc = easingFunc;
    }

}

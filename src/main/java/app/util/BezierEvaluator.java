/*
 * Computes a point on a quadratic Bezier curve for an Android animator: startValue and endValue
 * are the curve's ends, the stored control point bends the path toward itself, and t runs from 0
 * to 1.
 */
package app.util;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * 贝赛尔控制类
 */

public final class BezierEvaluator implements TypeEvaluator {
    // 控制点，在下面的代码中称为 pointF1
    private PointF controlPoint;

    public BezierEvaluator(PointF controlPoint) {
        this.controlPoint = controlPoint;
    }

    @Override
    public final Object evaluate(float t, Object startValue, Object endValue) {
        PointF pointF0 = (PointF) startValue;
        PointF pointF2 = (PointF) endValue;
        PointF pointF1 = controlPoint;
        PointF pointF = new PointF();

        float y1 = pointF1.y;
        float y0 = pointF0.y;
        float x2 = pointF2.x;
        float x0 = pointF0.x;
        float y2 = pointF2.y;

        // At t = 0.5 the weights are 0.25, 0.5 and 0.25, so x0 = 0, control x = 100 and x2 = 200
        // give x = 0 + 50 + 50 = 100.
        pointF.x = x0 * (1 - t) * (1 - t) + pointF1.x * 2 * t * (1 - t) + x2 * t * t;
        pointF.y = y0 * (1 - t) * (1 - t) + y1 * 2 * t * (1 - t) + y2 * t * t;

        return pointF;
    }
}

package com.lorvatix.mobile.library.epaper;

/**
 * One sampled pen point with its sensor readings, its velocity and the two control points
 * (incoming c1, outgoing c2) of the cubic Bezier curves that pass through it.
 */
class BezierPoint {

    /** Moves closer than this (px, on both axes) to the last point add no new point. */
    static final float CLOSE_DISTANCE = 2f;
    /** Length in px of one drawn step of a segment. */
    static final float STEP_LENGTH = 2f;
    static final int MAX_STEPS = 256;

    float x, y;
    long time;
    float pressure;
    int tool;
    float accelX, accelY, accelZ;
    float gyroX, gyroY, gyroZ;
    float edge;
    float angle;
    float velocity;
    float c1x, c1y, c2x, c2y;

    BezierPoint set(float x, float y, long time, float pressure, int tool, float accelX, float accelY, float accelZ,
                    float gyroX, float gyroY, float gyroZ, float edge, float angle) {
        this.x = x;
        this.y = y;
        this.time = time;
        this.pressure = pressure;
        this.tool = tool;
        this.accelX = accelX;
        this.accelY = accelY;
        this.accelZ = accelZ;
        this.gyroX = gyroX;
        this.gyroY = gyroY;
        this.gyroZ = gyroZ;
        this.edge = edge;
        this.angle = angle;
        velocity = 0;
        c1x = c2x = x;
        c1y = c2y = y;
        return this;
    }

    BezierPoint copyFrom(BezierPoint src) {
        set(src.x, src.y, src.time, src.pressure, src.tool, src.accelX, src.accelY, src.accelZ,
                src.gyroX, src.gyroY, src.gyroZ, src.edge, src.angle);
        velocity = src.velocity;
        c1x = src.c1x;
        c1y = src.c1y;
        c2x = src.c2x;
        c2y = src.c2y;
        return this;
    }

    float distanceTo(BezierPoint other) {
        return (float) Math.hypot(other.x - x, other.y - y);
    }

    /**
     * Speed from this point to the other, in dp per millisecond; infinite when both share a time.
     */
    float velocityTo(BezierPoint other, float density) {
        long dt = Math.abs(other.time - time);
        float distance = distanceTo(other) / density;
        if (dt == 0) {
            return distance == 0 ? 0 : Float.POSITIVE_INFINITY;
        }
        return distance / dt;
    }

    boolean isCloseTo(float x, float y) {
        return Math.abs(x - this.x) < CLOSE_DISTANCE && Math.abs(y - this.y) < CLOSE_DISTANCE;
    }

    /**
     * Places the control points on the line through the midpoints to the neighbours, shifted onto
     * this point and scaled by the smoothing ratio; a missing neighbour counts as this point.
     */
    void computeControlPoints(BezierPoint prev, BezierPoint next, float smoothingRatio) {
        BezierPoint p = prev != null ? prev : this;
        BezierPoint n = next != null ? next : this;
        float m1x = (p.x + x) / 2, m1y = (p.y + y) / 2;
        float m2x = (x + n.x) / 2, m2y = (y + n.y) / 2;
        float l1 = p.distanceTo(this);
        float l2 = distanceTo(n);
        float k = (l1 + l2) == 0 ? 0.5f : l1 / (l1 + l2);
        float cmx = m1x + (m2x - m1x) * k;
        float cmy = m1y + (m2y - m1y) * k;
        c1x = x + (m1x - cmx) * smoothingRatio;
        c1y = y + (m1y - cmy) * smoothingRatio;
        c2x = x + (m2x - cmx) * smoothingRatio;
        c2y = y + (m2y - cmy) * smoothingRatio;
    }

    /**
     * Fills coeffs with the first, second and third forward differences (x, y pairs) of the cubic
     * from p1 through p1's outgoing and p2's incoming control points to p2, and returns the number
     * of steps they are made for.
     */
    static int computeSegmentSteps(BezierPoint p1, BezierPoint p2, float[] coeffs) {
        float length = (float) (Math.hypot(p1.c2x - p1.x, p1.c2y - p1.y)
                + Math.hypot(p2.c1x - p1.c2x, p2.c1y - p1.c2y)
                + Math.hypot(p2.x - p2.c1x, p2.y - p2.c1y));
        int steps = Math.max(1, Math.min(MAX_STEPS, (int) Math.ceil(length / STEP_LENGTH)));
        float h = 1f / steps, h2 = h * h, h3 = h2 * h;
        float ax = -p1.x + 3 * p1.c2x - 3 * p2.c1x + p2.x;
        float ay = -p1.y + 3 * p1.c2y - 3 * p2.c1y + p2.y;
        float bx = 3 * p1.x - 6 * p1.c2x + 3 * p2.c1x;
        float by = 3 * p1.y - 6 * p1.c2y + 3 * p2.c1y;
        float cx = -3 * p1.x + 3 * p1.c2x;
        float cy = -3 * p1.y + 3 * p1.c2y;
        coeffs[0] = ax * h3 + bx * h2 + cx * h;
        coeffs[1] = ay * h3 + by * h2 + cy * h;
        coeffs[2] = 6 * ax * h3 + 2 * bx * h2;
        coeffs[3] = 6 * ay * h3 + 2 * by * h2;
        coeffs[4] = 6 * ax * h3;
        coeffs[5] = 6 * ay * h3;
        return steps;
    }
}

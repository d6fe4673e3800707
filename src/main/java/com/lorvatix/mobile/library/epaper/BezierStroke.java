package com.lorvatix.mobile.library.epaper;

import java.util.ArrayList;
import java.util.List;

/**
 * One pen stroke: its points in drawing order and the pen settings it was drawn with
 * (widths in px).
 */
class BezierStroke {

    final List<BezierPoint> points = new ArrayList<>();
    float maxStrokeWidth;
    float minStrokeWidth;
    float smoothingRatio;
    int strokeColor;

    BezierStroke init(float maxStrokeWidth, float minStrokeWidth, float smoothingRatio, int strokeColor) {
        this.maxStrokeWidth = maxStrokeWidth;
        this.minStrokeWidth = minStrokeWidth;
        this.smoothingRatio = smoothingRatio;
        this.strokeColor = strokeColor;
        return this;
    }

    void addPoint(BezierPoint point) {
        points.add(point);
    }
}

/*
 * Writes strokes as one count-prefixed, big-endian stream and reads them back in the identical
 * field order, so encode and decode must change together. decode rejects any other magic or
 * version. Widths are divided by density on write and multiplied on read, and positions are
 * divided by the source view size and multiplied by the target size. Decoding takes strokes and
 * points from the pools and allocates new ones only when a pool returns null.
 */
package com.lorvatix.mobile.library.epaper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Signature data in the e-paper's own binary form (big-endian): a header (magic, version, view
 * width and height in px), then per stroke its pen settings (widths in dp) and its points, whose
 * positions are stored as fractions of the view size so that they replay at any size. Decoded
 * points and strokes come from the view's pools.
 */
class EPaperParserNative implements EPaperParser {

    static final int MAGIC = 0x45505052; // "EPPR"
    static final int VERSION = 1;

    private final Pool<BezierPoint> pointPool;
    private final Pool<BezierStroke> strokePool;
    private final float density;

    EPaperParserNative(Pool<BezierPoint> pointPool, Pool<BezierStroke> strokePool, float density) {
        this.pointPool = pointPool;
        this.strokePool = strokePool;
        this.density = density;
    }

    @Override
    public byte[] encode(List<BezierStroke> strokes, int width, int height) {
        // Null strokes or a non-positive size give null instead of data, since positions are
        // divided by width and height.
        if (strokes == null || width <= 0 || height <= 0) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeInt(MAGIC);
            out.writeInt(VERSION);
            out.writeInt(width);
            out.writeInt(height);
            // Each count precedes its list so decode knows how many entries to read. The header is
            // 20 bytes, each stroke head 20 and each point 56, so one stroke of 10 points encodes
            // to 20 + 20 + 560 = 600 bytes.
            out.writeInt(strokes.size());
            for (BezierStroke stroke : strokes) {
                // Widths are stored in dp: at density 3 a 6 px width is written as 2, and it
                // decodes as 4 px at density 2.
                out.writeFloat(stroke.maxStrokeWidth / density);
                out.writeFloat(stroke.minStrokeWidth / density);
                out.writeFloat(stroke.smoothingRatio);
                out.writeInt(stroke.strokeColor);
                out.writeInt(stroke.points.size());
                for (BezierPoint p : stroke.points) {
                    // Positions are stored as fractions of the view: x = 150 on a 300 px wide view
                    // is written as 0.5 and decodes to 200 on a 400 px wide view.
                    out.writeFloat(p.x / width);
                    out.writeFloat(p.y / height);
                    out.writeLong(p.time);
                    out.writeFloat(p.pressure);
                    out.writeInt(p.tool);
                    out.writeFloat(p.accelX);
                    out.writeFloat(p.accelY);
                    out.writeFloat(p.accelZ);
                    out.writeFloat(p.gyroX);
                    out.writeFloat(p.gyroY);
                    out.writeFloat(p.gyroZ);
                    out.writeFloat(p.edge);
                    out.writeFloat(p.angle);
                }
            }
        } catch (IOException e) {
            // Any write failure gives null, the same result as invalid input.
            return null;
        }
        return bytes.toByteArray();
    }

    @Override
    public ArrayList<BezierStroke> decode(byte[] data, int width, int height) {
        if (data == null || data.length == 0) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(data))) {
            // The version int is read only when the magic matched, thanks to short-circuit
            // evaluation; data of another format or version yields null.
            if (in.readInt() != MAGIC || in.readInt() != VERSION) {
                return null;
            }
            int srcWidth = in.readInt();
            int srcHeight = in.readInt();
            // A non-positive target size falls back to the recorded source size, so positions
            // replay at their original pixel coordinates.
            float scaleX = width > 0 ? width : srcWidth;
            float scaleY = height > 0 ? height : srcHeight;
            int strokeCount = in.readInt();
            ArrayList<BezierStroke> strokes = new ArrayList<>(strokeCount);
            for (int i = 0; i < strokeCount; i++) {
                BezierStroke stroke = strokePool.acquire();
                if (stroke == null) {
                    stroke = new BezierStroke();
                }
                // A pooled stroke can still hold points from earlier use, so its list is emptied
                // before refilling.
                stroke.points.clear();
                stroke.init(in.readFloat() * density, in.readFloat() * density, in.readFloat(), in.readInt());
                int pointCount = in.readInt();
                for (int j = 0; j < pointCount; j++) {
                    BezierPoint point = pointPool.acquire();
                    if (point == null) {
                        point = new BezierPoint();
                    }
                    float x = in.readFloat() * scaleX;
                    float y = in.readFloat() * scaleY;
                    long time = in.readLong();
                    float pressure = in.readFloat();
                    int tool = in.readInt();
                    // Arguments are evaluated left to right, so the eight remaining floats are
                    // read in stored order: accel x, y, z, then gyro x, y, z, then edge and angle.
                    // set also resets velocity and the control points, which are not stored.
                    point.set(x, y, time, pressure, tool, in.readFloat(), in.readFloat(), in.readFloat(),
                            in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat());
                    stroke.addPoint(point);
                }
                strokes.add(stroke);
            }
            return strokes;
        } catch (IOException e) {
            return null;
        }
    }
}

package com.lorvatix.mobile.library.epaper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Signature view that records touch points as Bezier strokes and draws them into an offscreen
 * bitmap. It keeps undo and redo history and can replay strokes from encoded data or from memory.
 */
public class EPaper extends View {

    // 默认绘图背景色，将Bitmap赋色完成
    public static final int DEFAULT_DRAWING_BACKGROUND_COLOR = 0x00000000;
    // 默认最小线条宽度
    public static final float DEFAULT_MIN_STROKE_WIDTH = 1.5f;
    // 默认线条宽度，绘制时使用
    public static final float DEFAULT_MAX_STROKE_WIDTH = 5f;
    // 默认平滑度
    public static final float DEFAULT_SMOOTHING_RATIO = 7.5f / 10f;

    // 线条宽度
    float maxStrokeWidth, minStrokeWidth;
    // 平滑度
    float smoothingRatio = DEFAULT_SMOOTHING_RATIO;
    // 线条颜色
    int strokeColor = 0xFF000000;
    // 背景色
    int backgroundColor = DEFAULT_DRAWING_BACKGROUND_COLOR;
    // 屏幕密度
    float density;
    // 画笔
    Paint paint;
    // 判断图像的宽度用
    RectF invalidRect, contentBounds;
    /**
     * The canvas has no target until clear() binds it to the bitmap, which first happens from
     * onSizeChanged.
     */
    Canvas canvas;
    Bitmap bitmap;
    // 当前线
    BezierStroke currentStroke;
    // 点信息 // 点池
    ArrayList<BezierPoint> pendingPoints = new ArrayList<>();
    /**
     * When the pool is empty, points are allocated fresh. Released points beyond 1024 are simply
     * dropped.
     */
    Pool<BezierPoint> pointPool = new SimplePool<>(1024);
    // 笔画数
    ArrayList<BezierStroke> strokes = new ArrayList<>();
    /**
     * Strokes [0, activeCount) are the ones shown. Entries past activeCount were undone and stay
     * available for redo until the next ACTION_DOWN discards them.
     */
    int activeCount = 0;
    Pool<BezierStroke> strokePool = new SimplePool<>(128);
    // 历史记录
    ArrayList<Integer> history = new ArrayList<>();
    /**
     * Entries before historyIndex are applied, and entries after it can be redone. In history, 1
     * records an added stroke and 2 records a clear.
     */
    int historyIndex = 0;
    // 贝塞尔曲线步进系数
    final float[] bezierCoeffs = new float[6];
    // 回放用Handler
    Handler replayHandler = new ReplayHandler();
    // 数据解析器
    EPaperParser parser;
    // 传感器
    SensorManager sensorManager;
    /**
     * Latest sensor readings, stamped onto every new point by obtainPoint. They stay zero when a
     * sensor is absent.
     */
    final float[] accelValues = new float[3];
    final float[] gyroValues = new float[3];
    // 保存的绘制参数
    float savedMaxStrokeWidth;
    float savedMinStrokeWidth;
    int savedStrokeColor;
    float savedSmoothingRatio;
    /**
     * Only caches readings; drawing never waits on sensor events.
     */
    final SensorEventListener sensorListener = new SensorEventListener() {

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            final float[] in;
            final float[] out;
            final int count;
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                in = event.values;
                out = accelValues;
                // Copies exactly three values, so any further values in the event are ignored.
                count = accelValues.length;
            } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) { // 回转仪
                in = event.values;
                out = gyroValues;
                count = gyroValues.length;
            } else {
                return;
            }
            // 数据复制
            System.arraycopy(in, 0, out, 0, count);
        }
    };

    public EPaper(Context context) {
        this(context, null);
    }

    public EPaper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EPaper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Field initializers, including replayHandler, have run by now, so the setters below can call
     * isReplaying().
     */
    private void init(Context context) {
        // 获取因子
        density = getResources().getDisplayMetrics().density;
        // 设置画笔
        paint = new Paint();
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);

        // Widths are given in dp and stored in px; the setters do the conversion.
        setMaxStrokeWidth(DEFAULT_MAX_STROKE_WIDTH);
        setMinStrokeWidth(DEFAULT_MIN_STROKE_WIDTH);
        // 创建解析器
        parser = new EPaperParserNative(pointPool, strokePool, density);
        // contentBounds must exist before resetBounds() runs below.
        invalidRect = new RectF();
        // 设置画布
        canvas = new Canvas();
        contentBounds = new RectF();
        // 重置有效区域
        resetBounds();
        // 重力传感器
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Without a SensorManager the points still get created, carrying zero sensor values.
        if (null == sensorManager) {
            return;
        }
        // 加速度传感器
        Sensor accelSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelSensor != null) {
            sensorManager.registerListener(sensorListener, accelSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        // 陀螺仪
        Sensor gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        if (gyroSensor != null) {
            sensorManager.registerListener(sensorListener, gyroSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public static String getVersion() {
        return "4.5.0.2";
    }

    /**
     * 下一个动画，通过handler分发调用
     */
    Message obtainStepMessage(int bezierIndex) {
        // what 2 draws segment arg1-1 to arg1 of the stroke currently replaying. isReplaying()
        // tests for pending messages of both codes.
        Message message = Message.obtain(replayHandler);
        message.what = 2;
        message.arg1 = bezierIndex;
        return message;
    }

    /**
     * 线条捕获，通过handler分发调用
     */
    Message obtainStrokeMessage(int startIndex, int endIndex) {
        // what 1 starts replaying stroke arg1 of the half-open range [arg1, arg2).
        Message message = Message.obtain(replayHandler);
        message.what = 1;
        message.arg1 = startIndex;
        message.arg2 = endIndex;
        return message;
    }

    /**
     * 创建一个点信息，通过触摸状态调用
     */
    BezierPoint obtainPoint(float x, float y, long time, float pressure, int tool, float edge, float angle) {
        // Reuses a pooled point when there is one. The current accelerometer and gyroscope values
        // are copied into it.
        BezierPoint point = pointPool.acquire();
        if (null == point) {
            point = new BezierPoint();
        }
        return point.set(x, y, time, pressure, tool, accelValues[0], accelValues[1], accelValues[2], gyroValues[0], gyroValues[1], gyroValues[2],
                edge, angle);
    }

    /**
     * 最大/最小x,y的信息
     */
    void expandBounds(float x, float y) {
        // Grows contentBounds to include (x, y). After resetBounds(), the first call sets all four
        // edges.
        if (x < contentBounds.left) {
            contentBounds.left = x;
        }
        if (x > contentBounds.right) {
            contentBounds.right = x;
        }
        if (y < contentBounds.top) {
            contentBounds.top = y;
        }
        if (y > contentBounds.bottom) {
            contentBounds.bottom = y;
        }
    }

    /**
     * 添加点并按贝塞尔曲线绘制
     */
    void addPoint(BezierPoint newPoint) {
        // pendingPoints is a sliding window. A segment is drawn only once the point after it is
        // known, because its control points need both neighbours.
        pendingPoints.add(newPoint);
        int size = pendingPoints.size();
        if (size == 1) {
            // 第一个点
            newPoint.velocity = 0;
            // The first point sets the starting width. drawSegment later reads it back from the
            // paint.
            paint.setStrokeWidth(computePointWidth(newPoint));
        } else if (size == 2) {
            // 第二个点
            BezierPoint prePoint = pendingPoints.get(0);
            newPoint.velocity = prePoint.velocityTo(newPoint, density);
            // The first point has no predecessor, so it takes half the second point's velocity to
            // avoid starting at full width.
            prePoint.velocity += newPoint.velocity / 2;
            prePoint.computeControlPoints(null, newPoint, smoothingRatio);
            paint.setStrokeWidth(computePointWidth(prePoint));
        } else if (size == 3) {
            BezierPoint prePrePoint = pendingPoints.get(0);
            BezierPoint prePoint = pendingPoints.get(1);
            // The middle point now has both neighbours, so segment 0 to 1 can be drawn.
            prePoint.computeControlPoints(prePrePoint, newPoint, smoothingRatio);
            newPoint.velocity = prePoint.velocityTo(newPoint, density);
            drawSegment(prePrePoint, prePoint);
            // The window shrinks back to two points, so between events pendingPoints never holds
            // more than two.
            prePoint = pendingPoints.remove(0);
            // The stroke keeps a copy because the window's point goes back to the pool.
            currentStroke.addPoint(copyPoint(prePoint));
            recyclePoint(prePoint);
        }
    }

    /**
     * 根据点信息，绘制图形
     */
    void drawSegment(BezierPoint point1, BezierPoint point2) {
        // 判断有效区域
        invalidRect.left = Math.min(point1.x, point2.x);
        // Starts the redraw area from the two end points. The loop below widens it with every
        // intermediate point.
        invalidRect.right = Math.max(point1.x, point2.x);
        invalidRect.top = Math.min(point1.y, point2.y);
        invalidRect.bottom = Math.max(point1.y, point2.y);
        expandBounds(point1.x, point1.y);
        expandBounds(point2.x, point2.y);
        paint.setStyle(Paint.Style.STROKE);
        // 根据速度变化计算宽度过渡比例
        float speed = Math.abs((point2.velocity - point1.velocity) / (point2.time - point1.time)) * 0.1f / 3;
        // Sets how far the width moves toward the end point's width, capped at 1. For example,
        // velocities 1 and 4 over 10 ms give |3/10| * 0.1 / 3 = 0.01, so the ratio is 0.23.
        float ratio = Math.min(speed + 0.22f, 1f);
        // 线条宽度
        float width0Current = paint.getStrokeWidth();
        // The paint's current width carries state between segments, so segments must be drawn in
        // order.
        float width2 = computePointWidth(point2);
        float width1Current = width2 * ratio + width0Current * (1 - ratio);
        float widthStepPerPixel = (width1Current - width0Current);
        // Fills bezierCoeffs with first, second and third forward differences. The loop walks the
        // curve by adding them each step instead of evaluating the polynomial.
        int steps = BezierPoint.computeSegmentSteps(point1, point2, bezierCoeffs);
        float posX = point1.x;
        float posY = point1.y;
        float dX = bezierCoeffs[0];
        float dY = bezierCoeffs[1];
        float ddX = bezierCoeffs[2];
        float ddY = bezierCoeffs[3];
        float dddX = bezierCoeffs[4];
        float dddY = bezierCoeffs[5];
        // 按步骤分段绘制
        for (int i = 0; i < steps; i++, posX += dX, posY += dY, dX += ddX, dY += ddY, ddX += dddX, ddY += dddY) {
            // Spreads the width change evenly over the steps, so the last step reaches
            // width1Current.
            float width1 = (i + 1) * widthStepPerPixel / steps;
            paint.setStrokeWidth(width0Current + width1);
            canvas.drawLine(posX, posY, posX + dX, posY + dY, paint);
            invalidRect.left = Math.min(invalidRect.left, posX + dX);
            invalidRect.right = Math.max(invalidRect.right, posX + dX);
            invalidRect.top = Math.min(invalidRect.top, posY + dY);
            invalidRect.bottom = Math.max(invalidRect.bottom, posY + dY);
        }

        paint.setStrokeWidth(width1Current);
        // Closes from the last stepped position to the exact end point, absorbing rounding from
        // the repeated additions.
        canvas.drawLine(posX, posY, point2.x, point2.y, paint);
        // Pads by half the maximum width, because strokes extend past their centre line.
        invalidate((int) (invalidRect.left - maxStrokeWidth / 2), (int) (invalidRect.top - maxStrokeWidth / 2),
                (int) (invalidRect.right + maxStrokeWidth / 2), (int) (invalidRect.bottom + maxStrokeWidth / 2));
    }

    /**
     * Points go back to the point pool first, and the stroke is returned empty.
     */
    void recycleStroke(BezierStroke currentStroke) {
        for (BezierPoint item : currentStroke.points) {
            recyclePoint(item);
        }
        currentStroke.points.clear();
        strokePool.release(currentStroke);
    }

    /**
     * Returns false while the view has no size. The bitmap is reused when the size matches and
     * recreated otherwise.
     */
    boolean ensureBitmap() {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return false;
        }
        if (null != bitmap && width == bitmap.getWidth() && height == bitmap.getHeight()) {
            return true;
        }
        // Also detaches the canvas, so clear() must rebind it afterward.
        releaseBitmap();
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        return true;
    }

    void releaseBitmap() {
        // Detaches before recycle so the canvas never targets a recycled bitmap.
        canvas.setBitmap(null);
        if (null != bitmap) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    void recyclePoint(BezierPoint currentPoint) {
        pointPool.release(currentPoint);
    }

    /**
     * Rebuilds velocities and control points for decoded strokes, in the same way addPoint does
     * during live drawing.
     */
    void computeWidths(BezierStroke currentStroke) {
        List<BezierPoint> points = currentStroke.points;
        if (points.size() == 0) {
            return;
        }

        if (points.size() == 1) {
            points.get(0).velocity = 0;
        } else {
            BezierPoint prePoint;
            BezierPoint curPoint;
            BezierPoint nextPoint;
            for (int i = 1; i < points.size(); i++) {
                prePoint = points.get(i - 1);
                curPoint = points.get(i);
                nextPoint = null;
                if (i == 1) {
                    prePoint.velocity = 0;
                    curPoint.velocity = prePoint.velocityTo(curPoint, density);
                    // An infinite velocity from velocityTo is replaced by the previous point's
                    // velocity.
                    if (curPoint.velocity == Float.POSITIVE_INFINITY) {
                        curPoint.velocity = prePoint.velocity;
                    }
                    prePoint.velocity = prePoint.velocity + (curPoint.velocity / 2);
                    prePoint.computeControlPoints(null, curPoint, smoothingRatio);
                }

                if (i + 1 < points.size()) {
                    nextPoint = points.get(i + 1);
                }

                // The last point gets a null next neighbour.
                curPoint.computeControlPoints(prePoint, nextPoint, smoothingRatio);
                if (nextPoint != null) {
                    nextPoint.velocity = curPoint.velocityTo(nextPoint, density);
                    if (nextPoint.velocity == Float.POSITIVE_INFINITY) {
                        nextPoint.velocity = curPoint.velocity;
                    }
                }
            }
        }
    }

    /**
     * 点池复制
     */
    BezierPoint copyPoint(BezierPoint srcPoint) {
        // 点池复制
        BezierPoint point = pointPool.acquire();
        return (null != point ? point : new BezierPoint()).copyFrom(srcPoint);
    }

    /**
     * 从笔画池获取笔画并初始化参数
     */
    BezierStroke obtainStroke() {
        BezierStroke stroke = strokePool.acquire();
        if (null == stroke) {
            stroke = new BezierStroke();
        }
        return stroke.init(maxStrokeWidth, minStrokeWidth, smoothingRatio, strokeColor);
    }

    /**
     * Called by replay() to draw a stroke<br/>
     * This method takes care of all the drawing style details<br/>
     * It calls {@link #drawSegment(BezierPoint, BezierPoint)} to draw each segment of the stroke
     */
    void drawStroke(BezierStroke stroke) {
        // Empty strokes draw nothing and leave the pen settings untouched.
        List<BezierPoint> points = stroke.points;
        if (points.size() == 0) {
            return;
        }
        // The stroke's own settings are used only while drawing it. The user's current settings
        // are restored afterward.
        saveStrokeSettings();
        applyStrokeSettings(stroke);
        paint.setStrokeWidth(computePointWidth(points.get(0)));
        if (points.size() == 1) {
            drawDot(points.get(0));
        } else {
            for (int i = 1; i < points.size(); i++) {
                drawSegment(points.get(i - 1), points.get(i));
            }
        }
        restoreStrokeSettings();
    }

    /**
     * 清空画板
     */
    public void clear() {
        // Ignored while replaying; bounds, bitmap and history are left untouched.
        if (isReplaying()) {
            return;
        }
        resetBounds();
        // Without a size nothing is erased, but the history still records the clear.
        if (ensureBitmap()) {
            // 设置背景颜色
            bitmap.eraseColor(backgroundColor);
            // 设置画布
            canvas.setBitmap(bitmap);
            invalidate();
        }
        // 超出历史
        activeCount = 0;
        // Drops redoable entries beyond historyIndex. The strokes themselves are kept so undo can
        // bring them back.
        for (int i = history.size(); i > historyIndex; i--) {
            history.remove(history.size() - 1);
        }
        historyIndex = history.size();
        // Adds a clear marker only if history is non-empty and its last entry is not already a
        // clear. An empty board therefore records nothing.
        if (history.size() > 0 && history.get(history.size() - 1) != 2) {
            // 存入历史记录,当前历史记录不等于2，添加到2
            history.add(2);
            historyIndex++;
        }
    }

    /**
     * 计算点的线条宽度
     */
    float computePointWidth(BezierPoint point) {
        // A finger narrows with speed, from the maximum at velocity 0 to the minimum at velocity 7
        // and above. For example, max 10, min 3 and velocity 3.5 give 6.5. A stylus widens with
        // pressure, which is not clamped.
        float width;
        boolean isStylus = point.tool == MotionEvent.TOOL_TYPE_STYLUS;
        if (!isStylus) {
            width = maxStrokeWidth - (maxStrokeWidth - minStrokeWidth) * Math.min(point.velocity / 7f, 1f);
        } else {
            width = minStrokeWidth + (maxStrokeWidth - minStrokeWidth) * point.pressure;
        }
        return width;
    }

    /**
     * 重置边界
     */
    void resetBounds() {
        // Inverted box: width and height stay negative until something is drawn, so getBitmap
        // returns null.
        contentBounds.left = Float.MAX_VALUE;
        contentBounds.top = Float.MAX_VALUE;
        contentBounds.right = Float.MIN_VALUE;
        contentBounds.bottom = Float.MIN_VALUE;
    }

    /**
     * 应用笔画的绘制参数
     */
    void applyStrokeSettings(BezierStroke stroke) {
        maxStrokeWidth = stroke.maxStrokeWidth;
        minStrokeWidth = stroke.minStrokeWidth;
        strokeColor = stroke.strokeColor;
        smoothingRatio = stroke.smoothingRatio;
        paint.setColor(stroke.strokeColor);
    }

    void saveStrokeSettings() {
        savedMaxStrokeWidth = maxStrokeWidth;
        savedMinStrokeWidth = minStrokeWidth;
        savedStrokeColor = strokeColor;
        savedSmoothingRatio = smoothingRatio;
    }

    /**
     * Called by {@link #drawStroke(BezierStroke)} to draw a single dot<br/>
     * Called only when there is only one point in the stroke
     */
    void drawDot(BezierPoint dot) {
        paint.setStyle(Paint.Style.FILL);
        expandBounds(dot.x, dot.y);
        canvas.drawCircle(dot.x, dot.y, paint.getStrokeWidth() / 2, paint);
        invalidate();
    }

    void restoreStrokeSettings() {
        maxStrokeWidth = savedMaxStrokeWidth;
        minStrokeWidth = savedMinStrokeWidth;
        strokeColor = savedStrokeColor;
        smoothingRatio = savedSmoothingRatio;
        paint.setColor(savedStrokeColor);
    }

    /**
     * 获取包含笔迹区域的图片
     */
    public Bitmap getBitmap() {
        if (isReplaying()) {
            return null;
        }
        if (null == bitmap) {
            return null;
        }
        // Returns null when nothing has been drawn since the last reset.
        if (contentBounds.width() <= 0 || contentBounds.height() <= 0) {
            return null;
        }
        // Pads the crop by half the current maximum width and clamps it to the bitmap. For
        // example, bounds left 100, top 50, 200x80 and max width 6 give x 97, y 47, 206x86.
        int x = Math.max((int) (contentBounds.left - maxStrokeWidth / 2), 0);
        int y = Math.max((int) (contentBounds.top - maxStrokeWidth / 2), 0);
        int width = Math.min((int) (contentBounds.width() + maxStrokeWidth), bitmap.getWidth() - x);
        int height = Math.min((int) (contentBounds.height() + maxStrokeWidth), bitmap.getHeight() - y);
        return Bitmap.createBitmap(bitmap, x, y, width, height);
    }

    /**
     * 获取笔迹数据
     */
    public byte[] getData() {
        // Returns null while replaying or when no stroke is active.
        if (isReplaying()) {
            return null;
        }
        if (strokes.size() == 0 || activeCount == 0) {
            return null;
        }
        // Only active strokes are encoded; undone strokes are left out.
        return parser.encode(strokes.subList(0, Math.min(activeCount, strokes.size())), getWidth(), getHeight());
    }

    float getSmoothingRatio() {
        return smoothingRatio;
    }

    /**
     * 是否在重放中,可以判断当前重播信息是否在回放中
     */
    public boolean isReplaying() {
        // A replay is in progress exactly while a step or stroke message is queued.
        return replayHandler.hasMessages(1) || replayHandler.hasMessages(2);
    }

    /**
     * 判断图像是否为空
     */
    public boolean isViewEmpty() {
        return activeCount == 0 || strokes.size() == 0;
    }

    /**
     * Attached again at its old size the view gets no onSizeChanged, so the bitmap released on
     * detach is made again here.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        clear();
    }

    /**
     * Releases the bitmap and stops sensor updates.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycle();
        if (null != sensorManager) {
            sensorManager.unregisterListener(sensorListener);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // All drawing happens in the offscreen bitmap; this only copies it to the screen.
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size reallocates the bitmap and wipes the drawing. It may also record a clear in
        // history.
        clear();
    }

    /**
     * Touches are rejected while replaying or while the view is disabled.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isReplaying()) {
            return false;
        }
        if (!isEnabled()) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // A new stroke discards redoable strokes, returning their points to the pools, and
            // trims history to activeCount entries.
            for (int i = strokes.size(); i > activeCount; i--) {
                recycleStroke(strokes.remove(strokes.size() - 1));
            }
            for (int i = history.size(); i > activeCount; i--) {
                history.remove(history.size() - 1);
            }
            historyIndex = history.size();
            // The stroke takes a snapshot of the current width, smoothing and colour.
            currentStroke = obtainStroke();
        } else if (action == MotionEvent.ACTION_MOVE) {
            // ACTION_DOWN has always added a point, so the window is non-empty here.
            BezierPoint curPoint = pendingPoints.get(pendingPoints.size() - 1); // 上一次事件所在的点
            // Moves that stay close to the last point are skipped, so they add no point.
            if (curPoint.isCloseTo(event.getX(), event.getY())) { // 判断上一次事件是否和这一次事件充分靠近
                return true;
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // The window holds one or two points here. The two-point branch flushes the final
            // segment of every multi-point stroke.
            if (pendingPoints.size() == 1) {
                // 只有没滑动就抬手了
                drawDot(pendingPoints.get(0));
                currentStroke.addPoint(copyPoint(pendingPoints.get(0)));
                recyclePoint(pendingPoints.get(0));
            } else if (pendingPoints.size() == 2) {
                // 只滑动了一点点就抬手了
                pendingPoints.get(1).computeControlPoints(pendingPoints.get(0), null, smoothingRatio);
                // The last point gets a null next neighbour.
                drawSegment(pendingPoints.get(0), pendingPoints.get(1));
                currentStroke.addPoint(copyPoint(pendingPoints.get(0)));
                currentStroke.addPoint(copyPoint(pendingPoints.get(1)));
                recyclePoint(pendingPoints.get(0));
                recyclePoint(pendingPoints.get(1));
            }
            // After this, strokes.size() equals activeCount, because ACTION_DOWN trimmed the
            // undone strokes.
            pendingPoints.clear();
            activeCount++;
            strokes.add(currentStroke);
            currentStroke = null;
            // 标记为绘制点线
            history.add(1);
            historyIndex++;
            return true;
        } else {
            // Other actions, such as extra pointers, are consumed but ignored.
            return true;
        }
        // Only ACTION_DOWN and far-enough moves reach this point. The tool type is read from
        // pointer 0.
        addPoint(obtainPoint(event.getX(), event.getY(), event.getEventTime(), event.getPressure(), event.getToolType(0), event.getTouchMajor(),
                event.getOrientation()));
        return true;
    }

    /**
     * 回收之前分配的内存，点信息和其他信息
     */
    public void recycle() {
        // Cancels queued replay steps after clearing and releasing the bitmap.
        clear();
        releaseBitmap();
        replayHandler.removeMessages(2);
        replayHandler.removeMessages(1);
    }

    /**
     * 重做
     */
    public void redo() {
        // Redo uses the existing bitmap directly, so it needs clear() to have run at least once.
        if (isReplaying()) {
            return;
        }
        if (strokes.size() == 0 || history.size() == 0) {
            return;
        }
        if (historyIndex == history.size()) {
            return;
        }

        resetBounds();
        bitmap.eraseColor(backgroundColor);
        // 绘制笔信息
        boolean add = history.get(historyIndex++) != 2;
        // Redoing a stroke entry shows one more stroke, and redoing a clear hides all strokes. The
        // whole active prefix is then redrawn from scratch.
        activeCount = add ? activeCount + 1 : 0;
        for (int i = 0, count = Math.min(activeCount, strokes.size()); i < count; i++) {
            drawStroke(strokes.get(i));
        }
        invalidate();
    }

    /**
     * 重新播放
     */
    public void replay() {
        // Animates the active strokes from stroke 0 through the handler. Before layout and after
        // recycle() there is no bitmap, and then no stroke is active either.
        if (isReplaying() || null == bitmap) {
            return;
        }
        resetBounds();
        bitmap.eraseColor(backgroundColor);
        obtainStrokeMessage(0, activeCount).sendToTarget();
    }

    /**
     * 解析数据并回放
     */
    public boolean replay(final byte[] data, final boolean isReal) {
        // Returns false if a replay is already queued.
        if (replayHandler.hasMessages(2) || replayHandler.hasMessages(1)) {
            return false;
        }
        // 判断是否可以获取高度，宽度
        if (LayoutChecker.isLaidOut(this)) {
            // Decodes against the current view size. Null or empty data leaves the existing
            // strokes untouched.
            ArrayList<BezierStroke> origin = parser.decode(data, getWidth(), getHeight());
            if (null == origin || origin.size() == 0) {
                return false;
            }
            // The old strokes go back to the pools before the list is replaced.
            for (BezierStroke item : strokes) {
                recycleStroke(item);
            }
            strokes.clear();
            strokes = origin;
            resetBounds();
            bitmap.eraseColor(backgroundColor);
            // The rebuilt history holds one "added" entry per decoded stroke, with nothing to
            // redo.
            history.clear();
            historyIndex = strokes.size();
            // 还原
            for (int i = 0; i < historyIndex; i++) {
                history.add(1);
            }
            activeCount = strokes.size();
            // Decoded points carry no velocities or control points until this runs.
            for (int i = 0; i < activeCount; i++) {
                computeWidths(strokes.get(i));
            }
            // When true, everything is drawn at once. Otherwise strokes are animated using their
            // recorded timing.
            if (isReal) {
                // 直接绘制全部笔画
                for (int i = 0; i < activeCount; i++) {
                    drawStroke(strokes.get(i));
                }
            } else {
                obtainStrokeMessage(0, activeCount).sendToTarget();
            }
            invalidate();
        } else {
            // Before layout, decoding only checks the data. Returning true here means the replay
            // is scheduled, not done.
            ArrayList<BezierStroke> origin = parser.decode(data, 0, 0);
            if (null == origin || origin.size() == 0) {
                return false;
            }
            // 布局完成后再回放
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed before the recursive call, so the listener fires only once.
                    ViewUtils.removeOnGlobalLayoutListener(getViewTreeObserver(), this);
                    replay(data, isReal);
                }
            });
        }
        return true;
    }

    /**
     * The value is in dp. It is ignored during replay, so replayed strokes keep their own widths.
     */
    public void setMaxStrokeWidth(float maxStrokeWidth) {
        if (isReplaying()) {
            return;
        }
        // 改变了线条宽度
        this.maxStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, maxStrokeWidth, getResources().getDisplayMetrics());
    }

    /**
     * In dp, as given to the setter.
     */
    public float getMaxStrokeWidth() {
        return maxStrokeWidth / density;
    }

    public float getMinStrokeWidth() {
        return minStrokeWidth / density;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setMinStrokeWidth(float minStrokeWidth) {
        if (isReplaying()) {
            return;
        }
        this.minStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, minStrokeWidth, getResources().getDisplayMetrics());
    }

    void setSmoothingRatio(float smoothingRatio) {
        // Clamped to [0, 1]; for example, 1.3 becomes 1.
        this.smoothingRatio = Math.max(Math.min(smoothingRatio, 1), 0);
    }

    public void setStrokeColor(int color) {
        if (isReplaying()) {
            return;
        }
        strokeColor = color;
        // 改变画笔颜色
        paint.setColor(strokeColor);
    }

    public void undo() {
        if (isReplaying()) {
            return;
        }
        // After recycle() the strokes and history are kept, but there is no bitmap to draw on.
        if (strokes.size() == 0 || history.size() == 0 || historyIndex == 0 || null == bitmap) {
            return;
        }

        resetBounds();
        bitmap.eraseColor(backgroundColor);
        // Stepping back over a stroke entry hides one stroke. Stepping back over a clear sets
        // activeCount to the number of entries before the marker.
        boolean ret = history.get(--historyIndex) != 2;
        activeCount = ret ? activeCount - 1 : historyIndex;
        for (int i = 0, count = Math.min(activeCount, strokes.size()); i < count; i++) {
            drawStroke(strokes.get(i));
        }
        invalidate();
    }

    /**
     * Uses the looper of the thread that constructs the view. Its fields keep the current range
     * between messages.
     */
    @SuppressLint("HandlerLeak")
    private class ReplayHandler extends Handler {

        private int startIndex = 0;
        private int endIndex = 0;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 回放线
                case 1:
                    // The range is half-open: startIndex is the stroke to draw now and endIndex is
                    // exclusive.
                    startIndex = msg.arg1;
                    endIndex = msg.arg2;
                    if (startIndex >= endIndex) {
                        return;
                    }
                    // The user's settings are saved only once, before the first stroke, and
                    // restored after the last.
                    if (startIndex == 0) {
                        saveStrokeSettings();
                    }
                    BezierStroke currentStroke = strokes.get(msg.arg1);
                    applyStrokeSettings(currentStroke);
                    List<BezierPoint> points = currentStroke.points;
                    if (points.size() > 0) {
                        paint.setStrokeWidth(computePointWidth(points.get(0)));
                    }
                    // 下一步
                    obtainStepMessage(1).sendToTarget();
                    // Step 1 draws segment 0 to 1. A stroke with zero or one point is handled
                    // inside the step.
                    break;
                // 回放笔画中的线段
                case 2:
                    if (startIndex >= endIndex) {
                        return;
                    }

                    // The startIndex guard above stops a stale step message from indexing an empty
                    // range.
                    List<BezierPoint> currentPoints = strokes.get(startIndex).points;
                    int bezierIndex = msg.arg1;
                    long nextTime;
                    // An empty stroke has no timing, so the next stroke starts immediately.
                    if (currentPoints.size() == 0) {
                        nextTime = -1L;
                    } else {
                        BezierPoint curPoint, nextPoint;
                        if (currentPoints.size() == 1) {
                            // 只有一个点
                            curPoint = currentPoints.get(0);
                            drawDot(curPoint);
                        } else {
                            // 绘制线段
                            curPoint = currentPoints.get(bezierIndex - 1);
                            nextPoint = currentPoints.get(bezierIndex);
                            drawSegment(curPoint, nextPoint);
                            // Each next segment waits the recorded gap between its points, so
                            // replay matches the original drawing speed.
                            if (bezierIndex != currentPoints.size() - 1) {
                                // 按时间间隔发送下一段
                                int nextBezierIndex = bezierIndex + 1;
                                Message nextMessage = obtainStepMessage(nextBezierIndex);
                                long interval = currentPoints.get(nextBezierIndex).time - currentPoints.get(bezierIndex).time;
                                replayHandler.sendMessageDelayed(nextMessage, interval);
                                return;
                            }
                            curPoint = currentPoints.get(currentPoints.size() - 1);
                        }
                        nextTime = curPoint.time;
                    }
                    // After the last stroke of the range, the user's settings are restored.
                    if (startIndex + 1 >= endIndex) {
                        restoreStrokeSettings();
                    } else {
                        Message nextMessage = obtainStrokeMessage(startIndex + 1, endIndex);
                        List<BezierPoint> nextPoints = strokes.get(startIndex + 1).points;
                        if (nextPoints.size() == 0 || nextTime == -1L) {
                            replayHandler.sendMessage(nextMessage);
                        } else {
                            // Waits the recorded gap between this stroke's last point and the next
                            // stroke's first point.
                            long nextDelta = nextPoints.get(0).time - nextTime;
                            replayHandler.sendMessageDelayed(nextMessage, nextDelta);
                        }
                    }
                    break;
            }
        }
    }

}

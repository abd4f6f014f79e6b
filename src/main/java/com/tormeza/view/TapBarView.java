/*
 * Draws a tap marker over a camera preview: a filled circle inside a white ring that jumps to the
 * touch point. setWindowSize places it at the centre of the given size and supplies the preview
 * surface and a callback, and it must be called before the first touch, because a touch reads the
 * surface. On touch down, getPositionXYAndInvalidate stores the point, reports it to the callback,
 * samples the preview colour there and redraws, so onDraw fills the circle with that colour.
 */
package com.tormeza.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.util.LogUtil;
import com.util.ScreenUtils;

/**
 * 触摸时弹出的view 用来确定我们的点击位置
 */

public class TapBarView extends View {
    private final static String TAG = TapBarView.class.getSimpleName();
    private Paint mTapPaint;
    private Paint innerCircle;
    private boolean isTouchXY;
    private float mTouchX;
    private float mTouchY;
    private static final int MSG_REFRESH_UI = 0;
    private CameraShowActivity.pointPositionCallBack mPositionCallBack;
    private SurfacePreView mSurfaceView;


    /**
     * Starts at 0, which as an ARGB colour is fully transparent, so the fill is invisible until
     * the first touch.
     */
    private int defaultColor;

    public TapBarView(Context context) {
        super(context);
        init();
    }

    public TapBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setWindowSize(SurfacePreView surfaceView, int dw, int dh, CameraShowActivity.pointPositionCallBack pointPositionCallBack) {
        // Halving gives the centre: dw 1080 and dh 1920 put the marker at (540, 960).
        defaultWidth = dw / 2;
        defaultHeight = dh / 2;
        mSurfaceView = surfaceView;
        mPositionCallBack = pointPositionCallBack;
        LogUtil.i(TAG, "当前屏幕宽高：" + defaultWidth + " , " + defaultHeight);
    }

    private void init() {
        LogUtil.i(TAG, "TapBarView init");
        mTapPaint = new Paint();
        mTapPaint.setAntiAlias(true);
        mTapPaint.setStyle(Paint.Style.STROKE);
        // Stroke width is in pixels, while the radii in onDraw are converted from dp.
        mTapPaint.setStrokeWidth(7);
        mTapPaint.setColor(Color.WHITE);
        innerCircle = new Paint();
        innerCircle.setAntiAlias(true);
        innerCircle.setStyle(Paint.Style.FILL);
        // Placeholder only; onDraw replaces this colour with defaultColor on every draw.
        innerCircle.setColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * Despite the names, these hold the marker's centre coordinates, first the view centre and
     * then the last touch point.
     */
    private int defaultWidth;
    private int defaultHeight;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Set on each draw so the fill follows the most recently sampled colour.
        innerCircle.setColor(defaultColor);
        canvas.drawCircle(defaultWidth, defaultHeight, ScreenUtils.dip2px(18), innerCircle);
        // The 19 dp ring is stroked around its radius, so its 7 px width overlaps the edge of the
        // 18 dp fill.
        canvas.drawCircle(defaultWidth, defaultHeight, ScreenUtils.dip2px(19), mTapPaint);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Only touch down moves the marker; move and up are just logged.
            case MotionEvent.ACTION_DOWN:
                LogUtil.i(TAG, "按下");
                getPositionXYAndInvalidate(event);
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtil.i(TAG, "移动");
                break;
            case MotionEvent.ACTION_UP:
                LogUtil.i(TAG, "抬起");
                break;
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }


    /**
     * 将圆圈移动到点击位置并取该点的颜色
     */
    private void getPositionXYAndInvalidate(MotionEvent event) {
        float pointX = event.getX();
        float pointY = event.getY();
        // The cast truncates: a touch at x 120.7 becomes 120.
        defaultWidth = (int) pointX;
        defaultHeight = (int) pointY;
        if (mPositionCallBack != null) {
            // The callback receives the truncated view coordinates.
            mPositionCallBack.positionXY(defaultWidth, defaultHeight);
        }
        LogUtil.i(TAG, "获取到的颜色坐标 X:" + pointX + " ,Y:" + pointY);
        // The same view coordinates are passed to the preview surface for its colour lookup.
        defaultColor = mSurfaceView.getRGBcolor(defaultWidth, defaultHeight);
        // Schedules onDraw, which repaints the circle at the new point with the sampled colour.
        invalidate();
    }


}

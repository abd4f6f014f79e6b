package app.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

/**
 * Feeds every touch event to both a tap/fling/scroll detector and a pinch detector, and forwards
 * the results to one GestureCallback.
 */
public class GestureHandler {
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private GestureCallback listener;
    private ViewConfiguration viewConfiguration;

    /**
     * Read from ViewConfiguration in the constructor; onFling compares it against the absolute X
     * velocity only.
     */
    int minFlingVelocity;


    public GestureHandler(Context context, GestureCallback listener) {

        viewConfiguration = ViewConfiguration.get(context);
        // touchSlop and maxFlingVelocity are read here but not stored or used.
        final int touchSlop = viewConfiguration.getScaledTouchSlop();
        minFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
        final int maxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();

        this.listener = listener;
        // The last argument turns off the detector's own long-press timing handler choice by
        // passing a null Handler and ignoreMultitouch true.
        gestureDetector = new GestureDetector(context, new GestureListener(), null, true);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    public void handleTouchEvent(MotionEvent event) {

        // Both detectors see every event; neither return value stops the other from seeing it.
        gestureDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);

        // ACTION_MASK strips the pointer index bits, so only the final finger lifting counts as
        // touch-up, not ACTION_POINTER_UP.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            listener.onTouchUp();
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            return listener.onScale2(detector.getFocusX(), detector.getFocusY(), detector.getScaleFactor());
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return listener.onScaleBegin2(detector.getFocusX(), detector.getFocusY());
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            listener.onScaleEnd2();
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return listener.onDoubleTap2(e.getX(), e.getY());
        }

        /**
         * @param e1        The first down motion event that started the fling.
         * @param e2        The move motion event that triggered the current onFling.
         * @param velocityX The velocity of this fling measured in pixels per second
         *                  along the x axis.
         * @param velocityY The velocity of this fling measured in pixels per second
         *                  along the y axis.
         */
        @Override
        public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
            // A fling is forwarded only for a single-finger gesture whose horizontal speed exceeds
            // the system minimum; purely vertical flings never reach the callback.
            if (e1.getPointerCount() == 1 && e2.getPointerCount() == 1 && Math.abs(velocityX) > minFlingVelocity) {
                return listener.onFling2(velocityX, velocityY, e1.getX(), e1.getY());
            }
            // Returning true here marks the event consumed even though the callback was not
            // called.
            return true;
        }


        /**
         * @param e1        The first down motion event that started the scrolling.
         * @param e2        The move motion event that triggered the current onScroll.
         * @param distanceX The distance along the X axis that has been scrolled since the last
         *                  call to onScroll. This is NOT the distance between {@code e1}
         *                  and {@code e2}.
         * @param distanceY The distance along the Y axis that has been scrolled since the last
         *                  call to onScroll. This is NOT the distance between {@code e1}
         *                  and {@code e2}.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            // Multi-finger drags are left to the scale detector; only single-pointer scrolls are
            // forwarded, with the start point from e1.
            if (e1.getPointerCount() == 1 && e2.getPointerCount() == 1) {
                return listener.onScroll2(distanceX, distanceY, e1.getX(), e1.getY());
            }
            return true;
        }


        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return listener.onSingleTap(e.getX(), e.getY());
        }
    }

    /**
     * Default callback that consumes nothing, except onScaleBegin2 which returns true so pinch
     * events keep arriving.
     */
    public static class NoOpCallback implements GestureCallback {

        @Override
        public boolean onDoubleTap2(float x, float y) {
            return false;
        }

        @Override
        public boolean onFling2(float velocityX, float velocityY, float x, float y) {
            return false;
        }

        @Override
        public boolean onScale2(float x, float y, float scale) {
            return false;
        }

        @Override
        public boolean onScroll2(float distanceX, float distanceY, float x, float y) {
            return false;
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onScaleBegin2(float x, float y) {
            return true;
        }

        @Override
        public void onScaleEnd2() {

        }

        @Override
        public void onTouchUp() {

        }
    }

    public interface GestureCallback {
        boolean onSingleTap(float x, float y);

        boolean onDoubleTap2(float x, float y);

        boolean onScale2(float x, float y, float scale);

        boolean onScroll2(float distanceX, float distanceY, float x, float y);

        boolean onFling2(float velocityX, float velocityY, float x, float y);

        boolean onScaleBegin2(float x, float y);

        void onScaleEnd2();

        void onTouchUp();

    }

}

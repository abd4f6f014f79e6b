/*
 * Feeds a scripted down, move and up sequence into GestureHandler and records which callbacks
 * fire, subclassing NoOpCallback so that only scroll and touch-up are observed.
 */
package app.view;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GestureHandlerTest {

    @Test
    public void aOneFingerDragScrollsFromItsStartPointThenTouchesUp() {
        List<String> calls = new ArrayList<>();
        GestureHandler handler = new GestureHandler(RuntimeEnvironment.getApplication(), new GestureHandler.NoOpCallback() {
            @Override
            public boolean onScroll2(float distanceX, float distanceY, float x, float y) {
                calls.add("scroll " + distanceX + " " + distanceY + " at " + x + "," + y);
                return true;
            }

            @Override
            public void onTouchUp() {
                calls.add("up");
            }
        });
        // MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState; the finger
        // moves from x 100 to x 40 over one second.
        handler.handleTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        handler.handleTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 40, 100, 0));
        handler.handleTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 40, 100, 0));

        // The scroll distance is start minus current, 100 - 40 = 60, and the reported point is the
        // down position, not the current one.
        assertEquals(List.of("scroll 60.0 0.0 at 100.0,100.0", "up"), calls);
    }
}

package com.dormelin.ppsplayer;

import android.util.Log;

/**
 * Controls playback speed by delaying between frames.
 */
@Deprecated
public class SpeedController implements PPSFileDecoderCore.SpeedControlCallback {
    /**
     * Makes frames wait until their presentation time, measured from the first frame against the
     * monotonic clock.
     */
    private static final String TAG = "SpeedController";
    private final static long ONE_MILLION = 1000000L;

    // Previous frame's presentation time, in microseconds.  This is set on the first frame.
    private long mPrevPresentUsec;

    // Previous frame's wall clock time, in microseconds.
    private long mPrevMonoUsec;

    // Set by loopReset(); the next frame then rewinds the previous presentation time.
    private boolean mLoopReset;


    @Override
    public void controlTime(long presentUsec) {
        // Zero means no frame yet; the first frame only sets the reference and is shown at once.
        if (mPrevMonoUsec == 0) {
            // Latch current values, then return immediately.
            mPrevMonoUsec = System.nanoTime() / 1000;
            mPrevPresentUsec = presentUsec;
        } else {
            // Compute previous/current deltas.
            if (mLoopReset) {
                // We don't get an indication of the loop point, so we assume the previous
                // frame came one nominal frame time (1/30 s) before this one.
                mPrevPresentUsec = presentUsec - ONE_MILLION / 30;
                mLoopReset = false;
            }

            // A backward step is clamped to 0; a gap over 10 s is capped to 5 s. For example, a 12
            // s gap becomes a 5 s wait.
            long frameDelta = presentUsec - mPrevPresentUsec;
            if (frameDelta < 0) {
                Log.w(TAG, "Weird, video times went backward");
                frameDelta = 0;
            } else if (frameDelta == 0) {
                Log.i(TAG, "Warning: current frame and previous frame had same timestamp");
            } else if (frameDelta > 10 * ONE_MILLION) {
                Log.i(TAG, "Inter-frame pause was " + (frameDelta / ONE_MILLION) +
                        "sec, capping at 5 sec");
                frameDelta = 5 * ONE_MILLION;
            }

            // Compute the wall clock time at which the current frame is due.
            long desiredUsec = mPrevMonoUsec + frameDelta;

            // Compensate for the lag so far, e.g. if video is 10fps and it took 150ms to
            // decode and draw the previous and current frame, we want to wait 67ms instead of
            // 100ms.
            long nowUsec = System.nanoTime() / 1000;
            // Stops waiting within 100 us of the due time, and each sleep is at most 500 ms so the
            // loop checks the clock again.
            while (nowUsec < (desiredUsec - 100)) {
                // Sleep until it's time to wake up.  To be responsive to "pause" and
                // "resume" commands, we never sleep for more than 500ms.

                long sleepTimeUsec = desiredUsec - nowUsec;
                if (sleepTimeUsec > 500000) {
                    sleepTimeUsec = 500000;
                }

                try {
                    long startNsec = System.nanoTime();
                    // Splits microseconds into ms plus ns. 1500 us gives 1 ms and 500000 ns.
                    Thread.sleep(sleepTimeUsec / 1000, (int) (sleepTimeUsec % 1000) * 1000);
                    long actualSleepNsec = System.nanoTime() - startNsec;

                    Log.d(TAG, "sleep=" + sleepTimeUsec +
                            " actual=" + (actualSleepNsec / 1000) +
                            " diff=" + Math.abs((actualSleepNsec / 1000) -
                            sleepTimeUsec) + " (usec)");
                } catch (InterruptedException ie) {
                }

                nowUsec = System.nanoTime() / 1000;
            }

            // By adding the desired frame delta (rather than using the current time) we
            // don't have to worry about the amount of time we spent asleep.
            mPrevMonoUsec += frameDelta;
            mPrevPresentUsec += frameDelta;
        }
    }

    @Override
    public void loopReset() { mLoopReset = true; }

    @Override
    public void updatePTS(long pts) { }
}

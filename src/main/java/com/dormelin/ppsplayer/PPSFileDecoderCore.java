package com.dormelin.ppsplayer;

/**
 * The file decoder's pacing hook: SpeedController implements it to play frames at their time.
 */
public class PPSFileDecoderCore {

    public interface SpeedControlCallback {
        void controlTime(long presentationTimeUsec);

        void loopReset();

        void updatePTS(long presentationTimeUsec);
    }
}

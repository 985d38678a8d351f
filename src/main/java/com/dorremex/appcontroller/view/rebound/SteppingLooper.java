package com.dorremex.appcontroller.view.rebound;

/**
 * A SpringLooper that only advances the spring system when {@link #step(long)} is called.
 */
public class SteppingLooper extends SpringLooper {

    private boolean mStarted;
    private long mLastTime;

    @Override
    public void start() {
        mStarted = true;
        mLastTime = 0;
    }

    /**
     * Advances the spring system by the given interval if the looper has been started.
     *
     * @return true if the spring system is idle after the step, false otherwise or if not started.
     */
    public boolean step(long timeDelta) {
        boolean atRest = false;

        if (mSpringSystem != null && mStarted) {
            // loop() takes a running clock, not the delta: after start(), step(16) then step(16)
            // pass 16 and then 32.
            long time = mLastTime + timeDelta;
            mSpringSystem.loop(time);
            mLastTime = time;
            atRest = mSpringSystem.getIsIdle();
        }

        // False when not started or no spring system is attached.
        return atRest;
    }

    @Override
    public void stop() {
        mStarted = false;
    }
}

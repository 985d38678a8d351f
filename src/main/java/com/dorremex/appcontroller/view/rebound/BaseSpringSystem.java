package com.dorremex.appcontroller.view.rebound;

/**
 * The spring system a SpringLooper drives. It holds no springs, so it is always idle and each
 * loop() stops its looper.
 */
public class BaseSpringSystem {

    private final SpringLooper mSpringLooper;

    public BaseSpringSystem(SpringLooper springLooper) {
        mSpringLooper = springLooper;
        mSpringLooper.setSpringSystem(this);
    }

    public boolean getIsIdle() {
        return true;
    }

    /**
     * One frame. ellapsedMillis is a running clock.
     */
    public void loop(long ellapsedMillis) {
        mSpringLooper.stop();
    }
}

package com.dorremex.appcontroller.view.rebound;

/**
 * Drives a {@link BaseSpringSystem}: start() begins calling loop() with a running clock, stop()
 * ends it.
 */
public abstract class SpringLooper {

    protected BaseSpringSystem mSpringSystem;

    public void setSpringSystem(BaseSpringSystem springSystem) {
        mSpringSystem = springSystem;
    }

    public abstract void start();

    public abstract void stop();
}

package com.dorremex.appcontroller.view.rebound;

/**
 * An interface for configuring a listener for running physics-loop notifications on a SpringSystem.
 * SpringSystems can dispatch events to their listeners before and after each integration.
 */
public interface SpringSystemListener {

    /**
     * This callback is fired from the SpringSystem when it is about to integrate.
     *
     * @param springSystem the spring system running the Spring simulations.
     */
    void onBeforeIntegrate(BaseSpringSystem springSystem);

    /**
     * This callback is fired from the SpringSystem after it has integrated.
     *
     * @param springSystem the spring system running the Spring simulations.
     */
    void onAfterIntegrate(BaseSpringSystem springSystem);
}

package com.dorremex.appcontroller.view.rebound;

/**
 * An interface for configuring a listener for coil physics notifications on a spring.
 * Springs can dispatch their motion events as they interact at different states with their
 * configured {@link SpringConfig}.
 */
public interface SpringListener {

    /**
     * This is a notification callback that fires when the current spring is activated.
     *
     * @param spring the spring that activated
     */
    void onSpringActivate(Spring spring);

    /**
     * Fires when the end state of the spring changes.
     *
     * @param spring the spring whose end state changed
     */
    void onSpringEndStateChange(Spring spring);

    /**
     * This is a notification callback that fires after each integration step.
     *
     * @param spring the spring that integrated.
     */
    void onSpringUpdate(Spring spring);

    /**
     * This is a notification callback that fires when the spring has come to rest.
     *
     * @param spring the spring that has come to rest
     */
    void onSpringAtRest(Spring spring);
}

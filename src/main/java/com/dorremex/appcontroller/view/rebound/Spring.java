package com.dorremex.appcontroller.view.rebound;

/**
 * A spring of a {@link BaseSpringSystem}: the type that SpringListener's callbacks name.
 */
public class Spring {
}

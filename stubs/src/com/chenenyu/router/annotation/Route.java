// Stand-in for the chenenyu Router library (com.chenenyu.router), written from this app's callers.
package com.chenenyu.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an activity with the route names it is reached by. The route tables in
 * com.chenenyu.router (made at build time by the library's processor) hold the same names.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Route {
    String[] value();
}

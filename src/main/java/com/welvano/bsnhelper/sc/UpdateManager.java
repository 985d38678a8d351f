/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.welvano.bsnhelper.sc;

public class UpdateManager {
}

/*
 * Declares a class that holds no fields or methods.
 */
package com.welvano.bsnhelper.adapter;

public class AppointmentMeAdapter {
}

/*
 * Callback contract for reporting that an appointment moved from one AppointStatus to another.
 */
package com.dravolin.expertmodule.activity.trip.util;

public interface CustomerFragmentStatusChangeListener {
    void statusChange(AppointStatus oldStatus, AppointStatus newStatus);
}

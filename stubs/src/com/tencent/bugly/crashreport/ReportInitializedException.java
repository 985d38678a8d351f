// Stand-in for a Bugly class (com.tencent.bugly.crashreport) that the served crashreport 4.0.4 AAR lacks.
package com.tencent.bugly.crashreport;

/**
 * Thrown by old Bugly versions when a report call comes before the SDK is initialised. 4.0.4 no
 * longer throws it, so the app's catch of it is never entered.
 */
public class ReportInitializedException extends RuntimeException {
}

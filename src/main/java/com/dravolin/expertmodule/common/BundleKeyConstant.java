/*
 * Builds the string keys for bundle extras by adding a fixed prefix to each short name, so
 * EXPERT_ID is bundle_key_expert_id.
 */
package com.dravolin.expertmodule.common;

/**
 * bundle key常量
 *
 */
public class BundleKeyConstant {

    private static final String PREFIX = "bundle_key_";

    public static final String EXPERT_ID = completeName("expert_id");

    public static final String EXPERT_NAME = completeName("expert_name");

    public static final String IS_EXPERT = completeName("is_expert");

    public static final String TRIP_STATUS = completeName("trip_status");

    public static final String IS_LIBS = completeName("is_libs");
    public static final String EXPERT_MODEL = completeName("expert_model");
    public static final String APPOINTMENT_BEAN = completeName("appointment_bean");

    /**
     * PREFIX is a compile-time constant, so it is already set when the static key fields call this
     * during class initialization.
     */
    private static String completeName(String key) {

        return PREFIX + key;
    }
}

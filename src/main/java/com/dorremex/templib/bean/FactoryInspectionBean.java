/*
 * Declares no members, so it behaves exactly as ProfileIntentionBean under its own type name.
 */
package com.dorremex.templib.bean;

public class FactoryInspectionBean extends ProfileIntentionBean{
}

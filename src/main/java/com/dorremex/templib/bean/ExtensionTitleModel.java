/*
 * Declares no members, so it behaves exactly as ContactBaseModel under its own type name.
 */
package com.dorremex.templib.bean;

public class ExtensionTitleModel extends ContactBaseModel {
}

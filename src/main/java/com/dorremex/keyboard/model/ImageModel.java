/*
 * Mutable holder pairing a flag string with a drawable icon and a selected state.
 */
package com.dorremex.keyboard.model;

import android.graphics.drawable.Drawable;

public class ImageModel {
    public String flag = null;
    public Drawable icon = null;
    public boolean isSelected = false;
}

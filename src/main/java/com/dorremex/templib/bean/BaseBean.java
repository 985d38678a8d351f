/*
 * Empty Serializable base type with no fields or methods.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
}

package com.dorremex.appcontroller.base.mvp;

/**
 * Model层
 */
public interface BaseModel {
}

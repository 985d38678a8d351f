/*
 * Nine anchor positions on a three-by-three grid, listed row by row from the top-left corner.
 */
package com.dorremex.appcontroller.view.guideview;

/**
 * 引导图方向
 */
public enum Direction {
    LEFT_TOP,
    TOP,
    RIGHT_TOP,

    LEFT,
    CENTER,
    RIGHT,

    LEFT_BOTTOM,
    BOTTOM,
    RIGHT_BOTTOM
}

/*
 * A callback that receives one of four drawable positions through onClick.
 */
package com.miderel.CustomView;

public interface DrawableClickListener {

    public static enum DrawablePosition {TOP, BOTTOM, LEFT, RIGHT}

    public void onClick(DrawablePosition target);
}

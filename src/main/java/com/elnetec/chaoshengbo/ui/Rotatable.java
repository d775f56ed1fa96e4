/*
 * Declares one method that gives a component an orientation value and whether the change should be
 * animated.
 */
package com.elnetec.chaoshengbo.ui;

public interface Rotatable {
    public void setOrientation(int orientation, boolean animation);
}

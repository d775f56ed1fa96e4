/*
 * Carries one boolean, keyBroadHide, which is false unless the public field is set.
 */
package com.elnetec.chaoshengbo.event;

public class KeyBroadEvent {
    public boolean keyBroadHide;

    public boolean isKeyBroadHide() {
        return keyBroadHide;
    }
}

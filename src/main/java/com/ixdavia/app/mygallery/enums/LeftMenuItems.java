/*
 * Pairs each menu entry with a fixed int, read back through getItem(); CHANGE_PASSWORD carries 0.
 */
package com.ixdavia.app.mygallery.enums;

public enum LeftMenuItems {
    CHANGE_PASSWORD(0);
    int item;

    LeftMenuItems(int value) {
        this.item = value;
    }

    public int getItem() {
        return item;
    }
}

/*
 * Holds one left-menu row's int image and title, both fixed at construction and read through
 * getters.
 */
package com.ixdavia.app.mygallery.models;

public class LeftMenuModel {
    private int image;
    private String title;

    public LeftMenuModel(int image, String title) {
        this.image = image;
        this.title = title;
    }

    public int getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }
}

/*
 * Holds one media file path and a changeable selection flag; Utility's loaders create each one
 * with the flag false.
 */
package com.ixdavia.app.mygallery.models;

public class FileModel {
    public String fileName;
    public boolean isSelected;

    public FileModel(String fileName, boolean isSelected) {
        this.fileName = fileName;
        this.isSelected = isSelected;
    }
}

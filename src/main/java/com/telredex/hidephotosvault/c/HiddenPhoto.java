/*
 * Carries one row of the hidden-photo table: the row id, the path of the hidden copy, the photo's
 * original path and its folder name. PhotoVault.hideImage fills it through the three-argument
 * constructor, and PhotoDbHelper.getPhotosInFolder fills it through the setters.
 */
package com.telredex.hidephotosvault.c;

public class HiddenPhoto {

    /**
     * Row id as text; the three-argument constructor leaves it null until the row is read back
     * from the database.
     */
    String id;
    String currentPath;
    String imagePath;
    String folderName;

    public HiddenPhoto(){

    }

    public HiddenPhoto(String currentPath, String imagePath, String folderName) {
        this.currentPath = currentPath;
        this.imagePath = imagePath;
        this.folderName = folderName;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCurrentPath() {
        return currentPath;
    }

    public void setCurrentPath(String currentPath) {
        this.currentPath = currentPath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }


}

package com.quavelio.android.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class TitleImage implements Serializable {

    /**
     * Static and not final, so any assignment changes the suffix for every instance.
     */
    public static String SMALL_IMAG = "=C128x128+1+1.jpg?rotate=0";

    public String small_path = null;

    public TitleImage() {
        super();
    }

    public String imagePath;
    public String name;
    public int count;

    public TitleImage(String imagePath, String name) {
        super();
        this.setImagePath(imagePath);
        this.setName(name);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getImagePath() {
        // The path is returned as stored, keeping its scheme.
        return imagePath;
    }

    /**
     * Builds the thumbnail path by inserting the size suffix before the file extension.
     */
    public String getSmallImagePath() {
        // Computed once and cached. A later setImagePath clears small_path.
        if (small_path == null && !TextUtils.isEmpty(getImagePath())) {

            // A path with no "." gives -1 here, so the original path is returned.
            int start = imagePath.lastIndexOf(".");
            if (start < 0) {
                return imagePath;
            }
            String token = imagePath.substring(start);

            String thisTokne = SMALL_IMAG.replace(".jpg", token);

            // "a/b.png" becomes "a/b=C128x128+1+1.png?rotate=0". Every occurrence of the extension
            // is replaced, including any earlier one in the path.
            small_path = imagePath.replace(token, thisTokne);
        }
        return small_path;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
        this.small_path = null;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}

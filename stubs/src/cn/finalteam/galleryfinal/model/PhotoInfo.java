// Stand-in for GalleryFinal (cn.finalteam.galleryfinal.model.PhotoInfo): one picked or cropped photo.
package cn.finalteam.galleryfinal.model;

import java.io.Serializable;

/**
 * A photo file.
 */
public class PhotoInfo implements Serializable {
    private String photoPath;

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }
}

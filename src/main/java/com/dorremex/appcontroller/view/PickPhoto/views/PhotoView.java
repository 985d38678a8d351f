/*
 * A view contract that adds to BaseView's loading and message methods a method for showing a list
 * of photo directories.
 */
package com.dorremex.appcontroller.view.PickPhoto.views;

import com.dorremex.appcontroller.view.PickPhoto.model.PhotoDirectory;

import java.util.List;

public interface PhotoView extends BaseView {
    public void showPhotosView(List<PhotoDirectory> contacts);
}

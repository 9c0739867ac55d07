/*
 * Callback for a camera capture: onSuccess receives the image path, onFail an error message.
 */
package com.calrenor.driver.camera;

public interface CameraResult {

    public void onSuccess(String imagePath);

    public void onFail(String errMessage);
}

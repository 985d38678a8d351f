// Stand-in for GalleryFinal (cn.finalteam.galleryfinal.FunctionConfig): options of a pick or crop.
// Only the crop settings change what the stand-in GalleryFinal.openCrop does.
package cn.finalteam.galleryfinal;

/**
 * Options built with FunctionConfig.Builder.
 */
public class FunctionConfig {
    private final boolean enableCamera, enableEdit, enableCrop, enableRotate, enablePreview;
    private final boolean forceCrop, cropSquare;
    private final int cropWidth, cropHeight;

    private FunctionConfig(Builder b) {
        enableCamera = b.enableCamera;
        enableEdit = b.enableEdit;
        enableCrop = b.enableCrop;
        enableRotate = b.enableRotate;
        enablePreview = b.enablePreview;
        forceCrop = b.forceCrop;
        cropSquare = b.cropSquare;
        cropWidth = b.cropWidth;
        cropHeight = b.cropHeight;
    }

    public boolean isCamera() {
        return enableCamera;
    }

    public boolean isEditPhoto() {
        return enableEdit;
    }

    public boolean isCrop() {
        return enableCrop;
    }

    public boolean isRotate() {
        return enableRotate;
    }

    public boolean isEnablePreview() {
        return enablePreview;
    }

    public boolean isForceCrop() {
        return forceCrop;
    }

    public boolean isCropSquare() {
        return cropSquare;
    }

    public int getCropWidth() {
        return cropWidth;
    }

    public int getCropHeight() {
        return cropHeight;
    }

    public static class Builder {
        private boolean enableCamera, enableEdit, enableCrop, enableRotate, enablePreview;
        private boolean forceCrop, cropSquare;
        private int cropWidth, cropHeight;

        public Builder setEnableCamera(boolean enable) {
            enableCamera = enable;
            return this;
        }

        public Builder setEnableEdit(boolean enable) {
            enableEdit = enable;
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            enableCrop = enable;
            return this;
        }

        public Builder setEnableRotate(boolean enable) {
            enableRotate = enable;
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            enablePreview = enable;
            return this;
        }

        public Builder setForceCrop(boolean force) {
            forceCrop = force;
            return this;
        }

        public Builder setCropSquare(boolean square) {
            cropSquare = square;
            return this;
        }

        public Builder setCropWidth(int width) {
            cropWidth = width;
            return this;
        }

        public Builder setCropHeight(int height) {
            cropHeight = height;
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}

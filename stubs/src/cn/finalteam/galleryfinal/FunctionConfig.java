// Stand-in for GalleryFinal (cn.finalteam.galleryfinal.FunctionConfig): options of a pick or crop.
// Only the crop settings change what the stand-in GalleryFinal.openCrop does; it shows no camera,
// edit, rotate or preview screen, so those switches change nothing.
package cn.finalteam.galleryfinal;

/**
 * Options built with FunctionConfig.Builder.
 */
public class FunctionConfig {
    private final boolean cropSquare;
    private final int cropWidth, cropHeight;

    private FunctionConfig(Builder b) {
        cropSquare = b.cropSquare;
        cropWidth = b.cropWidth;
        cropHeight = b.cropHeight;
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
        private boolean cropSquare;
        private int cropWidth, cropHeight;

        public Builder setEnableCamera(boolean enable) {
            return this;
        }

        public Builder setEnableEdit(boolean enable) {
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            return this;
        }

        public Builder setEnableRotate(boolean enable) {
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            return this;
        }

        public Builder setForceCrop(boolean force) {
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

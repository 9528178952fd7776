/*
 * Stand-in for the GalleryFinal library's FunctionConfig: which editing steps the photo screens
 * offer.
 */
package cn.finalteam.galleryfinal;

/**
 * PhotoActivity never reads these flags, so no crop, edit or preview step is offered, unlike
 * GalleryFinal, where enabling crop or edit opens those screens.
 */
public class FunctionConfig {

    final boolean cropSquare;
    final boolean enableEdit;
    final boolean enableCrop;
    final boolean enablePreview;
    final boolean enableCamera;

    private FunctionConfig(Builder b) {
        cropSquare = b.cropSquare;
        enableEdit = b.enableEdit;
        enableCrop = b.enableCrop;
        enablePreview = b.enablePreview;
        enableCamera = b.enableCamera;
    }

    public static class Builder {
        private boolean cropSquare;
        private boolean enableEdit;
        private boolean enableCrop;
        private boolean enablePreview;
        private boolean enableCamera;

        public Builder setCropSquare(boolean value) {
            cropSquare = value;
            return this;
        }

        public Builder setEnableEdit(boolean value) {
            enableEdit = value;
            return this;
        }

        public Builder setEnableCrop(boolean value) {
            enableCrop = value;
            return this;
        }

        public Builder setEnablePreview(boolean value) {
            enablePreview = value;
            return this;
        }

        public Builder setEnableCamera(boolean value) {
            enableCamera = value;
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}

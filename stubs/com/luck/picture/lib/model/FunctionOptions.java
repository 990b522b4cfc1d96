/*
 * Stand-in for PictureSelector v1's FunctionOptions (com.luck.picture.lib.model), which the served PictureSelector v3
 * no longer has: the picker settings that the app's presets build (what to pick, how, and whether to compress).
 */
package com.luck.picture.lib.model;

/**
 * Keeps each setting in a private field with no getter, so nothing built here can be read back,
 * unlike PictureSelector v1, whose options give a getter for each setting.
 */
public class FunctionOptions {

    private final int type;
    private final int selectMode;
    private final boolean showCamera;
    private final boolean enablePreview;
    private final boolean enableCrop;
    private final int imageSpanCount;
    private final int compressFlag;
    private final int maxB;
    private final boolean compress;
    private final int recordVideoDefinition;
    private final int recordVideoSecond;

    private FunctionOptions(Builder builder) {
        type = builder.type;
        selectMode = builder.selectMode;
        showCamera = builder.showCamera;
        enablePreview = builder.enablePreview;
        enableCrop = builder.enableCrop;
        imageSpanCount = builder.imageSpanCount;
        compressFlag = builder.compressFlag;
        maxB = builder.maxB;
        compress = builder.compress;
        recordVideoDefinition = builder.recordVideoDefinition;
        recordVideoSecond = builder.recordVideoSecond;
    }

    public static class Builder {
        private int type = 1;
        private int selectMode = 1;
        private boolean showCamera;
        private boolean enablePreview;
        private boolean enableCrop;
        private int imageSpanCount = 4;
        private int compressFlag = 1;
        private int maxB;
        private boolean compress;
        private int recordVideoDefinition;
        private int recordVideoSecond;

        /** 1 pictures, 2 videos. */
        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        /** 1 several, 2 one. */
        public Builder setSelectMode(int selectMode) {
            this.selectMode = selectMode;
            return this;
        }

        public Builder setShowCamera(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        public Builder setEnablePreview(boolean enablePreview) {
            this.enablePreview = enablePreview;
            return this;
        }

        public Builder setEnableCrop(boolean enableCrop) {
            this.enableCrop = enableCrop;
            return this;
        }

        public Builder setImageSpanCount(int imageSpanCount) {
            this.imageSpanCount = imageSpanCount;
            return this;
        }

        public Builder setCompressFlag(int compressFlag) {
            this.compressFlag = compressFlag;
            return this;
        }

        /** The compressed size limit, in bytes. */
        public Builder setMaxB(int maxB) {
            this.maxB = maxB;
            return this;
        }

        public Builder setCompress(boolean compress) {
            this.compress = compress;
            return this;
        }

        public Builder setRecordVideoDefinition(int recordVideoDefinition) {
            this.recordVideoDefinition = recordVideoDefinition;
            return this;
        }

        public Builder setRecordVideoSecond(int recordVideoSecond) {
            this.recordVideoSecond = recordVideoSecond;
            return this;
        }

        public FunctionOptions create() {
            return new FunctionOptions(this);
        }
    }
}

/*
 * Serializable description of an image file: original path, suffix, file name, size and a URL
 * field. The four String getters replace a null field with an empty string and store it, so after
 * the first read those fields stay non-null unless a setter puts null back. The double size has no
 * such guard and reads 0.0 until set.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;

public class ImgCompressPathU implements Serializable {

        /**
         * Sets only the path; suffix, name and URL stay null until they are set or first read.
         */
        public ImgCompressPathU(String originalPath) {
                this.originalPath = originalPath;
        }

        public ImgCompressPathU() {
        }

        private String originalPath;//原图
        private String suffix;//后缀
        private String originalFileName;//名称
        private double originalFileSize;//大小
        private String imgUrl;//用以接收文件，服务器返回提供访问地址

        public String getOriginalPath() {
                // Fills the field lazily: a fresh instance with no path returns "" here and keeps
                // "" afterwards, so this getter writes state even though it looks read-only.
                if (originalPath == null) {
                        originalPath = "";
                }
                return originalPath;
        }

        public void setOriginalPath(String originalPath) {
                this.originalPath = originalPath;
        }


        public String getSuffix() {
                if (suffix == null) {
                        suffix = "";
                }
                return suffix;
        }

        public void setSuffix(String suffix) {
                this.suffix = suffix;
        }

        public String getOriginalFileName() {
                if (originalFileName == null) {
                        originalFileName = "";
                }
                return originalFileName;
        }

        public void setOriginalFileName(String originalFileName) {
                this.originalFileName = originalFileName;
        }

        public String getImgUrl() {
                if (imgUrl == null) {
                        imgUrl = "";
                }
                return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
        }

        public double getOriginalFileSize() {
                return originalFileSize;
        }

        public void setOriginalFileSize(double originalFileSize) {
                this.originalFileSize = originalFileSize;
        }
}

/*
 * Serializable file descriptor with a path, size, format, name and deskPath, all kept as Strings.
 * Three constructors set no fields, set size, format and name, or set those three plus deskPath.
 * No constructor sets path; only setPath assigns it.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;

public class MsgSendFileBean implements Serializable {

        private String path;
        /**
         * Size is a String, so any unit or formatting comes from whoever sets it, and numeric
         * comparisons need parsing first.
         */
        private String fileSize;
        private String fileFormat;
        private String fileName;
        private String deskPath;

        public MsgSendFileBean() {
        }

        /**
         * Leaves deskPath and path null; use the four-argument form when deskPath is known.
         */
        public MsgSendFileBean(String fileSize, String fileFormat, String fileName) {
                this.fileSize = fileSize;
                this.fileFormat = fileFormat;
                this.fileName = fileName;
        }


        public MsgSendFileBean(String fileSize, String fileFormat, String fileName, String deskPath) {
                this.fileSize = fileSize;
                this.fileFormat = fileFormat;
                this.fileName = fileName;
                this.deskPath = deskPath;
        }


        public String getFileSize() {
                return fileSize;
        }

        public void setFileSize(String fileSize) {
                this.fileSize = fileSize;
        }

        public String getFileFormat() {
                return fileFormat;
        }

        public void setFileFormat(String fileFormat) {
                this.fileFormat = fileFormat;
        }

        public String getFileName() {
                return fileName;
        }

        public void setFileName(String fileName) {
                this.fileName = fileName;
        }

        public String getDeskPath() {
                return deskPath;
        }

        public void setDeskPath(String deskPath) {
                this.deskPath = deskPath;
        }

        /**
         * Returns null unless setPath was called, since no constructor assigns this field.
         */
        public String getPath() {
                return path;
        }

        public void setPath(String path) {
                this.path = path;
        }
}

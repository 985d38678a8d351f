package com.dorremex.templib.bean;

import java.io.Serializable;

/**
 * desc:存放上传图片后的源文件路径和压缩路径<br/>
 */
public class PathModel implements Serializable{
    /**
     * The fields are package-private, so other code in com.dorremex.templib.bean can read or write them
     * without the setters.
     */
    String origenPath;
    String compressPath;
    /**
     * Null until something calls setReturnPath.
     */
    String returnPath;

    public String getOrigenPath() {
        return origenPath;
    }

    public void setOrigenPath(String origenPath) {
        this.origenPath = origenPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getReturnPath() {
        return returnPath;
    }

    public void setReturnPath(String returnPath) {
        this.returnPath = returnPath;
    }
}

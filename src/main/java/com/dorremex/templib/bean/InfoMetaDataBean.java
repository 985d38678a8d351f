package com.dorremex.templib.bean;

import java.io.Serializable;

/**
 * The meta data of a quotation. Nothing reads its members yet.
 */
public class InfoMetaDataBean implements Serializable {

    public InfoMetaDataBean() {
    }
}

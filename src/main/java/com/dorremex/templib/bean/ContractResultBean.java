package com.dorremex.templib.bean;

import java.io.Serializable;

/**
 * A responder's user info (ReceiverPriceBean.userInfo). Nothing reads its members yet.
 */
public class ContractResultBean implements Serializable {

    public ContractResultBean() {
    }
}

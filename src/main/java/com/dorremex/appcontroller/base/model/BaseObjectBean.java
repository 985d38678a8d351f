/*
 * Wraps a server response: a status code, a message, a payload of any type and a count, held as
 * plain fields with getters and setters. Nothing here checks the status.
 */
package com.dorremex.appcontroller.base.model;

/**
 * 服务器返回的统一结构：status 10001 为成功，data 为数据，dataNum 为总条数
 */
public class BaseObjectBean<T> {

    private int status;
    private String msg;
    private T data;
    private int dataNum;

    /**
     * Leaves status and dataNum at 0, and msg and data null, until the setters run.
     */
    public BaseObjectBean() {
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getDataNum() {
        return dataNum;
    }

    public void setDataNum(int dataNum) {
        this.dataNum = dataNum;
    }
}

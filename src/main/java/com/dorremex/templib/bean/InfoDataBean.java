/*
 * Serializable row holding an itemId, a subCatalogId and a set of pty_ fields of mixed types:
 * three Strings, three Objects, an int and a boolean. Each is passed through unchanged by its
 * getter and setter.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;

public class InfoDataBean implements Serializable {

    private String itemId;
    private String pty_1;
    private String pty_2;
    private String pty_3;
    /**
     * pty_4 to pty_6 are typed Object, so any value may be stored and readers must check and cast
     * it themselves.
     */
    private Object pty_4;
    private Object pty_5;
    private Object pty_6;
    /**
     * pty_e starts at 0 and pty_f at false, so an unset value cannot be told apart from an
     * explicit 0 or false.
     */
    private int pty_e;
    private boolean pty_f;
    private String subCatalogId;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getPty_1() {
        return pty_1;
    }

    public void setPty_1(String pty_1) {
        this.pty_1 = pty_1;
    }

    public String getPty_2() {
        return pty_2;
    }

    public void setPty_2(String pty_2) {
        this.pty_2 = pty_2;
    }

    public String getPty_3() {
        return pty_3;
    }

    public void setPty_3(String pty_3) {
        this.pty_3 = pty_3;
    }

    public Object getPty_4() {
        return pty_4;
    }

    public void setPty_4(Object pty_4) {
        this.pty_4 = pty_4;
    }

    public Object getPty_5() {
        return pty_5;
    }

    public void setPty_5(Object pty_5) {
        this.pty_5 = pty_5;
    }

    public Object getPty_6() {
        return pty_6;
    }

    public void setPty_6(Object pty_6) {
        this.pty_6 = pty_6;
    }

    public int getPty_e() {
        return pty_e;
    }

    public void setPty_e(int pty_e) {
        this.pty_e = pty_e;
    }

    /**
     * The boolean accessor follows the isX form, so it is isPty_f rather than getPty_f.
     */
    public boolean isPty_f() {
        return pty_f;
    }

    public void setPty_f(boolean pty_f) {
        this.pty_f = pty_f;
    }

    public String getSubCatalogId() {
        return subCatalogId;
    }

    public void setSubCatalogId(String subCatalogId) {
        this.subCatalogId = subCatalogId;
    }
}

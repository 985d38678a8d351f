/*
 * Holds one constant listing the module names, comma-separated, in one string.
 */
package com.chenenyu.router;

public class RouterBuildInfo {
    public static final String ALL_MODULES = "appcontroller,basemodule,chatmodule,companymodule,expertmodule,locationmodule,postbarmodule,walletmodule,bsnHelper";
}

/*
 * Exposes the custom permission declared in the app manifest as a string constant for code.
 */
package com.VelbeVo.BsnHelper;

public final class Manifest {
  public static final class permission {
    /**
    * 基于openapi的权限声明
    * <p>com.welvano.sdk.auth</p>
    * @attr ref android.R.styleable#AndroidManifestPermission_name
    */
    public static final String auth="com.welvano.sdk.auth";
  }
}

/*
 * Holds the integer codes used to start screens for a result and to identify the results they
 * return. RequestCode and ResultCode carry identical name-to-value pairs, so a result code equals
 * the request code of the same name. The values run from 4097 to 4105 and then jump to 4112.
 */
package com.dravolin.expertmodule.common;

/**
 * 页面请求码和返回码
 *
 */
public class ActivityCode {

    public interface RequestCode{
        int BECOME_EXPERT_FRAGMENT = 4097;
        int COMMON_ADDRESS_ACTIVITY = 4098;
        int APPLY_BECOME_EXPERT_ACTIVITY = 4099;
        int MY_DATA_ACTIVITY = 4100;
        int EVALUATION_COMPLETION_ACTIVITY = 4101;
        int APPOINTMENT_COMPLETION_FRAGMENT = 4102;
        int MY_APPOINTMENT_LIST_FRAGMENT = 4103;
        int CUSTOMER_MAIN_ACTIVITY = 4104;
        int ADD_ADDRESS_FRAGMENT = 4105;
        int UPDATE_ADDRESS_ACTIVITY = 4112;

    }

    public interface ResultCode{
        int BECOME_EXPERT_FRAGMENT = 4097;
        int COMMON_ADDRESS_ACTIVITY = 4098;
        int APPLY_BECOME_EXPERT_ACTIVITY = 4099;
        int MY_DATA_ACTIVITY = 4100;
        int EVALUATION_COMPLETION_ACTIVITY = 4101;
        int APPOINTMENT_COMPLETION_FRAGMENT = 4102;
        int MY_APPOINTMENT_LIST_FRAGMENT = 4103;
        int CUSTOMER_MAIN_ACTIVITY = 4104;
        int ADD_ADDRESS_FRAGMENT = 4105;
        int UPDATE_ADDRESS_ACTIVITY = 4112;


    }
}

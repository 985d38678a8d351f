/*
 * Builds the items of a keyboard function panel for a given panel type. The chat type yields six
 * named icons in a fixed order, and any other type yields an empty list.
 */
package com.dorremex.keyboard.utils;

import com.dorremex.keyboard.R;
import com.dorremex.keyboard.model.KeyboardFunctionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 键盘功能面板的功能列表
 */
public class KeyboardFunctionUtils {

    /**
     * 聊天页面的功能
     */
    public static final int FUNCTION_CHAT_TYPE = 1;

    /**
     * 按类型取功能列表，未知类型返回空列表
     */
    public static List<KeyboardFunctionBean> getFunctionList(int type) {
        // A new list is built on every call, so callers may reorder or trim it without changing
        // what later calls return.
        List<KeyboardFunctionBean> list = new ArrayList<>();
        switch (type) {
            case FUNCTION_CHAT_TYPE:
                // 名称即调用方分辨功能的依据
                list.add(new KeyboardFunctionBean("照片", R.drawable.keyboard_icon_photo));
                list.add(new KeyboardFunctionBean("拍照", R.drawable.keyboard_icon_pic_shot));
                list.add(new KeyboardFunctionBean("名片", R.drawable.keyboard_icon_id_card));
                list.add(new KeyboardFunctionBean("位置", R.drawable.keyboard_icon_position));
                list.add(new KeyboardFunctionBean("文件", R.drawable.keyboard_icon_file));
                list.add(new KeyboardFunctionBean("转账", R.drawable.keyboard_icon_transfer));
                break;
            default:
                break;
        }
        return list;
    }
}

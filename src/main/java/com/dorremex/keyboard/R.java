package com.dorremex.keyboard;

public final class R {
    public static final class attr {
        public static final int layoutManager = 2130772487;
        public static final int reverseLayout = 2130772489;
        public static final int spanCount = 2130772488;
        public static final int stackFromEnd = 2130772490;
    }
    public static final class color {
        public static final int keyboard_text_send_color = 2131558905;
    }
    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131296439;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131296440;
        public static final int item_touch_helper_swipe_escape_velocity = 2131296441;
    }
    public static final class drawable {
        public static final int b1 = 2130837615;
        public static final int b10 = 2130837616;
        public static final int b11 = 2130837617;
        public static final int b12 = 2130837618;
        public static final int b13 = 2130837619;
        public static final int b14 = 2130837620;
        public static final int b15 = 2130837621;
        public static final int b16 = 2130837622;
        public static final int b17 = 2130837623;
        public static final int b18 = 2130837624;
        public static final int b19 = 2130837625;
        public static final int b2 = 2130837626;
        public static final int b20 = 2130837627;
        public static final int b21 = 2130837628;
        public static final int b22 = 2130837629;
        public static final int b23 = 2130837630;
        public static final int b24 = 2130837631;
        public static final int b25 = 2130837632;
        public static final int b26 = 2130837633;
        public static final int b27 = 2130837634;
        public static final int b28 = 2130837635;
        public static final int b29 = 2130837636;
        public static final int b3 = 2130837637;
        public static final int b30 = 2130837638;
        public static final int b31 = 2130837639;
        public static final int b32 = 2130837640;
        public static final int b33 = 2130837641;
        public static final int b34 = 2130837642;
        public static final int b35 = 2130837643;
        public static final int b36 = 2130837644;
        public static final int b37 = 2130837645;
        public static final int b38 = 2130837646;
        public static final int b39 = 2130837647;
        public static final int b4 = 2130837648;
        public static final int b40 = 2130837649;
        public static final int b41 = 2130837650;
        public static final int b42 = 2130837651;
        public static final int b5 = 2130837652;
        public static final int b6 = 2130837653;
        public static final int b7 = 2130837654;
        public static final int b8 = 2130837655;
        public static final int b9 = 2130837656;
        public static final int keyboard_bg_send_btn = 2130837873;
        public static final int keyboard_shape_bg_indicator_point_nomal = 2130837886;
        public static final int keyboard_shape_bg_reply_edittext = 2130837888;
        public static final int keyboard_icon_emotion_delete = 2130837875;
        public static final int keyboard_icon_file = 2130837877;
        public static final int keyboard_icon_face_select = 2130837876;
        public static final int keyboard_icon_id_card = 2130837879;
        public static final int keyboard_icon_function_select = 2130837878;
        public static final int keyboard_icon_emotion = 2130837874;
        public static final int keyboard_icon_pic_shot = 2130837881;
        public static final int keyboard_icon_photo = 2130837880;
        public static final int keyboard_icon_transfer = 2130837884;
        public static final int keyboard_icon_position = 2130837882;
        public static final int keyborad_icon_plus = 2130837889;
        public static final int keyboard_icon_vedio_select = 2130837885;
        public static final int keyboard_icon_press_video = 2130837883;
        public static final int keyboard_shape_bg_indicator_point_select = 2130837887;
    }
    public static final class id {
        public static final int bar_edit_text = 2131690214;
        public static final int emotion_button = 2131690215;
        public static final int image_btn = 2131690211;
        public static final int include_emotion_view = 2131690201;
        public static final int item_touch_helper_previous_elevation = 2131689479;
        public static final int ll_emotion_layout = 2131690202;
        public static final int ll_function_layout = 2131690206;
        public static final int iv_function = 2131690216;
        public static final int iv_vedio = 2131690212;
        public static final int iv_vedio_press = 2131690209;
        public static final int iv_view = 2131690210;
        public static final int ll_point_group = 2131690200;
        public static final int ll_vedio_layout = 2131690208;
        public static final int recyclerview_horizontal = 2131690204;
        public static final int rl_editbar_bg = 2131690213;
        public static final int tv_emotion_send = 2131690205;
        public static final int tv_msg_send_btn = 2131690217;
        public static final int tv_name = 2131689662;
        public static final int vp_complate_emotion_layout = 2131690199;
        public static final int vp_emotionview_layout = 2131690203;
        public static final int vp_function_layout = 2131690207;
    }
    public static final class layout {
        public static final int keyboard_fragment_complate_emotion = 2130903230;
        public static final int keyboard_fragment_main_emotion = 2130903231;
        public static final int keyboard_funcation_item = 2130903232;
        public static final int keyboard_horizontal_item = 2130903233;
        public static final int keyboard_include_emotion_bar = 2130903234;
    }
    public static final class styleable {
        public static final int[] RecyclerView = {
                0x010100c4, 0x010100f1,
                0x7f010207, 0x7f010208, 0x7f010209, 0x7f01020a
        };
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_stackFromEnd = 5;
    };
}

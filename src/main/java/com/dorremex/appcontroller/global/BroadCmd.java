/*
 * Holds string command names as public constants in one class that cannot be instantiated, so any
 * code comparing against them shares one spelling. Many commands come in pairs: a request name and
 * a matching *_RESULT, *_BACK or RESPONSE_* name for its answer, as with GROUP_QUIT and
 * GROUP_QUIT_RESULT or REQUEST_GROUPCHAT_GET and RESPONSE_GROUPCHAT_GET. Only the string value
 * counts in a comparison. Every value must therefore stay distinct, and a changed value must be
 * changed everywhere it is compared.
 */
package com.dorremex.appcontroller.global;

/**
 * Every member is a static final String with a compile-time value, so Java inlines it into code
 * that reads it; after a value changes, code compiled against the old class keeps the old string
 * until it is rebuilt. Some values are not the field name in lower case (GEN_QRCODE_BACK holds
 * "qrcodecode_back" and GROUP_CUSTOMERRESULT holds "groupmemberresult"), so go by the value, not
 * the name.
 */
public final class BroadCmd {
    /**
     * 聊天记录清空
     */
    public static final String MSG_CLR = "msg_clr";
    /**
     * 清空聊天记录结果
     */
    public static final String MSG_CLR_RESULT = "msg_clr_result";

    /**
     * 修改系统密码
     */
    public static final String PASSWORD_CHANGE = "password_change";
    /**
     * 修改系统密码结果
     */
    public static final String PASSWORD_CHANGE_RESULT = "password_change_result";
    /**
     * 消息发送
     */
    public static final String MSG_SEND = "msgsend";
    /**
     * 消息读取
     */


    public static final String MSG_READ = "msgread";
    /**
     * 音频读取
     */
    public static final String AUDIO_READ = "audioread";
    /**
     * 消息返回
     */

    public static final String MSG_RETRUN = "msgreturn";

    /**
     * 获取新消息命令
     */
    public static final String NEWMSG_GET = "newmsgget";
    /**
     * 刷新消息命令
     */
    public static final String MSGATA_RERESH = "msgdatarefresh";
    /**
     * 聊天列表访问
     */
    public static final String CHATLIST_GET = "chatlistget";

    /**
     * 聊天列表更新
     */
    public static final String CHATLIST_REFRESH = "chatlistrefresh";

    /**
     * 添加聊天列表
     */
    public static final String CHATLIST_ADD = "chatlistadd";
    /**
     * 二维码生成
     */
    public static final String GEN_QRCODE = "gen_qrcode";

    /**
     * 二维码生成返回
     */
    public static final String GEN_QRCODE_BACK = "qrcodecode_back";

    /**
     * 标题更新
     */
    public static final String TITLE_CHANGE = "title_change";

    /**
     * 标题更新
     */
    public static final String TITLE_CHANGE2 = "title_change2";

    /**
     * 获取群员成员
     */
    public static final String GROUP_GETMEM = "groupgetmember";
    /**
     * 获取群员成员，后台返回结果
     */
    public static final String GROUP_MEMRESULT = "group_get_member_result";

    /**
     * 添加更新群成员
     */
    public static final String GROUP_MEMUPDATE = "group_get_member_update";

    /**
     * 创建群组
     */
    public static final String GROUP_CRTROOM = "groupcreatechatroom";

    /**
     * 创建群组结果
     */
    public static final String GROUP_CRTRESULT = "groupcreateresult";

    /**
     * 获取客户
     */
    public static final String GROUP_GETCUSTOMER = "group_get_customer";

    /**
     * 获取客户结果
     */
    public static final String GROUP_CUSTOMERRESULT = "groupmemberresult";


    /**
     * 群添加成员
     */
    public static final String GROUP_ADDMEM = "groupaddmem";

    /**
     * 群添加成员结果
     */
    public static final String GROUP_ADDMEM_RESULT = "group_add_result";

    /**
     * 退出群
     */
    public static final String GROUP_QUIT = "group_quit";

    /**
     *  退出群结果
     */
    public static final String GROUP_QUIT_RESULT = "group_quit_result";

    /**
     * 踢出群员
     */
    public static final String GROUP_DELMEM = "group_del_mem";

    /**
     *  踢出群员结果
     */
    public static final String GROUP_DEL_RESULT = "group_del_result";

    /**
     *  群重命名
     */
    public static final String GROUP_RENAME = "group_rename";

    /**
     *  群重命名结果
     */
    public static final String GROUP_RENAME_RESULT = "group_rename_result";

    /**
     * 分享位置
     */
    public static final String SHARE_LOCATION = "share_location";

    /**
     * 修改专家地址/用途
     */
    public static final String EXPERT_POST_TRIP_CHANGE = "expert_post_trip_change";

    /**
     * 修改专家角色
     */
    public static final String EXPERT_POST_ROLE_CHANGE = "expert_post_role_change";

    /**
     * 发布要闻
     */
    public static final String REQUEST_COMPANY_ANNO = "request_company_anno";

    /**
     * Unlike most of its neighbours, this name has no paired result constant in this class.
     */
    public static final String REQUEST_UPDATE_DISCOVERY_NUM = "request_update_discovery_num";
    /**
     * 上传文件进度刷新
     */
    public static final String UPLOAD_FILE_PROGRESS = "upload_file_progress";

    /**
     * 通知查询聊天的历史记录
     */
    public static final String REQUEST_CHATLIST_GET_FROM_TO = "request_chat_list_get_from_to";

    /**
     * 通知注销登录结果
     */
    public static final String  LOGOUT_RSLT_GLOBAL = "logout_rslt_global";
    /**
     * Shares its leading text with LOGOUT_RSLT_GLOBAL but is a separate value, so an exact
     * comparison against one never matches the other and each must be handled on its own.
     */
    public static final String  LOGOUT_RSLT_GLOBAL_DIALOG = "logout_rslt_global_dialog";
    /**
     * 刷新聊天列表红点
     */
    public static final String NEW_CONTACT_BADGE = "new_contact_badge";

    /**
     * 聊天未读取新消息
     */
    public static final String MSGATA_UNREAD_RERESH = "msgata_unread_reresh";

    /**
     * 聊天未读取新消息
     */
    public static final String MSGDATA_UNREAD_GET = "msgdata_unread_get";
    /**
     * 删除聊天列表
     */
    public static final String CHATLIST_DELETE = "chatlistdelete";
    /**
     * 主动退出登陆
     */
    public static final String  LOGOUT = "logout";

    /**
     * socket连接状态变化
     */
    public static final String  SOCKET_STAT_CHANGE = "socket_stat_change";

    /**
     * 安装更新文件
     */
    public static final String INSTALL_NEW_VERSION = "install_new_version";

    /**
     * 语音上传成功通知聊天界面
     */
    public static final String VOICE_UPLOAD_RSLT = "voice_upload_rslt";

    /**
     * 添加聊天列表，主要为了刷新标题
     */
    public static final String CHATLIST_ADD2 = "chatlist_add2";

    /**
     * 支付成功
     */
    public static final String PAY_SUCCESS = "pay_success";

    /**
     * Like the next two constants, this has no result counterpart here, and its value is the field
     * name in lower case.
     */
    public static final String CHECK_DOWNLOAD_STATUS = "check_download_status";

    public static final String UPDATE_CHAT_DOWNLOAD_STATUS = "update_chat_download_status";

    public static final String CHAT_KICK_OUT = "chat_kick_out";//聊天被踢出

    /**
     * From here the REQUEST_* names pair by suffix with the RESPONSE_* names below where an answer
     * exists: REQUEST_GET_HOME_DATA_ALL has RESPONSE_GET_HOME_DATA_ALL, while
     * REQUEST_GET_HOME_INIT_CHANNEL, REQUEST_WB_REFRESH, REQUEST_STORE_IMAGE and
     * REQUEST_USERINFO_MORE have no partner in this class.
     */
    public static final String REQUEST_GET_HOME_INIT_CHANNEL = "request_get_home_init_channel"; //请求获取首页接口信息
    public static final String REQUEST_GET_HOME_DATA_ALL = "request_get_home_data_all"; //请求获取首页各楼层数据
    public static final String REQUEST_GET_TO_DO_COUNT_ALL = "request_get_to_do_count_all";//获取我待处理总数，我的ICON 角标
    public static final String REQUEST_SEND_SINGLE_ALL_TYPE_MSG = "request_send_single_all_type_msg";//发送消息统一
    /**
     * Differs from REQUEST_GET_FRIENDSHIP_LIST only by the "_from_db" suffix; the two are separate
     * commands, each with its own RESPONSE_* constant.
     */
    public static final String REQUEST_GET_FRIENDSHIP_LIST_FROM_DB = "request_get_friendship_list_from_db";//获取好友列表（返回DB并且不需要对DB的数据进行二次过滤）
    public static final String REQUEST_WB_REFRESH = "request_wb_refresh";//刷新微博
    public static final String REQUEST_GET_FRIENDSHIP_LIST = "request_get_friendship_list";//获取好友列表（不返回DB）

    public static final String REQUEST_GET_FRIENDLIST_SUB_LIST = "request_get_friendlist_sub_list";//获取会话列表 是最近联系人，验证消息等
    public static final String REQUEST_GROUPCHAT_GET = "request_groupchat_get";//获取群聊列表
    public static final String REQUEST_GROUPCHAT_SAVE = "request_groupchat_save";//保存群聊信息
    public static final String REQUEST_GROUPCHAT_DELETE = "request_groupchat_delete";//删除群聊信息
    public static final String REQUEST_GROUPCHAT_CHECK_UPDATE_LOCAL = "request_groupchat_check_update_local";//检查更新本地群聊信息
    public static final String REQUEST_STORE_IMAGE = "request_store_image";//store图片
    public static final String REQUEST_USERINFO_MORE = "request_userinfo_more";//获取更多用户信息给群成员
    public static final String REQUEST_GROUPCHAT_DISTURB = "request_groupchat_disturb";//设置群消息免打扰


    /**
     * Each RESPONSE_* value is its REQUEST_* value with "request" replaced by "response"; keep
     * that pattern when adding a pair.
     */
    public static final String RESPONSE_GET_HOME_DATA_ALL = "response_get_home_data_all"; //返回获取首页各楼层数据
    public static final String RESPONSE_GET_TO_DO_COUNT_ALL = "response_get_to_do_count_all";//返回获取我待处理总数
    public static final String RESPONSE_SEND_SINGLE_ALL_TYPE_MSG = "response_send_single_all_type_msg";//返回发送消息统一
    public static final String RESPONSE_GET_FRIENDLIST_SUB_LIST = "response_get_friendlist_sub_list";//获取会话列表 是最近联系人，验证消息等
    public static final String RESPONSE_GET_FRIENDSHIP_LIST_FROM_DB = "response_get_friendship_list_from_db";//获取好友列表
    public static final String RESPONSE_GET_FRIENDSHIP_LIST = "response_get_friendship_list";//获取好友列表
    public static final String RESPONSE_GROUPCHAT_GET = "response_groupchat_get";//获取群聊列表
    public static final String RESPONSE_GROUPCHAT_SAVE = "response_groupchat_save";//保存群聊信息
    public static final String RESPONSE_GROUPCHAT_DELETE = "response_groupchat_delete";//删除群聊信息
    public static final String RESPONSE_GROUPCHAT_CHECK_UPDATE_LOCAL = "response_groupchat_check_update_local";//检查更新本地群聊信息
    public static final String RESPONSE_GROUPCHAT_DISTURB = "response_groupchat_disturb";//设置群消息免打扰

    /**
     * This pair follows the same request/response value pattern as the group above.
     */
    public static final String REQUEST_GET_UNREAD_MSG_COUNT = "request_get_unread_msg_count";//获取未读消息数
    public static final String RESPONSE_GET_UNREAD_MSG_COUNT = "response_get_unread_msg_count";//获取未读消息数

    /**
     * Has no RESPONSE_* partner in this class.
     */
    public static final String REQUEST_VIEW_SHOW_DOT = "request_view_show_dot";//未读角标本地
    /**
     * In the DATE_* group, DATE_REQUEST_GET_NOTICE_PROFILE pairs with
     * DATE_RESPONSE_GET_NOTICE_PROFILE. DATE_RESPONSE_CHECK_SP_NOTICE_PROFILE has no matching
     * request, and this one has no matching response.
     */
    public static final String DATE_REQUEST_DATE_CONTENT_REFRESH = "date_request_date_content_refresh";//消息刷新
    public static final String DATE_REQUEST_GET_NOTICE_PROFILE = "date_request_get_notice_profile";//获取通知列表
    public static final String DATE_RESPONSE_CHECK_SP_NOTICE_PROFILE = "date_response_check_sp_notice_profile";//获取通知列表本地比较
    public static final String DATE_RESPONSE_GET_NOTICE_PROFILE = "date_response_get_notice_profile";//获取通知列表


    /**
     * The private constructor blocks instances, and because the class is final it cannot be
     * subclassed either.
     */
    private BroadCmd() {
    }
}

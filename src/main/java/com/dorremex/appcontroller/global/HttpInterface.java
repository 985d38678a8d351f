/*
 * Builds the full request URLs for every backend service the app calls. ServiceName holds one base
 * prefix per server, and init assembles each prefix from GlobalVar hosts and ports as scheme,
 * host, port and a service path such as SERVICE_ELINK_PAY, using the private format helpers below.
 * Each nested endpoint interface then appends a fixed route to one of those prefixes. The URLs
 * flow one way: GlobalVar values into init, into the ServiceName fields, and from there into the
 * interface constants.
 */
package com.dorremex.appcontroller.global;

import java.util.Locale;

/**
 * Acts only as a namespace with no instance members. ServiceName.init can call the private static
 * prefix builders because a nested class may use private members of its enclosing class.
 */
public class HttpInterface {

    /**
     * A literal, so unlike the endpoint fields it is a compile-time constant and has its value
     * even before init runs. init passes it as the service path that follows host and port in
     * ValidateServer.
     */
    public static final String SERVICE_ELINK_VALIDATA_SERVER = "/elinkValidataServer";
    public interface Validate{
        String GENARATE_CODE = ServiceName.ValidateServer + "/validataCode/genarateCode.do";//验证码生成
        String CHECK_VALIDATACODE = ServiceName.ValidateServer + "/validataCode/checkValidataCode.do";//核对验证码
        String CHECK_ID_CARD = ServiceName.ValidateServer + "/validataCode/checkIDCardFromMobile.do";//app实名认证
    }

    /**
     * Service path for BusinessServer. init places it after BUSINESS_HOST and either BUSINESS_PORT
     * or BUSINESS_PORT_HTTPS.
     */
    public static final String SERVICE_ELINK_BUSINESS = "/businessWeb";
    /**
     * ACCESS_LOGIN is frozen from BusinessServer when Business is first initialized. It therefore
     * keeps whichever scheme the last init before that moment chose.
     */
    public interface Business {
        String ACCESS_LOGIN = ServiceName.BusinessServer + "/qrlogin/access.do";//证书登录接口
    }

    /**
     * Service path for PayServer. Unlike most prefixes, it is always joined with PAY_PORT, the
     * same port in both appStatus modes.
     */
    public static final String SERVICE_ELINK_PAY = "/elinkpay";
    public interface Pay {
        //账户接口
        String USER_DETAIL              = ServiceName.PayServer + "/user/detail";                //用户账户详情
        String ORDERPAY_DEPOSIT         = ServiceName.PayServer + "/order_pay/deposit";          //交易单充值操作
        String ORDERPAY_PAY             = ServiceName.PayServer + "/order_pay/pay";        //支付金额
        String WITHDRAW_APPLY           = ServiceName.PayServer + "/order_withdraw/apply";       //申请提现
        //提现密码
        String USER_SET_PASSWORD        = ServiceName.PayServer + "/user/set_password";          //设置提现密码
        String USER_UPDATE_PASSWORD     = ServiceName.PayServer + "/user/update_password";       //修改提现密码
        String USER_FORGOT_PASSWORD     = ServiceName.PayServer + "/user/forgot_password";       //重置提现密码

        //交易行为
        String ORDER_MYLIST             = ServiceName.PayServer + "/order/mylist";               //查询我的交易行为
        String ORDER_DETAIL             = ServiceName.PayServer + "/order/detail";               //查询交易行为详情
        String ORDER_DELETE             = ServiceName.PayServer + "/order/delete";               //删除交易行为
        //绑定账户操作
        String USER_BIND_ALIPAY         = ServiceName.PayServer + "/user/bind_alipay";           //绑定支付宝
    String BIND_WEIXIN              = ServiceName.PayServer + "/user/bind_weixin";                       //绑定微信

    //转账操作
        String ORDER_TRANSFER       = ServiceName.PayServer + "/order_transfer/batch/user"   ;           //转账
    /**
     * Differs from ORDER_TRANSFER only by the missing /batch segment; both sit under
     * order_transfer on the PayServer prefix.
     */
    String ORDER_TRANSFER_SINGLE       = ServiceName.PayServer + "/order_transfer/user"   ;          //转账单个

    }

    public static final String SERVICE_YUE = "/yue";
    /**
     * Service path that init appends after the host and port for ServiceName.YueServer.
     */
    public static final String SERVICE_YUE_SERVER = "/yueServer";
        public interface YueServer{
        //活动
        String GET_ACTIVITY_LIST       = ServiceName.YueServer + "/activity/getActivityList.do";        //活动列表
        String GET_PERSONAL_ACTIVITY_LIST       = ServiceName.YueServer + "/activity/getPersonalActivityList.do";        //活动列表
        String GET_COMPANY_ACTIVITY_LIST       = ServiceName.YueServer + "/activity/getCompanyActivityList.do";        //活动列表
        /**
         * GET_BROAD_ACTIVITY_LIST and GET_ALL_BROAD_ACTIVITY_LIST map to getActivityList2 and
         * getActivityList3. They are distinct from getActivityList above, so the three are not
         * interchangeable.
         */
        String GET_BROAD_ACTIVITY_LIST       = ServiceName.YueServer + "/activity/getActivityList2.do";
        String GET_ALL_BROAD_ACTIVITY_LIST       = ServiceName.YueServer + "/activity/getActivityList3.do";
        String DEL_ACTIVITY_LIKE       = ServiceName.YueServer + "/activity/delActivityLike.do";        //删除点赞
        String LEAVE_ACTIVITY       = ServiceName.YueServer + "/activity/leaveActivity.do";        //请假
        //支付
        String SALE_SHOPPING       = ServiceName.YueServer + "/pay/saleShopping.do";        //购买
        //笔记
        String GET_NOTICE_PROFILE      = ServiceName.YueServer + "/reminder/getNoticeProfile.do";       //获取笔记业务配置
        String GET_NOTICE    =ServiceName.YueServer +"/reminder/getNotice.do";                            //获取笔记信息
        String GET_ALL_NOTICE    =ServiceName.YueServer +"/reminder/getAllNotice.do";                            //获取笔记信息
        //新建活动配置
        String GET_ACTIVITY_CATEGORY    =ServiceName.YueServer +"/activityCategory/getActivityCategory.do";
        //删除活动
        String DEL_ACTIVITY    =ServiceName.YueServer +"/activity/delActivity.do";                            //删除活动
        //新建活动
        String ADD_ACTIVITY    =ServiceName.YueServer +"/activity/addActivity.do";                            //新建活动
        //删除活动评论
        String DEL_ACTIVITY_COMMENT    =ServiceName.YueServer +"/activity/delActivityComment.do";             //删除活动评论
        //下拉
        String REFRESH_ACTIVITY    =ServiceName.YueServer +"/userDailyInfo/refreshActivity.do";             //下拉
        //申请加入
        String  APPLY_JOIN_PROJECT   =ServiceName.YueServer +"/project/applyJoinProject.do";             //申请加入
        //活动评论
        String  ADD_ACTIVITY_COMMENT   =ServiceName.YueServer +"/activity/addActivityComment.do";                        //活动评论
        //单独活动
        String  GET_SINGLE_ACTIVITY   =ServiceName.YueServer +"/activity/getSingleActivity.do";
        //申请加入
        String  JOIN_ACTIVITY   =ServiceName.YueServer +"/activity/joinActivity.do";                                                      //申请加入
        //活动点赞
        String  ACTIVITY_LIKE   =ServiceName.YueServer +"/activity/activityLike.do";                                             //活动点赞
        //上传笔记文件
        String  UPLOAD_YUE_PIC   =ServiceName.YueServer +"/image/uploadYuePic.do";                                                //上传文件
        //贴子基本信息
        String   POST_INFO   =ServiceName.YueServer +"/post/postInfo.do";
        //帖子或攻略评论列表
        String   COMMENT_LIST   =ServiceName.YueServer +"/comment/commentList.do";                                                  //帖子或攻略评论列表
        //帖子或攻略添加评论
        String   ADD_COMMENT  =ServiceName.YueServer +"/comment/addComment.do";                                                 //帖子或攻略添加评论
        //发现--帖子列表
        String   POST_BAR_LIST=ServiceName.YueServer +"/discoverHome/barList.do";                                              //帖子列表
        // 某个帖子吧最新的帖子列表
        String   NEW_POST_LIST=ServiceName.YueServer +"/post/newestPostEachBar.do";                                            //最新列表
        //  发现--回复的消息--下拉计数
        String   NEW_POST_MSG=ServiceName.YueServer +"/discoverHome/getUnReadMessageNum.do";                                    //最新回复消息数
        //  帖子吧--显示此吧内所有帖子
        String   POST_LIST=ServiceName.YueServer +"/post/postList.do";                                                         //帖子吧--显示此吧内所有帖子(最热、回复、最新)
        //   帖子吧--关注贴子吧
        String   RECOMMEND_POST_LIST=ServiceName.YueServer +"/post/recommendPostList.do";                                               //关注贴子吧
        // 发现--帖子实时搜索
        String   SEARCH_POST=ServiceName.YueServer +"/post/searchPost.do";                                                               //帖子实时搜索
        //    上传视频
        String   CREATE_UPLOAD_VIDEO=ServiceName.YueServer +"/video/createUploadVideo.do";                                                                      //上传视频
        //上传图片
        String   UPLOAD_BAR_PIC=ServiceName.YueServer +"/pic/uploadYuePic.do"; //上传图片
        //    发布帖子（根据情况选择是否有视频内容）
        String   PUBLISH_POST=ServiceName.YueServer +"/post/publishPost.do";                                                                                        //发布帖子
        //  个人主页
        String   MY_SPACE_HOME=ServiceName.YueServer +"/user/mySpaceHome.do";                                                                                        //个人主页
        //  帖子吧--我的帖子
        String   GET_POST_LIST_BY_USER=ServiceName.YueServer +"/post/getPostListByUser.do";                                                                          //我的帖子
        // 我的攻略/评论列表
        String   GET_REPLY_LIST_BY_USER=ServiceName.YueServer +"/comment/getReplyListByUser.do";                                                                          //回复列表
        // 我的评论列表
        String   GET_COMMENT_LIST_BY_USER=ServiceName.YueServer +"/comment/getCommentListByUser.do";                                                                          //回复列表
        // 推荐专家列表
        String   RECOMMENDED_EXPERT_MODEL_LIST=ServiceName.YueServer +"/expert/getRecommendedExpertModelList.do";                                                                          //专家列表
        // 专业搜索
        String   SEARCH_EXPERT_MODEL_LIST=ServiceName.YueServer +"/expert/getExpertModelList.do";                                                                          //专业搜索
        // 我要提问
        String   ENTER_REWARD_QUESTION=ServiceName.YueServer +"/expert/enterRewardQuestion.do";                                                                          //我要提问
        // 约过我的
        String   GET_MY_APPOINTMENT_LIST   =ServiceName.YueServer +"/trip/getTripByAppointmentId.do";                                                                          //约过我的
        // 约我的
        String   GET_APPOINTMENT_ME_LIST   =ServiceName.YueServer +"/trip/getTripByExpertId.do";                                                                          //约我的
        // 专家详情
        String   GET_EXPERT_MODEL   =ServiceName.YueServer +"/expert/getExpertModel.do";                                                                          //专家详情
        //获取评价专家列表
        String   GET_EVALUATION_EXPERT_LIST   =ServiceName.YueServer +"/expertEvaluaTion/getEvaluationByExpertId.do";                                                                          //专家评价列表
        // 添加预约--,预约
        String   ADD_TRIP   =ServiceName.YueServer +"/trip/addTrip.do";                                                                                        //新建预约
        //  获取用户信息
        String   GET_USER_INFO   =ServiceName.YueServer +"/user/getUserInfo.do";                                                                                         //个人资料
        //  修改头像
        String   UPDATE_HEAD_IMAGE   =ServiceName.YueServer +"/user/updateHeadImage2.do";                                                                                  //修改头像
        //  修改个人资料
        String   UPDATE_USER_INFO   =ServiceName.YueServer +"/user/updateUserInfo.do";                                                                                  //个人资料
        //  删除评论和攻略
        String   DELETE_COMMENT   =ServiceName.YueServer +"/comment/deleteComment.do?";                                                                                     //删除评论
        String   APPLY_BOUTIQUE   =ServiceName.YueServer +"/post/applyBoutique.do";
        //   添加攻略--上传攻略
        String   ADD_EXPERT   =ServiceName.YueServer +"/expert/addExpert.do";                                                                                                    //上传攻略
        //  发现首页
        String   DISCOVER_HOME   =ServiceName.YueServer +"/discoverHome/home.do";                                                                                                    //发现首页
        // 专家信息更改
        String   EDIT_EXPERT   =ServiceName.YueServer +"/expert/editExpert.do";
        // 更改是否开放预约
        String   IS_ACCEPT_APPOINTMENT   =ServiceName.YueServer +"/expert/isAcceptAppointment.do";
        // 获取地址列表
        String   GET_EXPERT_ADDR_LIST   =ServiceName.YueServer +"/expertaddr/getExpertaddrList.do";
        //删除地址
        String   DELETE_EXPERT_ADDR   =ServiceName.YueServer +"/expertaddr/deleteExpertaddr.do";
        //添加地址
        String   ADD_EXPERT_ADDR   =ServiceName.YueServer +"/expertaddr/addOrEditExpertaddr.do";
        // 新建预约
        String   ADD_YUE_TRIP   =ServiceName.YueServer +"/trip/addYueTrip.do";
        // 购买出行商品
        String   BUY_TRIP_GOODS   =ServiceName.YueServer +"/trip/buyTripGoods.do";
        //获取新闻分类
        String   GET_NEWS_CLASSIFY   =ServiceName.YueServer +"/news/getNewsClassify.do";
        //获取新闻列表
        String   GET_NEWS_LIST   =ServiceName.YueServer +"/news/getNewsList.do";
        //获取专家新闻列表
        String   GET_INFO_LIST   =ServiceName.YueServer +"/info/getInfoList.do";
        //预约详情
        String   GET_TRIP_BY_ID= ServiceName.YueServer +"/trip/getTripById.do";
        // 更改订单状态
        String UPDATE_OF_STATUS= ServiceName.YueServer +"/trip/updateOfStatus.do";//更改订单状态
        // 退款
        String REFUND= ServiceName.YueServer +"/trip/refund.do";//退款
        // 添加评价
        String ADD_EVALUA_TION= ServiceName.YueServer +"/expertEvaluaTion/addEvaluaTion.do";//添加评价
        // 约我的更改联系方式等
        String GET_MY_PUSH_RESPOND= ServiceName.YueServer +"/trip/getMyPushRespond.do";//约我的更改
        // 导航保存
        String SAVE_RESPOND= ServiceName.YueServer +"/trip/saveRespond.do";//导航保存
        // 修改预约的可选项
        String UPDATE_PUSH_RESPOND= ServiceName.YueServer +"/trip/updatePushRespond.do";
        //  获取新闻
        String GET_NEWS=ServiceName.YueServer +"/news/getNews.do";    //获取新闻
        //  获取信息元数据
        String GET_INFO_META_DATA=ServiceName.YueServer +"/info/getInfoMetaData.do";    //获取信息元数据
        //  获取信息数据
        String GET_INFO_DATA=ServiceName.YueServer +"/info/getInfoData.do";
        /**
         * GET_HISTORY sits in the info folder and GET_VIDEO_INFO in the post folder, though both
         * are read from the same YueServer prefix.
         */
        String GET_HISTORY=ServiceName.YueServer +"/info/getHistory.do";
        String GET_VIDEO_INFO=ServiceName.YueServer+"/post/getVideoInfo.do" ;
        }
    //multimeida
    public static final String SERVICE_MEDIA_SERVER = "/mediaserver";
    public interface MediaServer{
        //聊天室
        String CONNECT_PERMISSION    = ServiceName.MediaServer + "/mediaserver/connectPermission.do";//连接聊天室权限
        /**
         * CREATE_CHATROOM and QUIT_CHATROOM also exist in Welvano with a different base and
         * path. The enclosing interface name decides which server is called.
         */
        String INVITE_CHAT          = ServiceName.MediaServer + "/mediaserver/invite.do";             //邀请进入聊天室
        String GET_CHATROOM         = ServiceName.MediaServer + "/mediaserver/getChatRoomsByUser.do";//获取我的聊天室信息
        String CREATE_CHATROOM      = ServiceName.MediaServer + "/mediaserver/createChatRoom.do";    //创建聊天室
        String QUIT_CHATROOM        = ServiceName.MediaServer + "/mediaserver/quitChatRoom.do";      //退出聊天室
        //声网
        String USER_IS_MEMBER       = ServiceName.MediaServer + "/mediaserver/userIsMember.do";      //判断用户是否群成员
        //超级接龙
        String AVAILABLE_MEMBER       = ServiceName.MediaServer + "/mediaserver/getMembersInAvailable.do";    //获取房间成员
        String CHATROOM_DESC        = ServiceName.MediaServer + "/mediaserver/getChatRoomDesc.do";  //获取某个具体的房间所有信息
        String GET_USERSTAT         = ServiceName.MediaServer + "/mediaserver/getUserStat.do";  //获取用户 群信息(未处理消息数。。。)
    }

    public static final String SERVICE_MOBILE = "/elinkMobile";
    /**
     * Every route is read from ElinkMobileServer. init builds it from ELINK_MOBILE_HOST with
     * ELINK_MOBILE_PORT over HTTP, or with ELINK_MOBILE_PORT_HTTPS over HTTPS.
     */
    public interface ElinkMobile{
        // 用户详细信息
        String PERSONAL_CARD_INDEX  = ServiceName.ElinkMobileServer + "/personalCard/personalCardIndex.do";
        // 客户端首页工作信息
        String GET_COMPANY_IMAGE    = ServiceName.ElinkMobileServer + "/personalCard/getCompanyImage.do";
        // 通讯录列表
        String GET_FRIEND_LIST      = ServiceName.ElinkMobileServer + "/personalCard/friendList.do";
        //所有达人
        String ALL_BLOGGER          = ServiceName.ElinkMobileServer + "/blogger/allBlogger.do";
        //用户提问
        String COMMIT_QUESTION      = ServiceName.ElinkMobileServer + "/blogger/commitQuestion.do";
        //用户评论
        String COMMIT_COMMENT       = ServiceName.ElinkMobileServer + "/blogger/commitComment.do";
        //用户提交回复
        String COMMIT_ANSWER        = ServiceName.ElinkMobileServer +"/blogger/commitAnswer.do";
        //更新状态
        String UPDATE_BLOGGER_STAT  = ServiceName.ElinkMobileServer +"/blogger/updateBloggerStat.do";
        //详细信息
        String BLOGGER              = ServiceName.ElinkMobileServer +"/blogger/blogger.do";
        //问题详情
        String QUERY_COMMENT        = ServiceName.ElinkMobileServer + "/blogger/queryComment.do";
        //我提出的问题
        String BLOGGER_QUESTION     = ServiceName.ElinkMobileServer +"/blogger/bloggerQuestion.do";

        String SIGN_IP              = ServiceName.ElinkMobileServer + "/";
    }

    /**
     * The mixed case is copied verbatim by String.format into the WelvanoServer prefix, so every
     * Welvano route ends up below /WelvaNo.
     */
    public static final String SERVICE_WELVANO = "/WelvaNo";
    /**
     * WelvanoServer is built over HTTPS in both modes, so these URLs never use plain HTTP.
     */
    public interface Welvano{
        //获取聊天文件上传地址
        String GET_UPLOAD_FILE_PATH             =   ServiceName.WelvanoServer + "/message/getUploadFilePath.do";
        //修改密码
        String UPDATE_PASSWORD                  =   ServiceName.WelvanoServer + "/login/updatePassword.do";
        //发送消息
        String SEND_CHAT_MESSAGE                =   ServiceName.WelvanoServer + "/chat/sendChatMessage.do";
        //发送消息
        String SEND_ALL_FILE_MESSAGE                =   ServiceName.WelvanoServer + "/message/sendAllFileMessage.do";
        //获取用户详细信息
        String GET_USER_MORE_INFO               =   ServiceName.WelvanoServer + "/chat/getUserMoreInfo.do";
        //新建聊天
        String CREATE_CHATROOM                  =   ServiceName.WelvanoServer + "/chat/createChatRoom.do";
        String GET_GROUP_CHAT2                  =   ServiceName.WelvanoServer + "/chat/getGroupChat2.do";
        //获取聊天的信息
        String GET_CHAT                         =   ServiceName.WelvanoServer + "/chat/getChat.do";
        //获取群聊详细信息
        String GET_CHATROOM_MEMBERLIST2         =   ServiceName.WelvanoServer + "/chat/getChatRoomMemberList2.do";
        //踢出群
        String KICK_MEMBER_FROM_CHATROOM        =   ServiceName.WelvanoServer + "/chat/kickMemberFromChatRoom.do";
        String GET_MYCHATROOM_LIST              =   ServiceName.WelvanoServer + "/chat/getMyChatRoomList.do";
        //加入聊天群
        String ADD_MEMBER_TO_CHATROOM           =   ServiceName.WelvanoServer + "/chat/addMemberToChatRoom.do";
        //修改是否保存到通讯录
        String SAVE_CHATROOM                    =   ServiceName.WelvanoServer + "/chat/saveChatRoom.do";
        //聊天设置
        String SET_CHATROOM_DISTURB             =   ServiceName.WelvanoServer + "/chat/setChatRoomDisturb.do";
        //删除聊天
        String DELETE_CHATROOM                  =   ServiceName.WelvanoServer + "/chat/deleteChatRoom.do";
        //改变聊天室管理员
        String CHANGE_ROOMMANAGER               =   ServiceName.WelvanoServer + "/chat/changeRoomManager.do";
        String UPDATE_CHATNAME                  =   ServiceName.WelvanoServer + "/chat/updateChatName.do";
        String QUIT_CHATROOM                    =   ServiceName.WelvanoServer + "/chat/quitChatRoom.do";


        /**
         * Friend routes use the relationShip folder. GET_FRIENDLIST further down also sits there,
         * although it is placed among the company routes.
         */
        String GET_ADDRESS_LIST                 =   ServiceName.WelvanoServer + "/relationShip/getAddressList.do";
        String BATCH_APPLY_FRIEND               =   ServiceName.WelvanoServer + "/relationShip/batchApplyFriend.do";

        String DELETE_FRIEND                    =   ServiceName.WelvanoServer + "/relationShip/delFriend.do";
        String APPLY_FRIEND                     =   ServiceName.WelvanoServer + "/relationShip/applyFriend.do";
        String SYSTEMRE_COMMENDED               =   ServiceName.WelvanoServer + "/relationShip/systemRecommended.do";
        String GET_APPLY_LIST                   =   ServiceName.WelvanoServer + "/relationShip/getApplyList.do";
        String RELATION_SEARCH_INFO             =   ServiceName.WelvanoServer + "/relationShip/getRelationSearchInfo.do";
        String SEARCH_RELATION                  =   ServiceName.WelvanoServer + "/relationShip/searchRelation.do";

        /**
         * The company routes share /company on the Welvano prefix. GET_CORPORATE_AFFAIRS and
         * HANDLE_CORPORATE_AFFAIRS use the path text getCorporatAffairs and handleCorporatAffairs,
         * which differs from the field names.
         */
        String ENTER_COMPANY_MANAGER            =   ServiceName.WelvanoServer + "/company/enterCompanyManager.do";
        String GET_CORPORATE_AFFAIRS            =   ServiceName.WelvanoServer + "/company/getCorporatAffairs.do";
        String HANDLE_CORPORATE_AFFAIRS         =   ServiceName.WelvanoServer + "/company/handleCorporatAffairs.do";
        String COMMIT_CORPORAT_AFFAIRS          =   ServiceName.WelvanoServer + "/company/commitCorporatAffair.do";
        String BECOME_COMPANY_MEMBER            =   ServiceName.WelvanoServer + "/company/becomeCompanyMember.do";

        String LEAVE_COMPANY                    =   ServiceName.WelvanoServer + "/company/leaveCompany.do";
        String BIND_PORT                        =   ServiceName.WelvanoServer + "/company/bindPort.do";
        String UNBIND_PORT                      =   ServiceName.WelvanoServer + "/company/unBindPort.do";
        String UPDATE_ALIASNAME                 =   ServiceName.WelvanoServer + "/company/updateAliasName.do";
        String GET_FRIENDLIST                   =   ServiceName.WelvanoServer + "/relationShip/getFriendList.do";
        /**
         * CHECK_IS_APPLY maps to checkIsCreate.do rather than to a route named after the field.
         */
        String CHECK_IS_APPLY                   =   ServiceName.WelvanoServer + "/company/checkIsCreate.do";
        String REVOKE_APPLY                     =   ServiceName.WelvanoServer + "/company/revokeApply.do";


        String SEARCH_COMPANY                   =   ServiceName.WelvanoServer + "/company/searchCompany.do";
        String ADD_FRIEND                       =   ServiceName.WelvanoServer + "/relationShip/addFriend.do";
        String CREATE_COMPANY                   =   ServiceName.WelvanoServer + "/company/createCompany.do";
        String COMPANY_APPROVE                  =   ServiceName.WelvanoServer + "/company/companyApprove.do";
        String REVOKE_CREATED_COMPANY           =   ServiceName.WelvanoServer + "/company/revokeCreatedCompany.do";

        /**
         * REGISTER_WECHAT targets linkUser/weixinRegister.do, so a search for the route text will
         * not match the field name.
         */
        String REGISTER                         =   ServiceName.WelvanoServer + "/linkUser/register.do";
        String REGISTER_WECHAT                  =   ServiceName.WelvanoServer + "/linkUser/weixinRegister.do";

        String GET_USERBOARD_INFO               =   ServiceName.WelvanoServer + "/linkUser/getUserBoardInfo.do";

        //图片上传
        String UPLOAD_IMG                       =   ServiceName.WelvanoServer + "/linkUser/uploadImg.do";
        //获取最新版本
        String GET_LATEST_VERSION               =   ServiceName.WelvanoServer + "/version/getLatestVersion.do";
        //返回compayid
        String GET_ALIAS_NAME                     =   ServiceName.WelvanoServer + "/company/getAliasNames.do";//获取我绑定的公司名
        String TIAN_YAN_CHA                       =   ServiceName.WelvanoServer + "/company/tianyancha.do";
        //添加投诉信息
        String ADD_COMPLAINT                       =   ServiceName.WelvanoServer + "/complaint/addComplaint.do";
        //发送消息给好友
        String SEND_FILE_MESSAGE                =   ServiceName.WelvanoServer + "/message/sendAllFileMessage.do";
        /**
         * SEND_FILE_MESSAGE just above and SEND_ALL_FILE_MESSAGE near the top both resolve to
         * message/sendAllFileMessage.do. They are separate literals, so changing one leaves the
         * other on the old path.
         */
        String GET_ADVERTI_MGURL              = ServiceName.WelvanoServer + "/image/getAdvertImgUrl.do";//广告图
        String FORGET_PASSWORD              = ServiceName.WelvanoServer + "/login/forgetPassword.do";//忘记密码
        /**
         * These login routes, and NOTLOGIN_SYSTEM at the end, all resolve under /login on the
         * Welvano prefix. Each is its own server path; loginSystem.do and loginSystem2.do are
         * different actions.
         */
        String LOGIN_SYSTEM                 = ServiceName.WelvanoServer + "/login/loginSystem.do";//登录
        String LOGIN_SYSTEM_2                 = ServiceName.WelvanoServer + "/login/loginSystem2.do";//登录  2
        String PHONE_LOGIN_SYSTEM           = ServiceName.WelvanoServer + "/login/mobileLoginSystem.do";//手机环信登录
        String WECHAT_LOGIN_SYSTEM          = ServiceName.WelvanoServer + "/login/weixinLoginSystem.do";//微信登陆
        /**
         * USER_MORE_INFO uses linkUser/getUserMoreInfo.do, while GET_USER_MORE_INFO earlier uses
         * chat/getUserMoreInfo.do. The similar names point at different folders.
         */
        String USER_MORE_INFO             = ServiceName.WelvanoServer + "/linkUser/getUserMoreInfo.do";//获取个人的基本信息
        String SET_USER_INFO             = ServiceName.WelvanoServer + "/linkUser/setMyUserInfo.do";//设置个人的基本信息
        String GET_USER_HEAD_IMG             = ServiceName.WelvanoServer + "/linkUser/getUserHeadImg.do"; //批量获取头像
        String GET_ORDER_ID_BY_CHAT_ID      = ServiceName.WelvanoServer + "/chat/getOrderIdByChat.do"; // 获取订单id
        String GET_ORDER_CHAT      = ServiceName.WelvanoServer + "/chat/getOrderChat.do"; // 获取订关联联系人
        String SEND_ORDER_MESSAGE = ServiceName.WelvanoServer + "/message/sendOrderMessage.do";//发送消息通知订单后台
        /**
         * GET_PATCH_LATEST_VERSION and GET_LATEST_VERSION both sit under /version but are separate
         * routes.
         */
        String GET_PATCH_LATEST_VERSION = ServiceName.WelvanoServer + "/version/getPatchLatestVersion.do";//检查版本更新

        String UNREGIST_ACCOUNT             = ServiceName.WelvanoServer + "/message/unregistAccount.do";  //删除用户所有消息
        String USER_SPACE_INFO = ServiceName.WelvanoServer+"/space/userSpaceInfo.do";//个人主页（点赞，标签，产品，二维码）

        /**
         * The praise, tag and product routes below share the userInfoV4 folder on the Welvano
         * prefix.
         */
        String ADD_PRAISE = ServiceName.WelvanoServer+"/userInfoV4/addPraise.do";//添加点赞用户
        String DELETE_PRAISE = ServiceName.WelvanoServer+"/userInfoV4/deletePraise.do";//删除点赞用户
        String DELETE_TAG = ServiceName.WelvanoServer+"/userInfoV4/deleteTag.do";//删除用户标签
        String ADD_TAG = ServiceName.WelvanoServer+"/userInfoV4/addTag.do";//添加用户标签
        String DELETE_PRODUCT = ServiceName.WelvanoServer+"/userInfoV4/deleteProduct.do";//删除用户产品
        String ADD_PRODUCT = ServiceName.WelvanoServer+"/userInfoV4/addProduct.do";//添加用户产品
        String UPDATE_PRODUCT = ServiceName.WelvanoServer+"/userInfoV4/updateProduct.do";//修改用户产品
        String NOTLOGIN_SYSTEM                 = ServiceName.WelvanoServer + "/login/NotloginSystem.do";//不登陆状态登录

    }

    /**
     * Service path for WaiterServer, appended after WAITER_HOST and whichever port init picks from
     * the appStatus flag.
     */
    public static final String SERVICE_ELINK_WAITER = "/elinkWaiter";
    public interface Waiter{
        String GET_DEMAND_INFO              =   ServiceName.WaiterServer + "/myDemand/getDemandInfo.do";
        /**
         * DEMAND_FOUR_STAUTS_URL resolves to getMyRespond.do and DEMAND_JUNK_URL2 to
         * TaoDemand/getTaoDemand2.do. These field names do not echo their routes.
         */
        String DEMAND_FOUR_STAUTS_URL       =   ServiceName.WaiterServer + "/myDemand/getMyRespond.do";
        String GET_COMMENT_LIST             =   ServiceName.WaiterServer + "/myDemand/getCommentList.do";
        String COMMIT_COMMENT               =   ServiceName.WaiterServer + "/myDemand/commitComment.do";
        String DEMAND_JUNK_URL2             =   ServiceName.WaiterServer + "/TaoDemand/getTaoDemand2.do";
        String GET_CHANNEL_CATEGORY         =   ServiceName.WaiterServer + "/channel/getChannelCategory.do";
        String ORDER_NOTICE_HOME            =   ServiceName.WaiterServer + "/orderNotice/orderNoticeHome.do";
        String DEMAND_PUBLISH_DEMAND        =   ServiceName.WaiterServer + "/myDemand/publicationDemand.do";
        String RESPOND_ISDEAL               =   ServiceName.WaiterServer + "/myDemand/respondisdeal.do";
        String PRETREATMENT_DATA            =   ServiceName.WaiterServer + "/home/getPretreatmentData.do";
        String INITCHANNEL                  =   ServiceName.WaiterServer + "/home/initChannel.do";
        String GET_COMPLETED_DEMAND         =   ServiceName.WaiterServer + "/myDemand/MyDemandList.do";

        //红包
        String GET_PAY_REDBAG_NAMES           =   ServiceName.WaiterServer + "/pay/getPayRedBagNames.do";
        //查看订单详情
        String PAY_WATCH_ORDER           =   ServiceName.WaiterServer + "/pay/watchOrder.do";
        String CONFIRM_PROMOTE            =   ServiceName.WaiterServer + "/promote/confirmPromote.do";
        String GET_HOMEDATA2            =   ServiceName.WaiterServer + "/home/getHomeData2.do";//业务界面数据（新）
        String CHAT                     =   ServiceName.WaiterServer + "/msg/chat.do";//聊天

        //商务圈 --跨境精英
        String CONSULTATION_APP_INDEX=ServiceName.WaiterServer+"/consultation/consultationAppIndex.do";//专栏首页
        String GET_CONSULTATION_INFO=ServiceName.WaiterServer+"/consultation/getConsultationInfo.do";//文章信息

        //跨境精英服务
        String ORDER_RECOMMEND_LIST = ServiceName.WaiterServer+"/order/orderRecommendList.do";
        String ORDER_HOME = ServiceName.WaiterServer+"/order/home.do";
        String GET_MY_ORDER_LIST = ServiceName.WaiterServer+"/order/getMyOrderList.do";

        /**
         * 采购侧接口
         */

        //我的联盟团队
        String GET_MY_QUOTE_LIST = ServiceName.WaiterServer+"/quote/getMyQuoteList.do";
        //促成情况和跟进记录
        String GET_QUOTE_LIST = ServiceName.WaiterServer+"/quote/getQuoteList.do";
        String GET_QUOTE_INFO = ServiceName.WaiterServer + "/quote/getQuoteInfo.do";
        //联盟团队申请确认
        String REJECT_QUOTE = ServiceName.WaiterServer + "/quote/rejectQuote.do";
        //公司详细信息
        String GET_COMPANY_PROFILE = ServiceName.WaiterServer+"/order/getCompanyProfile.do";
        //施工方接口
        //显示全部认证工厂
        String APPLY_FACTORY_VERIFY = ServiceName.WaiterServer+"/order/applyFactoryVerify.do";
        //设置订单状态
        String UPDATE_ORDER_STATUS = ServiceName.WaiterServer+"/order/updateOrderStatus.do";
        //People Order获取信息
        String GET_ORDER_INFO = ServiceName.WaiterServer+"/order/getOrderInfo.do";
        /**
         * 采购侧公告
         */
        String DISMISS_QUOTE = ServiceName.WaiterServer + "/quote/dismissQuote.do";
        //采购
        String PUSH_QUOTE = ServiceName.WaiterServer + "/quote/pushQuote.do";
        //查询我的订单
        String SEARCH_MY_ORDER = ServiceName.WaiterServer + "/order/searchMyOrder.do";
        //发现
        String FIND_QUOTE = ServiceName.WaiterServer + "/quote/findQuote.do";
        //施工侧公告
        //抢公告更改状态
        String GET_NOTICE_LIST = ServiceName.WaiterServer + "/orderNotice/getNoticeList.do";
        /**********************************************订单相关接口******************************************/
        //获取支付信息
        String GET_PAY_INFO = ServiceName.WaiterServer + "/order/getPayInfo.do";
        //申请退款
        String APPLY_REFUND = ServiceName.WaiterServer + "/order/applyRefund.do";
        //设置订单的公告数量
        String NOTICE_STATISTICS = ServiceName.WaiterServer + "/order/noticeStatistics.do";
    }
    /**
     * 获取服务器地址+端口
     */
    private static String getPrefixHttp(String host) {
        return String.format(Locale.CHINA, "http://%s", host);
    }

    private static String getPrefixHttp(String host, int port) {
        return String.format(Locale.CHINA, "http://%s:%d", host, port);
    }

    private static String getPrefixHttp(String host, int port, String server) {
        return String.format(Locale.CHINA, "http://%s:%d%s", host, port, server);
    }

    private static String getPrefixHttps(String host, int port, String server) {
        return String.format(Locale.CHINA, "https://%s:%d%s", host, port, server);
    }

    /**
     * Holds the per-server prefixes as public, non-final statics, each null until init assigns it.
     * The endpoint interfaces copy the value they see at their own initialization rather than
     * reading these fields on each request.
     */
    public static class ServiceName{
        /**
         * Each of these eight prefixes is scheme, host, port and service path with no trailing
         * slash, which is why every endpoint route starts with a slash.
         */
        public static String ValidateServer;
        public static String WaiterServer;
        public static String WelvanoServer;
        public static String ElinkMobileServer;
        public static String MediaServer;
        public static String YueServer;
        public static String PayServer;
        public static String BusinessServer;

        /**
         * Unlike the other prefixes, it carries no service path, and in HTTP mode not even a port.
         * Attach.PIC_ATTACH supplies the trailing slash.
         */
        public static String AttachServer;

        /**
         * appStatus true selects HTTPS with the *_HTTPS ports for most servers, and false selects
         * HTTP with the plain ports. WelvanoServer and PayServer use HTTPS either way. This
         * must run before the first read of any endpoint interface. Calling it again later with
         * another flag only rewrites these fields, not URLs already built.
         */
        public static void init(boolean appStatus){
            WaiterServer = (!appStatus ? HttpInterface.getPrefixHttp(GlobalVar.WAITER_HOST
                    , GlobalVar.WAITER_PORT, SERVICE_ELINK_WAITER)
                    : HttpInterface.getPrefixHttps(GlobalVar.WAITER_HOST, GlobalVar.WAITER_PORT_HTTPS,
                    SERVICE_ELINK_WAITER));
            // There is no ternary here, so WELVANO_PORT_HTTPS is used whatever appStatus is.
            WelvanoServer = HttpInterface.getPrefixHttps(GlobalVar.WELVANO_HOST,GlobalVar.WELVANO_PORT_HTTPS, SERVICE_WELVANO);
            ElinkMobileServer = (!appStatus ? HttpInterface.getPrefixHttp(GlobalVar.ELINK_MOBILE_HOST
                    , GlobalVar.ELINK_MOBILE_PORT, SERVICE_MOBILE)
                    : HttpInterface.getPrefixHttps(GlobalVar.ELINK_MOBILE_HOST, GlobalVar.ELINK_MOBILE_PORT_HTTPS, SERVICE_MOBILE));
            // The host, port and service-path constants differ for each server, so every
            // assignment must pair its own host with its own matching plain and HTTPS ports.
            ValidateServer = !appStatus ? HttpInterface.getPrefixHttp(GlobalVar.VALIDATE_HOST , GlobalVar.VALIDATE_PORT ,SERVICE_ELINK_VALIDATA_SERVER)
                    : HttpInterface.getPrefixHttps(GlobalVar.VALIDATE_HOST, GlobalVar.VALIDATE_PORT_HTTPS ,SERVICE_ELINK_VALIDATA_SERVER);
            // The HTTPS branch reads MEDIA_SERVER_PORT_HTTS, the GlobalVar name as it stands.
            MediaServer = !appStatus ?HttpInterface.getPrefixHttp(GlobalVar.MEDIA_SERVER_HOST ,GlobalVar.MEDIA_SERVER_PORT,SERVICE_MEDIA_SERVER)
                    : HttpInterface.getPrefixHttps(GlobalVar.MEDIA_SERVER_HOST , GlobalVar.MEDIA_SERVER_PORT_HTTS,SERVICE_MEDIA_SERVER);
            YueServer = (!appStatus ? HttpInterface.getPrefixHttp(GlobalVar.YUE_SERVER_HOST, GlobalVar.YUE_SERVER_PORT, SERVICE_YUE_SERVER)
                    : HttpInterface.getPrefixHttps(GlobalVar.YUE_SERVER_HOST, GlobalVar.YUE_SERVER_PORT_HTTPS, SERVICE_YUE_SERVER));
            // Joined with PAY_PORT rather than a separate HTTPS port, so the same port number is
            // used in both modes.
            PayServer = HttpInterface.getPrefixHttps(GlobalVar.PAY_HOST , GlobalVar.PAY_PORT , SERVICE_ELINK_PAY);
            BusinessServer = (!appStatus ? HttpInterface.getPrefixHttp(GlobalVar.BUSINESS_HOST, GlobalVar.BUSINESS_PORT, SERVICE_ELINK_BUSINESS)
                    : HttpInterface.getPrefixHttps(GlobalVar.BUSINESS_HOST, GlobalVar.BUSINESS_PORT_HTTPS, SERVICE_ELINK_BUSINESS));

            AttachServer = !appStatus ? HttpInterface.getPrefixHttp(GlobalVar.PIC_ATTACH) : HttpInterface.getPrefixHttps(GlobalVar.PIC_ATTACH, GlobalVar.PIC_ATTACH_PORT_HTTPS ,"");

        }

    }

    public static final String SERVICE_FILE = "/file";
    public interface Attach{
        String PIC_ATTACH = HttpInterface.ServiceName.AttachServer + "/";
    }
}

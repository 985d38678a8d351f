/*
 * Maps a user level string to one of five fixed permission sets and answers per-feature permission
 * checks from it. Each LevelPermission constant holds a lowercase key and twenty boolean flags,
 * and each can... method returns one flag. judgeLevel normalizes a raw level string and picks the
 * constant whose key matches, with EMPTY for blank or unknown input. toAuthenticationDialog reads
 * the current user's level from GlobalVar and shows a prompt that can route to the authentication
 * screen.
 */
package com.dorremex.appcontroller.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.router.RouterService;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.easylinkingutils.utils.XLog;

/**
 * @ClassName: LevelUtl
 * @Description: 特殊权限设置，若有变动，请酌情修改
 * <p>
 * 权限调用办法，详见LevelPermission说明，引用见下方应用方法
 * 直接引用：LevelUtl.LevelPermission.BM.canAddFriend()
 * LevelUtl.LevelPermission.CI.canToUserInfo()
 * ...
 */
public class LevelUtl {
    /**
     * Callers obtain a constant from judgeLevel and then query it. The flags are fixed per
     * constant and never change at runtime.
     */
    public enum LevelPermission {
        /**
         * Positional values follow the constructor's parameter order. GUEST can publish demands,
         * see dynamics, open user info, wallet, my company, person card and account
         * authentication, and show the QR code; every other flag is false.
         */
        GUEST("guest", true, false, true, false, false, false, false, true, false, false, false, false, false, true, true,
                true, true, true, false, false),
        /**
         * Traced by position: CI has every flag true except buyDemand. BM and BOSS have all twenty
         * true. EMPTY has only buyDemand and seeDynamic true.
         */
        CI("ci", true, false, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true), BM("bm", true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true), BOSS("boss", true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true), EMPTY("empty", false, true, true, false,
                false, false, false, false, false, false, false, false, false, false, false, false, false, false, false,
                false);

        /**
         * Fields are declared in a different order from the constructor parameters, which start
         * with publishDemand and then buyDemand. A new flag needs a new parameter and a value at
         * that same position in every constant.
         */
        private boolean buyDemand;
        private boolean seeDynamic;
        private boolean sendDynamic;
        private boolean comment;
        private boolean like;
        private boolean addFriend;
        private boolean publishDemand;
        private boolean toUserInfo;  //转到个人主页
        private boolean sendPostComment;  //发帖子的评论
        private boolean sendPostBar;  //发问题的评论
        private boolean becomeExpert;  //申请成为专家
        private boolean appointmentExpert;  //约见专家
        private boolean contactUser;  //联系用户
        private boolean toWallet;  //转到钱包
        private boolean toMyCompany;  //转到我的企业
        private boolean toPersonCard;  //转到我的名片
        private boolean toAccountAuthentication; //转到账户认证界面
        private boolean showQRCode; //二维码显示
        private boolean getRedEnvelope; //联系时的红包发送
        private boolean canWithdraw; //撤回按钮
        /**
         * 用于识别后转的String
         */
        private String name;

        /**
         * The first argument becomes the key that judgeLevel matches. Each boolean is assigned by
         * parameter name, so field declaration order has no effect.
         */
        LevelPermission(String s, boolean publishDemand, boolean buyDemand, boolean seeDynamic,
                        boolean sendDynamic, boolean comment, boolean like, boolean addFriend, boolean toUserInfo, boolean sendPostComment,
                        boolean sendPostBar, boolean becomeExpert, boolean appointmentExpert, boolean
                                contactUser, boolean toWallet, boolean toMyCompany, boolean toPersonCard, boolean toAccountAuthentication,
                        boolean showQRCode, boolean getRedEnvelope, boolean canWithdraw) {
            this.name = s;
            this.publishDemand = publishDemand;
            this.buyDemand = buyDemand;
            this.seeDynamic = seeDynamic;
            this.sendDynamic = sendDynamic;
            this.comment = comment;
            this.like = like;
            this.addFriend = addFriend;
            this.toUserInfo = toUserInfo;
            this.sendPostComment = sendPostComment;
            this.sendPostBar = sendPostBar;
            this.becomeExpert = becomeExpert;
            this.appointmentExpert = appointmentExpert;
            this.contactUser = contactUser;
            this.toWallet = toWallet;
            this.toMyCompany = toMyCompany;
            this.toPersonCard = toPersonCard;
            this.toAccountAuthentication = toAccountAuthentication;
            this.showQRCode = showQRCode;
            this.getRedEnvelope = getRedEnvelope;
            this.canWithdraw = canWithdraw;
        }

        /**
         * 返回状态的字符串
         *
         * @return
         */
        public String getStringName() {
            // judgeLevel lowercases its input before comparing against this key, so keys must stay
            // lowercase or they can never match.
            return name;
        }

        /**
         * 添加好友权限
         *
         * @return
         */
        public boolean canAddFriend() {
            return addFriend;
        }

        /**
         * 点赞权限
         *
         * @return
         */
        public boolean canLike() {
            // Logs through XLog's error level on every call before returning the flag; canComment
            // does the same.
            XLog.e("canLike", "can?" + like);
            return like;
        }

        /**
         * 评论权限
         *
         * @return
         */
        public boolean canComment() {
            XLog.e("canComment", "can?" + comment);
            return comment;
        }

        /**
         * 发布动态权限
         *
         * @return
         */
        public boolean canSendDynamic() {
            return sendDynamic;
        }

        /**
         * 见动态权限
         *
         * @return
         */
        public boolean canSeeDynamic() {
            return seeDynamic;
        }

        /**
         * 购买需求权限
         *
         * @return
         */
        public boolean canBuyDemand() {
            return buyDemand;
        }

        /**
         * 发布需求权限
         *
         * @return
         */
        public boolean canPublishDemand() {
            return publishDemand;
        }

        /**
         * 查询资料权限
         *
         * @return
         */
        public boolean canToUserInfo() {
            return toUserInfo;
        }

        /**
         * 发布问答评论的权限
         *
         * @return
         */
        public boolean canSendPostComment() {
            return sendPostComment;
        }

        /**
         * 发布问答回复的权限
         *
         * @return
         */
        public boolean canSendPostBar() {
            return sendPostBar;
        }

        /**
         * 成为专家
         *
         * @return
         */
        public boolean canBecomeExpert() {
            return becomeExpert;
        }

        /**
         * 约见专家
         *
         * @return
         */
        public boolean canAppointmentExpert() {
            return appointmentExpert;
        }

        /**
         * 联系专家
         *
         * @return
         */
        public boolean canContactUser() {
            return contactUser;
        }

        /**
         * if可去钱包界面
         */
        public boolean canToWallet() {
            return toWallet;
        }

        /**
         * if去我的企业界面
         *
         * @return
         */
        public boolean canToMyCompany() {
            return toMyCompany;
        }

        /**
         * if去我的名片界面
         */
        public boolean canToPersonCard() {
            return toPersonCard;
        }

        /**
         * if去账户认证界面
         *
         * @return
         */
        public boolean canToAccountAuthentication() {
            return toAccountAuthentication;
        }

        public boolean canShowQRCode() {
            return showQRCode;
        }

        public boolean canGetRedEnvelope() {
            return getRedEnvelope;
        }

        public boolean canWithdraw() {
            return canWithdraw;
        }
    }

    /**
     * 判断权限
     *
     * @param levelPermission
     * @return
     */
    public static LevelUtl.LevelPermission judgeLevel(String levelPermission) {
        LevelUtl.LevelPermission permission;
        // A blank or null level maps to EMPTY without logging, as StringUtil.isEmpty decides.
        if (StringUtil.isEmpty(levelPermission)) {
            permission = LevelUtl.LevelPermission.EMPTY;
        } else {
            // Input is normalized before matching. For example, " BOSS " becomes "boss" and
            // selects BOSS, while an unmatched value such as "vip" falls through to EMPTY.
            String grade = levelPermission.toLowerCase().trim();
            XLog.e("grade", grade);
            if (LevelUtl.LevelPermission.CI.getStringName().equals(grade)) {
                permission = LevelUtl.LevelPermission.CI;
            } else if (LevelUtl.LevelPermission.BM.getStringName().equals(grade)) {
                permission = LevelUtl.LevelPermission.BM;
            } else if (LevelUtl.LevelPermission.BOSS.getStringName().equals(grade)) {
                permission = LevelUtl.LevelPermission.BOSS;
            } else if (LevelUtl.LevelPermission.GUEST.getStringName().equals(grade)) {
                permission = LevelUtl.LevelPermission.GUEST;
            } else {
                permission = LevelUtl.LevelPermission.EMPTY;
            }
            // Logging happens only in the non-empty branch.
            XLog.e("permission", permission.toString());
        }
        return permission;
    }

    /**
     * 统一弹框
     */
    public static void toAuthenticationDialog(final Context context) {
        String message;
        // GlobalVar.getUserInfo() is dereferenced here, so it must return a user. Only GUEST gets
        // the real-name message; every other level, EMPTY included, gets the enterprise message.
        if (GlobalVar.getUserInfo().getLevelPermission() == LevelUtl.LevelPermission.GUEST) {
            message = "您还不是实名认证用户，不能使用该功能。是否去认证实名用户";
        } else {
            message = "您还不是企业认证用户，不能使用该功能。是否去认证企业用户";
        }
        // The context must be able to host a dialog. Nothing is returned: the outcome is handled
        // entirely in the button callbacks.
        new  MaterialDialog.Builder(context)
                .title("权限限制")
                .content(message)
                .positiveText("去验证")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Closes the prompt first, then opens the authentication screen through
                        // RouterService with the same context.
                        dialog.dismiss();
                        RouterService.goToAuthenticationActivity(context);
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Cancel only closes the dialog; no navigation happens.
                dialog.dismiss();
            }
        }).show();
    }
}

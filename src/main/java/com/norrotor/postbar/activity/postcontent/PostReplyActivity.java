/*
 * Lets a user write a comment on a post or a reply inside a thread, with text, emoji, up to nine
 * pictures and a choice between nickname and registration name, then submits it and returns a
 * result to the caller. Callers build the extras with getXiaoDaoBundle or getNormalBundle.
 * initIntent turns them into fields that initCustomFunction, the nickname checkbox and
 * realToSendReply read later. Sending goes through toSendReply, which either uploads the grid's
 * pictures and stores the joined thumbnail paths in commentImgs or clears commentImgs; both paths
 * call realToSendReply one second after showing a progress dialog. A layout listener on the root
 * view infers the soft keyboard's height and open state, which decides whether the emoji panel or
 * the keyboard fills the bottom area.
 */
package com.norrotor.postbar.activity.postcontent;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dorremex.appcontroller.base.model.BaseObjectBean;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.bean.PopMenuModel;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.utils.MPrefer;
import com.dorremex.appcontroller.utils.PicUpLoadUtils;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.appcontroller.view.CustomToolBar;
import com.dorremex.appcontroller.view.MenuPopWindow;
import com.dorremex.appcontroller.view.PickPhoto.PickConfig;
import com.dorremex.appcontroller.view.pickgridview.OnItemSelectCallback;
import com.dorremex.appcontroller.view.pickgridview.PickGridView;
import com.dorremex.appcontroller.view.pickgridview.SelectedItem;
import com.dorremex.appcontroller.view.shrinkView.RotatePhotoActivity;
import com.dorremex.easylinkingutils.listener.OnSubMultipleClickListener;
import com.dorremex.easylinkingutils.utils.KeyboardUtils;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.imagecompressor.bean.ImgCompressPath;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.Callback;
import com.dravolin.expressionselector.view.BindEditExpressionShowView;
import com.norrotor.postbar.R;
import com.norrotor.postbar.R2;
import com.norrotor.postbar.activity.personalspace.EditPersonalDataActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 发表回复内容
 */

public class PostReplyActivity extends BaseAppCompatActivity implements View.OnLayoutChangeListener {
    /**
     * Result code passed to setResult after a successful send; the result intent carries
     * ACTIVITY_RESULT_KEY_IS_REPLY_POST.
     */
    public static final int POST_REPLY_ACTIVITY_RESULT_CODE = 1001;
    public static final String BUNDLE_KEY_IS_XIAO_DAO_MSG = "bundle_key_is_xiao_dao_msg";
    public static final String BUNDLE_KEY_REF_ACTIVITY_ID = "bundle_key_ref_activity_id";
    public static final String BUNDLE_KEY_REPLY_POST = "bundle_key_reply_post";
    public static final String BUNDLE_KEY_TO_USER_ID = "bundle_key_to_user_id";
    public static final String BUNDLE_KEY_TO_USER_NAME = "bundle_key_to_user_name";
    public static final String BUNDLE_KEY_POST_PARENT_ID = "bundle_key_post_parent_id";
    /**
     * 传递是否回复了主帖
     */
    public static final String ACTIVITY_RESULT_KEY_IS_REPLY_POST = "activity_result_key_is_reply_post";

    /**
     * 传递回复信息结果
     */
    public static final String ACTIVITY_RESULT_KEY_REPLY_INFO = "activity_result_key_reply_info";




    @BindView(R2.id.rl_head)
    CustomToolBar headerNavigation;
    @BindView(R2.id.et_post_reply)
    EditText contentView;
    @BindView(R2.id.gv_addpic)
    PickGridView picSelectView;
    @BindView(R2.id.ll_face)
    View faceLlView;
    @BindView(R2.id.tv_face)
    View faceView;
    /**
     * 用于判断软键盘的显示与隐藏
     */
    @BindView(R2.id.rl_base_view)
    View rootView;
    @BindView(R2.id.ll_nick_name)
    View nickView;
    @BindView(R2.id.cb_nick_name)
    CheckBox nickCheckBox;


    private BindEditExpressionShowView expressionPlanView;

    /**
     * Set by the face button and cleared after each root layout change, so it only affects the
     * next keyboard close.
     */
    private boolean isFaceViewClick = false;
    /**
     * Kept current by onLayoutChange; the face button reads it to choose between hiding and
     * showing the keyboard.
     */
    private boolean isKeyOpen = false;
    private boolean replyPost;
    private MenuPopWindow menuPopWindow;
    /**
     * Name of the pending camera photo; onActivityResult joins it to PHOTO_FOLDER to find the
     * file, so it has to be set before the camera opens.
     */
    private String PHOTO_NAME = "";
    private String PHOTO_FOLDER = "";
    /**
     * Keyboard height in pixels, measured from the first root resize; zero until then.
     */
    private int keyHeight = 0;
    private MaterialDialog replayDialog;
    private MaterialDialog uploadImgDialog;
    /**
     * 上传后的评论图片
     */
    private String commentImgs = "";
    /**
     * Trimmed text captured by toSendReply and read later by realToSendReply.
     */
    private String comment;
    private String refActivityId;
    /**
     * The comment's target user; anonymous replies inside a thread carry it empty.
     */
    private String toUserId;
    private String toUserName;
    /**
     * Empty for replies to the main post, set for replies inside a thread.
     */
    private String parentId;
    /**
     * userName and headImage form the signature sent with the comment; initIntent sets them and
     * the nickname checkbox switches them.
     */
    private String userName;
    private String headImage;
    /**
     * 是否显示 使用昵称的显示
     */
    private boolean showUseNick;
    /**
     * 是否使用昵称
     */
    private boolean isUseNick = false;


    /**
     * Packs the six extras that initIntent reads back; both public builders pass an empty string
     * for values that do not apply.
     */
    private static Bundle getBundle(boolean isXiaoDao, boolean replyPost,String refActivityID, String toUserID, String toUserName, String parentID) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(BUNDLE_KEY_IS_XIAO_DAO_MSG, isXiaoDao);
        bundle.putString(BUNDLE_KEY_REF_ACTIVITY_ID, refActivityID);
        bundle.putBoolean(BUNDLE_KEY_REPLY_POST, replyPost);
        bundle.putString(BUNDLE_KEY_TO_USER_ID, toUserID);
        bundle.putString(BUNDLE_KEY_TO_USER_NAME, toUserName);
        bundle.putString(BUNDLE_KEY_POST_PARENT_ID, parentID);
        return bundle;
    }

    /**
     * Extras for anonymous mode, in which initIntent hides the nickname row and signs with a fixed
     * anonymous name. A reply to the main post keeps toUserId and drops parentId; a reply inside a
     * thread keeps parentId and drops toUserId. For example getXiaoDaoBundle(false, "a", "u", "p")
     * stores toUserId "" and parentId "p". toUserName is always empty here.
     */
    public static Bundle getXiaoDaoBundle(boolean replyPost,String refActivityId,String toUserId,String parentId) {
        Bundle bundle;
        if(replyPost){
            bundle = getBundle(true,true,refActivityId,toUserId,"","");
        }else{
            bundle = getBundle(true,false,refActivityId,"","",parentId);
        }
        return bundle;
    }

    /**
     * Extras for a signed comment. Unlike the anonymous variant, toUserId and toUserName are kept
     * in both cases; only parentId is cleared when replyPost is true, so a reply to the main post
     * is sent with parentId "".
     */
    public static Bundle getNormalBundle(boolean replyPost,String refActivityId,String toUserId,String toUserName,String parentId) {
        Bundle bundle;
        if(replyPost){
            bundle = getBundle(false,true,refActivityId,toUserId,toUserName,"");
        }else{
            bundle = getBundle(false,false,refActivityId,toUserId,toUserName,parentId);
        }
        return bundle;
    }


    @Override
    protected int setLayout() {
        return R.layout.postbar_activity_post_reply;
    }

    @Override
    protected void destoryPre() {

    }

    /**
     * Looks the picture grid up by R.id.grid_photo, replacing the field's bound value, and caps it
     * at nine pictures; the gallery picker later derives its limit from the grid's maximum.
     * initIntent runs here because initCustomFunction reads showUseNick, isUseNick and replyPost,
     * which initIntent sets.
     */
    @Override
    protected void initDate() {
        picSelectView = (PickGridView) findViewById(R.id.grid_photo);
        //设置总共可添加的图片数
        picSelectView.setItemCount(9);
        picSelectView.showView();
        initIntent();
    }

    /**
     * Without extras every field keeps its default: replyPost and showUseNick are false, and
     * userName and headImage stay null. Anonymous mode forces isUseNick true and hides the
     * nickname option; otherwise nickname use starts on exactly when a nickname is set. The
     * signature is picked in this order: anonymous label, nickname, registration name. A normal
     * user with an empty nickname is therefore sent with their registration name and image.
     */
    private void initIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            boolean isXiaoDao = bundle.getBoolean(BUNDLE_KEY_IS_XIAO_DAO_MSG);
            isUseNick = isXiaoDao || haveNick();
            showUseNick = !isXiaoDao;
            userName = isXiaoDao ? "匿名用户" : haveNick() ? GlobalVar.getDiscoveryUserInfo().getNickname() : GlobalVar.getUserInfo().getRegName();
            headImage = isXiaoDao ? "" : haveNick() ? GlobalVar.getDiscoveryUserInfo().getHeadImage() : GlobalVar.getUserInfo().getImgUrl();
            parentId = bundle.getString(BUNDLE_KEY_POST_PARENT_ID, "");
            refActivityId = bundle.getString(BUNDLE_KEY_REF_ACTIVITY_ID);
            replyPost = bundle.getBoolean(BUNDLE_KEY_REPLY_POST);
            toUserId = bundle.getString(BUNDLE_KEY_TO_USER_ID, "");
            toUserName =  bundle.getString(BUNDLE_KEY_TO_USER_NAME, "");
        }
    }

    /**
     * Runs at most once per user id: the flag is written to the FirstPostReply preferences before
     * any prompt, so dismissing the dialog does not bring it back. It is skipped in anonymous mode
     * and when the user id is empty. With a nickname it only ticks the box; without one it offers
     * to open EditPersonalDataActivity and leaves the box unticked.
     */
    private void dialogNick() {
        //每个人第一次进入只弹框一次询问是否前往设置昵称页面
        final String userID = GlobalVar.getUserInfo().getRefBusinessId();
        if(showUseNick&&!StringUtil.isEmpty(userID)){
            MPrefer mPrefer = new MPrefer(getActivity(), "FirstPostReply");
            boolean isNotFirst = mPrefer.readBoolean(userID);
            if(!isNotFirst){
                mPrefer.save(userID,true);
                if(haveNick()){
                    nickCheckBox.setChecked(true);
                }else{
                    new MaterialDialog.Builder(getActivity())
                            .title("未设置昵称")
                            .content("当前未设置昵称，是否前往设置")
                            .negativeText("否")
                            .positiveText("是")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    startActivity(new Intent(getActivity(), EditPersonalDataActivity.class));
                                }
                            })
                            .show();
                    nickCheckBox.setChecked(false);
                }
            }

        }
    }

    /**
     * Read from GlobalVar on every call rather than cached, so the checkbox and dialogNick both
     * see the current nickname.
     */
    private boolean haveNick() {
        return !StringUtil.isEmpty(GlobalVar.getDiscoveryUserInfo().getNickname());
    }

    @Override
    protected void getDate() {
    }


    /**
     * Registers this activity as the root view's layout listener, so keyboard show and hide, which
     * resize the root view, reach onLayoutChange.
     */
    @Override
    protected void onResume() {
        super.onResume();
        /**
         * 监听软键盘显示
         */
        rootView.addOnLayoutChangeListener(this);
    }




    /**
     * Applies the flags from initIntent: the nickname row appears only outside anonymous mode, and
     * the picture grid only when replying to the main post, so replies inside a thread are sent
     * without pictures.
     */
    @Override
    protected void initCustomFunction() {
        nickView.setVisibility(showUseNick?View.VISIBLE:View.GONE);
        nickCheckBox.setChecked(isUseNick);
        picSelectView.setVisibility(replyPost?View.VISIBLE:View.GONE);
        expressionPlanView = (BindEditExpressionShowView) findViewById(R.id.fl_emotion_show);
        //绑定一个输入框实现内容过滤
        expressionPlanView.bingEdit(contentView, null);
        dialogNick();
    }

    @Override
    protected void bindEvent() {

        // The back arrow goes through onBackPressed, so unsent text or pictures trigger the
        // discard confirmation.
        headerNavigation.setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostReplyActivity.this.onBackPressed();
            }
        });
        // Hides the keyboard, then starts the send flow in toSendReply.
        headerNavigation.setRightTextBtnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View v) {
                KeyboardUtils.hideSoftInput(getActivity());
                toSendReply();
            }
        });
        // Marks the click so that onLayoutChange, seeing the keyboard close, opens the emoji panel
        // at keyboard height instead of hiding the face bar; when the keyboard is already closed,
        // the click opens it.
        faceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFaceViewClick = true;
                if (isKeyOpen) {
                    KeyboardUtils.hideSoftInput(getActivity());
                } else {
                    KeyboardUtils.showSoftInput(getActivity(), contentView);
                }
            }
        });
        // Adding a picture hides the keyboard and opens the camera or gallery menu.
        picSelectView.setOnItemSelectCallback(new OnItemSelectCallback() {
            @Override
            public void onAddCall() {
                KeyboardUtils.hideSoftInput(getActivity());
                showPopWindow();
            }

            // Opens a preview of only the tapped picture, passed as a one-element array under
            // urls.
            @Override
            public void onSelectCall(int position,List<SelectedItem> bean) {
                KeyboardUtils.hideSoftInput(getActivity());
                //点击事件
                Intent intent = new Intent(PostReplyActivity.this, RotatePhotoActivity.class);
                intent.putExtra("urls", new String[]{bean.get(position).getImgUrl()});
                startActivity(intent);
            }

            @Override
            public void onDeleteCall() {

            }
        });
        // Ticking the box without a nickname shows the set-up prompt and unticks it.
        // setChecked(false) re-enters this listener with isChecked false, which switches userName
        // and headImage back to the registration values. In every other case the flag and both
        // signature fields follow the box.
        nickCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    if(haveNick()){
                        isUseNick = true;
                    }else{
                        new MaterialDialog.Builder(getActivity())
                                .title("未设置昵称")
                                .content("当前未设置昵称，是否前往设置")
                                .negativeText("否")
                                .positiveText("是")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        startActivity(new Intent(getActivity(), EditPersonalDataActivity.class));
                                    }
                                })
                                .show();
                        buttonView.setChecked(false);
                        return;
                    }
                }
                isUseNick = isChecked;
                userName = isUseNick?GlobalVar.getDiscoveryUserInfo().getNickname():GlobalVar.getUserInfo().getRegName();
                headImage = isUseNick?GlobalVar.getDiscoveryUserInfo().getHeadImage():GlobalVar.getUserInfo().getImgUrl();
            }
        });

    }


    /**
     * Captures the trimmed text once into comment. Any picture in the grid takes the upload path,
     * so a comment made of pictures alone is allowed; text is only required when the grid is
     * empty.
     */
    private void toSendReply() {
        comment = contentView.getText().toString().trim();
        if (picSelectView.getItemCount() > 0) {
            //虽然已经显示loading框，但是 有可能多次
            getUploadImgDialog().show();
            toSendReplyWithImg();
        } else {
            if (StringUtil.isEmpty(comment.trim())) {
                ToastUtil.makeText("请添加评论或图片");
                return;
            }
            // Cleared so pictures from an earlier successful upload are not sent with this
            // text-only comment.
            commentImgs = "";
            getReplayDialog().show();
            // The request starts one second after the progress dialog appears; the dialog cannot
            // be cancelled, so the screen stays blocked until realToSendReply's callback dismisses
            // it.
            contentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    realToSendReply();
                }
            }, 1000);
        }
    }


    /**
     * Uploads every picture path in the grid to UPLOAD_BAR_PIC under the files key. Each failure
     * path dismisses the upload dialog, and only a completed upload that yields at least one
     * thumbnail moves on to realToSendReply.
     */
    private void toSendReplyWithImg() {
        new PicUpLoadUtils.Builder()
                .setNeedSaveDB(true)
                .setUpLoadUrl(HttpInterface.YueServer.UPLOAD_BAR_PIC)
                .setUrlGetKey("Post")
                .setUploadKey("files")
                .setOriginList(picSelectView.getItemImgs())
                .build()
                .setOnCallback(new PicUpLoadUtils.OnCallback() {
                    @Override
                    public void onError(String msg) {
                        getUploadImgDialog().dismiss();
                        new MaterialDialog.Builder(getActivity())
                                .title("上传失败")
                                .content("图片上传失败，请换张图再试")
                                .negativeText("确定")
                                .show();
                        XLog.e("onError " + msg);
                    }

                    @Override
                    public void onCancel() {
                        getUploadImgDialog().dismiss();
                        XLog.e("onCancel");
                    }

                    @Override
                    public void onComplete(List<ImgCompressPath> mList) {
                        XLog.e("onComplete");
                        for (ImgCompressPath path : mList) {
                            XLog.e(path.toString());
                        }
                        getUploadImgDialog().dismiss();
                        StringBuilder builder = new StringBuilder();
                        String imgPath = "";

                        // Joins each uploaded picture's thumbnail with commas and drops the
                        // trailing one, so thumbnails "a" and "b" give "a,b"; an empty list leaves
                        // imgPath empty and leads to the failure dialog.
                        if (mList.size() > 0) {
                            for (ImgCompressPath p : mList) {
                                builder.append(p.getThumbnail()).append(",");
                            }
                            if (builder.length() > 0) {
                                builder.deleteCharAt(builder.length() - 1);
                            }
                            imgPath = builder.toString();
                        }
                        if (StringUtil.isEmpty(imgPath)) {
                            new MaterialDialog.Builder(getActivity())
                                    .title("上传失败")
                                    .content("图片上传失败，请换张图再试")
                                    .negativeText("确定")
                                    .show();
                        } else {
                            // Kept in the field so realToSendReply reads it. On later sends it
                            // keeps its value until a new upload replaces it or a send without
                            // pictures clears it.
                            commentImgs = imgPath;
                            getReplayDialog().show();
                            contentView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    realToSendReply();
                                }
                            }, 1000);
                        }
                    }

                    @Override
                    public void onProgress(float progress) {
                        XLog.e("progress--------->" + progress);
                    }
                })
                .startUpLoad();
    }

    /**
     * Sends the comment as a GET to ADD_COMMENT with every field gathered so far. commentImgs is
     * "" or the comma-joined thumbnails, and isAnonymity is "1" whenever isUseNick is true. On
     * success it returns replyPost to the caller and finishes.
     */
    private void realToSendReply() {
        OkHttpUtils
                .get()//
                .url(HttpInterface.YueServer.ADD_COMMENT)//
                .addParams("refActivityId", refActivityId)//
                .addParams("userId", GlobalVar.getUserInfo().getRefBusinessId())//
                .addParams("userName", userName)//
                .addParams("headImage", headImage)//
                .addParams("toUserId", toUserId)//
                .addParams("toUserName", toUserName)//
                .addParams("comment", comment)//
                .addParams("commentImgs", commentImgs)//
                .addParams("parentId", parentId)//
                .addParams("isAnonymity", isUseNick?"1":"0")//
                .build()
                .execute(new Callback<BaseObjectBean<String>>() {
                    @Override
                    public BaseObjectBean<String> parseNetworkResponse(Response response,int id) throws Exception {
                        BaseObjectBean<String> o = JSONObject.parseObject(response.body()//
                                .string(),  new TypeReference<BaseObjectBean<String>>() {
                        }.getType());
                        // Any status other than 10001 is turned into an exception, so such a
                        // result never reaches onResponse; a body that fails to parse ends the
                        // same way.
                        if(o.getStatus() != 10001){
                            throw new NullPointerException("error");
                        }
                        return o;

                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only dismisses the dialog; the text and pictures stay in place so the
                        // user can send again.
                        getReplayDialog().dismiss();
                        ToastUtil.makeText("发送评论失败");
                    }

                    @Override
                    public void onResponse(BaseObjectBean<String> response, int id) {
                        // A successful status with empty data shows the server's message and keeps
                        // the screen open. Non-empty data counts as posted, and only
                        // ACTIVITY_RESULT_KEY_IS_REPLY_POST is returned to the caller.
                        getReplayDialog().dismiss();
                        String msg = response.getData();
                        if (StringUtil.isEmpty(msg)) {
                            ToastUtil.makeText(response.getMsg());
                        } else {
                            //发表成功包括 楼主的回复，楼层当中的回复
                            Intent intent = new Intent();
                            intent.putExtra(ACTIVITY_RESULT_KEY_IS_REPLY_POST,replyPost);
                            setResult(POST_REPLY_ACTIVITY_RESULT_CODE,intent);
                            getActivity().finish();
                        }
                    }
                });

    }


    /**
     * Builds the camera and gallery menu once and reuses it; the camera folder under external
     * storage is created on first use. The gallery item allows only the free slots, for example 9
     * - 3 = 6 with three pictures already in the grid. Multi-pick results are read in
     * onActivityResult under PickConfig.PICK_REQUEST_CODE.
     */
    private void showPopWindow() {
        if (menuPopWindow == null) {
            PHOTO_FOLDER = new File(Environment.getExternalStorageDirectory(), "").getPath() + "/welvano/Camera/";
            PHOTO_NAME = "";
            File file = new File(PHOTO_FOLDER);
            if (!file.exists() && !file.isDirectory()) {
                file.mkdirs();
            }
            menuPopWindow = new MenuPopWindow.Builder(this)
                    .addItem(new PopMenuModel(getString(R.string.pick_pic_camera)))
                    .addItem(new PopMenuModel(getString(R.string.pick_pic_gralery)))
                    .onItemClickListener(new MenuPopWindow.OnItemClickListener() {
                        @Override
                        public void onItemClick(View v, int position) {
                            switch (position) {
                                case 0:
                                    // The file name comes from the current time through
                                    // R.string.pic_name and is kept in PHOTO_NAME for request code
                                    // 1.
                                    SimpleDateFormat dateFormat = new SimpleDateFormat(getString(R.string.date_format_type_1), Locale.CHINA);
                                    PHOTO_NAME = String.format(getString(R.string.pic_name), dateFormat.format(System.currentTimeMillis()));
                                    Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(PHOTO_FOLDER + PHOTO_NAME)));
                                    startActivityForResult(intent2, 1);
                                    break;
                                case 1:
                                    new PickConfig
                                            .Builder(PostReplyActivity.this)
                                            .pickMode(PickConfig.MODE_MULTIP_PICK)
                                            .maxPickSize(picSelectView.getItemMaxCounts() - picSelectView.getItemCount())
                                            .spanCount(3)
                                            .showGif(false)
                                            .checkImage(true)
                                            .build();
                                    break;
                            }
                        }

                        @Override
                        public void onCancelClick(View view) {

                        }
                    })
                    .build();
        }
        menuPopWindow.showPopWindow(picSelectView, Gravity.BOTTOM);
    }


    /**
     * Closes the menu however the picker returns. A camera result is accepted only when resultCode
     * is RESULT_OK (-1) and the file exists at PHOTO_FOLDER + PHOTO_NAME; cancelling the camera
     * also shows the error toast. Gallery picks are appended only when the intent carries the path
     * list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (menuPopWindow != null) {
            menuPopWindow.dismiss();
        }

        switch (requestCode) {
            case 1:
                String imgurl = PHOTO_FOLDER + PHOTO_NAME;
                File imgFile = new File(imgurl);
                if (imgFile.exists() && -1 == resultCode) {
                    ArrayList<String> pick = new ArrayList<>();
                    pick.add(imgurl);
                    picSelectView.addItems(pick);
                } else {
                    ToastUtil.makeText("拍照出错，请使用自带相机");
                }
                break;
            case PickConfig.PICK_REQUEST_CODE:
                if (data != null && data.hasExtra(PickConfig.EXTRA_STRING_ARRAYLIST)) {
                    ArrayList<String> pick = data.getStringArrayListExtra(PickConfig.EXTRA_STRING_ARRAYLIST);
                    picSelectView.addItems(pick);
                }
                break;
        }
    }

    /**
     * oldBottom 0 marks the first layout and is ignored. The first later change is taken as the
     * keyboard height: oldBottom 1800 to bottom 1000 gives keyHeight 800. A shrink of exactly 800
     * means the keyboard opened: the face bar shows and the emoji panel collapses to zero. A
     * growth of exactly 800 means it closed: the panel takes 800 if the face button caused it,
     * otherwise the face bar hides. Changes of any other size only reset isFaceViewClick.
     */
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (oldBottom != 0 && oldBottom != bottom) {
            if (keyHeight == 0) {
                keyHeight = Math.abs(oldBottom - bottom);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, keyHeight);
                expressionPlanView.setLayoutParams(layoutParams);
            }
            if (oldBottom - bottom == keyHeight) {
                isKeyOpen = true;
                faceLlView.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                expressionPlanView.setLayoutParams(layoutParams);
            } else if (bottom - oldBottom == keyHeight) {
                isKeyOpen = false;
                if (isFaceViewClick) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, keyHeight);
                    expressionPlanView.setLayoutParams(layoutParams);
                } else {
                    faceLlView.setVisibility(View.GONE);
                }
            }
            isFaceViewClick = false;
        }
    }

    /**
     * Created once and reused by both send paths; since it cannot be cancelled, only
     * realToSendReply's callbacks dismiss it.
     */
    private MaterialDialog getReplayDialog() {
        if (replayDialog == null) {
            replayDialog = new MaterialDialog.Builder(this)
                    .title("评论")
                    .content("正在提交评论...")
                    .progress(true, 0)
                    .cancelable(false)
                    .build();
        }
        return replayDialog;
    }

    /**
     * Shown before the upload starts and dismissed by the error, cancel and complete callbacks.
     */
    private MaterialDialog getUploadImgDialog() {
        if (uploadImgDialog == null) {
            uploadImgDialog = new MaterialDialog.Builder(getActivity())
                    .title("上传图片")
                    .content("帖子图片上传中,请稍等...")
                    .progress(true, 0)
                    .cancelable(false)
                    .build();
        }
        return uploadImgDialog;
    }

    /**
     * Leaves at once when both the text and the grid are empty. Otherwise the discard action is
     * the negative button: it clears the text and grid and calls onBackPressed again, which now
     * finds nothing and exits.
     */
    @Override
    public void onBackPressed() {
        String content = contentView.getText().toString().trim();
        int count = picSelectView.getItemCount();
        if ("".equals(content) && count == 0) {
            super.onBackPressed();
        } else {
            new MaterialDialog.Builder(this)
                    .title("退出评论")
                    .content("退出评论将不会保留已输入内容，确定退出？")
                    .negativeText("确定")
                    .positiveText("取消")
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            contentView.setText("");
                            picSelectView.clean();
                            PostReplyActivity.this.onBackPressed();
                        }
                    })
                    .show();

        }
    }
}

/*
 * Lets the user write a post and publish it to a chosen bar, with text and video subclasses
 * filling in the abstract hooks. The bar list comes from an intent extra or from the presenter. It
 * is filtered by clearPostData and feeds a pop-up menu whose pick sets chooseBar. The toolbar's
 * right button runs toPush, which validates the input, may ask about a missing nickname, and then
 * calls the subclass's btBtnSendActon. Photos and video return through onActivityResult into the
 * pick grid. publishPost sends the form and finishes with the chosen position as the result.
 */
package com.norrotor.postbar.activity.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dorremex.appcontroller.base.model.BaseObjectBean;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.bean.PopMenuModel;
import com.dorremex.appcontroller.global.CachePathNew;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.appcontroller.view.BaseTextLayoutTwo;
import com.dorremex.appcontroller.view.CustomToolBar;
import com.dorremex.appcontroller.view.MenuPopWindow;
import com.dorremex.appcontroller.view.PickPhoto.PickConfig;
import com.dorremex.appcontroller.view.pickgridview.OnItemSelectCallback;
import com.dorremex.appcontroller.view.pickgridview.PickGridView;
import com.dorremex.appcontroller.view.pickgridview.SelectedItem;
import com.dorremex.easylinkingutils.utils.KeyboardUtils;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.Callback;
import com.dorremex.templib.bean.BarModel;
import com.dorremex.templib.bean.UserModel;
import com.norrotor.postbar.R;
import com.norrotor.postbar.activity.personalspace.EditPersonalDataActivity;
import com.norrotor.postbar.standard.c.PostBarItemContract;
import com.norrotor.postbar.standard.m.PostBarItemModel;
import com.norrotor.postbar.standard.p.PostBarItemImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public abstract class DiscoveryPublishActivity extends BaseAppCompatActivity implements PostBarItemContract.View{
    private static final String BUNDLE_KEY_POST_TYPE = "key_type_post";
    private static final String BUNDLE_KEY_POST_BAR_ITEMS = "bundle_key_post_bar_items";
    /**
     * This limit is handed to the pick grid in initView; it is public and not final, so a change
     * made before initView alters the grid's capacity.
     */
    public static int ITEM_TOTAL_COUNT = 9;
    /**
     * The two request codes are matched in onActivityResult; the photo picker's code comes from
     * PickConfig instead.
     */
    public static final int TAKE_PHOTO_REQUEST_CODE = 111;
    protected static final int REQUESR_RECORD_MEDIA = 112;
    /**
     * A camera result is read from PHOTO_FOLDER+PHOTO_NAME in onActivityResult.
     */
    protected String PHOTO_FOLDER;
    protected String PHOTO_NAME;
    private static final int TYEP_TEXT_POST = 0;
    private static final int TYEP_VEDIO_POST = 1;
    /**
     * It stays -1 until getIntentData reads the extra; 0 marks a text post and 1 a video post.
     */
    private int mTypePost = -1;

    /**
     * toPush sets mTitle and mDesc from the form, and it wraps mDesc in paragraph tags before
     * anything is sent.
     */
    protected String mTitle;
    protected String mDesc;
    protected String mNickname;
    /**
     * The recorder result sets these paths; toPush refuses a non-text post while mVedioPath is
     * empty.
     */
    protected String mVedioPath;
    protected String mVedioThumblePath;

    /**
     * These are compared with BarModel.getChannel: 0 enables the nickname check in toPush, and 1
     * is the street channel, which posts under a fixed anonymous name with no head image.
     */
    private static final int TYEP_BAR_CHANNEL = 0;
    private static final int TYEP_STREET_CHANNEL = 1;

    @BindView(R.id.navigation_header)
    CustomToolBar headerNavigation;
    @BindView(R.id.tv_choose_bar_btn)
    BaseTextLayoutTwo chooseBarBtn;
    @BindView(R.id.et_article_title)
    EditText mEtArticleTitle;
    @BindView(R.id.et_info)
    EditText mEtInfo;
    @BindView(R.id.pgv_media)
    PickGridView mPgvMedia;
    @BindView(R.id.rl_anonymous)
    View anonymousLayout;
    @BindView(R.id.cb_anonymous)
    CheckBox mRbAnonymous;
    @BindView(R.id.tv_anonymous)
    TextView mTvAnonymous;
    @BindView(R.id.tv_street_notice)
    View streetHintView;

    private PostBarItemContract.Presenter mPresenter;
    /**
     * This holds only the bars left after clearPostData; menu item i maps to barModels.get(i)
     * because refreshBarMenu adds the items in list order.
     */
    private List<BarModel> barModels;
    /**
     * This is the one-based index of the picked bar, sent back as the position extra after a
     * successful publish.
     */
    private int choosePosition;
    private MenuPopWindow barChooseMenu;
    /**
     * It is null until a menu pick, and toPush stops at its first check while it is null.
     */
    private BarModel chooseBar;

    /**
     * The list is copied into an ArrayList so it can travel as a Serializable extra; a null list
     * omits the extra, which leaves barModels empty and makes getDate fetch from the server.
     */
    public static Intent getTextIntent(Context context, List<BarModel> barModels) {
        Intent i = new Intent(context, DiscoveryTextPublishActivity.class);
        i.putExtra(BUNDLE_KEY_POST_TYPE, TYEP_TEXT_POST);
        if (barModels!=null) {
            i.putExtra(BUNDLE_KEY_POST_BAR_ITEMS, new ArrayList<BarModel>(barModels));
        }
        return i;
    }

    /**
     * This matches getTextIntent except that it targets the media subclass with type 1.
     */
    public static Intent getMediaIntent(Context context, List<BarModel> barModels) {
        Intent i = new Intent(context, DiscoveyMediaPublishActivity.class);
        i.putExtra(BUNDLE_KEY_POST_TYPE, TYEP_VEDIO_POST);
        if (barModels!=null) {
            i.putExtra(BUNDLE_KEY_POST_BAR_ITEMS, new ArrayList<BarModel>(barModels));
        }
        return i;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera file name across recreation so the result finds the same file.
        outState.putString("photo_name", PHOTO_NAME);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // If the key is absent, the current PHOTO_NAME is kept.
        PHOTO_NAME = savedInstanceState.getString("photo_name", PHOTO_NAME);
    }

    @Override
    protected int setLayout() {
        return R.layout.postbar_activity_discovery_publish;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void destoryPre() {
        // Passes teardown to the presenter, if initDate created one.
        if (mPresenter!=null){
            mPresenter.onDestory();
        }
    }

    @Override
    protected void getIntentData() {
        Intent i = getIntent();
        if (i==null){
            finish();
        }else{
            mTypePost = i.getIntExtra(BUNDLE_KEY_POST_TYPE,-1);
            // The cast expects the ArrayList stored by the factory methods; a missing extra gives
            // null, which clearPostData turns into an empty list.
            barModels = clearPostData((List<BarModel>) i.getSerializableExtra(BUNDLE_KEY_POST_BAR_ITEMS));

            // -1 means no type extra was supplied, so the screen closes.
            if (mTypePost==-1) {
                finish();
            }
        }
    }

    /**
     * 筛选发帖数据,移除channel为3的板块
     */
    protected List<BarModel> clearPostData(List<BarModel> sourceModels) {
        // Builds a new list and leaves the source untouched; null input gives an empty list, and
        // bars with channels [0, 3, 1] yield the 0 and 1 bars in their original order.
        List<BarModel> models = new ArrayList<>();
        if (sourceModels != null) {
            for (BarModel model :sourceModels) {
                if( model.getChannel()!=3){
                    models.add(model);
                }
            }
        }
        return models;
    }

    @Override
    protected void initDate() {
        // The folder comes from the image cache path, and the file name starts empty until a
        // capture names a file.
        PHOTO_FOLDER = CachePathNew.getImageCachePath(getActivity());
        PHOTO_NAME = "";
        mPresenter = new PostBarItemImpl();
        // The presenter reports back to this activity through loadPostBarItemSuccess or
        // loadPostBarItemFail.
        mPresenter.setVM(this,new PostBarItemModel());
        // The subclass sets up its own data only after the presenter exists.
        judgePrivateData();
    }

    @Override
    protected void initView() {
        super.initView();
        // The subclass adjusts the layout before the grid is sized and shown.
        judgeView();
        chooseBarBtn.setSubTextGravity(Gravity.END);
        mPgvMedia.setItemCount(ITEM_TOTAL_COUNT);
        mPgvMedia.showView();
    }

    @Override
    protected void getDate() {
        // The server is queried only when the intent brought no postable bars; otherwise the
        // passed list is used as it is.
        if(barModels==null || barModels.size()==0) {
            mPresenter.getPostBarItem(GlobalVar.getUserInfo().getRefBusinessId(),GlobalVar.getUserInfo().getRandomStr());
        }
    }

    @Override
    protected void initCustomFunction() {
    }

    @Override
    protected void bindEvent() {
        headerNavigation.setRightTextBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPush();
            }
        });
        chooseBarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no bars loaded, a tap retries the fetch instead of opening an empty menu;
                // the menu becomes available once loadPostBarItemSuccess fills barModels.
                if(barModels==null || barModels.size()==0) {
                    ToastUtil.makeText("正在获取板块信息");
                    mPresenter.getPostBarItem(GlobalVar.getUserInfo().getRefBusinessId(),GlobalVar.getUserInfo().getRandomStr());
                }else{
                    getBarChooseMenu().showPopWindow(chooseBarBtn, Gravity.BOTTOM);
                }
            }
        });
        //匿名发贴CheckBox动态改变字体颜色
        mRbAnonymous.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    mTvAnonymous.setTextColor(getApplication().getResources().getColor(R.color.hint_main));
                }else{
                    mTvAnonymous.setTextColor(getApplication().getResources().getColor(R.color.text_secondary));
                }
            }
        });
        mPgvMedia.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtils.hideSoftInput(getActivity(),mEtArticleTitle);
                KeyboardUtils.hideSoftInput(getActivity(),mEtInfo);
                // Returning false leaves the event unconsumed, so the grid still handles the touch
                // after the keyboards close.
                return false;
            }
        });
        mPgvMedia.setOnItemSelectCallback(new OnItemSelectCallback() {
            @Override
            public void onAddCall() {//处理添加操作
                pdvAddAction();
            }

            @Override
            public void onSelectCall(int position, List<SelectedItem> items) {//处理选中预览
                pdvSelectAction(position,items);

            }

            @Override
            public void onDeleteCall() {
                // Deletion happens inside the grid; this callback only confirms it.
                ToastUtil.makeText("删除成功");
            }
        });
    }

    /**
     * 初始化子类私有数据
     */
    protected abstract void judgePrivateData();

    /**
     * 根据私有数据处理显示内容
     */
    protected abstract void judgeView();

    /**
     * The checks stop at the first failure, in this order: a bar is chosen, the title is not
     * empty, the title is at most 90 characters (91 is rejected), then a body for text posts or a
     * recorded video for other types.
     */
    private void toPush() {
        if(chooseBar==null){
            ToastUtil.makeText("请选择板块");
        }else {
            mTitle = mEtArticleTitle.getText().toString();
            if (StringUtil.isEmpty(mTitle)) {
                ToastUtil.makeText("标题不能为空");
            }else if(mTitle.length()>90) {
                ToastUtil.makeText("标题过长,超过90个字符,请缩减");
            }else{
                if(mTypePost==TYEP_TEXT_POST){
                    mDesc = mEtInfo.getText().toString();
                    if(StringUtil.isEmpty(mDesc)){
                        ToastUtil.makeText("内容不能为空");
                        return;
                    }
                }else if(StringUtil.isEmpty(mVedioPath)){
                    ToastUtil.makeText("您尚未拍摄视频");
                    return;
                }
                // 拼接html内容
                mDesc = "<p>" + mDesc + "</p>";

                //处理昵称逻辑
                UserModel userInfo = GlobalVar.getDiscoveryUserInfo();
                mNickname = userInfo.getNickname();
                // The nickname prompt appears only for channel 0 bars with the checkbox ticked and
                // no nickname set; in every other case the post goes straight to the subclass
                // hook.
                if(chooseBar.getChannel()==TYEP_BAR_CHANNEL && mRbAnonymous.isChecked() && StringUtil.isEmpty(mNickname)){
                    new MaterialDialog.Builder(getActivity())
                            .title("昵称")
                            .content("您的昵称未设置,是否使用实名发布?")
                            .negativeText("否")
                            .positiveText("使用实名")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // Unticking the box before sending makes publishPost use the
                                    // registered name and the main user image.
                                    mRbAnonymous.setChecked(false);
                                    btBtnSendActon();
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // Declining opens profile editing and sends nothing, so the
                                    // user has to push again after setting a nickname.
                                    startActivity(new Intent(DiscoveryPublishActivity.this, EditPersonalDataActivity.class));
                                }
                            }).show();
                }else {
                    btBtnSendActon();

                }

            }
        }
    }

    /**
     * 处理提交发布的动作
     */
    protected abstract void btBtnSendActon();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-OK result shows a notice only for photo capture; other request codes return
        // silently.
        if (resultCode != RESULT_OK) {
            if (requestCode == TAKE_PHOTO_REQUEST_CODE) {
                ToastUtil.makeText("你取消了拍照");
            }
        }else {
            switch (requestCode) {
                case TAKE_PHOTO_REQUEST_CODE://拍照成功后更新图标显示
                    String imgurl = PHOTO_FOLDER+PHOTO_NAME;
                    //有时候拍照出错,会走下面
                    File imgFile = new File(imgurl);
                    // A missing file means the camera did not write to the expected path, so
                    // nothing is added to the grid.
                    if(imgFile.exists()) {
                        ArrayList<String> pick = new ArrayList<>();
                        pick.add(imgurl);
                        mPgvMedia.addItems(pick);
                    }else{
                        ToastUtil.makeText("拍照出错，请使用自带相机");
                    }
                    break;
                case REQUESR_RECORD_MEDIA://视频拍摄成功后更新图标显示
                    mVedioPath = MediaRecorderActivity.getMediaPath(data);
                    mVedioThumblePath = MediaRecorderActivity.getMediaThumblePath(data);
                    // Both paths are needed: the grid shows the thumbnail, while the item's object
                    // carries the video path.
                    if(!StringUtil.isEmpty(mVedioPath) && !StringUtil.isEmpty(mVedioThumblePath)) {
                        List<SelectedItem> vedio = new ArrayList<>();
                        SelectedItem selectedItem = SelectedItem.getItemBean();
                        selectedItem.setImgUrl(StringUtil.removeEmpty(mVedioThumblePath));
                        selectedItem.setObj(mVedioPath);
                        vedio.add(selectedItem);
                        mPgvMedia.addSelectItems(vedio);
                    }else{
                        ToastUtil.makeText("视频拍摄失败");
                    }
                    break;
                case PickConfig.PICK_REQUEST_CODE://选择图片成功后更新图标
                    // A picker result without the list extra is ignored.
                    if(data!=null && data.hasExtra(PickConfig.EXTRA_STRING_ARRAYLIST)){
                        ArrayList<String> pick = data.getStringArrayListExtra(PickConfig.EXTRA_STRING_ARRAYLIST);
                        mPgvMedia.addItems(pick);
                    }
                    break;
            }

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The presenter and view setup are rebuilt for the new intent, but getIntentData is not
        // called, so barModels and mTypePost keep their earlier values.
        initDate();
        initView();
    }

    /**
     * 处理点中添加图标的动作
     */
    protected abstract void pdvAddAction();

    /**
     * 处理点中item图标预览的动作
     */
    protected abstract void pdvSelectAction(int position,List<SelectedItem> items);


    /**
     * chooseBar must already be set; toPush makes sure of this before the subclass hook that leads
     * here can run.
     */
    protected void publishPost(String thumbUrls){
        String publishName;
        String userHeadUrl="";
        // Street-channel posts always go out under the fixed anonymous name with an empty head
        // image, whatever the checkbox says.
        if(chooseBar.getChannel() == TYEP_STREET_CHANNEL){
            publishName = "匿名用户";
        }else {
            // A ticked box uses the discovery profile's nickname and head image, and an unticked
            // box uses the registered name and the main user image.
            if (mRbAnonymous.isChecked()) {
                publishName = mNickname;
            } else {
                publishName = GlobalVar.getUserInfo().getRegName();
            }
            if (mRbAnonymous.isChecked()) {
                userHeadUrl = GlobalVar.getDiscoveryUserInfo().getHeadImage();
            } else {
                userHeadUrl = GlobalVar.getUserInfo().getImgUrl();
            }
        }
        // Cancels any earlier request tagged with this activity, so only the latest publish can
        // complete.
        OkHttpUtils.getInstance().cancelTag(this);
        OkHttpUtils.post()
                .url(HttpInterface.YueServer.PUBLISH_POST)
                .addParams("barId", chooseBar.getBarId())
                .addParams("userId", GlobalVar.getUserInfo().getRefBusinessId())
                .addParams("userName", publishName)
                .addParams("headImage", userHeadUrl)
                .addParams("title", mTitle)
                .addParams("desc", mDesc)
                .addParams("picNum", ""+mPgvMedia.getItemCount())
                .addParams("thumbnails", thumbUrls)
                .addParams("type", mTypePost==TYEP_TEXT_POST?"Newpost":"Video")
                .addParams("isAnonymity", mRbAnonymous.isChecked()?"1":"0")
                .tag(this).build().execute(new Callback<BaseObjectBean<String>>() {
            @Override
            public BaseObjectBean<String> parseNetworkResponse(Response response, int id) throws Exception {
                // Only status 10001 counts as success. Any other status throws with the server's
                // message, or a default failure text when that message is empty, and onError shows
                // the exception's message.
                BaseObjectBean<String> o = JSONObject.parseObject(response.body().string(), new TypeReference<BaseObjectBean<String>>() {}.getType());
                if(o.getStatus()==10001){
                    return o;
                }else{
                    String msg = o.getMsg();
                    msg = StringUtil.isEmpty(msg)?"发布失败":msg;
                    throw new NullPointerException(msg);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.makeText(e.getMessage());
            }

            @Override
            public void onResponse(BaseObjectBean<String> response, int id) {
                ToastUtil.makeText("发布成功");
                Intent i = new Intent();
                // The caller receives RESULT_OK with the one-based bar position, so a pick of the
                // first menu item returns 1.
                i.putExtra("position",choosePosition);
                setResult(RESULT_OK,i);
                finish();
            }
        });
    }

    @Override
    public void loadPostBarItemSuccess(List<BarModel> bean) {
        // Server lists are filtered the same way as intent lists, and the menu is rebuilt so it
        // matches the new list.
        barModels = clearPostData(bean);
        refreshBarMenu();
    }

    @Override
    public void loadPostBarItemFail(String msg) {
        ToastUtil.makeText("获取板块信息错误："+msg);
    }
    
    private MenuPopWindow getBarChooseMenu() {
        // The menu is built on first use, and later loads replace it through refreshBarMenu.
        if (barChooseMenu == null) {
            refreshBarMenu();
        }
        return barChooseMenu;
    }

    private void refreshBarMenu() {
        MenuPopWindow.Builder builder = new MenuPopWindow.Builder(getActivity());
        builder.onItemClickListener(new MenuPopWindow.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position is the zero-based menu index and is stored here one-based; position 2
                // picks barModels.get(2) and records 3.
                choosePosition = position+1;
                chooseBar = barModels.get(position);
                chooseBarBtn.setSubTitle(chooseBar.getBarName());
                // Channel 1 hides the anonymous option and shows the street notice; every other
                // channel does the reverse.
                anonymousLayout.setVisibility(chooseBar.getChannel()==1?View.GONE:View.VISIBLE);
                streetHintView.setVisibility(chooseBar.getChannel()==1?View.VISIBLE:View.GONE);
            }

            @Override
            public void onCancelClick(View view) {}
        });
        // A null list gives an empty menu, although the chooser click opens the menu only when
        // bars exist.
        if (barModels!=null){
            for (int i = 0 ;i<barModels.size();i++) {
                BarModel bar = barModels.get(i);
                builder.addItem(new PopMenuModel(bar.getBarName(), bar.getBarId()));
            }
        }
        barChooseMenu = builder.build();
    }
}

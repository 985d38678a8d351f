/*
 * Binds a LinkedList of ChatMsg records to a RecyclerView chat screen, choosing a row layout from
 * who sent each message and its msgType. getItemViewType maps sender and msgType to a TYPE_ id,
 * onCreateViewHolder inflates the layout for that id into a holder, and onBindViewHolder fills the
 * content, sender head and name, time, and click and long-press handlers. Audio rows share one
 * MediaPlayer, file rows check and start downloads through FileManager and DownloadFileDB, and
 * URLs and phone numbers in text become clickable spans. Callers change the list through addItem,
 * addItems, removeAllItem and the update methods, which call notifyDataSetChanged after a change,
 * and register resend, upload-cancel and long-press callbacks through the setters.
 */
package com.dorremex.chatmodule.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorremex.appcontroller.base.app.BaseApplication;
import com.dorremex.appcontroller.bean.DownloadInfo;
import com.dorremex.appcontroller.db.ChatUserDB2;
import com.dorremex.appcontroller.db.DownloadFileDB;
import com.dorremex.appcontroller.db.SimpleUserInfoService;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.router.RouterService;
import com.dorremex.appcontroller.utils.MimeTypeUtils;
import com.dorremex.appcontroller.utils.TimeUtil;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.appcontroller.utils.filedownload.FileManager;
import com.dorremex.appcontroller.view.MyAlertDialog;
import com.dorremex.appcontroller.view.RoundImageView;
import com.dorremex.appcontroller.view.numberprogress.NumberProgressBar;
import com.dorremex.appcontroller.view.shrinkView.RotatePhotoActivity;
import com.dorremex.chatmodule.R;
import com.dorremex.chatmodule.view.BubbleImageView;
import com.dorremex.easylinkingutils.listener.OnSubMultipleClickListener;
import com.dorremex.easylinkingutils.utils.FileUtils;
import com.dorremex.easylinkingutils.utils.NetworkUtils;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.keyboard.utils.KeyBoardSpanStringUtils;
import com.dorremex.locationmodule.addr.MapShowLocationActivity;
import com.dorremex.opensdk.image.ImageLoaderHelper;
import com.dorremex.templib.bean.ChatMsg;
import com.dorremex.templib.bean.SimpleUserInfo;
import com.dorremex.templib.bean.chatperson;
import com.dorremex.templib.utils.EasyLinkFileUtil;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter is not generic, so every holder arrives as RecyclerView.ViewHolder and
 * onBindViewHolder casts it by view type. A new row kind needs its TYPE_ id, a holder class, a
 * branch in onCreateViewHolder, a branch in onBindViewHolder and a mapping in getItemViewType; if
 * these disagree, the cast in onBindViewHolder throws ClassCastException.
 */
public class NewMsgAdapter extends RecyclerView.Adapter {
    /**
     * View-type ids returned by getItemViewType. They only need to be distinct. Any id without its
     * own branch, TYPE_FROM_DEFAULT included, reaches the final else of both onCreateViewHolder
     * and onBindViewHolder and shows the fixed update prompt.
     */
    private static final int TYPE_FROM_DEFAULT = 11;
    private static final int TYPE_FROM_MSG = 0;
    private static final int TYPE_FROM_IMG = 1;
    private static final int TYPE_FROM_VEDIO = 2;
    private static final int TYPE_FROM_CONTRACT = 3;
    private static final int TYPE_FROM_ADDR = 4;
    /**
     * TYPE_TO_* ids are chosen when the message's userId equals the current user's business id.
     * Their layouts add an iv_error icon that onBindViewHolder shows for resending.
     */
    private static final int TYPE_TO_MSG = 5;
    private static final int TYPE_TO_IMG = 6;
    private static final int TYPE_TO_VEDIO = 7;
    private static final int TYPE_TO_CONTRACT = 8;
    private static final int TYPE_TO_ADDR = 9;
    /**
     * Chosen for msgType 6 whoever sent it. Its layout has only the tip text: no head, name or
     * time.
     */
    private static final int TYPE_TIP = 10;
    private static final int TYPE_FROM_TRANSFORM = 13;
    private static final int TYPE_TO_TRANSFORM = 14;
    private static final int TYPE_FROM_FILE = 15;
    private static final int TYPE_TO_FILE = 16;
    /**
     * The three ids below come from incoming msgType 15, 16 and 17 only. All three reuse the plain
     * from-message layout and differ only in how the row's text and tap are bound.
     */
    private static final int TYPE_FROM_EXPERT_POST = 17;//专家专属群岗位
    private static final int TYPE_FROM_PERSON = 18;//个人专属
    private static final int TYPE_FROM_VISITOR_POST = 19;//来访者专属岗位

    /**
     * Download records looked up by the full attachment URL, chatId and M_id when a file row whose
     * task status is 2 is tapped. It is built from the context held by BaseApplication, not the
     * constructor's context.
     */
    private DownloadFileDB mFileDB;

    /**
     * Optional callbacks. While they are null, taps on the resend icon and on the upload-cancel
     * icon do nothing.
     */
    private OnReSendClick mOnReSendClick;
    private OnUpLoadCancelClick mOnUpLoadCancelClick;
    /**
     * One player shared by every audio row. Each tap installs a new completion listener, which
     * replaces the one from the previous tap.
     */
    private MediaPlayer mPlayer;
    /**
     * Source of the clip last started. A tap while playing compares it case-insensitively with the
     * tapped message to decide between stopping and switching clips.
     */
    private String mPlayingSource;
    private Context mContext;
    /**
     * Sends the "audioread" broadcast carrying the message id whenever an audio row is tapped.
     */
    private LocalBroadcastManager lbm;
    /**
     * Backing list in display order; RecyclerView positions index straight into it. Because it is
     * linked, each get(i) walks the nodes, so a lookup costs time linear in the position.
     */
    private LinkedList<ChatMsg> mListItems;
    /**
     * Database fallback for another sender's head image URL and name when the caches below hold no
     * non-empty entry for that userId.
     */
    private ChatUserDB2 mChatUserDB;
    private int mode_idx;
    /**
     * Caches keyed by userId, filled lazily in onBindViewHolder and not cleared anywhere in this
     * class. An empty value counts as a miss, so that user's database lookup runs again on the
     * next bind.
     */
    private HashMap<String, String> mHeadList;
    private HashMap<String, String> mNameList;
    private final LayoutInflater layoutInflater;
    /**
     * Member list supplied by setPersonList. parseIDtoString consults it only when
     * SimpleUserInfoService has no record for an @-mentioned id.
     */
    private ArrayList<chatperson> persons;
    /**
     * Creates the list, inflater, database helpers, broadcast manager and player up front. The
     * list starts empty and fills through addItem or addItems.
     */
    public NewMsgAdapter(Context context) {
        super();
        this.mContext = context;
        this.mListItems = new LinkedList<ChatMsg>();
        this.layoutInflater = LayoutInflater.from(context);
        mChatUserDB = new ChatUserDB2(context);
        lbm = LocalBroadcastManager.getInstance(context);
        mPlayer = new MediaPlayer();
        mHeadList = new HashMap<String, String>();
        mNameList = new HashMap<String, String>();
        mFileDB = new DownloadFileDB(BaseApplication.bsnContext.get());
    }

    /**
     * Inflates the layout for the view type and stores its child views in the matching holder, so
     * binding needs no findViewById calls. From-side holders carry time, name and head views plus
     * their content views. To-side holders also carry iv_error. Every id not matched here gets the
     * default layout and DefaultViewHolder, which is what onBindViewHolder casts to in its own
     * final else.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

        if (type == TYPE_FROM_MSG) {
            View convertView = layoutInflater.inflate(R.layout.message_activity_msg_item_from_msg, null);
            FromMsgViewHolder fmsgHolder = new FromMsgViewHolder(convertView);
            fmsgHolder.tv_time_from = (TextView) convertView.findViewById(R.id.tv_time_from);
            fmsgHolder.tv_from_name = (TextView) convertView.findViewById(R.id.tv_from_name);
            fmsgHolder.iv_from_img_head = (RoundImageView) convertView.findViewById(R.id.iv_from_img_head);
            fmsgHolder.tv_from_msg = (TextView) convertView.findViewById(R.id.tv_from_msg);
            return fmsgHolder;
        } else if (type == TYPE_FROM_EXPERT_POST) {
            // Types 17, 18 and 19 inflate the same layout and view ids as TYPE_FROM_MSG. They have
            // separate holder classes only so that onBindViewHolder can tell them apart by cast.
            View convertView = layoutInflater.inflate(R.layout.message_activity_msg_item_from_msg, null);
            ExpertPostViewHolder expertPostHolder = new ExpertPostViewHolder(convertView);
            expertPostHolder.tv_time_from = (TextView) convertView.findViewById(R.id.tv_time_from);
            expertPostHolder.tv_from_name = (TextView) convertView.findViewById(R.id.tv_from_name);
            expertPostHolder.iv_from_img_head = (RoundImageView) convertView.findViewById(R.id.iv_from_img_head);
            expertPostHolder.tv_from_msg = (TextView) convertView.findViewById(R.id.tv_from_msg);
            return expertPostHolder;
        } else if (type == TYPE_FROM_PERSON) {
            View convertView = layoutInflater.inflate(R.layout.message_activity_msg_item_from_msg, null);
            PersonViewHolder personHolder = new PersonViewHolder(convertView);
            personHolder.tv_time_from = (TextView) convertView.findViewById(R.id.tv_time_from);
            personHolder.tv_from_name = (TextView) convertView.findViewById(R.id.tv_from_name);
            personHolder.iv_from_img_head = (RoundImageView) convertView.findViewById(R.id.iv_from_img_head);
            personHolder.tv_from_msg = (TextView) convertView.findViewById(R.id.tv_from_msg);
            return personHolder;
        } else if (type == TYPE_FROM_VISITOR_POST) {
            View convertView = layoutInflater.inflate(R.layout.message_activity_msg_item_from_msg, null);
            VisitorPostViewHolder visitorPostViewHolder = new VisitorPostViewHolder(convertView);
            visitorPostViewHolder.tv_time_from = (TextView) convertView.findViewById(R.id.tv_time_from);
            visitorPostViewHolder.tv_from_name = (TextView) convertView.findViewById(R.id.tv_from_name);
            visitorPostViewHolder.iv_from_img_head = (RoundImageView) convertView.findViewById(R.id.iv_from_img_head);
            visitorPostViewHolder.tv_from_msg = (TextView) convertView.findViewById(R.id.tv_from_msg);
            return visitorPostViewHolder;
        } else if (type == TYPE_FROM_IMG) {
            View convertView = layoutInflater.inflate(R.layout.message_activity_msg_item_from_img, null);
            FromImgViewHolder fimggHolder = new FromImgViewHolder(convertView);
            fimggHolder.tv_time_from = (TextView) convertView.findViewById(R.id.tv_time_from);
            fimggHolder.tv_from_name = (TextView) convertView.findViewById(R.id.tv_from_name);
            fimggHolder.iv_from_img_head = (RoundImageView) convertView.findViewById(R.id.iv_from_img_head);
            fimggHolder.biv_from_img = (BubbleImageView) convertView.findViewById(R.id.biv_from_img);
            return fimggHolder;
        } else if (type == TYPE_FROM_VEDIO) {
            View convertView = layoutInflater.inflate(R.layout.message_activity_msg_item_from_vedio, null);
            FromVedioViewHolder fvedHolder = new FromVedioViewHolder(convertView);
            fvedHolder.tv_time_from = (TextView) convertView.findViewById(R.id.tv_time_from);
            fvedHolder.tv_from_name = (TextView) convertView.findViewById(R.id.tv_from_name);
            fvedHolder.iv_from_img_head = (RoundImageView) convertView.findViewById(R.id.iv_from_img_head);
            fvedHolder.iv_from_vedio = (ImageView) convertView.findViewById(R.id.iv_from_vedio);
            return fvedHolder;
        } else if (type == TYPE_FROM_CONTRACT) {
            View convertView = layoutInflater.inflate(R.layout.message_activity_msg_item_from_contract, null);
            FromContractViewHolder fconHolder = new FromContractViewHolder(convertView);
            fconHolder.tv_time_from = (TextView) convertView.findViewById(R.id.tv_time_from);
            fconHolder.tv_from_name = (TextView) convertView.findViewById(R.id.tv_from_name);
            fconHolder.iv_from_img_head = (RoundImageView) convertView.findViewById(R.id.iv_from_img_head);
            fconHolder.tv_from_contrat_name = (TextView) convertView.findViewById(R.id.tv_from_contrat_name);
            fconHolder.tv_from_contrat_alias = (TextView) convertView.findViewById(R.id.tv_from_contrat_alias);
            fconHolder.riv_from_contract_head = (RoundImageView) convertView.findViewById(R.id.riv_from_contract_head);
            fconHolder.tv_from_contrat_company = (TextView) convertView.findViewById(R.id.tv_from_contrat_company);
            return fconHolder;
        } else if (type == TYPE_FROM_ADDR) {
            View convertView = layoutInflater.inflate(R.layout.message_activity_msg_item_from_addr, null);
            FromAddrViewHolder faddrHolder = new FromAddrViewHolder(convertView);
            faddrHolder.tv_time_from = (TextView) convertView.findViewById(R.id.tv_time_from);
            faddrHolder.tv_from_name = (TextView) convertView.findViewById(R.id.tv_from_name);
            faddrHolder.iv_from_img_head = (RoundImageView) convertView.findViewById(R.id.iv_from_img_head);
            faddrHolder.tv_from_position_addr = (TextView) convertView.findViewById(R.id.tv_from_position_addr);
            return faddrHolder;
        } else if (type == TYPE_FROM_TRANSFORM) {
            View convertView = layoutInflater.inflate(R.layout.message_activity_msg_item_from_transfer, null);
            FromTransferViewHolder ftransferViewHolder = new FromTransferViewHolder(convertView);
            ftransferViewHolder.tv_time_from = (TextView) convertView.findViewById(R.id.tv_time_from);
            ftransferViewHolder.tv_from_name = (TextView) convertView.findViewById(R.id.tv_from_name);
            ftransferViewHolder.iv_from_img_head = (RoundImageView) convertView.findViewById(R.id.iv_from_img_head);
            ftransferViewHolder.tv_from_transfer = (TextView) convertView.findViewById(R.id.tv_from_transfer);
            ftransferViewHolder.tv_from_money = (TextView) convertView.findViewById(R.id.tv_from_money);
            return ftransferViewHolder;
        } else if (type == TYPE_FROM_FILE) {
            View convertView = layoutInflater.inflate(R.layout.message_activity_msg_item_from_file, null);
            FromFileViewHolder ffileViewHolder = new FromFileViewHolder(convertView);
            ffileViewHolder.tv_time_from = (TextView) convertView.findViewById(R.id.tv_time_from);
            ffileViewHolder.tv_from_name = (TextView) convertView.findViewById(R.id.tv_from_name);
            ffileViewHolder.iv_from_img_head = (RoundImageView) convertView.findViewById(R.id.iv_from_img_head);
            ffileViewHolder.iv_from_file_img = (ImageView) convertView.findViewById(R.id.iv_from_file_img);
            ffileViewHolder.tv_from_file = (TextView) convertView.findViewById(R.id.tv_from_file);
            ffileViewHolder.tv_from_size = (TextView) convertView.findViewById(R.id.tv_from_size);
            ffileViewHolder.tv_from_status = (TextView) convertView.findViewById(R.id.tv_from_status);
            return ffileViewHolder;
        } else if (type == TYPE_TO_MSG) {
            // Outgoing layouts add iv_error, which onBindViewHolder shows for the current user's
            // messages whose status is 3.
            View convertView = layoutInflater.inflate(R.layout.message_activity_msg_item_to_msg, null);
            ToMsgViewHolder tmsgHolder = new ToMsgViewHolder(convertView);
            tmsgHolder.tv_to_time = (TextView) convertView.findViewById(R.id.tv_to_time);
            tmsgHolder.tv_to_name = (TextView) convertView.findViewById(R.id.tv_to_name);
            tmsgHolder.iv_to_img_head = (RoundImageView) convertView.findViewById(R.id.iv_to_img_head);
            tmsgHolder.iv_error = (ImageView) convertView.findViewById(R.id.iv_error);
            tmsgHolder.tv_to_msg = (TextView) convertView.findViewById(R.id.tv_to_msg);
            return tmsgHolder;
        } else if (type == TYPE_TO_IMG) {
            View convertView = layoutInflater.inflate(R.layout.message_activity_msg_item_to_img, null);
            ToImgViewHolder timggHolder = new ToImgViewHolder(convertView);
            timggHolder.tv_to_time = (TextView) convertView.findViewById(R.id.tv_to_time);
            timggHolder.tv_to_name = (TextView) convertView.findViewById(R.id.tv_to_name);
            timggHolder.iv_to_img_head = (RoundImageView) convertView.findViewById(R.id.iv_to_img_head);
            timggHolder.iv_error = (ImageView) convertView.findViewById(R.id.iv_error);
            timggHolder.blv_to_img = (BubbleImageView) convertView.findViewById(R.id.blv_to_img);
            return timggHolder;
        } else if (type == TYPE_TO_VEDIO) {
            View convertView = layoutInflater.inflate(R.layout.message_activity_msg_item_to_vedio, null);
            ToVedioViewHolder tvedHolder = new ToVedioViewHolder(convertView);
            tvedHolder.tv_to_time = (TextView) convertView.findViewById(R.id.tv_to_time);
            tvedHolder.tv_to_name = (TextView) convertView.findViewById(R.id.tv_to_name);
            tvedHolder.iv_to_img_head = (RoundImageView) convertView.findViewById(R.id.iv_to_img_head);
            tvedHolder.iv_error = (ImageView) convertView.findViewById(R.id.iv_error);
            tvedHolder.iv_to_vedio = (ImageView) convertView.findViewById(R.id.iv_to_vedio);
            return tvedHolder;
        } else if (type == TYPE_TO_CONTRACT) {
            View convertView = layoutInflater.inflate(R.layout.message_activity_msg_item_to_contract, null);
            ToContractViewHolder tconHolder = new ToContractViewHolder(convertView);
            tconHolder.tv_to_time = (TextView) convertView.findViewById(R.id.tv_to_time);
            tconHolder.tv_to_name = (TextView) convertView.findViewById(R.id.tv_to_name);
            tconHolder.iv_to_img_head = (RoundImageView) convertView.findViewById(R.id.iv_to_img_head);
            tconHolder.iv_error = (ImageView) convertView.findViewById(R.id.iv_error);
            tconHolder.tv_to_contrat_name = (TextView) convertView.findViewById(R.id.tv_to_contrat_name);
            tconHolder.tv_to_contrat_alias = (TextView) convertView.findViewById(R.id.tv_to_contrat_alias);
            tconHolder.riv_to_contract_head = (RoundImageView) convertView.findViewById(R.id.riv_to_contract_head);
            tconHolder.tv_to_contrat_company = (TextView) convertView.findViewById(R.id.tv_to_contrat_company);
            return tconHolder;
        } else if (type == TYPE_TO_ADDR) {
            View convertView = layoutInflater.inflate(R.layout.message_activity_msg_item_to_addr, null);
            ToAddrViewHolder taddrHolder = new ToAddrViewHolder(convertView);
            taddrHolder.tv_to_time = (TextView) convertView.findViewById(R.id.tv_to_time);
            taddrHolder.tv_to_name = (TextView) convertView.findViewById(R.id.tv_to_name);
            taddrHolder.iv_to_img_head = (RoundImageView) convertView.findViewById(R.id.iv_to_img_head);
            taddrHolder.iv_error = (ImageView) convertView.findViewById(R.id.iv_error);
            taddrHolder.tv_to_position_addr = (TextView) convertView.findViewById(R.id.tv_to_position_addr);
            return taddrHolder;
        } else if (type == TYPE_TO_TRANSFORM) {
            View convertView = layoutInflater.inflate(R.layout.message_activity_msg_item_to_transfer, null);
            ToTransferViewHolder ttransferViewHolder = new ToTransferViewHolder(convertView);
            ttransferViewHolder.tv_to_time = (TextView) convertView.findViewById(R.id.tv_to_time);
            ttransferViewHolder.tv_to_name = (TextView) convertView.findViewById(R.id.tv_to_name);
            ttransferViewHolder.iv_to_img_head = (RoundImageView) convertView.findViewById(R.id.iv_to_img_head);
            ttransferViewHolder.iv_error = (ImageView) convertView.findViewById(R.id.iv_error);
            ttransferViewHolder.tv_to_transfor = (TextView) convertView.findViewById(R.id.tv_to_transfor);
            ttransferViewHolder.tv_to_money = (TextView) convertView.findViewById(R.id.tv_to_money);
            return ttransferViewHolder;
        } else if (type == TYPE_TO_FILE) {
            // Only the outgoing file layout has a progress bar and a cancel icon. onBindViewHolder
            // shows them instead of size and status while RadioType is 6.
            View convertView = layoutInflater.inflate(R.layout.message_activity_msg_item_to_file, null);
            ToFileViewHolder tfileViewHolder = new ToFileViewHolder(convertView);
            tfileViewHolder.tv_to_time = (TextView) convertView.findViewById(R.id.tv_to_time);
            tfileViewHolder.tv_to_name = (TextView) convertView.findViewById(R.id.tv_to_name);
            tfileViewHolder.iv_to_cencel_up = (ImageView) convertView.findViewById(R.id.iv_to_cencel_up);
            tfileViewHolder.iv_to_img_head = (RoundImageView) convertView.findViewById(R.id.iv_to_img_head);
            tfileViewHolder.npb_to_progress = (NumberProgressBar) convertView.findViewById(R.id.npb_to_progress);
            tfileViewHolder.iv_to_file_img = (ImageView) convertView.findViewById(R.id.iv_to_file_img);
            tfileViewHolder.iv_error = (ImageView) convertView.findViewById(R.id.iv_error);
            tfileViewHolder.tv_to_file = (TextView) convertView.findViewById(R.id.tv_to_file);
            tfileViewHolder.tv_to_size = (TextView) convertView.findViewById(R.id.tv_to_size);
            tfileViewHolder.tv_to_status = (TextView) convertView.findViewById(R.id.tv_to_status);
            return tfileViewHolder;
        } else if (type == TYPE_TIP) {
            // Tip rows hold only the tip text view, so the head, name and time locals stay null
            // when they are bound.
            View convertView = layoutInflater.inflate(R.layout.message_activity_msg_item_tip, null);
            TipViewHolder tipHolder = new TipViewHolder(convertView);
            tipHolder.tv_from_tip = (TextView) convertView.findViewById(R.id.tv_from_tip);
            return tipHolder;
        } else {
            // Fallback for TYPE_FROM_DEFAULT and any unknown id. onBindViewHolder fills it with a
            // fixed prompt to update the app.
            View convertView = layoutInflater.inflate(R.layout.message_activity_msg_item_from_default, null);
            DefaultViewHolder defHolder = new DefaultViewHolder(convertView);
            defHolder.tv_time_from = (TextView) convertView.findViewById(R.id.tv_time_from);
            defHolder.tv_from_name = (TextView) convertView.findViewById(R.id.tv_from_name);
            defHolder.iv_from_img_head = (RoundImageView) convertView.findViewById(R.id.iv_from_img_head);
            defHolder.tv_from_msg = (TextView) convertView.findViewById(R.id.tv_from_msg);
            return defHolder;
        }


    }

    /**
     * Binds in stages. First it casts the holder by view type and clears listeners that recycling
     * could carry over. Next it gathers the shared views (head, name, time, text, image, error
     * icon) into locals, and then fills the content for that type. Last, common code binds head,
     * name, time, resend and long-press for whichever locals are non-null. Holders are reused for
     * other positions, so anything set here (listener, visibility, underline) must be set or reset
     * on every bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Recomputed from the item rather than read from the holder. It must match the type the
        // holder was created with, or the casts below throw ClassCastException.
        final int type = getItemViewType(position);
        //公共操作
        RoundImageView iv_head = null;
        TextView tv_name = null;
        TextView tv_time = null;
        TextView tv_msg = null;
        ImageView iv_img = null;
        ImageView iv_error = null;
        View conView = null;
        View converView;

        //动态赋值
        FromMsgViewHolder fmsgHolder1 = null;
        FromImgViewHolder fimggHolder = null;
        FromVedioViewHolder fvedHolder = null;
        FromContractViewHolder fconHolder = null;
        FromAddrViewHolder faddrHolder = null;
        FromTransferViewHolder ftransferViewHolder = null;
        FromFileViewHolder ffileViewHolder = null;
        ToMsgViewHolder tmsgHolder = null;
        ToImgViewHolder timggHolder = null;
        ToVedioViewHolder tvedHolder = null;
        ToContractViewHolder tconHolder = null;
        ToAddrViewHolder taddrHolder = null;
        ToTransferViewHolder ttransferViewHolder = null;
        ToFileViewHolder tfileViewHolder = null;
        TipViewHolder tipHolder = null;
        DefaultViewHolder defHolder = null;
        ExpertPostViewHolder expertPostHolder = null;//专家专属群岗位
        PersonViewHolder personHolder = null;//个人专属
        VisitorPostViewHolder visitorPostViewHolder = null;//来访者专属岗位

        if (type == TYPE_FROM_MSG) {
            fmsgHolder1 = (FromMsgViewHolder) viewHolder;
            // Setting only the anti-alias flag clears the underline a recycled row may keep from
            // msgType 3 or 7. The null listener drops that row's tap handler.
            fmsgHolder1.tv_from_msg.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            fmsgHolder1.tv_from_msg.setOnClickListener(null);
            converView = fmsgHolder1.itemView;
        } else if (type == TYPE_FROM_IMG) {
            fimggHolder = (FromImgViewHolder) viewHolder;
            converView = fimggHolder.itemView;
        } else if (type == TYPE_FROM_VEDIO) {
            fvedHolder = (FromVedioViewHolder) viewHolder;
            converView = fvedHolder.itemView;
        } else if (type == TYPE_FROM_CONTRACT) {
            fconHolder = (FromContractViewHolder) viewHolder;
            converView = fconHolder.itemView;
        } else if (type == TYPE_FROM_ADDR) {
            faddrHolder = (FromAddrViewHolder) viewHolder;
            converView = faddrHolder.itemView;
        } else if (type == TYPE_FROM_TRANSFORM) {
            ftransferViewHolder = (FromTransferViewHolder) viewHolder;
            converView = ftransferViewHolder.itemView;
        } else if (type == TYPE_FROM_FILE) {
            ffileViewHolder = (FromFileViewHolder) viewHolder;
            converView = ffileViewHolder.itemView;
        } else if (type == TYPE_TO_MSG) {
            tmsgHolder = (ToMsgViewHolder) viewHolder;
            tmsgHolder.tv_to_msg.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            tmsgHolder.tv_to_msg.setOnClickListener(null);
            converView = tmsgHolder.itemView;
        } else if (type == TYPE_TO_IMG) {
            timggHolder = (ToImgViewHolder) viewHolder;
            converView = timggHolder.itemView;
        } else if (type == TYPE_TO_VEDIO) {
            tvedHolder = (ToVedioViewHolder) viewHolder;
            converView = tvedHolder.itemView;
        } else if (type == TYPE_TO_CONTRACT) {
            tconHolder = (ToContractViewHolder) viewHolder;
            converView = tconHolder.itemView;
        } else if (type == TYPE_TO_ADDR) {
            taddrHolder = (ToAddrViewHolder) viewHolder;
            converView = taddrHolder.itemView;
        } else if (type == TYPE_TO_TRANSFORM) {
            ttransferViewHolder = (ToTransferViewHolder) viewHolder;
            converView = ttransferViewHolder.itemView;
        } else if (type == TYPE_TO_FILE) {
            tfileViewHolder = (ToFileViewHolder) viewHolder;
            converView = tfileViewHolder.itemView;
        } else if (type == TYPE_TIP) {
            tipHolder = (TipViewHolder) viewHolder;
            converView = tipHolder.itemView;
        } else if (type == TYPE_FROM_EXPERT_POST) {
            expertPostHolder = (ExpertPostViewHolder) viewHolder;
            converView = expertPostHolder.itemView;
        } else if (type == TYPE_FROM_PERSON) {
            personHolder = (PersonViewHolder) viewHolder;
            converView = personHolder.itemView;
        } else if (type == TYPE_FROM_VISITOR_POST) {
            visitorPostViewHolder = (VisitorPostViewHolder) viewHolder;
            converView = visitorPostViewHolder.itemView;
        } else {
            defHolder = (DefaultViewHolder) viewHolder;
            defHolder.tv_from_msg.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            defHolder.tv_from_msg.setOnClickListener(null);
            converView = defHolder.itemView;
        }

        // Contract, address, transfer and file rows put a click listener on the whole row, so both
        // listeners are cleared for every type before binding.
        converView.setOnClickListener(null);
        converView.setOnLongClickListener(null);

        // The bean and position are captured as finals for the listeners. Several handlers re-read
        // mListItems.get(iPosition) at tap time, so they see whatever entry sits at that index
        // then.
        final ChatMsg msg_item_bean = getItem(position);
        final int iPosition = position;
        final String userId = msg_item_bean.userId;
        int msgType = msg_item_bean.msgType;
        if (type == TYPE_FROM_MSG) {
            iv_head = fmsgHolder1.iv_from_img_head;
            tv_name = fmsgHolder1.tv_from_name;
            tv_time = fmsgHolder1.tv_time_from;
            tv_msg = fmsgHolder1.tv_from_msg;
        } else if (type == TYPE_FROM_IMG) {
            iv_head = fimggHolder.iv_from_img_head;
            tv_name = fimggHolder.tv_from_name;
            tv_time = fimggHolder.tv_time_from;
            iv_img = fimggHolder.biv_from_img;
        } else if (type == TYPE_FROM_VEDIO) {
            iv_head = fvedHolder.iv_from_img_head;
            tv_name = fvedHolder.tv_from_name;
            tv_time = fvedHolder.tv_time_from;
        } else if (type == TYPE_FROM_CONTRACT) {
            iv_head = fconHolder.iv_from_img_head;
            tv_name = fconHolder.tv_from_name;
            tv_time = fconHolder.tv_time_from;
        } else if (type == TYPE_FROM_ADDR) {
            iv_head = faddrHolder.iv_from_img_head;
            tv_name = faddrHolder.tv_from_name;
            tv_time = faddrHolder.tv_time_from;
        } else if (type == TYPE_FROM_TRANSFORM) {
            iv_head = ftransferViewHolder.iv_from_img_head;
            tv_name = ftransferViewHolder.tv_from_name;
            tv_time = ftransferViewHolder.tv_time_from;
        } else if (type == TYPE_FROM_FILE) {
            iv_head = ffileViewHolder.iv_from_img_head;
            tv_name = ffileViewHolder.tv_from_name;
            tv_time = ffileViewHolder.tv_time_from;
            // conView is set only for from-file, to-file and the three post and person types, so
            // only those rows report long-presses with type 2.
            conView = converView;
        } else if (type == TYPE_TO_MSG) {
            iv_head = tmsgHolder.iv_to_img_head;
            tv_name = tmsgHolder.tv_to_name;
            tv_time = tmsgHolder.tv_to_time;
            iv_error = tmsgHolder.iv_error;
            tv_msg = tmsgHolder.tv_to_msg;
        } else if (type == TYPE_TO_IMG) {
            iv_head = timggHolder.iv_to_img_head;
            tv_name = timggHolder.tv_to_name;
            tv_time = timggHolder.tv_to_time;
            iv_error = timggHolder.iv_error;
            iv_img = timggHolder.blv_to_img;
        } else if (type == TYPE_TO_VEDIO) {
            iv_head = tvedHolder.iv_to_img_head;
            tv_name = tvedHolder.tv_to_name;
            tv_time = tvedHolder.tv_to_time;
            iv_error = tvedHolder.iv_error;
        } else if (type == TYPE_TO_CONTRACT) {
            iv_head = tconHolder.iv_to_img_head;
            tv_name = tconHolder.tv_to_name;
            tv_time = tconHolder.tv_to_time;
            iv_error = tconHolder.iv_error;
        } else if (type == TYPE_TO_ADDR) {
            iv_head = taddrHolder.iv_to_img_head;
            tv_name = taddrHolder.tv_to_name;
            tv_time = taddrHolder.tv_to_time;
            iv_error = taddrHolder.iv_error;
        } else if (type == TYPE_TO_TRANSFORM) {
            iv_head = ttransferViewHolder.iv_to_img_head;
            tv_name = ttransferViewHolder.tv_to_name;
            tv_time = ttransferViewHolder.tv_to_time;
            iv_error = ttransferViewHolder.iv_error;
        } else if (type == TYPE_TO_FILE) {
            iv_head = tfileViewHolder.iv_to_img_head;
            tv_name = tfileViewHolder.tv_to_name;
            tv_time = tfileViewHolder.tv_to_time;
            iv_error = tfileViewHolder.iv_error;
            conView = converView;
        } else if (type == TYPE_TIP) {
            // 提示消息没有头像、名字和时间
        } else if (type == TYPE_FROM_EXPERT_POST) {
            iv_head = expertPostHolder.iv_from_img_head;
            tv_name = expertPostHolder.tv_from_name;
            tv_time = expertPostHolder.tv_time_from;
            conView = converView;
        } else if (type == TYPE_FROM_PERSON) {
            iv_head = personHolder.iv_from_img_head;
            tv_name = personHolder.tv_from_name;
            tv_time = personHolder.tv_time_from;
            conView = converView;
        } else if (type == TYPE_FROM_VISITOR_POST) {
            iv_head = visitorPostViewHolder.iv_from_img_head;
            tv_name = visitorPostViewHolder.tv_from_name;
            tv_time = visitorPostViewHolder.tv_time_from;
            conView = converView;
        } else {
            iv_head = defHolder.iv_from_img_head;
            tv_name = defHolder.tv_from_name;
            tv_time = defHolder.tv_time_from;
        }
        // getItemViewType sends incoming msgType 0, 3, 7, 10, 11 and 20 here, and each of those
        // values has a case below.
        if (type == TYPE_FROM_MSG) {
            switch (msgType) {
                // parseIDtoString replaces @ids with names before emotion codes become spans.
                // processUrlAndPhone must run after setText because it reads the TextView's
                // current text and adds link spans on top.
                case 0:
                    tv_msg.setText(KeyBoardSpanStringUtils.getEmotionContent(1, mContext,
                            tv_msg, parseIDtoString(msg_item_bean.message)));
                    processUrlAndPhone(tv_msg);
                    break;
                // These message kinds show a fixed notice that the feature is offline instead of
                // their content.
                case 10:
                case 11:
                case 20: //不支持的消息
                    tv_msg.setText("该功能已下线");
                    break;
                // The underlined title is shown; tapping opens the message body as a URL in the
                // in-app web view with a fixed title.
                case 3:
                    tv_msg.setText(msg_item_bean.msgTitle);
                    tv_msg.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    //下划线
                    tv_msg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Guards against the list having shrunk since this row was bound. The
                            // URL opened is taken from whatever entry is at iPosition when tapped.
                            if (mListItems.size() > iPosition) {
                                final ChatMsg CurAudioMsg = mListItems.get(iPosition);
                                openWebView(CurAudioMsg.message, "信息");
                            }
                        }
                    });
                    break;
                // The underlined title opens the person center of the message's sender.
                case 7:
                    tv_msg.setText(msg_item_bean.msgTitle);
                    tv_msg.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    tv_msg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RouterService.goToBSNPersonCenter(mContext, userId);
                        }
                    });
                    break;
            }
        } else if (type == TYPE_FROM_EXPERT_POST) {
            // The row shows msgTitle, and the JSON body is parsed only on tap. For example
            // {"action":"IntoTrip","tripId":"t1","role":"user"} opens the customer trip screen for
            // t1, and role "expert" opens the expert trip screen; any other role does nothing.
            // tripId is read before action is checked, so a body without tripId ends in the
            // JSONException catch with no navigation.
            try {
                expertPostHolder.tv_from_msg.setText(msg_item_bean.msgTitle);
                expertPostHolder.tv_from_msg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            JSONObject jo = new JSONObject(msg_item_bean.message);
                            String action = jo.getString("action");
                            String tripId = jo.getString("tripId");
                            if ("IntoTrip".equals(action)) {
                                String role = jo.getString("role");
                                if ("expert".equals(role)) {
                                    RouterService.goToExpertTripMainActivity(mContext, tripId);
                                } else if ("user".equals(role)) {
                                    RouterService.goToCustomerMainActivity(mContext, tripId);
                                }
                            } else if ("IntoExpert".equals(action)) {
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == TYPE_FROM_PERSON) {
            // Unlike the other two post types, the visible text comes from the body's "apntitle"
            // key, so the body is parsed at bind time. A body that fails to parse skips both
            // setText and the listener.
            try {
                JSONObject jo = new JSONObject(msg_item_bean.message);
                personHolder.tv_from_msg.setText(jo.getString("apntitle"));
                personHolder.tv_from_msg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            JSONObject jo = new JSONObject(msg_item_bean.message);
                            // The tap opens the current user's personal data, not the sender's. It
                            // does so only for action "IntoUserInfo" and a non-empty business id.
                            if (jo.getString("action").equals("IntoUserInfo") && !StringUtil.isEmpty(GlobalVar.getUserInfo().getRefBusinessId())) {
                                RouterService.goToPersonalDataActivity(mContext, GlobalVar.getUserInfo().getRefBusinessId());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == TYPE_FROM_VISITOR_POST) {
            try {
                // Shows msgTitle; the tap parses the body and, for action "IntoHomepage" with a
                // non-empty current business id, opens the current user's personal data.
                visitorPostViewHolder.tv_from_msg.setText(msg_item_bean.msgTitle);
                visitorPostViewHolder.tv_from_msg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            JSONObject jo = new JSONObject(msg_item_bean.message);
                            if (jo.getString("action").equals("IntoHomepage") && !StringUtil.isEmpty(GlobalVar.getUserInfo().getRefBusinessId())) {
                                RouterService.goToPersonalDataActivity(mContext, GlobalVar.getUserInfo().getRefBusinessId());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == TYPE_FROM_IMG) {
            // The loader gets the raw message value. The tap opens RotatePhotoActivity with a
            // one-element "urls" array.
            ImageLoaderHelper.displayMsgImage(msg_item_bean.message, fimggHolder.biv_from_img);
            fimggHolder.biv_from_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] urls = new String[1];
                    Intent intent = new Intent(mContext, RotatePhotoActivity.class);
                    // Only the current user's own images can stay as local paths. A value
                    // containing "storage/emulated", or "/sdcard/" in any letter case, is passed
                    // unchanged. Any other value gets PIC_ATTACH prefixed; for example "a/b.jpg"
                    // becomes PIC_ATTACH + "a/b.jpg". Another sender's image is always prefixed.
                    if (userId.equalsIgnoreCase(GlobalVar.getUserInfo().getRefBusinessId())) {
                        String imageURL = mListItems.get(iPosition).message;
                        if (imageURL.contains("storage/emulated") || imageURL.toLowerCase().contains("/sdcard/")) {
                            urls[0] = imageURL;
                        } else {
                            urls[0] = HttpInterface.Attach.PIC_ATTACH + imageURL;
                        }
                        intent.putExtra("urls", urls);
                    } else {
                        String imageURL = mListItems.get(iPosition).message;
                        urls[0] = HttpInterface.Attach.PIC_ATTACH + imageURL;
                        intent.putExtra("urls", urls);
                    }
                    mContext.startActivity(intent);
                }
            });
        } else if (type == TYPE_FROM_VEDIO) {
            // On tap, the icon switches to a playing drawable picked by whether the sender is the
            // current user, and the completion listener switches it back. The message id is
            // broadcast, RadioType on the list entry becomes 1, and then the clip is started,
            // switched or stopped.
            if (msg_item_bean.RadioType == 0) {
                fvedHolder.iv_from_vedio.setImageResource(R.drawable.message_icon_vedio_three_from);
            } else {
                fvedHolder.iv_from_vedio.setImageResource(R.drawable.message_icon_vedio_three_from);
            }
            fvedHolder.iv_from_vedio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ImageView radio = (ImageView) v;
                    if (userId.equalsIgnoreCase(GlobalVar.getUserInfo().getRefBusinessId())) {
                        radio.setImageResource(R.drawable.message_button_voice_to);
                    } else {
                        radio.setImageResource(R.drawable.message_button_voice_from);
                    }
                    // The shared player keeps only this listener, so when a clip finishes, only
                    // the row tapped last has its icon switched back.
                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if (userId.equalsIgnoreCase(GlobalVar.getUserInfo().getRefBusinessId())) {
                                radio.setImageResource(R.drawable.message_icon_vedio_three_to);
                            } else {
                                radio.setImageResource(R.drawable.message_icon_vedio_three_from);
                            }
                        }

                    });
                    // Sent before playback is tried, whether or not playback later succeeds.
                    // Receivers find the M_id under "msgId".
                    Intent radioIntent = new Intent("audioread");
                    radioIntent.putExtra("msgId", msg_item_bean.M_id);
                    lbm.sendBroadcast(radioIntent);

                    if (mListItems.size() > iPosition) {
                        // Set on the list entry before playback, so it stays 1 even if
                        // setDataSource or prepare throws into the catch below.
                        mListItems.get(iPosition).RadioType = 1;

                        final ChatMsg CurAudioMsg = mListItems.get(iPosition);
                        try {
                            String CurPlaySource = CurAudioMsg.message;
                            // A click on the clip that is already playing stops it. Otherwise the
                            // source is loaded and started.
                            if (mPlayer.isPlaying()) {
                                if (CurPlaySource.equalsIgnoreCase(mPlayingSource)) {//是同一段
                                    mPlayer.stop();
                                } else {
                                    mPlayer.reset();
                                    mPlayer.setDataSource(CurPlaySource);
                                    mPlayer.prepare();
                                    mPlayer.start();
                                    mPlayingSource = CurPlaySource;
                                }
                            } else {
                                mPlayer.reset();
                                mPlayer.setDataSource(CurPlaySource);
                                mPlayer.prepare();
                                mPlayer.start();
                                mPlayingSource = CurPlaySource;
                            }
                        } catch (Exception e) {
                            XLog.e("msg", e.getMessage());
                        }


                    }

                }
            });
        } else if (type == TYPE_FROM_CONTRACT) {
            // The body is JSON with name, title, company, img and bid. getString throws on any
            // missing key, and the catch then skips the fields after it and the row click
            // listener.
            try {
                JSONObject jo = new JSONObject(msg_item_bean.message);
                fconHolder.tv_from_contrat_name.setText(jo.getString("name"));
                fconHolder.tv_from_contrat_alias.setText(jo.getString("title"));
                fconHolder.tv_from_contrat_company.setText(jo.getString("company"));
                String img = jo.getString("img");
                ImageLoaderHelper.displayHeadImage(img, fconHolder.riv_from_contract_head);
                // The card opens the person it names (bid), not the sender.
                final String bid = jo.getString("bid");
                converView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RouterService.goToBSNPersonCenter(mContext, bid);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == TYPE_FROM_ADDR) {
            // Latitude and longitude are read as strings and joined with a comma for the map
            // screen; for example lat "31.2" and lon "121.5" give "31.2,121.5". A missing key
            // leaves the row without its tap handler.
            try {
                JSONObject jo = new JSONObject(msg_item_bean.message);
                final String name = jo.getString("name");
                final String lat = jo.getString("lat");
                final String lon = jo.getString("lon");
                faddrHolder.tv_from_position_addr.setText(name);
                converView.setOnClickListener(new View.OnClickListener() {//找出发送位置的时候的经纬度

                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent();
                        i.setClass(mContext, MapShowLocationActivity.class);
                        i.putExtra(MapShowLocationActivity.LOCATION, lat + "," + lon);
                        i.putExtra(MapShowLocationActivity.LOCATION_NAME, name);
                        mContext.startActivity(i);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == TYPE_FROM_TRANSFORM) {
            // Reads the order id from "orderId", while the outgoing side reads "mOrderId". Both
            // open the transfer detail with orderStatus 2, orderType 10 and a fixed title.
            try {
                JSONObject jo = new JSONObject(msg_item_bean.message);
                final String price = jo.getString("price");
                final long orderId = jo.getLong("orderId");
                ftransferViewHolder.tv_from_transfer.setText("已收到对方的转账");
                // price is inserted as written in the body; for example "12.50" shows as "￥
                // 12.50元". getLong accepts a number or a numeric string and throws otherwise.
                ftransferViewHolder.tv_from_money.setText("￥ " + price + "元");
                converView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle intent = new Bundle();
                        intent.putLong("orderId", orderId);
                        intent.putInt("orderStatus", 2);
                        intent.putInt("orderType", 10);
                        intent.putString("titleStr", "转账");
                        RouterService.goToTransDetailActivity(mContext, intent);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == TYPE_FROM_FILE) {
            // fileName, fileFormat and fileSize are required and "path" is optional. An empty path
            // is kept so that the tap can report a bad download address instead of failing while
            // binding.
            try {
                JSONObject jo = new JSONObject(msg_item_bean.message);
                final String fileName = jo.getString("fileName");
                final String fileFormat = jo.getString("fileFormat");
                final String fileSize = jo.getString("fileSize");
                String path;
                if (jo.has("path")) {
                    path = jo.getString("path");
                } else {
                    path = "";
                }
                final String finalPath = path;
                // fileSize must parse as a long. A non-numeric value throws NumberFormatException,
                // and the catch below then skips the remaining labels and the click listener.
                ffileViewHolder.tv_from_size.setText(FileUtils.FormetFileSize(Long.valueOf(fileSize)));
                ffileViewHolder.tv_from_status.setText(judgeFileStatus(msg_item_bean.RadioType));
                ffileViewHolder.tv_from_file.setText(fileName);
                ffileViewHolder.iv_from_file_img.setImageResource(judgeFileType(fileFormat));
                final FromFileViewHolder finalFfileViewHolder = ffileViewHolder;
                converView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismisses any dialog MyAlertDialog currently holds before the tap
                        // decides what to do.
                        AlertDialog instance = MyAlertDialog.getInstance();
                        if (instance != null) {
                            instance.dismiss();
                        }
                        if (finalPath == null || finalPath.trim().isEmpty()) {
                            ToastUtil.makeText("下载地址错误");
                            return;
                        }
                        FileManager singleton = FileManager.singleton();
                        // The status is read again from FileManager on every tap and written into
                        // both the bean and the label, so the row reflects downloads that changed
                        // after it was bound. Status 2 opens the stored copy; any other value
                        // starts or offers a download.
                        int taskStatus = singleton.getTaskStatus(HttpInterface.Attach.PIC_ATTACH + finalPath, msg_item_bean.chatId, msg_item_bean.M_id);
                        msg_item_bean.RadioType = taskStatus;
                        finalFfileViewHolder.tv_from_status.setText(judgeFileStatus(taskStatus));
                        if (taskStatus == 2) {
                            try {
                                DownloadInfo info = mFileDB.getInfo(HttpInterface.Attach.PIC_ATTACH + finalPath, msg_item_bean.chatId, msg_item_bean.M_id);
                                if (info != null) {
                                    //打开文档
                                    File file = new File(EasyLinkFileUtil.singleton().getEasyLinkFilePath() + "/" + info.getLocationName());
                                    Intent intent = new Intent();
                                    // NEW_TASK lets the view intent start from any context type.
                                    // MimeTypeUtils supplies the MIME type so the system can pick
                                    // a viewer.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setAction(Intent.ACTION_VIEW);
                                    String type = MimeTypeUtils.getMIMEType(file);
                                    intent.setDataAndType(Uri.fromFile(file), type);
                                    mContext.startActivity(intent);
                                } else {
                                    ToastUtil.makeText("文件不存在");
                                }
                            } catch (Exception ex) {
                                ToastUtil.makeText("文件不存在");
                            }
                        } else if (!NetworkUtils.isWifiConnected(mContext)) {
                            downloadFileDialog(fileName, finalPath, msg_item_bean, fileFormat, fileSize);
                        } else {
                            startDownLoadFile(fileName, finalPath, msg_item_bean, fileFormat, fileSize);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                XLog.e("MsgAdapter 1010", e.getLocalizedMessage());
            }
        } else if (type == TYPE_TO_MSG) {
            // Outgoing text goes through the same @name, emotion and link steps as incoming
            // msgType 0. msgType is not checked here because getItemViewType sends only own
            // msgType 0 to this type.
            tmsgHolder.tv_to_msg.setText(KeyBoardSpanStringUtils.getEmotionContent(1, mContext,
                    tmsgHolder.tv_to_msg, parseIDtoString(msg_item_bean.message)));
            processUrlAndPhone(tmsgHolder.tv_to_msg);
        } else if (type == TYPE_TO_IMG) {
            // Own images may still be a local file. The extra "/welvano/" test is
            // case-insensitive, and such paths load through the local-file display call.
            if (msg_item_bean.message.contains("storage/emulated")
                    || msg_item_bean.message.toLowerCase().contains("/sdcard/")
                    || msg_item_bean.message.toLowerCase().contains("/welvano/")) {
                //读本地文件

                ImageLoaderHelper.display(msg_item_bean.message, 0, timggHolder.blv_to_img, 5);
            } else {
                //读存放地址
                ImageLoaderHelper.displayMsgImage(msg_item_bean.message, timggHolder.blv_to_img);
            }

            // The tap builds the viewer's URL array the same way as for incoming images: own local
            // paths pass unchanged, everything else gets PIC_ATTACH prefixed.
            timggHolder.blv_to_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] urls = new String[1];
                    Intent intent = new Intent(mContext, RotatePhotoActivity.class);
                    if (userId.equalsIgnoreCase(GlobalVar.getUserInfo().getRefBusinessId())) {
                        String imageURL = mListItems.get(iPosition).message;
                        if (imageURL.contains("storage/emulated") || imageURL.toLowerCase().contains("/sdcard/")) {
                            urls[0] = imageURL;
                        } else {
                            urls[0] = HttpInterface.Attach.PIC_ATTACH + imageURL;
                        }
                        intent.putExtra("urls", urls);
                    } else {
                        String imageURL = mListItems.get(iPosition).message;
                        urls[0] = HttpInterface.Attach.PIC_ATTACH + imageURL;
                        intent.putExtra("urls", urls);
                    }
                    mContext.startActivity(intent);
                }
            });
        } else if (type == TYPE_TO_VEDIO) {
            // The tap works the same way as the incoming audio row: icon swap, completion
            // listener, "audioread" broadcast, RadioType 1 on the list entry, then start, switch
            // or stop on the shared player.
            if (msg_item_bean.RadioType == 0) {
                tvedHolder.iv_to_vedio.setImageResource(R.drawable.message_icon_vedio_three_to);
            } else {
                tvedHolder.iv_to_vedio.setImageResource(R.drawable.message_icon_vedio_three_to);
            }
            tvedHolder.iv_to_vedio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final ImageView radio = (ImageView) v;
                    if (userId.equalsIgnoreCase(GlobalVar.getUserInfo().getRefBusinessId())) {
                        radio.setImageResource(R.drawable.message_button_voice_to);
                    } else {
                        radio.setImageResource(R.drawable.message_button_voice_from);
                    }
                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if (userId.equalsIgnoreCase(GlobalVar.getUserInfo().getRefBusinessId())) {
                                radio.setImageResource(R.drawable.message_icon_vedio_three_to);
                            } else {
                                radio.setImageResource(R.drawable.message_icon_vedio_three_from);
                            }
                        }

                    });

                    Intent radioIntent = new Intent("audioread");
                    radioIntent.putExtra("msgId", msg_item_bean.M_id);
                    lbm.sendBroadcast(radioIntent);

                    if (mListItems.size() > iPosition) {
                        mListItems.get(iPosition).RadioType = 1;

                        final ChatMsg CurAudioMsg = mListItems.get(iPosition);
                        try {
                            String CurPlaySource = CurAudioMsg.message;
                            if (mPlayer.isPlaying()) {
                                if (CurPlaySource.equalsIgnoreCase(mPlayingSource)) {//是同一段
                                    mPlayer.stop();
                                } else {
                                    mPlayer.reset();
                                    mPlayer.setDataSource(CurPlaySource);
                                    mPlayer.prepare();
                                    mPlayer.start();
                                    mPlayingSource = CurPlaySource;
                                }
                            } else {
                                mPlayer.reset();
                                mPlayer.setDataSource(CurPlaySource);
                                mPlayer.prepare();
                                mPlayer.start();
                                mPlayingSource = CurPlaySource;
                            }
                        } catch (Exception e) {
                            XLog.e("msg", e.getMessage());
                        }


                    }

                }
            });
        } else if (type == TYPE_TO_CONTRACT) {
            // The body uses the same keys as the incoming card. A missing key skips the rest of
            // the block, and the card then has no row click handler.
            try {
                JSONObject jo = new JSONObject(msg_item_bean.message);
                tconHolder.tv_to_contrat_name.setText(jo.getString("name"));
                tconHolder.tv_to_contrat_alias.setText(jo.getString("title"));
                tconHolder.tv_to_contrat_company.setText(jo.getString("company"));
                String img = jo.getString("img");
                ImageLoaderHelper.displayHeadImage(img, tconHolder.riv_to_contract_head);
                final String bid = jo.getString("bid");
                converView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RouterService.goToBSNPersonCenter(mContext, bid);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == TYPE_TO_ADDR) {
            // Same body and map intent as the incoming location row: a name plus string lat and
            // lon joined as "lat,lon".
            try {
                JSONObject jo = new JSONObject(msg_item_bean.message);
                final String name = jo.getString("name");
                final String lat = jo.getString("lat");
                final String lon = jo.getString("lon");
                taddrHolder.tv_to_position_addr.setText(name);
                converView.setOnClickListener(new View.OnClickListener() {//找出发送位置的时候的经纬度

                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent();
                        i.setClass(mContext, MapShowLocationActivity.class);
                        i.putExtra(MapShowLocationActivity.LOCATION, lat + "," + lon);
                        i.putExtra(MapShowLocationActivity.LOCATION_NAME, name);
                        mContext.startActivity(i);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == TYPE_TO_TRANSFORM) {
            // The order id is read from "mOrderId" on this side. A body carrying only "orderId"
            // throws, and the row is left without a click handler.
            try {
                JSONObject jo = new JSONObject(msg_item_bean.message);
                final String price = jo.getString("price");
                final long orderId = jo.getLong("mOrderId");
                ttransferViewHolder.tv_to_transfor.setText("对方已收到转账");
                ttransferViewHolder.tv_to_money.setText("￥ " + price + "元");
                converView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle intent = new Bundle();
                        intent.putLong("orderId", orderId);
                        intent.putInt("orderStatus", 2);
                        intent.putInt("orderType", 10);
                        intent.putString("titleStr", "转账");
                        RouterService.goToTransDetailActivity(mContext, intent);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == TYPE_TO_FILE) {
            try {
                // RadioType 6 switches the row into upload mode, showing progress and cancel and
                // hiding size and status. Any other value restores size and status and clears the
                // cancel handler that a recycled holder could still carry.
                if (msg_item_bean.RadioType == 6) {
                    //如果为正在上传中 ,则显示进度
                    tfileViewHolder.tv_to_status.setVisibility(View.GONE);
                    tfileViewHolder.tv_to_size.setVisibility(View.GONE);
                    tfileViewHolder.iv_to_cencel_up.setVisibility(View.VISIBLE);
                    tfileViewHolder.npb_to_progress.setVisibility(View.VISIBLE);
                    // The bar shows upLoadProgress as of this bind and moves only when the row is
                    // bound again.
                    tfileViewHolder.npb_to_progress.setProgress(msg_item_bean.upLoadProgress);
                    tfileViewHolder.iv_to_cencel_up.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnUpLoadCancelClick != null) {
                                // The bean is handed back so that the caller can find and stop the
                                // matching upload.
                                mOnUpLoadCancelClick.onClick(v, msg_item_bean);
                            }
                        }
                    });
                } else {
                    tfileViewHolder.tv_to_status.setVisibility(View.VISIBLE);
                    tfileViewHolder.tv_to_size.setVisibility(View.VISIBLE);
                    tfileViewHolder.iv_to_cencel_up.setVisibility(View.GONE);
                    tfileViewHolder.npb_to_progress.setVisibility(View.GONE);
                    tfileViewHolder.iv_to_cencel_up.setOnClickListener(null);
                }
                // Both paths are optional: deskPath is read for the local copy and path for the
                // server copy. A missing key leaves that one empty.
                JSONObject jo = new JSONObject(msg_item_bean.message);
                final String fileName = jo.getString("fileName");
                final String fileFormat = jo.getString("fileFormat");
                final String fileSize = jo.getString("fileSize");
                final String deskPath;
                if (jo.has("deskPath")) {
                    deskPath = jo.getString("deskPath");
                } else {
                    deskPath = "";
                }
                final String serverPath;
                if (jo.has("path")) {
                    serverPath = jo.getString("path");
                } else {
                    serverPath = "";
                }
                // The name is URL-decoded as UTF-8 before display; for example "my%20plan.doc" and
                // "my+plan.doc" both show as "my plan.doc". A malformed escape throws into the
                // catch below, skipping the rest of the bind.
                tfileViewHolder.tv_to_file.setText(URLDecoder.decode(fileName, "UTF-8"));
                tfileViewHolder.tv_to_size.setText(FileUtils.FormetFileSize(Long.valueOf(fileSize)));
                tfileViewHolder.tv_to_status.setText(judgeFileStatus(msg_item_bean.RadioType));
                tfileViewHolder.iv_to_file_img.setImageResource(judgeFileType(fileFormat));
                final ToFileViewHolder finalTfileViewHolder = tfileViewHolder;
                converView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps do nothing while the file is uploading.
                        if (msg_item_bean.RadioType == 6) {
                            return;
                        }

                        FileManager singleton = FileManager.singleton();
                        // For RadioType 2, 7 or 8, the local deskPath file is tried first. If it
                        // is absent, the status is read again, saved with updateMsgVedioStatus,
                        // and then the downloaded copy is opened or a new download is started or
                        // offered. Any other RadioType goes straight to the download path. For
                        // example, RadioType 8 with an existing deskPath opens that file directly,
                        // while RadioType 0 starts or offers a download.
                        if (msg_item_bean.RadioType == 2 || msg_item_bean.RadioType == 6 || msg_item_bean.RadioType == 7 || msg_item_bean.RadioType == 8) {
                            //本地手机里面

                            //检查文件是否存在
                            File file = new File(deskPath);
                            if (file.exists()) {
                                try {
                                    Intent intent = new Intent();
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setAction(Intent.ACTION_VIEW);
                                    String type = MimeTypeUtils.getMIMEType(file);
                                    intent.setDataAndType(Uri.fromFile(file), type);
                                    mContext.startActivity(intent);
                                } catch (Exception ex) {
                                    // startActivity throws when no app can view the file. The row
                                    // then re-checks and saves the download status and falls back
                                    // to downloading the server copy.
                                    ToastUtil.makeText("文件不存在");
                                    int taskStatus = singleton.getTaskStatus(HttpInterface.Attach.PIC_ATTACH + serverPath, msg_item_bean.chatId, msg_item_bean.M_id);
                                    singleton.updateMsgVedioStatus(msg_item_bean.chatId, msg_item_bean.M_id, taskStatus);
                                    msg_item_bean.RadioType = taskStatus;
                                    finalTfileViewHolder.tv_to_status.setText(judgeFileStatus(taskStatus));
                                    if (!NetworkUtils.isWifiConnected(mContext)) {
                                        downloadFileDialog(fileName, serverPath, msg_item_bean, fileFormat, fileSize);
                                    } else {
                                        startDownLoadFile(fileName, serverPath, msg_item_bean, fileFormat, fileSize);
                                    }
                                }
                            } else {
                                int taskStatus = singleton.getTaskStatus(HttpInterface.Attach.PIC_ATTACH + serverPath, msg_item_bean.chatId, msg_item_bean.M_id);
                                singleton.updateMsgVedioStatus(msg_item_bean.chatId, msg_item_bean.M_id, taskStatus);
                                msg_item_bean.RadioType = taskStatus;
                                finalTfileViewHolder.tv_to_status.setText(judgeFileStatus(taskStatus));
                                // Status 2 with no DownloadInfo row, or a failure opening it,
                                // saves status 0 so that a later tap downloads again.
                                if (taskStatus == 2) {//下载已经成功
                                    try {
                                        DownloadInfo info = mFileDB.getInfo(HttpInterface.Attach.PIC_ATTACH + serverPath, msg_item_bean.chatId, msg_item_bean.M_id);
                                        if (info != null) {
                                            //打开文档
                                            File files = new File(EasyLinkFileUtil.singleton().getEasyLinkFilePath() + "/" + info.getLocationName());
                                            Intent intent = new Intent();
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.setAction(Intent.ACTION_VIEW);
                                            String type = MimeTypeUtils.getMIMEType(files);
                                            intent.setDataAndType(Uri.fromFile(files), type);
                                            mContext.startActivity(intent);
                                        } else {
                                            singleton.updateMsgVedioStatus(msg_item_bean.chatId, msg_item_bean.M_id, 0);
                                            ToastUtil.makeText("文件不存在");
                                        }
                                    } catch (Exception ex) {
                                        ToastUtil.makeText("文件不存在");
                                        singleton.updateMsgVedioStatus(msg_item_bean.chatId, msg_item_bean.M_id, 0);
                                    }
                                } else if (!NetworkUtils.isWifiConnected(mContext)) {
                                    downloadFileDialog(fileName, serverPath, msg_item_bean, fileFormat, fileSize);
                                } else {
                                    startDownLoadFile(fileName, serverPath, msg_item_bean, fileFormat, fileSize);
                                }
                            }
                        } else {
                            // Any status outside 2, 6, 7 and 8 re-reads the task status into the
                            // bean and label, then downloads, after confirmation when off Wi-Fi.
                            int taskStatus = singleton.getTaskStatus(HttpInterface.Attach.PIC_ATTACH + serverPath, msg_item_bean.chatId, msg_item_bean.M_id);
                            msg_item_bean.RadioType = taskStatus;
                            finalTfileViewHolder.tv_to_status.setText(judgeFileStatus(taskStatus));
                            if (!NetworkUtils.isWifiConnected(mContext)) {
                                downloadFileDialog(fileName, serverPath, msg_item_bean, fileFormat, fileSize);
                            } else {
                                startDownLoadFile(fileName, serverPath, msg_item_bean, fileFormat, fileSize);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == TYPE_TIP) {
            // The tip text is the part after the first "-text=" and before the next "-targetId=".
            // For example "k-text=Hi there-targetId=7" shows "Hi there". A null message or one
            // without "-text=" shows an empty tip.
            String msgMap = msg_item_bean.message;
            String[] msgs = msgMap == null ? new String[0] : msgMap.split("-text=");
            String tipText = "";
            if (msgs.length > 1) {
                String[] tipParts = msgs[1].split("-targetId=");
                if (tipParts.length > 0) {
                    tipText = tipParts[0];
                }
            }
            tipHolder.tv_from_tip.setText(tipText);
        } else {
            // Fallback rows show a fixed prompt to update the app. Their click listener does
            // nothing.
            defHolder.tv_from_msg.setText("您的生意帮版本需要更新啦,请点击更新!");
            defHolder.tv_from_msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }

        //头像赋值
        if (userId.equalsIgnoreCase(GlobalVar.getUserInfo().getRefBusinessId())) {//是自己发的
            // Rows without a name view (tips) skip the whole head and name step. Own messages show
            // the registration name and head image held in GlobalVar.
            if (tv_name != null) {
                tv_name.setText(GlobalVar.getUserInfo().getRegName());
                ImageLoaderHelper.displayHeadImage(GlobalVar.getUserInfo().getImgUrl(), iv_head);
            }
        } else {//来自对方
            if (tv_name != null) {
                // These four fixed sender ids get a built-in head drawable with no database or
                // cache lookup. Their name view is not touched here.
                if (userId.equals("66666")) {
                    iv_head.setImageResource(R.drawable.message_icon_helper_msg);
                } else if (userId.equals("88888")) {
                    iv_head.setImageResource(R.drawable.message_icon_elink_msg);
                } else if (userId.equals("99999")) {
                    iv_head.setImageResource(R.drawable.message_icon_chat_msg);
                } else if (userId.equals("77777")) {
                    iv_head.setImageResource(R.drawable.message_icon_yue_msg);
                } else {
                    try {
                        // The URL is looked up in the cache first and in the database on a miss,
                        // then cached. For example, the first bind for user X reads the database
                        // and stores the URL; later binds for X use the map.
                        String head_img = mHeadList.get(msg_item_bean.userId);
                        if (head_img == null || head_img.isEmpty()) {
                            String ImageUrl = mChatUserDB.getImgByUserId(msg_item_bean.userId);
                            ImageLoaderHelper.displayHeadImage(ImageUrl, iv_head);
                            mHeadList.put(msg_item_bean.userId, ImageUrl);
                        } else {
                            ImageLoaderHelper.displayHeadImage(head_img, iv_head);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ImageLoaderHelper.displayHeadImage("", iv_head);
                    }
                    try {
                        String head_name = mNameList.get(msg_item_bean.userId);
                        // The name is found the same way. A missing or empty name hides the view
                        // and caches "", so every later bind for that user reads the database
                        // again.
                        if (head_name == null || head_name.isEmpty()) {
                            String name = mChatUserDB.getNameByUserId(msg_item_bean.userId);
                            if (name != null && !name.isEmpty()) {
                                tv_name.setVisibility(View.VISIBLE);
                                tv_name.setText(name);
                            } else {
                                tv_name.setVisibility(View.GONE);
                            }
                            mNameList.put(msg_item_bean.userId, name == null ? "" : name);
                        } else {
                            tv_name.setVisibility(View.VISIBLE);
                            tv_name.setText(head_name);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        tv_name.setVisibility(View.GONE);
                    }
                }
            }
        }
        if (tv_time != null) {
            String preTime;
            // The time label comes from TimeUtil.getPrefix2 applied to msgDate. Tip rows have no
            // time view.
            preTime = TimeUtil.getPrefix2(msg_item_bean.msgDate);
            tv_time.setText(preTime);
        }

        // Only the current user's messages with status 3 show the error icon; its click hands the
        // bean to mOnReSendClick. Every other case hides the icon. The listener is cleared only on
        // own rows, where a recycled holder could have set it.
        try {
            //是自己发的
            if (userId.equalsIgnoreCase(GlobalVar.getUserInfo().getRefBusinessId())) {
                //显示重发
                if (msg_item_bean.status == 3) {
                    if (iv_error != null) {
                        iv_error.setVisibility(View.VISIBLE);
                        iv_error.setOnClickListener(new OnSubMultipleClickListener() {
                            @Override
                            public void onSubClick(View v) {
                                if (mOnReSendClick != null) {
                                    mOnReSendClick.onClick(v, msg_item_bean);
                                }
                            }
                        });
                    }
                } else {
                    if (iv_error != null) {
                        iv_error.setVisibility(View.GONE);
                        iv_error.setOnClickListener(null);
                    }
                }
            } else {
                if (iv_error != null) {
                    iv_error.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Tapping the head opens the sender's personal data, except for the four fixed ids, whose
        // head click is cleared.
        if (!userId.equals("66666") && !userId.equals("88888") && !userId.equals("99999") && !userId.equals("77777")) {
            if (iv_head != null) {
                iv_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouterService.goToPersonalDataActivity(mContext, userId);
                    }
                });
            }
        } else if (iv_head != null) {
            iv_head.setOnClickListener(null);
        }

        // Long-press reports type 0 with the raw message for image rows, type 1 with the displayed
        // text for text rows and type 2 for the file and post rows. A row can register more than
        // one of these on different views.
        if (iv_img != null && mOnContentLongClick != null) {
            iv_img.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    mOnContentLongClick.onClick(view, 0, iPosition, msg_item_bean.message);
                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });
        }

        if (tv_msg != null && mOnContentLongClick != null) {
            final TextView view1 = tv_msg;
            tv_msg.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Reports the text as displayed, after @name and emotion substitution, not the
                    // raw message value.
                    mOnContentLongClick.onClick(view, 1, iPosition, view1.getText().toString());
                    return false;
                }
            });
        }

        if (conView != null && mOnContentLongClick != null) {
            conView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    mOnContentLongClick.onClick(view, 2, iPosition, msg_item_bean.message);
                    return false;
                }
            });
        }
    }


    /**
     * Maps sender and msgType to a view type. For example, the current user's msgType 14 gives
     * TYPE_TO_FILE, another sender's msgType 14 gives TYPE_FROM_FILE, and msgType 6 from anyone
     * gives TYPE_TIP. Own-sender detection uses equals, while onBindViewHolder compares with
     * equalsIgnoreCase.
     */
    @Override
    public int getItemViewType(int position) {
        int msgtype = getItem(position).msgType;//消息类型
        String userId = getItem(position).userId;

        int tp;
        // msgType 6 enters this branch whoever sent it, so tips share one layout. Own messages of
        // kinds with no outgoing layout, such as 3, 7 or 15, fall to TYPE_FROM_DEFAULT.
        if (userId.equals(GlobalVar.getUserInfo().getRefBusinessId()) || msgtype == 6) {    // 自己的消息或提示
            if (msgtype == 0) {
                tp = TYPE_TO_MSG;
            } else if (msgtype == 1) {
                tp = TYPE_TO_IMG;
            } else if (msgtype == 2) {
                tp = TYPE_TO_VEDIO;
            } else if (msgtype == 12) {
                tp = TYPE_TO_CONTRACT;
            } else if (msgtype == 5) {
                tp = TYPE_TO_ADDR;
            } else if (msgtype == 13) {
                tp = TYPE_TO_TRANSFORM;
            } else if (msgtype == 14) {
                tp = TYPE_TO_FILE;
            } else if (msgtype == 6) {
                tp = TYPE_TIP;
            } else {
                tp = TYPE_FROM_DEFAULT;
            }
        } else {     //对方的消息
            // These incoming kinds share the plain text layout; onBindViewHolder tells them apart
            // by msgType.
            if (msgtype == 0
                    || msgtype == 3
                    || msgtype == 7
                    || msgtype == 10
                    || msgtype == 11
                    || msgtype == 20) {
                tp = TYPE_FROM_MSG;
            } else if (msgtype == 1) {
                tp = TYPE_FROM_IMG;
            } else if (msgtype == 2) {
                tp = TYPE_FROM_VEDIO;
            } else if (msgtype == 12) {
                tp = TYPE_FROM_CONTRACT;
            } else if (msgtype == 5) {
                tp = TYPE_FROM_ADDR;
            } else if (msgtype == 13) {
                tp = TYPE_FROM_TRANSFORM;
            } else if (msgtype == 14) {
                tp = TYPE_FROM_FILE;
            } else if (msgtype == 15) {//专家专属群岗位
                tp = TYPE_FROM_EXPERT_POST;
            } else if (msgtype == 16) {//个人专属
                tp = TYPE_FROM_PERSON;
            } else if (msgtype == 17) {//来访者专属岗位
                tp = TYPE_FROM_VISITOR_POST;
            } else {
                tp = TYPE_FROM_DEFAULT;
            }
        }
        return tp;
    }

    /**
     * Reports the same size as getItemCount.
     */
    public int getCount() {
        return mListItems.size();
    }


    public ChatMsg getItem(int i) {
        return mListItems.get(i);
    }

    /**
     * The position is the id, so ids shift whenever items are inserted before a row.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemCount() {
        return mListItems.size();
    }

    /**
     * Evaluates the view type for the position, discarding it, and returns the given view
     * unchanged. An out-of-range position therefore throws from getItem.
     */
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        getItemViewType(position);
        return convertView;
    }

    public void setPersonList(ArrayList<chatperson> persons) {
        this.persons = persons;
        notifyDataSetChanged();
    }

    /**
     * Confirmation shown off Wi-Fi. Only the positive button starts the download; dismissing the
     * dialog leaves the file status as it was.
     */
    private void downloadFileDialog(final String fileName, final String path, final ChatMsg msg_item_bean, final String fileFormat, final String fileSize) {
        new MaterialDialog.Builder(mContext)
                .content("非WiFi环境,确定下载吗?")
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        startDownLoadFile(fileName, path, msg_item_bean, fileFormat, fileSize);
                    }
                })
                .show();
    }

    /**
     * A non-empty tag from requestMessage means FileManager took the request, and the row is then
     * marked with status 5, which judgeFileStatus has no own label for and so shows its fallback
     * text. A thrown exception only shows a download-failed toast and leaves the status unchanged.
     */
    private void startDownLoadFile(String fileName, String path, final ChatMsg msg_item_bean, String fileFormat, String fileSize) {
        try {
            // Keyed by (url, chatId, M_id), as getTaskStatus and DownloadFileDB read it; the row
            // waits (5) until FileManager reports the end.
            String tag = FileManager.singleton().requestMessage(fileName, HttpInterface.Attach.PIC_ATTACH + path,
                    msg_item_bean.M_id, fileFormat, msg_item_bean.chatId, fileSize, null);
            if (!StringUtil.isEmpty(tag)) {
                updateFileStatus(msg_item_bean.chatId, msg_item_bean.M_id, 5);
            }
        } catch (Exception e) {
            ToastUtil.makeText("下载失败");
        }
    }

    /**
     * Maps a format string to an icon by substring, after lower-casing. For example "DOCX" becomes
     * "docx", which contains "doc" and gets the word icon; "xls" gets the spreadsheet icon; "txt"
     * does not contain "text" and gets the generic icon, as does null.
     */
    private int judgeFileType(String fileFormat) {

        if (fileFormat == null) {
            return R.drawable.message_icon_msg_other;
        }
        fileFormat = fileFormat.toLowerCase();
        if (fileFormat.contains("doc") || fileFormat.contains("docx")) {
            //文档
            return R.drawable.message_icon_msg_word;
        } else if (fileFormat.contains("ppt") || fileFormat.contains("pptx")) {
            return R.drawable.message_icon_msg_ppt;
        } else if (fileFormat.contains("xlsx") || fileFormat.contains("xls")) {
            return R.drawable.message_icon_msg_excle;
        } else if (fileFormat.contains("pdf")) {
            return R.drawable.message_icon_msg_pdf;
        } else if (fileFormat.contains("text")) {
            return R.drawable.message_icon_msg_text;
        } else {
            return R.drawable.message_icon_msg_other;
        }
    }

    /**
     * Label for a file status: 0 not downloaded, 1 downloading, 2 downloaded, 3 download failed, 4
     * file invalid, 6 uploading, 7 upload failed, 8 upload succeeded. Any other value, 5 included,
     * reads as waiting for download.
     */
    private String judgeFileStatus(int status) {
        if (status == 0) {
            return "未下载";
        } else if (status == 1) {
            return "正在下载";
        } else if (status == 2) {
            return "已下载";
        } else if (status == 3) {
            return "下载失败";
        } else if (status == 4) {
            return "文件失效";
        } else if (status == 6) {
            return "上传中";
        } else if (status == 7) {
            return "上传失败";
        } else if (status == 8) {
            return "上传成功";
        } else {
            return "等待下载";
        }
    }

    /**
     * 下载状态，修改聊天信息更新页面
     *
     * @param mChatId
     * @param m_id
     * @param status
     */
    public void updateFileStatus(String mChatId, int m_id, int status) {
        // Sets RadioType on the first message whose M_id equals m_id and rebinds. If no message
        // matches, nothing happens and no refresh occurs.
        try {
            for (ChatMsg msg : mListItems) {
                if (msg.M_id == m_id) {
                    msg.RadioType = status;
                    notifyDataSetChanged();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新文件消息内容，并标记为上传成功
     *
     * @param mChatId
     * @param uid
     * @param msgValue
     */
    public void updateFileMsg(String mChatId, String uid, String msgValue) {
        // Matches on uid, so a list entry with a null uid throws NullPointerException, which the
        // catch only logs. On a match, the body is replaced and RadioType 8 makes the row show its
        // upload-succeeded label.
        try {
            for (ChatMsg msg : mListItems) {
                if (msg.uid.equals(uid)) {
                    msg.message = msgValue;
                    msg.RadioType = 8;
                    notifyDataSetChanged();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 来访者专属岗位
     */
    private class VisitorPostViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views of an incoming visitor post row; same ids as the plain from-message layout.
         */
        RoundImageView iv_from_img_head;
        TextView tv_from_msg;
        TextView tv_time_from;
        TextView tv_from_name;

        public VisitorPostViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 个人专属
     */
    private class PersonViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views of an incoming personal row, whose text comes from the body's apntitle key.
         */
        RoundImageView iv_from_img_head;
        TextView tv_from_msg;
        TextView tv_time_from;
        TextView tv_from_name;

        public PersonViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 专家专属群岗位
     */
    private class ExpertPostViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views of an incoming expert post row, whose tap routes by the action and role in the
         * body.
         */
        RoundImageView iv_from_img_head;
        TextView tv_from_msg;
        TextView tv_time_from;
        TextView tv_from_name;

        public ExpertPostViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The only holder with upload progress and cancel views. onBindViewHolder shows those, or size
     * and status, depending on whether RadioType is 6.
     */
    private class ToFileViewHolder extends RecyclerView.ViewHolder {
        TextView tv_to_time;
        TextView tv_to_name;
        RoundImageView iv_to_img_head;
        ImageView iv_error;
        TextView tv_to_file;
        ImageView iv_to_file_img;
        TextView tv_to_size;
        TextView tv_to_status;
        NumberProgressBar npb_to_progress; //进度条
        ImageView iv_to_cencel_up;//取消上传

        public ToFileViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds only the tip text, which is the one view a tip row binds.
     */
    private class TipViewHolder extends RecyclerView.ViewHolder {
        TextView tv_from_tip;

        public TipViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Outgoing transfer row: a fixed notice plus the amount read from the body's price.
     */
    private class ToTransferViewHolder extends RecyclerView.ViewHolder {
        TextView tv_to_time;
        TextView tv_to_name;
        RoundImageView iv_to_img_head;
        ImageView iv_error;
        TextView tv_to_transfor;
        TextView tv_to_money;

        public ToTransferViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Outgoing location row; the address text shows the body's name.
     */
    private class ToAddrViewHolder extends RecyclerView.ViewHolder {
        TextView tv_to_time;
        TextView tv_to_name;
        RoundImageView iv_to_img_head;
        ImageView iv_error;
        TextView tv_to_position_addr;

        public ToAddrViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Outgoing contact card: the named person's name, title, company and head image.
     */
    private class ToContractViewHolder extends RecyclerView.ViewHolder {
        TextView tv_to_time;
        TextView tv_to_name;
        RoundImageView iv_to_img_head;
        ImageView iv_error;
        TextView tv_to_contrat_name;
        TextView tv_to_contrat_alias;
        TextView tv_to_contrat_company;
        RoundImageView riv_to_contract_head;

        public ToContractViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Outgoing audio row; the single image view is both the play button and the playing indicator.
     */
    private class ToVedioViewHolder extends RecyclerView.ViewHolder {
        TextView tv_to_time;
        TextView tv_to_name;
        RoundImageView iv_to_img_head;
        ImageView iv_error;
        ImageView iv_to_vedio;


        public ToVedioViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Outgoing image row; the bubble image may load from a local path or from the attachment
     * server.
     */
    private class ToImgViewHolder extends RecyclerView.ViewHolder {
        TextView tv_to_time;
        TextView tv_to_name;
        RoundImageView iv_to_img_head;
        ImageView iv_error;
        BubbleImageView blv_to_img;


        public ToImgViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Outgoing text row; its text view gets link and phone spans and reports long-presses as type
     * 1.
     */
    private class ToMsgViewHolder extends RecyclerView.ViewHolder {
        TextView tv_to_time;
        TextView tv_to_name;
        RoundImageView iv_to_img_head;
        ImageView iv_error;
        TextView tv_to_msg;

        public ToMsgViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Incoming file row: icon by format, name, formatted size and download status label.
     */
    private class FromFileViewHolder extends RecyclerView.ViewHolder {
        TextView tv_time_from;
        TextView tv_from_name;
        RoundImageView iv_from_img_head;
        ImageView iv_from_file_img;
        TextView tv_from_file;
        TextView tv_from_size;
        TextView tv_from_status;

        public FromFileViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Incoming transfer row: a fixed received notice plus the amount.
     */
    private class FromTransferViewHolder extends RecyclerView.ViewHolder {
        TextView tv_time_from;
        TextView tv_from_name;
        RoundImageView iv_from_img_head;
        TextView tv_from_transfer;
        TextView tv_from_money;

        public FromTransferViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Incoming location row; the whole row opens the map.
     */
    private class FromAddrViewHolder extends RecyclerView.ViewHolder {
        TextView tv_time_from;
        TextView tv_from_name;
        RoundImageView iv_from_img_head;
        TextView tv_from_position_addr;

        public FromAddrViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Incoming contact card; the whole row opens the named person's center.
     */
    private class FromContractViewHolder extends RecyclerView.ViewHolder {
        TextView tv_time_from;
        TextView tv_from_name;
        RoundImageView iv_from_img_head;
        RoundImageView riv_from_contract_head;
        TextView tv_from_contrat_name;
        TextView tv_from_contrat_alias;
        TextView tv_from_contrat_company;

        public FromContractViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Incoming audio row; tapping its image toggles playback on the shared player.
     */
    private class FromVedioViewHolder extends RecyclerView.ViewHolder {
        TextView tv_time_from;
        TextView tv_from_name;
        RoundImageView iv_from_img_head;
        ImageView iv_from_vedio;

        public FromVedioViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Incoming image row; the bubble image opens the photo viewer and reports long-presses as type
     * 0.
     */
    private class FromImgViewHolder extends RecyclerView.ViewHolder {
        TextView tv_time_from;
        TextView tv_from_name;
        RoundImageView iv_from_img_head;
        BubbleImageView biv_from_img;

        public FromImgViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Incoming text row; shared by several msgTypes that the bind step separates by switch.
     */
    private class FromMsgViewHolder extends RecyclerView.ViewHolder {
        TextView tv_time_from;
        TextView tv_from_name;
        RoundImageView iv_from_img_head;
        TextView tv_from_msg;

        public FromMsgViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Fallback row for unknown kinds; shows the update prompt.
     */
    private class DefaultViewHolder extends RecyclerView.ViewHolder {
        TextView tv_time_from;
        TextView tv_from_name;
        RoundImageView iv_from_img_head;
        TextView tv_from_msg;

        public DefaultViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Replaces URLSpan's default click, which would open the link through a view intent, with the
     * in-app web view with an empty title. The suppression silences the lint check for Parcelable
     * subclasses lacking a CREATOR.
     */
    @SuppressLint("ParcelCreator")
    private class MyURLSpan extends URLSpan {

        private String mUrl;

        public MyURLSpan(String url) {
            super(url);
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            RouterService.goToBSNWebview(mContext,"",mUrl);
        }
    }

    /**
     * Opens the dialer with the matched digits filled in. ACTION_DIAL does not place the call
     * itself.
     */
    private class MyTELSpan extends ClickableSpan {

        private String mTel;

        public MyTELSpan(String url) {
            mTel = url;
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mTel));
            mContext.startActivity(intent);
        }
    }

    /**
     * Receives the failed own message whose error icon was tapped.
     */
    public interface OnReSendClick {
        public void onClick(View v, ChatMsg msg);
    }

    /**
     * Receives the file message whose upload the user asked to cancel.
     */
    public interface OnUpLoadCancelClick {
        public void onClick(View v, ChatMsg msg);
    }

    /**
     * The content passed is the raw message for types 0 and 2 and the displayed text for type 1.
     */
    public interface OnContentLongClick {
        /**
         * view 回调信息
         * type 0： 图片 1：文本 2：其他消息
         */
        public void onClick(View v, int type, int position, String content);
    }

    private void processUrlAndPhone(TextView tv) {
        CharSequence text = tv.getText();
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        ArrayList<HashMap<String, Object>> urls = getUrls(text.toString());
        if (urls != null) {
            for (HashMap<String, Object> url : urls) {
                MyURLSpan myURLSpan = new MyURLSpan((String) url.get("url"));
                int start = (int) url.get("start");
                int end = (int) url.get("end");
                style.setSpan(myURLSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        ArrayList<HashMap<String, Object>> tels = getTel(text.toString());
        if (tels != null) {
            for (HashMap<String, Object> tel : tels) {
                int start = (int) tel.get("start");
                int end = (int) tel.get("end");
                style.setSpan(new MyTELSpan((String) tel.get("tel")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        tv.setText(style);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 获取文本中的网址
     *
     * @param content
     * @return
     */
    private ArrayList<HashMap<String, Object>> getUrls(String content) {
        ArrayList<HashMap<String, Object>> urls = null;
        if (content == null || content.length() < 7) {
            urls = null;
        } else {
            urls = new ArrayList<HashMap<String, Object>>();
            String regexImg = "((http[s]{0,1}|ftp)://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)";
            Pattern p_image;
            Matcher m_image;
            p_image = Pattern.compile(regexImg, Pattern.CASE_INSENSITIVE);
            m_image = p_image.matcher(content);
            while (m_image.find()) {
                String url = m_image.group();
                HashMap<String, Object> img = new HashMap<String, Object>();
                img.put("url", url);
                img.put("start", m_image.start());
                img.put("end", m_image.end());
                urls.add(img);
            }
        }
        return urls;
    }


    /**
     * 获取文本中的电话号码
     *
     * @param content
     * @return
     */
    private ArrayList<HashMap<String, Object>> getTel(String content) {

        // Text shorter than 6 characters returns null. The alternatives are tried in order: 11
        // digits, 7-8 digits, a 3-4 digit prefix with a hyphen and 7-8 digits, optionally followed
        // by a hyphen and a 1-4 digit extension, or 7-8 digits with such an extension. For example
        // "12345678901" matches as a whole, and "010-12345678" matches with its prefix.
        ArrayList<HashMap<String, Object>> urls = null;
        if (content == null || content.length() < 6) {
            urls = null;
        } else {
            urls = new ArrayList<HashMap<String, Object>>();
            String regexImg = "((\\d{11})|((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})))";
            Pattern p_image;
            Matcher m_image;
            p_image = Pattern.compile(regexImg, Pattern.CASE_INSENSITIVE);
            m_image = p_image.matcher(content);
            while (m_image.find()) {
                String tel = m_image.group();
                HashMap<String, Object> img = new HashMap<String, Object>();
                img.put("tel", tel);
                img.put("start", m_image.start());
                img.put("end", m_image.end());
                urls.add(img);
            }
        }
        return urls;
    }

    /**
     * Opens the in-app web view for the URL with the given title.
     */
    private void openWebView(String url, String title) {
        RouterService.goToBSNWebview(mContext, title, url);
    }

    /**
     * 将消息中的 "@用户ID " 替换为 "@用户名 "
     */
    private String parseIDtoString(String msg) {
        // Matches "@" followed by 4 to 12 digits and a space, and looks up each id synchronously
        // in a SimpleUserInfoService created for this call. A found name replaces every copy of
        // that "@id " token, so "hi @123456 ok" becomes "hi @Ann ok" when the id maps to Ann.
        // Unknown ids are looked up in persons, and tokens with no match anywhere stay as they
        // are. Matching runs over the original string, so earlier replacements do not shift later
        // matches.
        String pstr = "@(\\d{4,12}) ";
        Pattern p = Pattern.compile(pstr);
        Matcher m = p.matcher(msg);

        SimpleUserInfoService service = new SimpleUserInfoService(mContext);
        String pmsg = msg;
        while (m.find()) {//如果找到了
            SimpleUserInfo i = service.getUserInfoByIdSync(m.group(1));

            if (i != null) {
                String name = "@" + i.name + " ";
                pmsg = pmsg.replace(m.group(), name);
            } else {
                if (persons != null) {
                    for (int k = 0; k < persons.size(); k++) {
                        String name;
                        if (persons.get(k).getUserid().equals(m.group(1))) {
                            name = "@" + persons.get(k).getName() + " ";
                            pmsg = pmsg.replace(m.group(), name);
                        }
                    }
                }
            }
        }
        return pmsg;
    }

    /**
     * Registering a listener affects only rows bound afterwards, since long-press handlers are
     * attached during binding.
     */
    public void setOnContetLongClick(OnContentLongClick onContetLongClick) {
        this.mOnContentLongClick = onContetLongClick;
    }

    /**
     * Only the resend icon on the current user's messages with status 3 calls this.
     */
    public void setOnReSendClick(OnReSendClick onReSendClick) {
        this.mOnReSendClick = onReSendClick;
    }

    /**
     * Only the cancel icon of an outgoing file row in upload mode (RadioType 6) calls this.
     */
    public void setOnUpLoadCancelClick(OnUpLoadCancelClick onUpLoadCancelClick) {
        this.mOnUpLoadCancelClick = onUpLoadCancelClick;
    }

    /**
     * Releases the shared player's resources. Any exception is only logged.
     */
    public void stopVioce() {
        try {
            if (mPlayer != null) {
                mPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches on uid and sets both the send status and the file status before rebinding. For
     * example status 3 with radioType 7 shows the resend icon and the upload-failed label on an
     * own file row.
     */
    public void updateUploadStatus(String uid, int status, int radioType) {
        for (ChatMsg msg : mListItems) {
            if (msg.uid.equals(uid)) {
                msg.status = status;
                msg.RadioType = radioType;
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Inserts the batch at index in its given order; 0 puts it before every existing message. An
     * index past the list size throws IndexOutOfBoundsException.
     */
    public void addItems(List<ChatMsg> datas, int index) {
        mListItems.addAll(index, datas);
        notifyDataSetChanged();
    }

    /**
     * Appends to the end and rebinds every row.
     */
    public void addItem(ChatMsg datas) {
        mListItems.add(datas);
        notifyDataSetChanged();
    }

    /**
     * Empties the list and rebinds. Cached names and head URLs are kept.
     */
    public void removeAllItem() {
        mListItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Read at bind time; while it is null, no long-press listeners are attached.
     */
    private OnContentLongClick mOnContentLongClick;
}

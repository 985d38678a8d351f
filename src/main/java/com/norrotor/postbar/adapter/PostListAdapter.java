/*
 * Shows a mixed list of posts in a RecyclerView and can insert one quotation card among them.
 * Posts are split into ordinary, new, video and demand rows by their type string. All post rows
 * share PostItemViewHolder, whose updateView fills the author, title and counters and then calls
 * each subclass's updateContentView for the body. When a non-empty quotation list is set,
 * getItemCount adds one slot and records where it sits, getItemBean shifts later positions back by
 * one and returns null at that slot, and getItemViewType turns that null into the quotation row.
 * getItemBean and getItemViewType rely on the slot position stored by the latest getItemCount
 * call.
 */
package com.norrotor.postbar.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.dorremex.appcontroller.base.adapter.BaseRecyclerAdapter;
import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.router.RouterService;
import com.dorremex.appcontroller.utils.TimeUtil;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.appcontroller.view.RoundImageView;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.easylinkingutils.utils.TimeUtils;
import com.dorremex.opensdk.image.ImageLoaderHelper;
import com.dorremex.templib.bean.PostModel;
import com.norrotor.postbar.R;
import com.norrotor.postbar.activity.news.DiscoveryQuotationContentActivity;
import com.norrotor.postbar.bean.RecommendQuotationBean;
import com.norrotor.postbar.view.VideoPlayInItemView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Adapter over PostModel items, where adapter positions differ from data indexes by one slot once
 * the quotation card is present.
 */
public class PostListAdapter extends BaseRecyclerAdapter<PostModel, RecyclerView.ViewHolder>{
    private static final int ITEM_TYPE_EMPTY = 0;
    private static final int ITEM_TYPE_POST = 1;
    private static final int ITEM_TYPE_NEWPOST = 2;

    /**
     * Passed to every post holder; it decides whether the bar name line is visible under each
     * post.
     */
    private boolean isShowBarName = false;

    /**
     * Preferred adapter position of the quotation card when there are enough posts before it.
     */
    private int quotationShowPosition = 2;
    /**
     * Actual card position, set by getItemCount: it is the smaller of the post count and
     * quotationShowPosition, so with one post the card goes to position 1, after that post.
     */
    private int realQuotationShowPostion = quotationShowPosition;
    private static final int ITEM_TYPE_QUOTATION = 99;//语录界面

    /**
     * When true, video rows inflate the in-list player layout and get a playing callback; when
     * false they use the ordinary post layout.
     */
    private static boolean isBranch = false;

    /**
     * Recommended quotations for the card; null or empty means no card and no extra slot.
     */
    private List<RecommendQuotationBean> quotationBeanList;



    public PostListAdapter(Context context, List<PostModel> data,boolean isShowBarName) {
        super(context, data);
        this.isShowBarName = isShowBarName;
    }

    /**
     * Starts with no data; posts are supplied later through the base adapter.
     */
    public PostListAdapter(Context context, boolean isShowBarName) {
        this(context, null, isShowBarName);
    }

    /**
     * Adds one to the browse count of the post at this adapter position and redraws that row;
     * getItemBean maps the position past the quotation slot, so callers pass adapter positions,
     * not data indexes.
     */
    public void updateReadNum(int position) {
        int num = getItemBean(position).getBrowseNum() + 1;
        getItemBean(position).setBrowseNum(num);
        notifyItemChanged(position);
    }

    private static final int ITEM_TYPE_VIDEO = 3, ITEM_TYPE_DEMAND = 4;//视频
    @Override
    public int getItemViewType(int position) {
        int type = ITEM_TYPE_EMPTY;
        PostModel bean = getItemBean(position);
        if (bean != null) {
            if ("Newpost".equals(bean.getType())) {
                type = ITEM_TYPE_NEWPOST;
            } else if ("Video".equals(bean.getType())) {
                type = ITEM_TYPE_VIDEO;
            } else if ("Order".equals(bean.getType())) {
                type = ITEM_TYPE_DEMAND;
            } else if ("Post".equals(bean.getType())) {
                type = ITEM_TYPE_POST;
            }
        }else {
            // A null bean becomes a quotation row only at the recorded card position; a null
            // anywhere else stays an empty row.
            if (position == realQuotationShowPostion){
                type = ITEM_TYPE_QUOTATION;
            }
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case ITEM_TYPE_POST:
                viewHolder = new NewPostViewHolder(viewHolderView(parent, R.layout.postbar_item_post), getContext(), isShowBarName);
                break;
            case ITEM_TYPE_NEWPOST:
                viewHolder = new NewPostViewHolder(viewHolderView(parent, R.layout.postbar_item_post), getContext(), isShowBarName);
                break;
            case ITEM_TYPE_VIDEO:
                // The layout must agree with isBranch, because VideoViewHolder looks up the player
                // view or the text and grid views based on the same flag.
                viewHolder = new VideoViewHolder(viewHolderView(parent, isBranch?R.layout.postbar_item_video_post:R.layout.postbar_item_post), getContext(), isShowBarName);
                break;

            case ITEM_TYPE_QUOTATION:
                viewHolder = new QuotationViewHolder(viewHolderView(parent, R.layout.postbar_item_quotation));
                break;


            case ITEM_TYPE_DEMAND:
                viewHolder = new DemandViewHolder(viewHolderView(parent, R.layout.postbar_item_post), getContext(), isShowBarName);
                break;
            default:
                // Unknown or empty rows get a zero-by-zero TextView so they take no space in the
                // list.
                TextView tv = new TextView(getContext());
                tv.setLayoutParams(new LinearLayoutCompat.LayoutParams(0, 0));
                viewHolder = new RecyclerView.ViewHolder(tv) {
                };
                break;
        }
        return viewHolder;
    }

    private View viewHolderView(ViewGroup parent, int id) {
        // Inflating with attachToRoot false lets the parent supply layout params while
        // RecyclerView attaches the view itself.
        return LayoutInflater.from(getContext()).inflate(id, parent, false);
    }

    @Override
    public void mBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PostItemViewHolder) {
            PostItemViewHolder viewHolder = (PostItemViewHolder) holder;
            viewHolder.updateView(getItemBean(position));
            switch (holder.getItemViewType()) {
                case ITEM_TYPE_VIDEO:
                    if (isBranch){
                        ((VideoViewHolder)viewHolder).setPlayingCallback(new BaseCallBack<Boolean>() {
                            @Override
                            public void onTaskIdOrTag(String Tag, int taskId) {
                            }

                            @Override
                            public void callBack(Boolean data) {
                                // Keeps at most one in-list player running: whenever a holder
                                // reports a state change, a different holder remembered from
                                // before is stopped. The reported value is not read, so a stop or
                                // pause report also counts.
                                if (lastPlayViewHolder != null && lastPlayViewHolder != viewHolder) {
                                    lastPlayViewHolder.videoPlayInItemView.onStop();
                                }
                                // Remembered here so the next holder that reports can stop this
                                // one.
                                lastPlayViewHolder = (VideoViewHolder) viewHolder;
                            }

                            @Override
                            public void onError(String msg) {

                            }
                        });
                    }
                    break;
            }
        } else if (holder instanceof QuotationViewHolder){
            bindQuotation((QuotationViewHolder)holder);
        }

    }


    /**
     * Holds the quotation card: a header button and up to three rows, each with title, subtitle
     * and image, plus separator lines between rows.
     */
    public static class QuotationViewHolder extends RecyclerView.ViewHolder{
        View todayQuotationBtn;

        View itemOneBtn;
        TextView itemOneTitle;
        TextView itemOneSubTitle;
        ImageView itemOneImg;

        View oneTwoLine;
        View itemTwoBtn;
        TextView itemTwoTitle;
        TextView itemTwoSubTitle;
        ImageView itemTwoImg;

        View twoThreeLine;
        View itemThreeBtn;
        TextView itemThreeTitle;
        TextView itemThreeSubTitle;
        ImageView itemThreeImg;

        public QuotationViewHolder(View itemView) {
            super(itemView);
            todayQuotationBtn = itemView.findViewById(R.id.ll_today_quotation_btn);

            itemOneBtn = itemView.findViewById(R.id.ll_item_one_btn);
            itemOneTitle = (TextView) itemView.findViewById(R.id.tv_item_one_title);
            itemOneSubTitle = (TextView) itemView.findViewById(R.id.tv_item_one_subtitle);
            itemOneImg = (ImageView) itemView.findViewById(R.id.img_item_one_img);

            oneTwoLine = itemView.findViewById(R.id.view_one_two_line);
            itemTwoBtn = itemView.findViewById(R.id.ll_item_two_btn);
            itemTwoTitle = (TextView) itemView.findViewById(R.id.tv_item_two_title);
            itemTwoSubTitle = (TextView) itemView.findViewById(R.id.tv_item_two_subtitle);
            itemTwoImg = (ImageView) itemView.findViewById(R.id.img_item_two_img);

            twoThreeLine = itemView.findViewById(R.id.view_two_three_line);
            itemThreeBtn = itemView.findViewById(R.id.ll_item_three_btn);
            itemThreeTitle = (TextView) itemView.findViewById(R.id.tv_item_three_title);
            itemThreeSubTitle = (TextView) itemView.findViewById(R.id.tv_item_three_subtitle);
            itemThreeImg = (ImageView) itemView.findViewById(R.id.img_item_three_img);
        }

        /**
         * One row: both separators and rows two and three are hidden.
         */
        public void showOneItme(){
            itemOneBtn.setVisibility(View.VISIBLE);
            oneTwoLine.setVisibility(View.GONE);
            itemTwoBtn.setVisibility(View.GONE);
            twoThreeLine.setVisibility(View.GONE);
            itemThreeBtn.setVisibility(View.GONE);
        }

        /**
         * Two rows: the second separator and row three are hidden.
         */
        public void showTowItem(){
            itemOneBtn.setVisibility(View.VISIBLE);
            oneTwoLine.setVisibility(View.VISIBLE);
            itemTwoBtn.setVisibility(View.VISIBLE);
            twoThreeLine.setVisibility(View.GONE);
            itemThreeBtn.setVisibility(View.GONE);
        }

        /**
         * All three rows and both separators are visible.
         */
        public void showThreeItem(){
            itemOneBtn.setVisibility(View.VISIBLE);
            oneTwoLine.setVisibility(View.VISIBLE);
            itemTwoBtn.setVisibility(View.VISIBLE);
            twoThreeLine.setVisibility(View.VISIBLE);
            itemThreeBtn.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Fills the card from at most the first three quotations, tracks how many rows were filled,
     * and then shows the matching layout.
     */
    private void bindQuotation(final QuotationViewHolder holder){
        final List<RecommendQuotationBean> bean = quotationBeanList;


        // An empty list hides the whole card view.
        if (bean.size() > 0){
            holder.itemView.setVisibility(View.VISIBLE);
            holder.todayQuotationBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouterService.goToDiscoveryNewsActivity(getContext());
                }
            });
            int size = 0;
            // Loop bound is the smaller of the list size and 3; for example five quotations fill
            // three rows, and two fill only rows one and two.
            for (int i = 0;i < (bean.size() > 3?3:bean.size());i++){
                // Captured as final so each row's click handler opens its own quotation.
                final RecommendQuotationBean b = bean.get(i);

                if (i == 0){
                    size = 1;

                    holder.itemOneTitle.setText(b.getName());
                    // lastUpdate is treated as milliseconds when it is turned into the subtitle
                    // text.
                    holder.itemOneSubTitle.setText(TimeUtils.milliseconds2String(b.getLastUpdate()));
                    ImageLoaderHelper.display(b.getImgPath(),
                            holder.itemOneImg,11);
                    holder.itemOneBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getContext().startActivity(DiscoveryQuotationContentActivity.getQuotation(getContext(),b.getDiscoveryQuotationBean()));
                        }
                    });
                }else if (i == 1){
                    size = 2;

                    holder.itemTwoTitle.setText(b.getName());
                    holder.itemTwoSubTitle.setText(TimeUtils.milliseconds2String(b.getLastUpdate()));
                    ImageLoaderHelper.display(b.getImgPath(),
                            holder.itemTwoImg,11);
                    holder.itemTwoBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getContext().startActivity(DiscoveryQuotationContentActivity.getQuotation(getContext(),b.getDiscoveryQuotationBean()));
                        }
                    });
                }else if (i == 2){
                    size = 3;

                    holder.itemThreeTitle.setText(b.getName());
                    holder.itemThreeSubTitle.setText(TimeUtils.milliseconds2String(b.getLastUpdate()));
                    ImageLoaderHelper.display(b.getImgPath(),
                            holder.itemThreeImg,11);
                    holder.itemThreeBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getContext().startActivity(DiscoveryQuotationContentActivity.getQuotation(getContext(),b.getDiscoveryQuotationBean()));
                        }
                    });

                }
            }

            // size holds the count of filled rows, so two quotations give size 2 and the second
            // separator and third row are hidden.
            if (size == 1){
                holder.showOneItme();
            }else if (size == 2){
                holder.showTowItem();
            }else if (size >= 3){
                holder.showThreeItem();
            }
        }else {
            holder.itemView.setVisibility(View.GONE);
        }
    }


    /**
     * 列表最后一项帖子的创建时间
     * @return 时间（毫秒），列表为空时为 -1
     */
    public long getLastItemCreateTime() {
        // Returns -1 for an empty list, as the Javadoc states.
        long time = -1L;
        if (getItemCount() > 0) {
            // getItemCount includes the quotation slot, and getItemBean moves positions after that
            // slot back by one; with five posts and the card at 2, position 5 reads data index 4,
            // the last post.
            time = getItemBean(getItemCount() - 1).getCreatedAt();
        }
        return time;
    }

    @Override
    public int getItemCount() {
        int benSize = super.getItemCount();//帖子本来的大小
        if (isQuotationExist()){//语录存在

            if (benSize < quotationShowPosition){
                realQuotationShowPostion = benSize;
            } else {
                realQuotationShowPostion = quotationShowPosition;
            }

            benSize++;
        }
        return benSize;
    }

    @Override
    public PostModel getItemBean(int position) {
        if (isQuotationExist() && position >= realQuotationShowPostion){
            if (position == realQuotationShowPostion)return null;
            return super.getItemBean(position - 1);
        }else {
            return super.getItemBean(position);
        }
    }

    /**
     * A full refresh is used because adding or removing the card shifts every later position.
     */
    public void setQuotationBeanList(List<RecommendQuotationBean> quotationBeanList) {
        this.quotationBeanList = quotationBeanList;
        notifyDataSetChanged();
    }

    /**
     * The card exists only for a non-null, non-empty quotation list; getItemCount and getItemBean
     * both check this.
     */
    private boolean isQuotationExist(){
        return quotationBeanList != null && quotationBeanList.size() > 0;
    }




    @Deprecated
    @Override
    public List<PostModel> getData() {
        return super.getData();
    }

    /**
     * Post count without the quotation slot, unlike getItemCount.
     */
    public int getDataSize(){
        return super.getData().size();
    }




    public void onStop() {
        if (lastPlayViewHolder != null) {
        }
    }



    /**
     * Holder whose player reported a state most recently; the playing callback stops it when
     * another holder reports.
     */
    private VideoViewHolder lastPlayViewHolder;

    /**
     * Ordinary and new posts: the first paragraph of the description as text, plus up to three
     * thumbnails in a grid.
     */
    private static class NewPostViewHolder extends PostItemViewHolder {
        TextView tvDesc;
        GridView gvPic;

        public NewPostViewHolder(View itemView, Context context, boolean isShowBarName) {
            super(itemView, context, isShowBarName);
            setDemandTag(false);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            gvPic = (GridView) itemView.findViewById(R.id.gv_pic);
        }

        @Override
        protected void updateContentView(final PostModel postModel) {
            // An empty description hides the text view.
            if (TextUtils.isEmpty(postModel.getDesc())){
                tvDesc.setVisibility(View.GONE);
            }else {
                String line = ".+?";//任意字符至少一次
                String head = "<p";
                String tail = "</p>";
                // The pattern matches an opening p tag with any attributes, at least one
                // character, then a closing p tag, all lazily and case-insensitively. Since "."
                // does not match line breaks, a paragraph spread over several lines does not match
                // and the text is hidden.
                String regex = head + ".*?" + ">" + line + tail;
                Pattern pattern = Pattern.compile(regex,Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(postModel.getDesc());
                // Only the first matching paragraph is shown; any later paragraphs are ignored.
                if (matcher.find()){
                    String s = matcher.group();
                    // This drops the opening tag up to its first ">" and the last 4 characters,
                    // i.e. "<p ...>" and "</p>". For example, "<p>hello</p>" becomes "hello".
                    s = s.substring(s.indexOf('>') + 1,s.length() - 4);
                    tvDesc.setVisibility(View.VISIBLE);
                    tvDesc.setText(s);
                }else {
                    tvDesc.setVisibility(View.GONE);
                }
            }

            String url = postModel.getThumbnails();
            List<String> urls = new ArrayList<>();
            PostListPicAdapter adapter = null;
            // For video posts the thumbnail value is shown as a single video preview, with the
            // flag set to true.
            if ("Video".equals(postModel.getType())) {
                gvPic.setVisibility(View.VISIBLE);
                urls.add(url);
                adapter = new PostListPicAdapter(getContext(), urls, true);
            } else {
                if (!StringUtil.isEmpty(url)) {
                    gvPic.setVisibility(View.VISIBLE);
                    // Thumbnails are a comma-separated list, and at most three are shown: "a,b"
                    // shows both, while "a,b,c,d" shows a, b and c.
                    String[] str = url.split(",");
                    if (str.length < 4) {
                        urls = Arrays.asList(str);
                    } else {
                        urls.add(str[0]);
                        urls.add(str[1]);
                        urls.add(str[2]);
                    }
                    adapter = new PostListPicAdapter(getContext(), urls, false);
                } else {
                    gvPic.setVisibility(View.GONE);
                }
            }
            // The grid gets a new adapter only when there are images; it is made non-clickable,
            // unpressed and disabled.
            if (adapter != null) {
                gvPic.setAdapter(adapter);
                gvPic.setClickable(false);
                gvPic.setPressed(false);
                gvPic.setEnabled(false);
            }
        }
    }

    /**
     * Video rows: with isBranch they play in place using the description as the video ID;
     * otherwise they show text and thumbnails the same way other post rows do.
     */
    private static class VideoViewHolder extends PostItemViewHolder {
        VideoPlayInItemView videoPlayInItemView;

        TextView tvDesc;
        GridView gvPic;
        private BaseCallBack<Boolean> listener;

        public VideoViewHolder(View itemView, Context context, boolean isShowBarName) {
            super(itemView, context, isShowBarName);
            setDemandTag(false);
            if (isBranch){
                videoPlayInItemView = (VideoPlayInItemView) itemView.findViewById(R.id.video_item_view);
            }else {
                tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
                gvPic = (GridView) itemView.findViewById(R.id.gv_pic);
            }
        }

        @Override
        protected void updateContentView(PostModel postModel) {

            if (isBranch){
                // The player is reset and given the ID only when the description differs from its
                // tag, so rebinding the same video does not restart it.
                if (!postModel.getDesc().equals(videoPlayInItemView.getTag())){
                    videoPlayInItemView.reset();
                    videoPlayInItemView.setVideoID(postModel.getDesc());
                }
                videoPlayInItemView.onResume();
                videoPlayInItemView.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared() {
                    }
                });

                // Forwards the player's state to the adapter callback, true for Started and false
                // for any other state; nothing is sent until setPlayingCallback has been called.
                videoPlayInItemView.setStatusListener(new VideoPlayInItemView.VideoPlayStatusListener() {
                    @Override
                    public void onStateChange(IAliyunVodPlayer.PlayerState status) {
                        if (listener != null){
                            if (status == IAliyunVodPlayer.PlayerState.Started){
                                listener.callBack(true);
                            }else {
                                listener.callBack(false);
                            }
                        }

                    }
                });
            }else {
                // Same first-paragraph extraction as NewPostViewHolder.
                if (!TextUtils.isEmpty(postModel.getDesc())){
                    String line = ".+?";//任意字符至少一次
                    String head = "<p";
                    String tail = "</p>";
                    String regex = head + ".*?" + ">" + line + tail;
                    Pattern pattern = Pattern.compile(regex,Pattern.CASE_INSENSITIVE);
                    Matcher matcher = pattern.matcher(postModel.getDesc());
                    if (matcher.find()){
                        String s = matcher.group();
                        // Drops the opening tag up to its first ">" and the four-character closing
                        // tag.
                        s = s.substring(s.indexOf('>') + 1,s.length() - 4);
                        tvDesc.setVisibility(View.VISIBLE);
                        tvDesc.setText(s);
                    }else {
                        tvDesc.setVisibility(View.GONE);
                    }
                }else {
                    tvDesc.setVisibility(View.GONE);
                }
            }
            // Thumbnail grid set up the same way as in the other post holders.
            String url = postModel.getThumbnails();
            List<String> urls = new ArrayList<>();
            PostListPicAdapter adapter = null;
            if ("Video".equals(postModel.getType())) {
                gvPic.setVisibility(View.VISIBLE);
                urls.add(url);
                adapter = new PostListPicAdapter(getContext(), urls, true);
            } else {
                if (!StringUtil.isEmpty(url)) {
                    gvPic.setVisibility(View.VISIBLE);
                    String[] str = url.split(",");
                    if (str.length < 4) {
                        urls = Arrays.asList(str);
                    } else {
                        urls.add(str[0]);
                        urls.add(str[1]);
                        urls.add(str[2]);
                    }
                    adapter = new PostListPicAdapter(getContext(), urls, false);
                } else {
                    gvPic.setVisibility(View.GONE);
                }
            }
            if (adapter != null) {
                gvPic.setAdapter(adapter);
                gvPic.setClickable(false);
                gvPic.setPressed(false);
                gvPic.setEnabled(false);
            }


        }

        /**
         * Set by mBindViewHolder after updateView, so the listener installed during binding reads
         * it only when the state changes later.
         */
        public void setPlayingCallback(BaseCallBack<Boolean> playingCallback) {
            this.listener = playingCallback;
        }
    }

    /**
     * Demand rows match ordinary posts except that the demand tag is shown.
     */
    private static class DemandViewHolder extends PostItemViewHolder{
        TextView tvDesc;
        GridView gvPic;

        public DemandViewHolder(View itemView, Context context, boolean isShowBarName){
            super(itemView, context, isShowBarName);
            setDemandTag(true);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            gvPic = (GridView) itemView.findViewById(R.id.gv_pic);
        }

        @Override
        protected void updateContentView(PostModel postModel) {
            // Same first-paragraph extraction as the other holders; an empty description or no
            // match hides the text.
            if (!TextUtils.isEmpty(postModel.getDesc())){
                String line = ".+?";//任意字符至少一次
                String head = "<p";
                String tail = "</p>";
                String regex = head + ".*?" + ">" + line + tail;
                Pattern pattern = Pattern.compile(regex,Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(postModel.getDesc());
                if (matcher.find()){
                    String s = matcher.group();
                    s = s.substring(s.indexOf('>') + 1,s.length() - 4);
                    tvDesc.setVisibility(View.VISIBLE);
                    tvDesc.setText(s);
                }else {
                    tvDesc.setVisibility(View.GONE);
                }
            }else {
                tvDesc.setVisibility(View.GONE);
            }

            // Up to three thumbnails, or a single video preview for the Video type.
            String url = postModel.getThumbnails();
            List<String> urls = new ArrayList<>();
            PostListPicAdapter adapter = null;
            if ("Video".equals(postModel.getType())) {
                gvPic.setVisibility(View.VISIBLE);
                urls.add(url);
                adapter = new PostListPicAdapter(getContext(), urls, true);
            } else {
                if (!StringUtil.isEmpty(url)) {
                    gvPic.setVisibility(View.VISIBLE);
                    String[] str = url.split(",");
                    if (str.length < 4) {
                        urls = Arrays.asList(str);
                    } else {
                        urls.add(str[0]);
                        urls.add(str[1]);
                        urls.add(str[2]);
                    }
                    adapter = new PostListPicAdapter(getContext(), urls, false);
                } else {
                    gvPic.setVisibility(View.GONE);
                }
            }
            if (adapter != null) {
                gvPic.setAdapter(adapter);
                gvPic.setClickable(false);
                gvPic.setPressed(false);
                gvPic.setEnabled(false);
            }
        }
    }
    /**
     * Base for every post row: looks up the shared header and footer views and fills them in
     * updateView, and leaves the body to updateContentView.
     */
    private static abstract class PostItemViewHolder extends RecyclerView.ViewHolder {
        RoundImageView ivHead;
        TextView tvName;
        TextView tvTime;
        View tagBoutique, tagDemand;

        TextView tvTitle;
        TextView tvBarName;

        TextView tvReadNum;
        TextView tvCommentNum;

        private boolean isShowBarName = false;
        /**
         * Held weakly so a recycled holder does not keep the Context alive; getContext can return
         * null once it has been collected.
         */
        private WeakReference<Context> context;

        public PostItemViewHolder(View itemView, Context context, boolean isShowBarName) {
            super(itemView);
            this.context = new WeakReference<>(context);
            this.isShowBarName = isShowBarName;
            ivHead = (RoundImageView) itemView.findViewById(R.id.iv_head);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tagBoutique = itemView.findViewById(R.id.img_tag_boutique);
            tagDemand = itemView.findViewById(R.id.img_tag_demand);

            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvBarName = (TextView) itemView.findViewById(R.id.tv_bar_name);

            tvReadNum = (TextView) itemView.findViewById(R.id.tv_read_num);
            tvCommentNum = (TextView) itemView.findViewById(R.id.tv_comment_num);
        }

        public Context getContext() {
            return context.get();
        }

        /**
         * Fills the author, time, boutique tag and title, then the subclass body, then the
         * counters and bar name.
         */
        public void updateView(PostModel postModel) {
            setHeadImg(postModel.getIsAnonymity() == 1, postModel.getHeadImage(),postModel.getUserId());
            tvName.setText(postModel.getUserName());
            tvTime.setText(TimeUtil.passTimeBefore(postModel.getCreatedAt()));

            // The boutique tag shows only when the status equals 3.
            setBoutiqueTag(postModel.getBoutiqueStatus() == 3);
            tvTitle.setText(postModel.getTitle());
            updateContentView(postModel);
            tvReadNum.setText(String.valueOf(postModel.getBrowseNum()));
            tvCommentNum.setText(String.valueOf(postModel.getCommentNum()));
            setBarName(isShowBarName, postModel.getBarName());
        }

        /**
         * Caches the last loaded URL in the view's tag keyed by R.id.iv_head and reloads only when
         * the URL changes; a null or blank URL shows the default head and clears the cache. The
         * untagged slot then holds the user ID for clicks.
         */
        public void setHeadImg(boolean isAnonymity, String headImageUrl,String userID) {

            // The cached URL from an earlier bind; null when nothing was loaded or the last URL
            // was blank.
            String cacheUrl = (String) ivHead.getTag(R.id.iv_head);//上一次的地址
            if (cacheUrl == null || cacheUrl.trim().isEmpty()){//上次地址为空
                if (headImageUrl == null || headImageUrl.trim().isEmpty()){//本次地址为空
                    ivHead.setTag(R.id.iv_head,null);
                    ivHead.setImageResource(com.dorremex.opensdk.R.drawable.open_icon_person_head_default);
                }else {//本次地址不为空
                    ImageLoaderHelper.displayHeadImage(headImageUrl, ivHead);
                    ivHead.setTag(R.id.iv_head,headImageUrl);
                }
            }else {//上次地址不为空
                if (headImageUrl == null || headImageUrl.trim().isEmpty()){//本次地址为空
                    ivHead.setTag(R.id.iv_head,null);
                    ivHead.setImageResource(com.dorremex.opensdk.R.drawable.open_icon_person_head_default);
                }else {//本次地址不为空
                    // The same URL as before is not loaded again, which avoids reloading the image
                    // when a row is rebound.
                    if (headImageUrl.equals(cacheUrl)){//地址没有变化
                        //不做任何处理
                    }else {//地址有变化
                        ImageLoaderHelper.displayHeadImage(headImageUrl, ivHead);
                        ivHead.setTag(R.id.iv_head,headImageUrl);
                    }

                }
            }


            // Uses the untagged slot, separate from the keyed URL cache; anonymous posts store
            // null so a click cannot open a profile.
            ivHead.setTag(isAnonymity ? null : userID);
            ivHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tagID = (String) v.getTag();

                    // An empty ID shows a toast; the current user's own ID does nothing; any other
                    // ID opens that user's personal page.
                    if (StringUtil.isEmpty(tagID)){
                        ToastUtil.makeText("当前用户未实名发帖，无法进入个人空间");
                    }else {
                        if (!tagID.equals(GlobalVar.getUserInfo().getRefBusinessId())){
                            RouterService.goToPersonalDataActivity(getContext(),tagID);
                        }
                    }

                }
            });
        }

        public void setBoutiqueTag(boolean isBoutique) {
            tagBoutique.setVisibility(isBoutique ? View.VISIBLE : View.GONE);
        }

        /**
         * Demand rows pass true here and the other post holders pass false, so the tag matches the
         * holder type.
         */
        public void setDemandTag(boolean isDemand) {
            tagDemand.setVisibility(isDemand ? View.VISIBLE : View.GONE);
        }

        /**
         * The text is set even when hidden, so the flag only changes visibility.
         */
        private void setBarName(boolean isShowBarName, String barName) {
            tvBarName.setText(barName);
            tvBarName.setVisibility(isShowBarName ? View.VISIBLE : View.GONE);
        }

        /**
         * Each subclass fills its own description and media views; updateView calls it between the
         * title and the counters.
         */
        protected abstract void updateContentView(PostModel postModel);
    }
}

/*
 * A header view for a news post that inflates its layout into itself. updateView fills in the
 * source, the formatted time and the title. It then renders the HTML body with RichText into a
 * TextView. Tapped links open an in-app web view, and tapped images open RotatePhotoActivity with
 * every image URL and the tapped index. setTvCommentNum sets the comment count separately.
 */
package com.norrotor.postbar.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorremex.appcontroller.router.RouterService;
import com.dorremex.appcontroller.view.shrinkView.RotatePhotoActivity;
import com.dorremex.easylinkingutils.utils.TimeUtils;
import com.dorremex.templib.bean.NewsContentBean;
import com.norrotor.postbar.R;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.OnImageClickListener;
import com.zzhoujay.richtext.callback.OnUrlClickListener;

import java.util.List;

public class NormalNewsHeadView extends LinearLayout {


    private TextView mNewsFrom;
    private TextView mNewsTime;
    private TextView mTvCommentNum;
    private TextView mTitleView;
    private TextView mContentView;

    public NormalNewsHeadView(Context context) {
        this(context, null);
    }

    public NormalNewsHeadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NormalNewsHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With this as the root, the layout's children attach directly to this LinearLayout, and
        // the returned view is this layout.
        View view = View.inflate(context, R.layout.postbar_view_post_head_news, this);
        initView(view);
    }

    private void initView(View view) {
        mNewsFrom = view.findViewById(R.id.tv_from);
        mNewsTime = view.findViewById(R.id.tv_time);
        mTvCommentNum = view.findViewById(R.id.tv_comment_num);
        mTitleView = view.findViewById(R.id.tv_post_title);
        mContentView = view.findViewById(R.id.rt_content);
    }


    public void updateView(NewsContentBean info) {
        //头部信息
        mNewsFrom.setText(info.getNewsSrc());
        // createdAt is treated as epoch milliseconds.
        mNewsTime.setText(TimeUtils.milliseconds2String(info.getCreatedAt(), TimeUtils.DEFAULT_SDF3));
        //标题
        mTitleView.setText(info.getTitle());
        //内容
        String description = info.getNewsBody();
        RichText.fromHtml(description)
                .autoFix(true)    // 是否自动修复
                .scaleType(3)
                .size(Integer.MAX_VALUE, Integer.MIN_VALUE)    // 图片的大小控制,width:最大宽度,height:最大高度
                .resetSize(false)   // 是否重新裁剪图片大小,设置此参数,会根据是否指定图片的宽高,当指定了值,会以指定的值为准,裁剪图片,否则按原始宽高
                .cache(2)   // 缓存类型,如果选择将图片存入内存,部分大图可能会导致OOM
                .bind(getContext())  //会在getContext（）所在的Activity结束时,自动结束任务和回收
                .urlClick(new OnUrlClickListener() { // 该回调会在 任意 超链接被点击后触发,若返回true表示消费了该事件,false将会传递给下一个回调对象
                    @Override
                    public boolean urlClicked(String url) {
                        // Opens the URL with an empty title.
                        RouterService.goToBSNWebview(getContext(), "", url);
                        return true;
                    }
                })
                .imageClick(new OnImageClickListener() {    // 该回调会在 任意 图片被点击后触发
                    @Override
                    public void imageClicked(List<String> imageUrls, int position) {
                        Intent imgIntent = new Intent(getContext(), RotatePhotoActivity.class);
                        // The receiving activity gets every image URL as a String[] under "urls"
                        // and the tapped index under "position".
                        String[] llis = imageUrls.toArray(new String[imageUrls.size()]);
                        imgIntent.putExtra("urls", llis);
                        imgIntent.putExtra("position", position);
                        getContext().startActivity(imgIntent);
                    }
                })
                .into(mContentView); //设置显示的 TextView
    }

    public void setTvCommentNum(int num) {
        if (mTvCommentNum != null) {
            // A count of 12, for example, shows as "评论 12".
            mTvCommentNum.setText("评论 " + num);
        }
    }
}

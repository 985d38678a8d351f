/*
 * Shows a list of image or video URLs as fixed-size grid cells. The constructor works out the cell
 * sizes once from the screen width. getView inflates a cell, sizes it, caches its two image views
 * in a ViewHolder tag, and then loads either a video thumbnail or a still image into it. The
 * single isVideo flag set at construction decides both the cell shape and which loader runs for
 * every item.
 */
package com.norrotor.postbar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorremex.opensdk.image.ImageLoaderHelper;
import com.dorremex.templib.utils.PublicUtils;
import com.norrotor.postbar.R;

import java.util.List;

public class PostListPicAdapter extends BaseAdapter {

    private List<String> url;
    private Context mContext;
    private int width;
    private int videoWidth;
    private boolean isVideo;

    public PostListPicAdapter(Context context, List<String> url, boolean isVideo) {
        this.mContext = context;
        this.url = url;
        this.isVideo = isVideo;
        // Integer maths on screen pixels: on a 1080-pixel screen where 21dp is 63px, this gives
        // 1080/3 - 63 = 297.
        this.width = PublicUtils.getWidth(context) / 3 - PublicUtils.dp2px(mContext, 21);
        // Dividing before multiplying truncates, so 1080 gives 1080/7 = 154, times 4 = 616, minus
        // 63 = 553; the cell height still uses width.
        videoWidth = PublicUtils.getWidth(context) / 7 * 4 - PublicUtils.dp2px(mContext, 21);

    }

    @Override
    public int getCount() {
        return url.size();
    }

    @Override
    public Object getItem(int i) {
        return url.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        // Layout params are set only on fresh inflation, and recycled views keep their size, which
        // holds because isVideo never changes after construction.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.postbar_item_post_list_pic, viewGroup, false);
            AbsListView.LayoutParams mParams;
            if (isVideo) {
                mParams = new AbsListView.LayoutParams(videoWidth, width);
            } else {
                mParams = new AbsListView.LayoutParams(width, width);
            }
            view.setLayoutParams(mParams);
            vh = new ViewHolder();
            vh.imageView = view.findViewById(R.id.iv_bg);
            vh.iv_video = view.findViewById(R.id.iv_video);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        if (isVideo) {
            //加载第一帧
            vh.iv_video.setVisibility(View.VISIBLE);
            ImageLoaderHelper.displayVideoThumbnail(url.get(i), vh.imageView);
        } else {
            vh.iv_video.setVisibility(View.GONE);
            ImageLoaderHelper.displayYueNineAndPostImage(url.get(i), vh.imageView);
        }
        return view;
    }

    class ViewHolder {
        ImageView imageView;
        ImageView iv_video;
    }
}

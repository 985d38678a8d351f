/*
 * Shows at most four square thumbnails from a list of image URLs in a RecyclerView. The side
 * length is computed once from the screen width when the adapter is built. Each inflated item gets
 * that size and a right margin. The isNews flag, fixed at construction, picks which image helper
 * method loads each URL.
 */
package com.norrotor.postbar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorremex.appcontroller.base.adapter.BaseRecyclerAdapter;
import com.dorremex.opensdk.image.ImageLoaderHelper;
import com.dorremex.templib.utils.PublicUtils;
import com.norrotor.postbar.R;

import java.util.List;

public class FourPicAdapter extends BaseRecyclerAdapter<String, RecyclerView.ViewHolder> {

  private int width;
  private boolean isNews;

  public FourPicAdapter(Context context, boolean isNews) {
    this(context, null, isNews);
  }

  public FourPicAdapter(Context context, List<String> data, boolean isNews) {
    super(context, data);
    this.isNews = isNews;
    // Takes a quarter of the screen width minus 18dp; for example, on a 1080 px screen at density
    // 3 this gives 270 - 54 = 216 px per side.
    width = PublicUtils.getWidth(context) / 4 - PublicUtils.dp2px(context, 18);
  }

  @Override
  public int getItemCount() {
    // Caps the count at four, so any URLs after the fourth are never shown.
    return getData().size() <= 4 ? getData().size() : 4;
  }

  @Override
  public void mBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    MyViewHolder vh = ((MyViewHolder) holder);
    // Chooses the loader by isNews; both get the URL at the bound position.
    if (isNews)
      ImageLoaderHelper.displayYueNineAndPostImage(getItemBean(position), vh.ivPic);
    else
      ImageLoaderHelper.displayMsgImage(getItemBean(position), vh.ivPic);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(getContext()).inflate(R.layout.postbar_item_four_pic, parent, false);
    // Uses the same width for both dimensions, so each thumbnail is square no matter what the
    // layout file says.
    RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(width, width);
    // Only the right margin is non-zero, which keeps a 4dp gap between adjacent thumbnails.
    params.setMargins(PublicUtils.dp2px(getContext(), 0), PublicUtils.dp2px(getContext(), 0), PublicUtils.dp2px(getContext(),  4), PublicUtils.dp2px(getContext(), 0));
    view.setLayoutParams(params);
    return new MyViewHolder(view);
  }

  private class MyViewHolder extends RecyclerView.ViewHolder {
    ImageView ivPic;

    private MyViewHolder(View itemView) {
      super(itemView);
      ivPic = (ImageView) itemView.findViewById(R.id.iv_pic);
    }
  }
}

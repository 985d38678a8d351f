/*
 * Shows up to ten praise entries in a RecyclerView, each with a head image, a user name and
 * content text. Items come from the base adapter's data list through getData and getItemBean. The
 * row layout is inflated in onCreateViewHolder, and the views are cached in MyViewHolder. Binding
 * fills each row and shows the divider line on every row except the last visible one.
 */
package com.norrotor.postbar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorremex.appcontroller.base.adapter.BaseRecyclerAdapter;
import com.dorremex.appcontroller.view.RoundImageView;
import com.dorremex.opensdk.image.ImageLoaderHelper;
import com.dorremex.templib.bean.PraiseModel;
import com.norrotor.postbar.R;

import java.util.List;

public class ApproveListAdapter extends BaseRecyclerAdapter<PraiseModel, RecyclerView.ViewHolder> {

  public ApproveListAdapter(Context context) {
    this(context, null);
  }

  public ApproveListAdapter(Context context, List<PraiseModel> data) {
    super(context, data);
  }

  @Override
  public int getItemCount() {
    // Caps the count at ten, so with 15 entries only positions 0 to 9 are bound and the rest of
    // the list is ignored.
    return getData().size() <= 10 ? getData().size() : 10;
  }

  @Override
  public void mBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    MyViewHolder vh = ((MyViewHolder) holder);
    PraiseModel bean = getItemBean(position);

    //显示图片
    vh.rivPic.setVisibility(View.VISIBLE);

    // Compares against the capped count, so with 15 entries the divider is hidden on position 9,
    // the last row shown, not on the last data item.
    if (position == getItemCount() - 1) vh.tvLine.setVisibility(View.GONE);
    else vh.tvLine.setVisibility(View.VISIBLE);
    
    // The head image is loaded asynchronously by the image helper into the recycled view.
    ImageLoaderHelper.displayHeadImage(bean.getHeadImage(), vh.rivPic);
    vh.tvName.setText(bean.getUserName());
    vh.tvContent.setText(bean.getContent());
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(getContext()).inflate(R.layout.postbar_item_personal_data_product, parent, false);
    return new MyViewHolder(view);
  }

  private class MyViewHolder extends RecyclerView.ViewHolder {
    RoundImageView rivPic;
    TextView tvName;
    TextView tvContent;
    TextView tvLine;

    private MyViewHolder(View itemView) {
      super(itemView);
      rivPic = (RoundImageView) itemView.findViewById(R.id.riv_pic);
      tvName = (TextView) itemView.findViewById(R.id.tv_name);
      tvContent = (TextView) itemView.findViewById(R.id.tv_content);
      tvLine = (TextView) itemView.findViewById(R.id.tv_line);
    }
  }
}

/*
 * Feeds tag names into a list-style view, such as a flow layout that reads a BaseAdapter. Each tag
 * can optionally have a delete button. The list is kept in mData and is never null after
 * construction or updateView. addTag, removeTag and updateView change it and notify observers so
 * the views are rebuilt. getView reuses converted views through the ViewHolder tag. When delete is
 * enabled, a tap reports the row position and tag id to the listener registered through
 * setOnDeleteBtnClickListener, which must be set before the first tap. The delete flag is fixed at
 * construction.
 */
package com.norrotor.postbar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorremex.easylinkingutils.listener.OnSubMultipleClickListener;
import com.dorremex.templib.bean.TagModel;
import com.norrotor.postbar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业标签适配器
 */

public class FlowTagAdapter extends BaseAdapter {

  private List<TagModel> mData;

  private Context mContext;
  private boolean isShowDelete;

  public FlowTagAdapter(Context context, boolean isShowDelete) {
    this(context, null, isShowDelete);
  }

  public FlowTagAdapter(Context context, List<TagModel> list, boolean isShowDelete) {
    mContext = context;
    // A null list becomes a new empty list, so getCount, addTag and getData work without null
    // checks.
    mData = (list == null) ? new ArrayList<TagModel>() : list;
    this.isShowDelete = isShowDelete;
  }

  @Override
  public int getCount() {
    return mData == null ? 0 : mData.size();
  }

  @Override
  public TagModel getItem(int position) {
    return mData.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    ViewHolder vh = null;
    // The delete button's visibility is set only when a row is inflated; this is enough because
    // isShowDelete cannot change after construction.
    if (convertView == null) {
      convertView = LinearLayout.inflate(mContext, R.layout.postbar_item_company_tag, null);
      vh = new ViewHolder();
      vh.tvTag = (TextView) convertView.findViewById(R.id.tv_tag);
      vh.deleteBtn = (ImageView) convertView.findViewById(R.id.iv_delete_btn);
      if (isShowDelete)
        vh.deleteBtn.setVisibility(View.VISIBLE);
      else
        vh.deleteBtn.setVisibility(View.GONE);
      convertView.setTag(vh);
    } else {
      vh = (ViewHolder) convertView.getTag();
    }

    vh.tvTag.setText(getItem(position).getTagName());

    if (isShowDelete) {
      // A new click listener is attached on every bind because a recycled view may now show a
      // different position.
      vh.deleteBtn.setOnClickListener(new OnSubMultipleClickListener() {
        @Override
        public void onSubClick(View view) {
          // Reads the tag again at click time from the current mData, so the position must still
          // be valid when the user taps.
          onDeleteBtnClickListener.onClick(position, getItem(position).getId());
        }
      });
    }


    return convertView;
  }

  private OnDeleteBtnClickListener onDeleteBtnClickListener;

  public void setOnDeleteBtnClickListener(OnDeleteBtnClickListener onDeleteBtnClickListener) {
    this.onDeleteBtnClickListener = onDeleteBtnClickListener;
  }

  class ViewHolder {
    TextView tvTag;
    ImageView deleteBtn;
  }

  public interface OnDeleteBtnClickListener {
    void onClick(int position, String id);
  }

  public void updateView(List<TagModel> date) {
    // The given list is used as it is, not copied, and later addTag or removeTag calls change it.
    mData = (date == null) ? new ArrayList<TagModel>() : date;
    notifyDataSetChanged();
  }

  public void addTag(TagModel bean) {
    mData.add(bean);
    notifyDataSetChanged();
  }

  public void removeTag(int position) {
    // Removes by index; after this every later tag shifts down by one, and notifyDataSetChanged
    // rebinds their positions.
    mData.remove(position);
    notifyDataSetChanged();
  }

  public List<TagModel> getData() {
    return mData;
  }

}

/*
 * Renders rows of a quotation table in a RecyclerView. Each InfoDataItemBean holds a JSON object
 * and an ordered key list. onBindViewHolder clears the row's LinearLayout and adds one equal-width
 * TextView per key, each followed by a 2-pixel divider. drawAText colours each cell from its text
 * alone, and the holder's click listener passes the row's bean and position to the listener set
 * through setListener.
 */
package com.norrotor.postbar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorremex.easylinkingutils.listener.OnRecyclerViewListener;
import com.dorremex.easylinkingutils.utils.ScreenUtils;
import com.dorremex.easylinkingutils.utils.SizeUtils;
import com.dorremex.templib.bean.InfoDataItemBean;
import com.norrotor.postbar.R;

import java.util.ArrayList;
import java.util.List;

public class QuotationInfoItemAdapter extends RecyclerView.Adapter<QuotationInfoItemAdapter.ItemViewHolder> {


    private Context mContext;
    private ArrayList<InfoDataItemBean> mData;
    private int itemPadding;


    /**
     * 点击事件
     */
    private OnRecyclerViewListener<InfoDataItemBean> mListener;

    public void setListener(OnRecyclerViewListener<InfoDataItemBean> listener) {
        mListener = listener;
    }


    public QuotationInfoItemAdapter(Context context, ArrayList<InfoDataItemBean> data) {
        mContext = context;
        mData = data;
        itemPadding = SizeUtils.dp2px(context, 12);

    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.postbar_activity_discovery_quotation_content_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        // Stored so the click listener, created once per holder, reports the row this view was
        // last bound to.
        holder.position = position;
        InfoDataItemBean item = getItem(position);
        JSONObject jo = item.getJo();
        List<String> keyset = item.getKeyset();

        int cloumeSize = keyset.size();
        // Splits the screen width evenly and leaves 2 pixels for each divider: 1080 pixels with 4
        // keys gives 270 - 2 = 268; an empty key list would divide by zero.
        int width = (ScreenUtils.getScreenWidth(mContext) / cloumeSize) - 2;

        // Cells are rebuilt on every bind, so a recycled row must drop the previous row's cells
        // first.
        holder.ll.removeAllViews();

        for (int i = 0; i < keyset.size(); i++) {
            // Each value is cast to String, so the JSON values for these keys must be strings; the
            // first key's cell is the row label.
            drawAText(holder.ll, i, (String) jo.get(keyset.get(i)), width, cloumeSize);
        }
    }

    private InfoDataItemBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    private void drawAText(LinearLayout view, int i, String s, int width, int cloumeSize) {
        TextView tv_value = new TextView(mContext);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(width, RecyclerView.LayoutParams.WRAP_CONTENT);
        tv_value.setLayoutParams(params);
        tv_value.setGravity(Gravity.CENTER);
        tv_value.setPadding(0, 0, 0, 0);
        tv_value.setTextSize(6);

        tv_value.setText(s);
        // Colour rules are checked in order. The first column always uses the neutral colour, and
        // a leading minus or plus picks its own colour. The literal word tested next shares the
        // minus colour; otherwise numeric text decides.
        if (i == 0) {
            tv_value.setTextColor(Color.parseColor("#444444"));
        } else if (s.startsWith("-")) {
            tv_value.setTextColor(Color.parseColor("#3fbe53"));
        } else if (s.startsWith("+")) {
            tv_value.setTextColor(Color.parseColor("#b92331"));
        } else if (s.equals("打开")) {
            tv_value.setTextColor(Color.parseColor("#3fbe53"));
        } else {
            // A percentage counts as nonzero by its whole-number value: "5%" becomes 5 and takes
            // the minus colour, "0%" stays neutral, and "1.5%" fails to parse and falls back to
            // neutral.
            if (s.endsWith("%")) {
                String s1 = s.replaceAll("\\%", "");
                try {
                    int v = Integer.valueOf(s1);
                    if (v == 0) {
                        tv_value.setTextColor(Color.parseColor("#444444"));
                    } else {
                        tv_value.setTextColor(Color.parseColor("#3fbe53"));
                    }
                } catch (Exception e) {
                    tv_value.setTextColor(Color.parseColor("#444444"));
                }
            } else {
                try {
                    // Dots are removed before parsing, so "12.5" reads as 125 and takes the plus
                    // colour. "0.00" reads as 0 and stays neutral, and non-numeric text falls back
                    // to neutral.
                    int v = Integer.valueOf(s.replaceAll("\\.", ""));
                    if (v == 0) {
                        tv_value.setTextColor(Color.parseColor("#444444"));
                    } else if (v > 0) {
                        tv_value.setTextColor(Color.parseColor("#b92331"));
                    } else {
                        tv_value.setTextColor(Color.parseColor("#3fbe53"));
                    }
                } catch (Exception e) {
                    tv_value.setTextColor(Color.parseColor("#444444"));
                }
            }
        }
        view.addView(tv_value);
        if (i != 0 || i != cloumeSize - 1) {
            TextView tv_line = new TextView(mContext);
            LinearLayout.LayoutParams ll_p = new LinearLayout.LayoutParams(2, ViewGroup.LayoutParams.MATCH_PARENT);
            tv_line.setBackgroundColor(Color.parseColor("#e8eaed"));
            tv_line.setLayoutParams(ll_p);
            view.addView(tv_line);
        }

    }


    class ItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll;
        int position;

        ItemViewHolder(View itemView) {
            super(itemView);
            ll = itemView.findViewById(R.id.ll_content);
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null)
                        mListener.onClick(ll, mData.get(position), position);
                }
            });
        }
    }
}

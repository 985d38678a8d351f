/*
 * Shows company search results, each row holding the company name, an apply button and a
 * horizontal strip of the company's members. When a keyword is given, every match of it in the
 * company name is colored red, using the start and end pairs returned by
 * PublicUtils.searchTextFromString. A new CompanyMenberAdapter with row taps turned off fills the
 * member strip. Apply taps are passed with the row position to the listener set through
 * setOnApplyClick.
 */
package com.dorremex.companymodule.apdater;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorremex.appcontroller.view.HorizontalListView;
import com.dorremex.companymodule.R;
import com.dorremex.templib.bean.SearchCompanyBean;
import com.dorremex.templib.utils.PublicUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchCompanyAdapter extends BaseAdapter {
    private Context mContext;
    private List<SearchCompanyBean> mSearchCompanyBeans;
    private OnApplyClick mOnApplyClick;
    /**
     * Set at construction; null or empty turns highlighting off and the name is shown plain.
     */
    private String keyWord = "";

    public SearchCompanyAdapter(Context mContext, List<SearchCompanyBean> mSearchCompanyBeans, String keyWord) {
        this.mContext = mContext;
        this.mSearchCompanyBeans = mSearchCompanyBeans;
        this.keyWord = keyWord;
    }

    @Override
    public int getCount() {
        // The result list must be non-null because its size is read directly.
        return mSearchCompanyBeans.size();
    }

    @Override
    public SearchCompanyBean getItem(int position) {
        return mSearchCompanyBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.company_item_lv_my_company_search, null);
            holder.tv_company_name = (TextView) convertView.findViewById(R.id.tv_company_name);
            holder.tv_apply = (TextView) convertView.findViewById(R.id.tv_apply);
            holder.hlv_menber = (HorizontalListView) convertView.findViewById(R.id.hlv_menber);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SearchCompanyBean bean = getItem(position);
        List<SearchCompanyBean.MemberInfoEntity> mumerBeans = bean.getMemberInfo();
        String mCompanyName = bean.getCompanyName();

        if (keyWord != null && !keyWord.isEmpty()) {
            // The builder wraps the plain name so color spans can be laid over it without changing
            // the text.
            SpannableStringBuilder mCompanyName_style = new SpannableStringBuilder(mCompanyName);
            // positions come as start/end pairs of each keyword match
            ArrayList<Integer> channel_positions = PublicUtils.searchTextFromString(keyWord, mCompanyName);
            // Stepping by two pairs each start with its end, and the i + 1 bound drops a trailing
            // unpaired value. For example, [0, 3, 7, 10] colors characters 0 to 2 and 7 to 9,
            // because the span end is exclusive.
            for (int i = 0; i + 1 < channel_positions.size(); i += 2) {
                // 0xffff0000 is opaque red in ARGB, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text
                // inserted at a span's edges uncolored.
                mCompanyName_style.setSpan(new ForegroundColorSpan(0xffff0000), channel_positions.get(i), channel_positions.get(i + 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.tv_company_name.setText(mCompanyName_style);
        } else {
            holder.tv_company_name.setText(mCompanyName);
        }

        // A new adapter is made on each bind, so a recycled row's strip shows this company's
        // members; false stops member rows from opening person centers inside search results.
        holder.hlv_menber.setAdapter(new CompanyMenberAdapter(mContext, mumerBeans, false));

        // Only the position is captured, so the receiver must map it back to a result in its own
        // list.
        holder.tv_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnApplyClick != null) {
                    mOnApplyClick.onClick(v, position);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView tv_company_name;
        TextView tv_apply;
        HorizontalListView hlv_menber;
    }

    public void setOnApplyClick(OnApplyClick onApplyClick) {
        this.mOnApplyClick = onApplyClick;
    }

    /**
     * Called with the tapped apply view and the row position.
     */
    public interface OnApplyClick {
        public void onClick(View view, int position);
    }
}

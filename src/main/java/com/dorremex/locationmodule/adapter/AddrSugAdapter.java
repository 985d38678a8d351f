/*
 * Turns a list of map suggestions into dropdown rows for an AutoCompleteTextView. setData is the
 * only writer of mData, while getCount, getItem, getView and the Filter all read that list. Each
 * setData call swaps in a new list and notifies the view. Rows are recycled through a ViewHolder
 * kept in each row's tag.
 */
package com.dorremex.locationmodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.dorremex.locationmodule.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：关键词联想下拉列表Adapter（AutoCompleteTextView）
 * <p>
 * The suggestions are already filtered by SuggestionSearch, so the filter keeps the list as it
 * is; picking a row puts its key into the text view.
 */
public class AddrSugAdapter extends BaseAdapter implements Filterable {

    private Context mContext;
    private int mLayout;
    /**
     * A copy: the caller clears and refills its own list before calling setData again.
     */
    private List<SuggestionResult.SuggestionInfo> mData = new ArrayList<>();
    private Filter mFilter;

    public AddrSugAdapter(Context context, int layout) {
        mContext = context;
        mLayout = layout;
    }

    /**
     * 更新联想数据
     */
    public void setData(List<SuggestionResult.SuggestionInfo> data) {
        // Null input gives an empty list. A fresh list replaces the old one instead of clearing
        // it, so a list already handed to the filter is not changed under it.
        mData = new ArrayList<>();
        if (data != null) {
            for (SuggestionResult.SuggestionInfo info : data) {
                // 没有名称的联想项无法搜索，跳过
                if (info != null && info.key != null) {
                    mData.add(info);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    /**
     * Null for a position that is no longer in the list.
     */
    @Override
    public SuggestionResult.SuggestionInfo getItem(int position) {
        if (position < 0 || position >= mData.size()) {
            return null;
        }
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with a suggestion across setData
        // calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so one is inflated and its two
        // TextViews are kept in a ViewHolder in the tag. A recycled row gets them back from the
        // tag without another lookup.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mLayout, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SuggestionResult.SuggestionInfo info = mData.get(position);
        holder.tv_name.setText(info.key);
        // 城市+区县，如 "宁波市鄞州区"
        StringBuilder area = new StringBuilder();
        if (info.city != null) {
            area.append(info.city);
        }
        if (info.district != null) {
            area.append(info.district);
        }
        holder.tv_address.setText(area.toString());
        // With neither city nor district the address line is hidden and the row shows only the
        // name; a city with a null district shows just the city.
        holder.tv_address.setVisibility(area.length() > 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // The filter is created on first request, and the same instance is returned afterwards.
        if (mFilter == null) {
            mFilter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // 联想结果由百度联想搜索给出，这里不再过滤
                    List<SuggestionResult.SuggestionInfo> list = mData;
                    // The constraint is ignored. mData is read once into list, so values and count
                    // describe the same list even if setData swaps mData meanwhile.
                    FilterResults results = new FilterResults();
                    results.values = list;
                    results.count = list.size();
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Nothing is copied out of results here, because performFiltering returned
                    // mData itself; only the kind of notification depends on the count.
                    if (results != null && results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }

                @Override
                public CharSequence convertResultToString(Object resultValue) {
                    // Anything other than a suggestion, null included, falls back to the base
                    // Filter's string conversion.
                    if (resultValue instanceof SuggestionResult.SuggestionInfo) {
                        return ((SuggestionResult.SuggestionInfo) resultValue).key;
                    }
                    return super.convertResultToString(resultValue);
                }
            };
        }
        return mFilter;
    }

    private class ViewHolder {
        TextView tv_name;
        TextView tv_address;
    }
}

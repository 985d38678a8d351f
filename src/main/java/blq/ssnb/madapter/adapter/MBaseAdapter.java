/*
 * Backs a ListView adapter with a caller-supplied list. Size, item and id are all read straight
 * from that list, and a null list is replaced by an empty one so getCount always works.
 */
package blq.ssnb.madapter.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView 适配器的基类，子类只需实现 getView。
 * 持有传入的 List 本身（不复制），调用方直接修改这个 List 后 notifyDataSetChanged 即可。
 */
public abstract class MBaseAdapter<T> extends BaseAdapter {

    private final Context mContext;
    private List<T> mDataList;

    public MBaseAdapter(Context context, List<T> dataList) {
        this.mContext = context;
        this.mDataList = dataList == null ? new ArrayList<T>() : dataList;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift whenever items are inserted or removed
        // ahead of a row.
        return position;
    }

    /**
     * 换成新的数据并刷新
     */
    public void updateView(List<T> list) {
        mDataList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }
}

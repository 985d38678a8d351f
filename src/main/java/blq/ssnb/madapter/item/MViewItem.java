package blq.ssnb.madapter.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Item的样式
 */
public interface MViewItem<T> {

    /**
     * 新建View
     */
    public abstract View newConvertView(Context context, ViewGroup parent);

    /**
     * 绑定数据
     */
    public void bindData(View convertView, T data);
}

/*
 * Default for controllers with one item layout: every item reports view type 0, and the type count
 * is 1.
 */
package blq.ssnb.madapter.controller;

public abstract class AbsMViewController<T> implements MViewController<T> {


    /**
     * 返回Item界面的类型
     */
    @Override
    public int getItemViewType(T data, int pos) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }
}

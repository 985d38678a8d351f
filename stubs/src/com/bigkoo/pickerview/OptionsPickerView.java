// Stand-in for Android-PickerView (com.bigkoo.pickerview.OptionsPickerView, 2.x API): only the
// members the app calls. It keeps the options of its wheels (with linkage, the second wheel's
// options belong to the first wheel's choice), the title and whether the wheels wrap around.
package com.bigkoo.pickerview;

import android.content.Context;

import java.util.ArrayList;

/**
 * Options picker dialog.
 */
public class OptionsPickerView<T> {

    private final Context context;
    private ArrayList<T> options1Items;
    private ArrayList<ArrayList<T>> options2Items;
    private boolean linkage;
    private String title;
    private boolean cyclic = true;

    public OptionsPickerView(Context context) {
        this.context = context;
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items, boolean linkage) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.linkage = linkage;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }
}

// Stand-in for Android-PickerView (com.bigkoo.pickerview.OptionsPickerView, 2.x API): a working
// simple dialog with one or two wheels (android.widget.NumberPicker). With linkage the second
// wheel shows the options belonging to the first wheel's choice. "确定" hands the chosen indexes to
// the OnOptionsSelectListener.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Options picker dialog.
 */
public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Context context;
    private ArrayList<T> options1Items;
    private ArrayList<ArrayList<T>> options2Items;
    private boolean linkage;
    private String title;
    private boolean cyclic = true;
    private int select1, select2;
    private OnOptionsSelectListener listener;
    private AlertDialog dialog;
    private NumberPicker wheel1, wheel2;

    public OptionsPickerView(Context context) {
        this.context = context;
    }

    public void setPicker(ArrayList<T> optionsItems) {
        setPicker(optionsItems, null, false);
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items, boolean linkage) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.linkage = linkage;
        select1 = select2 = 0;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setSelectOptions(int option1) {
        select1 = option1;
    }

    public void setSelectOptions(int option1, int option2) {
        select1 = option1;
        select2 = option2;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    public void show() {
        if (options1Items == null || options1Items.isEmpty()) return;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);

        wheel1 = new NumberPicker(context);
        fill(wheel1, options1Items, Math.min(select1, options1Items.size() - 1));
        root.addView(wheel1, lp);

        if (options2Items != null && !options2Items.isEmpty()) {
            wheel2 = new NumberPicker(context);
            fill(wheel2, secondItems(wheel1.getValue()), select2);
            root.addView(wheel2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            if (linkage) {
                wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        fill(wheel2, secondItems(newVal), 0);
                    }
                });
            }
        } else {
            wheel2 = null;
        }

        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(root)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        select1 = wheel1.getValue();
                        select2 = wheel2 == null ? 0 : wheel2.getValue();
                        if (listener != null) {
                            listener.onOptionsSelect(select1, select2, 0);
                        }
                    }
                })
                .create();
        dialog.show();
    }

    private List<T> secondItems(int index1) {
        if (options2Items == null || options2Items.isEmpty()) return new ArrayList<>();
        int i = linkage ? Math.min(index1, options2Items.size() - 1) : 0;
        List<T> items = options2Items.get(i);
        return items == null ? new ArrayList<T>() : items;
    }

    private void fill(NumberPicker wheel, List<T> items, int selected) {
        String[] texts = new String[Math.max(1, items.size())];
        if (items.isEmpty()) {
            texts[0] = "";
        }
        for (int i = 0; i < items.size(); i++) {
            texts[i] = textOf(items.get(i));
        }
        // displayed values must be reset before the range shrinks
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(Math.max(0, Math.min(selected, texts.length - 1)));
        wheel.setWrapSelectorWheel(cyclic);
    }

    /**
     * The item's getPickerViewText() when it has one, else its toString().
     */
    private static String textOf(Object item) {
        if (item == null) return "";
        try {
            Method m = item.getClass().getMethod("getPickerViewText");
            Object text = m.invoke(item);
            return text == null ? "" : text.toString();
        } catch (Exception e) {
            return item.toString();
        }
    }
}

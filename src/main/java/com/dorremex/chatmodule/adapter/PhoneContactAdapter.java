/*
 * Shows phone contacts with a name, head image, check mark and optional new mark, with a tap on
 * the row toggling the check. Both states live in the ContactModel extra string: a "checked"
 * prefix shows the check and a "new" suffix shows the mark. Because taps rewrite that string in
 * the model, the choice survives recycling and can be read back from the list.
 */
package com.dorremex.chatmodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import blq.ssnb.madapter.adapter.MBaseAdapter;

import com.dorremex.appcontroller.view.RoundImageView;
import com.dorremex.chatmodule.R;
import com.dorremex.opensdk.image.ImageLoaderHelper;
import com.dorremex.templib.bean.ContactModel;

import java.util.List;

public class PhoneContactAdapter extends MBaseAdapter<ContactModel> {

    private class ViewHolder {
        ImageView iv_circle_new_mark;
        RoundImageView iv_head;
        TextView tv_name;
        ImageView iv_checkbox;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.message_item_phone_contact,parent,false);
            viewHolder.iv_circle_new_mark = (ImageView) convertView.findViewById(R.id.iv_circle_new_mark);
            viewHolder.iv_head = (RoundImageView) convertView.findViewById(R.id.iv_head);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.iv_checkbox = (ImageView) convertView.findViewById(R.id.iv_checkbox);

            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ContactModel model = getItem(position);
        viewHolder.tv_name.setText(model.getName());
        ImageLoaderHelper.displayHeadImage(model.getHeadImage(), viewHolder.iv_head);
        // For example extra "checked_new" shows the check and the new mark, while "uncheck" shows
        // neither.
        if (model.getExtra().startsWith("checked")){
            viewHolder.iv_checkbox.setImageResource(R.drawable.message_relationship_icon_right);
        }else {
            // A white colour resource used as the image blanks out the check box.
            viewHolder.iv_checkbox.setImageResource(R.color.white);
        }

        if (model.getExtra().endsWith("new")){
            viewHolder.iv_circle_new_mark.setVisibility(View.VISIBLE);
        }else {
            viewHolder.iv_circle_new_mark.setVisibility(View.GONE);
        }

        final ViewHolder checkHolder = viewHolder;
        // Set on the whole row and replaced on each bind, so a tap always acts on the model at
        // this position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model.getExtra().startsWith("checked")){
                    // String.replace swaps every occurrence and leaves the rest, so "checked_new"
                    // becomes "uncheck_new" and keeps its new-mark suffix.
                    model.setExtra(model.getExtra().replace("checked", "uncheck"));
                    checkHolder.iv_checkbox.setImageResource(R.color.white);
                }else {
                    model.setExtra(model.getExtra().replace("uncheck", "checked"));
                    checkHolder.iv_checkbox.setImageResource(R.drawable.message_relationship_icon_right);
                }
            }
        });

        return convertView;
    }

    public PhoneContactAdapter(List<ContactModel> list, Context context){
        super(context, list);
    }
}

/*
 * Vertical container that grows by one row per call. setDataText appends a label and a text, and
 * setDataPic appends a label with a grid of up to nine images parsed from a comma-separated
 * string. The inner PictureAdapter feeds the grid and opens the tapped image in
 * RotatePhotoActivity, choosing the image address by the current user's business id. Rows are only
 * ever added, so repeated calls stack up.
 */
package com.welvano.bsnhelper.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.VelbeVo.BsnHelper.R;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.view.MyGridView;
import com.dorremex.appcontroller.view.shrinkView.RotatePhotoActivity;
import com.dorremex.opensdk.image.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

public class ReportDetailView extends LinearLayout {


    public ReportDetailView(Context context) {
        super(context);


    }

    public ReportDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor, the one used when inflating from XML, sets vertical orientation;
        // the other two keep LinearLayout's default horizontal one.
        setOrientation(VERTICAL);
    }

    public ReportDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDataText(String title,String comment){

        // The row is inflated with this as parent for its layout params but with attachToRoot
        // false, so the addView below does the attaching.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_report_detail_string,this,false);
        TextView tvTable = (TextView) view.findViewById(R.id.tv_table);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvTable.setText(title);
        tvContent.setText(comment);
        addView(view);
    }

    public void setDataPic(String title,String pic){
        List<String> list = new ArrayList<>();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_report_detail_pic,this,false);
        TextView tvTable = (TextView) view.findViewById(R.id.tv_table);
        MyGridView gvContent = (MyGridView) view.findViewById(R.id.gridView);
        tvTable.setText(title);
        // Example: "a.jpg,b.jpg" gives [a.jpg, b.jpg] and "a.jpg" gives [a.jpg]. split drops
        // trailing empty pieces, so "a.jpg," gives [a.jpg]. A null pic throws here.
        if(pic.contains(",")){
            for(String s : pic.split(","))
                list.add(s);
        }else {
            list.add(pic);
        }
        PictureAdapter adapter = new PictureAdapter(getContext(),list);
        gvContent.setAdapter(adapter);
        addView(view);
    }

    class ViewHolder {
        ImageView ivPhoto;
    }

    class PictureAdapter extends BaseAdapter {

        private Context context;
        private List<String> items;

        public PictureAdapter(Context context, List<String> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            // Caps the grid at nine cells: with 12 addresses only the first nine appear.
            return items.size() < 9 ? items.size() : 9;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;

            // Recycled cells are reused through the ViewHolder tag, so findViewById runs once per
            // cell.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_gv_report, null);
                holder = new ViewHolder();
                holder.ivPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Every position tests the first item: when that item is empty, no cell loads an image
            // or gets a click listener, though each cell is still returned.
            if (!"".equals(items.get(0))) {
                String url = items.get(position);
                // The raw list entry goes to the loader; only the tap handler below adds the
                // attachment prefix.
                ImageLoaderHelper.displayDemandImage(url, holder.ivPhoto);
                holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String[] urls = new String[1];

                        Intent intent = new Intent(context, RotatePhotoActivity.class);
                        // Example for that id: "/storage/emulated/0/x.jpg" is passed as it is,
                        // while "x.jpg" becomes PIC_ATTACH + "x.jpg". The "/sdcard/" test ignores
                        // case and the other test does not. Every other user always gets the
                        // prefix.
                        if ("userId".equalsIgnoreCase(GlobalVar.getUserInfo().getRefBusinessId())) {
                            String imageURL = items.get(position);
                            if (imageURL.contains("storage/emulated") || imageURL.toLowerCase().contains("/sdcard/")) {
                                urls[0] = imageURL;
                            } else {
                                urls[0] = HttpInterface.Attach.PIC_ATTACH + imageURL;
                            }
                            // The viewer receives a one-element array that holds only the tapped
                            // image.
                            intent.putExtra("urls", urls);
                        } else {
                            String imageURL = items.get(position);
                            urls[0] = HttpInterface.Attach.PIC_ATTACH + imageURL;
                            intent.putExtra("urls", urls);
                        }


                        context.startActivity(intent);
                    }
                });
            }
            return convertView;
        }
    }

}

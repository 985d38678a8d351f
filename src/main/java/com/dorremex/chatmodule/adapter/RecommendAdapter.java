/*
 * Shows recommended people with head image, name, reason text and an exchange-card button. Taps on
 * the button pass the row position to ExchangeCardClickListener, which is read at tap time and may
 * be null.
 */
package com.dorremex.chatmodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import blq.ssnb.madapter.adapter.MBaseAdapter;

import com.dorremex.appcontroller.view.RoundImageView;
import com.dorremex.chatmodule.R;
import com.dorremex.opensdk.image.ImageLoaderHelper;
import com.dorremex.templib.bean.RecommentModel;

import java.util.List;

public class RecommendAdapter extends MBaseAdapter<RecommentModel> {
    public RecommendAdapter(Context context, List<RecommentModel> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the layout's root layout attributes are not applied.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.message_relationship_list_adapter_recommend, null);
            viewHolder.headImage = (RoundImageView) convertView.findViewById(R.id.ll_ll_ll_cimg_head);
            viewHolder.name = (TextView) convertView.findViewById(R.id.ll_ll_ll_tv_name);
            viewHolder.info = (TextView) convertView.findViewById(R.id.ll_ll_tv_reson);
            viewHolder.exchangeCard = (TextView) convertView.findViewById(R.id.ll_tv_exchange);

            convertView.setBackgroundResource(R.drawable.message_shape_bg_white);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        RecommentModel model = getItem(position);
        ImageLoaderHelper.displayHeadImage(model.getImgUrl(), viewHolder.headImage);
        viewHolder.name.setText(model.getRegName());
        viewHolder.info.setText(model.getReason());
        // A new handler on each bind captures this position, so a recycled button reports the row
        // it now shows.
        viewHolder.exchangeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read when tapped, so a listener set after binding still gets the click; with
                // none set the tap does nothing.
                if (listener != null)
                    listener.onClick(position);
            }
        });
        return convertView;
    }

    class ViewHolder {
        RoundImageView headImage;
        TextView name;
        TextView info;
        TextView exchangeCard;
    }

    private ExchangeCardClickListener listener;

    public void setExchangeCardClickListener(ExchangeCardClickListener listener) {
        this.listener = listener;
    }

    public interface ExchangeCardClickListener {
        void onClick(int position);
    }
}

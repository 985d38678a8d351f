/*
 * Binds people search results into list rows and hides the exchange-card button for anyone whose
 * business id is already in the locally stored friend id list. The friend list is read once in the
 * constructor, so rows show friendships as they were when the adapter was built. Tapping a visible
 * button opens the card exchange screen for that row's person and passes their business id as
 * "uid".
 */
package com.dorremex.chatmodule.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import blq.ssnb.madapter.adapter.MBaseAdapter;

import com.dorremex.appcontroller.db.FriendshipListDB2;
import com.dorremex.appcontroller.view.RoundImageView;
import com.dorremex.chatmodule.R;
import com.dorremex.chatmodule.activity.friends.ExchangeCardActivity;
import com.dorremex.opensdk.image.ImageLoaderHelper;
import com.dorremex.templib.bean.SearchPeopleModel;

import java.util.List;

public class SearchPeopleAdapter extends MBaseAdapter<SearchPeopleModel> {

	/**
	 * Snapshot of friend ids taken at construction and never refreshed afterwards.
	 */
	private List<String> friendShip;
	public SearchPeopleAdapter(Context context, List<SearchPeopleModel> list) {
		super(context, list);
		FriendshipListDB2 sf = new FriendshipListDB2(context);
		friendShip = sf.getAllFriendId();
	}

	/**
	 * Inflates and caches the row views once per recycled row, then rebinds every field for the
	 * current item.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null){
			vh = new ViewHolder();
			convertView = LayoutInflater.from(getContext())
					.inflate(R.layout.message_relationship_list_adapter_searchpeople, null);
			vh.headImage = (RoundImageView) convertView.findViewById(R.id.ll_cimg_head);
			vh.name = (TextView) convertView.findViewById(R.id.ll_ll_tv_name);
			vh.info = (TextView) convertView.findViewById(R.id.ll_ll_tv_info);
			vh.tagLayout= (LinearLayout) convertView.findViewById(R.id.ll_ll_ll_tag);
			vh.tags = (TextView) convertView.findViewById(R.id.ll_ll_ll_tv_tag);
			vh.exchangeCard = (TextView) convertView.findViewById(R.id.ll_tv_exchange);
			convertView.setBackgroundResource(R.drawable.message_shape_bg_white);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		SearchPeopleModel item = getItem(position);
		// Reset to GONE first because a recycled row may still show the previous item's tag; it is
		// shown again only when this item's tag name is non-empty, so getTagName must not return
		// null.
		vh.tagLayout.setVisibility(View.GONE);
		ImageLoaderHelper.displayHeadImage(item.getImgUrl(), vh.headImage);
		vh.name.setText(item.getRegName());
		vh.info.setText(item.getInfo());

		if(item.getTagName().length() > 0){
			vh.tags.setText(item.getTagName());
			vh.tagLayout.setVisibility(View.VISIBLE);
		}
		// List.contains compares with equals, so the business id must match a stored id string
		// exactly.
		if(friendShip.contains(item.getRefBusinessId())){
			vh.exchangeCard.setVisibility(View.GONE);
		} else {
			vh.exchangeCard.setVisibility(View.VISIBLE);
		}
		// A new listener is set on every bind; it reads getItem(position) at click time using the
		// captured position.
		vh.exchangeCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), ExchangeCardActivity.class);
				intent.putExtra("uid", getItem(position).getRefBusinessId());
				getContext().startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder{
		RoundImageView headImage;
		TextView name;
		TextView info;
		LinearLayout tagLayout;
		TextView tags;
		TextView exchangeCard;
	}
}

/*
 * Binds the company's staff list to rows showing a head image, a name, an optional alias and a
 * trailing marker icon. It reuses the affairs row layout with its info line hidden. The marker
 * depends on the viewer. A boss sees an arrow on every row, and anyone else sees the my-tag icon
 * only on the row whose user id equals the logged-in user's business id from GlobalVar. Tapping
 * the head image opens that staff member's person center.
 */
package com.dorremex.companymodule.apdater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.router.RouterService;
import com.dorremex.appcontroller.view.RoundImageView;
import com.dorremex.companymodule.R;
import com.dorremex.opensdk.image.ImageLoaderHelper;
import com.dorremex.templib.bean.MyCompanyBean;

import java.util.List;

public class MyCompanyStaffInfoAdapter extends BaseAdapter {
	private Context mContext;
	private List<MyCompanyBean.CompanyInfoEntity> mStaffInfoEntityList ;
	/**
	 * Set once at construction, so one marker rule applies to every row.
	 */
	private boolean mIsBoss = false;
	public MyCompanyStaffInfoAdapter(Context context, List<MyCompanyBean.CompanyInfoEntity> staffInfoEntityList,boolean isBoss) {
		mContext = context;
		mStaffInfoEntityList = staffInfoEntityList;
		mIsBoss = isBoss;
	}

	@Override
	public int getCount() {
		// The list must be non-null because its size is read directly.
		return mStaffInfoEntityList.size();
	}

	@Override
	public MyCompanyBean.CompanyInfoEntity getItem(int position) {
		return mStaffInfoEntityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.company_item_demand_publish_menu, null, false);
			holder.riv_head = (RoundImageView) convertView.findViewById(R.id.riv_head);
			holder.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_alias = (TextView) convertView.findViewById(R.id.tv_alias);
			holder.person_tag = (ImageView) convertView.findViewById(R.id.iv_add_or_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MyCompanyBean.CompanyInfoEntity info = getItem(position);
		holder.tv_name.setText(info.getUserName());
		// Staff rows do not use the shared layout's info line, so it is hidden on every bind.
		holder.tv_info.setVisibility(View.GONE);
		// With no alias the label is hidden, and the user name is still written into it, so a
		// recycled row does not keep another member's alias text.
		if (info.getAliasName() != null && !info.getAliasName().isEmpty()) {
			holder.tv_alias.setText(info.getAliasName());
			holder.tv_alias.setVisibility(View.VISIBLE);
		} else {
			holder.tv_alias.setText(info.getUserName());
			holder.tv_alias.setVisibility(View.GONE);
		}
		holder.tv_alias.setBackground(mContext.getResources().getDrawable(R.drawable.cot_rec_shape_four_cor_grey_2));
		ImageLoaderHelper.displayHeadImage(info.getImgUrl(), holder.riv_head);

		// The boss check comes first, so a boss's own row also shows the arrow and not the my-tag.
		if (mIsBoss) {
			holder.person_tag.setImageResource(R.drawable.company_button_arrow);
			holder.person_tag.setVisibility(View.VISIBLE);
		}else if (GlobalVar.getUserInfo().getRefBusinessId().equals(info.getUserId())){
			holder.person_tag.setImageResource(R.drawable.company_icon_my_company_my_tag);
			holder.person_tag.setVisibility(View.VISIBLE);
		}else{
			holder.person_tag.setVisibility(View.GONE);
		}

		holder.riv_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RouterService.goToBSNPersonCenter(mContext, info.getUserId());
			}
		});
		return convertView;
	}

	private class ViewHolder {
		RoundImageView riv_head;
		TextView tv_info;
		TextView tv_name;
		TextView tv_alias;
		ImageView person_tag;
	}
}

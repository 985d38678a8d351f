/*
 * Binds a list of company member entries to rows that show a round head image, the user name, the
 * alias and a boss badge. Rows are recycled through a ViewHolder kept in the view tag, and each
 * bind hides the badge before deciding whether to show it. When clicks are enabled, which is the
 * default of the two-argument constructor, tapping a row opens that member's person center through
 * RouterService.
 */
package com.dorremex.companymodule.apdater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorremex.appcontroller.router.RouterService;
import com.dorremex.appcontroller.view.CircularImage;
import com.dorremex.companymodule.R;
import com.dorremex.opensdk.image.ImageLoaderHelper;
import com.dorremex.templib.bean.SearchCompanyBean;
import com.dorremex.templib.utils.PublicUtils;

import java.util.List;

public class CompanyMenberAdapter extends BaseAdapter {

    private Context mContext;
    private List<SearchCompanyBean.MemberInfoEntity> mData;
    /**
     * 80dp converted to pixels by PublicUtils.dp2px with the constructor's context; callers read
     * it through getWidth.
     */
    private int width;
    /**
     * Defaults to true, and only the three-argument constructor can turn row taps off, as
     * SearchCompanyAdapter does for its member strip.
     */
    private boolean iconCanClick = true;

    public int getWidth() {
        return width;
    }

    public CompanyMenberAdapter(Context mContext, List<SearchCompanyBean.MemberInfoEntity> mMemberInfoEntitys) {
        this.mData = mMemberInfoEntitys;
        width = PublicUtils.dp2px(mContext, 80);
        this.mContext = mContext;
    }

    public CompanyMenberAdapter(Context mContext, List<SearchCompanyBean.MemberInfoEntity> mMemberInfoEntitys, boolean iconCanClick) {
        // Delegates first so the data and width are set up the same way, then overrides the click
        // flag.
        this(mContext, mMemberInfoEntitys);
        this.iconCanClick = iconCanClick;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public SearchCompanyBean.MemberInfoEntity getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflates against the parent without attaching it, so the row gets the parent's
            // layout params while the adapter view adds the row itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.company_head_display_item, parent, false);
            holder.icon = (CircularImage) convertView.findViewById(R.id.ll_rl_cimg_head);
            holder.icon_name = (TextView) convertView.findViewById(R.id.person_name);
            holder.person_alias = (TextView) convertView.findViewById(R.id.person_alias);
            holder.bossTag = (TextView) convertView.findViewById(R.id.boss_tag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SearchCompanyBean.MemberInfoEntity bean = getItem(position);
        // The badge is hidden on every bind because a recycled row may still show it from a boss
        // member bound earlier.
        holder.bossTag.setVisibility(View.GONE);
        holder.icon_name.setText(bean.getUserName());
        holder.person_alias.setText(bean.getAliasName());
        // Only the exact, case-sensitive grade "Boss" shows the badge.
        if (bean.getUserGrade().equals("Boss")) {
            holder.bossTag.setVisibility(View.VISIBLE);
        }
        ImageLoaderHelper.displayHeadImage(bean.getImgUrl(), holder.icon);
        // The listener captures this position's bean, so a tap routes to the member the row
        // currently shows; a new listener is set on each bind while clicks are enabled.
        if (iconCanClick) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouterService.goToBSNPersonCenter(mContext, bean.getUserId());
                }
            });
        }
        return convertView;
    }

    private class ViewHolder {
        CircularImage icon;
        TextView icon_name;
        TextView person_alias;
        TextView bossTag;
    }
}

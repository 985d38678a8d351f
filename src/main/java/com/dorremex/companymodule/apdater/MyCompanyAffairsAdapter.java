/*
 * Lists company affairs, meaning join requests and title-change requests, as rows with the
 * applicant's head image, name, a request message and an agree button. Binding takes the message
 * from the apply type, the button's text, color and enabled state from the approval flag, and the
 * button's visibility from the deleted flag. Agreeing opens a confirmation dialog. Its positive
 * button hands the entry, its id and the operation type "1" to the callback registered with
 * setOnConfirmCallback, and the adapter sends no request itself. Tapping the head image opens the
 * applicant's person center.
 */
package com.dorremex.companymodule.apdater;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.router.RouterService;
import com.dorremex.appcontroller.view.RoundImageView;
import com.dorremex.companymodule.R;
import com.dorremex.templib.bean.MyCompanyAffairBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class MyCompanyAffairsAdapter extends BaseAdapter {

    private Context mContext;
    private List<MyCompanyAffairBean> mCompanyAffairList;
    /**
     * Null until setOnConfirmCallback is called; while it is null, confirming in the dialog does
     * nothing.
     */
    private OnConfirmCallback mOnConfirmCallback;

    private ImageLoader mLoader;
    /**
     * Shared by every row: a missing or failing URL falls back to the default head drawable,
     * images are cached in memory and on disk, and RGB_565 uses two bytes per pixel instead of the
     * four of ARGB_8888.
     */
    private DisplayImageOptions head_options;

    public MyCompanyAffairsAdapter(Context context, List<MyCompanyAffairBean> companyAffairList) {
        mContext = context;
        mCompanyAffairList = companyAffairList;
        mLoader = ImageLoader.getInstance();
        head_options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.icon_person_head_default)
                .showImageOnFail(R.drawable.icon_person_head_default).resetViewBeforeLoading(false)
                .cacheOnDisc(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getCount() {
        // The list must be non-null because it is read directly; the adapter holds the caller's
        // list rather than a copy.
        return mCompanyAffairList.size();
    }

    @Override
    public MyCompanyAffairBean getItem(int position) {
        return mCompanyAffairList.get(position);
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
            // Inflated with no parent, so the layout attributes on the row's root are not applied
            // as layout params.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.company_item_demand_publish_menu, null, false);
            holder.riv_head = (RoundImageView) convertView.findViewById(R.id.riv_head);
            holder.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_alias = (TextView) convertView.findViewById(R.id.tv_alias);
            holder.tv_confirm = (TextView) convertView.findViewById(R.id.tv_confirm);
            holder.person_tag = (ImageView) convertView.findViewById(R.id.iv_add_or_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MyCompanyAffairBean info = getItem(position);
        holder.tv_name.setText(info.getRegName());
        // Forced visible here, but the deleted-flag check further down decides the final
        // visibility.
        holder.tv_confirm.setVisibility(View.VISIBLE);
        // msg stays empty for apply types other than 0 and 1, and tv_info is not set for those
        // types.
        String msg = "";
        if (info.getApplyType() == 0) {
            msg = "申请加入您的公司";
            holder.tv_info.setText(msg);
        } else if (info.getApplyType() == 1) {
            // Type 1 appends the requested title from getComment to the message text.
            msg = "申请修改头衔为" + info.getComment();
            holder.tv_info.setText(msg);
        }

        if (info.getImgUrl() != null && !info.getImgUrl().isEmpty()) {
            //图片拼接规则 地址＝域名＋服务器返回图片
            mLoader.displayImage(HttpInterface.Attach.PIC_ATTACH + info.getImgUrl(), holder.riv_head, head_options);
        } else {
            // A null or empty path still calls displayImage with an empty URI, so the loader shows
            // the empty-URI default head in place of the image a recycled row held.
            mLoader.displayImage("", holder.riv_head, head_options);
        }
        // 0 means not yet approved: a red, clickable agree button. Any other value gives the grey,
        // disabled agreed state.
        if (info.getIsApproved() == 0) {
            holder.tv_confirm.setText("同意");
            holder.tv_confirm.setTextColor(mContext.getResources().getColor(R.color.title_red));
            holder.tv_confirm.setEnabled(true);
        } else {
            holder.tv_confirm.setText("已同意");
            holder.tv_confirm.setTextColor(mContext.getResources().getColor(R.color.words_grey));
            holder.tv_confirm.setEnabled(false);
        }
        // A deleted entry (flag 1) hides the button whatever its approval state.
        if (info.getIsDeleted() == 1) {
            holder.tv_confirm.setVisibility(View.GONE);
        } else {
            holder.tv_confirm.setVisibility(View.VISIBLE);
        }

        // Copied into a final local so the anonymous listener can capture the message built for
        // this row.
        final String finalMsg = msg;
        // Set again on every bind, so a recycled row's button always acts on the entry it
        // currently shows.
        holder.tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(mContext)
                        .content("同意" + finalMsg)
                        .positiveText(R.string.confirm)
                        .negativeText(R.string.cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                if (mOnConfirmCallback != null) {
                                    // The operation type goes out as the string "1", the only
                                    // value this adapter passes.
                                    mOnConfirmCallback.onClick(info, info.getId(), "1");
                                }
                            }
                        })
                        .show();

            }
        });
        holder.riv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterService.goToBSNPersonCenter(mContext, info.getUserId());
            }
        });
        return convertView;
    }

    public void setOnConfirmCallback(OnConfirmCallback callback) {
        mOnConfirmCallback = callback;
    }

    private class ViewHolder {
        RoundImageView riv_head;
        TextView tv_info;
        TextView tv_name;
        TextView tv_alias;
        TextView tv_confirm;
        ImageView person_tag;
    }

    /**
     * Receives the approved entry, its id and the operation type as a string.
     */
    public interface OnConfirmCallback {
        void onClick(MyCompanyAffairBean bean, String id, String optType);
    }
}

/*
 * Shows and edits the signed-in user's profile. initView fills each row, the tag flow layout and
 * the product list from the settings table. Click handlers open an edit fragment, a map search or
 * a product form on top of this one. Changes go through UserInfoImpl, which takes this fragment as
 * its view and reports back through the *Succeed and failed methods. Each success sets RESULT_OK
 * on the host activity and rewrites the affected list into the settings table, and adds and
 * updates also pop the form off the back stack. refreshView locks or unlocks the name and company
 * rows by permission level.
 */
package com.welvano.bsnhelper.activity.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.VelbeVo.BsnHelper.R;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.baidu.mapapi.model.LatLng;
import com.welvano.bsnhelper.activity.setting.HeadActivity;
import com.welvano.bsnhelper.standard.c.UserInfoContract;
import com.welvano.bsnhelper.standard.m.UserInfoModel;
import com.welvano.bsnhelper.standard.p.UserInfoImpl;
import com.dorremex.appcontroller.base.adapter.BaseRecyclerAdapter;
import com.dorremex.appcontroller.base.view.BaseAppFragment;
import com.dorremex.appcontroller.db.YL_SettingDB;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.utils.LevelUtl;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.appcontroller.view.BaseTextLayoutTwo;
import com.dorremex.appcontroller.view.CustomToolBar;
import com.dorremex.easylinkingutils.listener.OnSubMultipleClickListener;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.locationmodule.addr.MapSearchActivity;
import com.dorremex.locationmodule.addr.MapSearchImpl;
import com.dorremex.opensdk.image.ImageLoaderHelper;
import com.dorremex.templib.bean.ProductModel;
import com.dorremex.templib.bean.TagModel;
import com.cyrovo.flowtag.FlowTagLayout;
import com.norrotor.postbar.adapter.FlowTagAdapter;
import com.norrotor.postbar.adapter.ProductListAdapter;

import java.util.List;
import java.util.Map;

public class UserInfoMainFragment extends BaseAppFragment implements UserInfoContract.View {
    /**
     * Request code for the map search started from the address row; onActivityResult only acts on
     * results that carry this code.
     */
    private static final int placCode = 12;
    /**
     * Local settings table: initView reads the whole profile from it as a key-to-string map, and
     * the tag and product lists are written back under "tags" and "products".
     */
    private YL_SettingDB settingDB;
    /**
     * One edit fragment serves every text field and the tag row. jumpToEdit swaps its arguments
     * before each show, so the listeners attached once in bindEvent stay in place.
     */
    private EditInfoFragment editInfoFragment;
    /**
     * Built in initView and handed to the edit fragment in bindEvent, so initView (via getDate)
     * has to run first or a null listener is registered.
     */
    private UserInfoActivity.OnSubmitCallBack submitCallBack;

    @BindView(R.id.tool_bar)
    CustomToolBar mToolBar;
    @BindView(R.id.user_info_head)
    BaseTextLayoutTwo headLayout;
    @BindView(R.id.user_info_name)
    BaseTextLayoutTwo nameLayout;
    @BindView(R.id.user_info_alias)
    BaseTextLayoutTwo aliasLayout;
    @BindView(R.id.user_info_phone)
    BaseTextLayoutTwo phoneLayout;
    @BindView(R.id.user_info_company)
    BaseTextLayoutTwo companyLayout;
    @BindView(R.id.user_info_address)
    BaseTextLayoutTwo addressLayout;
    @BindView(R.id.user_info_signature)
    BaseTextLayoutTwo signatureLayout;
    @BindView(R.id.tag_layout)
    FlowTagLayout tagLayout;
    @BindView(R.id.ll_add_tag)
    LinearLayout llAddTag;
    @BindView(R.id.rv_product)
    RecyclerView rvProduct;
    @BindView(R.id.ll_add_product)
    LinearLayout llAddProduct;

    private FlowTagAdapter mTagAdapter;
    private ProductListAdapter mProductAdapter;
    private UserInfoImpl mImpl;
    private AddProductFragment mAddProductFragment;
    /**
     * Row index of the product last tapped; updateProductSucceed writes the edited product back to
     * this position.
     */
    private int mUpdatePosition;

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the permission-based locking each time the fragment returns to the foreground,
        // for example after the authentication or head screen.
        refreshView();
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_user_info_main;
    }

    @Override
    protected void destoryPre() {

    }

    @Override
    protected void initDate() {
        editInfoFragment = new EditInfoFragment();
        settingDB = new YL_SettingDB(getActivity());

        mTagAdapter = new FlowTagAdapter(getActivity(), true);
        tagLayout.setAdapter(mTagAdapter);

        rvProduct.setLayoutManager(new LinearLayoutManager(getActivity()));
        mProductAdapter = new ProductListAdapter(getActivity(), true);
        rvProduct.setAdapter(mProductAdapter);

        // Presenter wiring: this fragment is the view that receives addTagSucceed,
        // updateProductSucceed, failed and the other results.
        mImpl = new UserInfoImpl();
        mImpl.setVM(this, new UserInfoModel());
    }

    @Override
    protected void getDate() {
        initView();
    }

    @Override
    protected void initCustomer() {
        refreshView();
    }

    @Override
    protected void initBroadCast() {

    }

    private void initView() {
        // One snapshot of the settings table; each row shows the string stored under its own key.
        Map<String, String> infoMap = settingDB.selectAllMap();
        ImageLoaderHelper.displayHeadImage(infoMap.get("ImgUrl"), headLayout.getSubImageView());
        nameLayout.setSubTitle(infoMap.get("RegName"));
        aliasLayout.setSubTitle(infoMap.get("AliasName"));
        phoneLayout.setSubTitle(infoMap.get("myMobile"));
        companyLayout.setSubTitle(infoMap.get("CompanyName"));
        addressLayout.setSubTitle(infoMap.get("address"));
        signatureLayout.setSubTitle(infoMap.get("signature"));

        //标签
        String tags = infoMap.get("tags");
        // Tags are kept as JSON array text (written by addTagToSql) and parsed back into TagModel
        // objects for the flow layout.
        List<TagModel> tagModel = JSONObject.parseObject(tags, new TypeReference<List<TagModel>>() {
        }.getType());
        mTagAdapter.updateView(tagModel);

        //主营产品
        String products = infoMap.get("products");
        // Products use the same JSON round trip as tags, written by addProductToSql.
        List<ProductModel> productModel = JSONObject.parseObject(products, new TypeReference<List<ProductModel>>() {
        }.getType());
        mProductAdapter.update(productModel);


        // The edit fragment calls this with the key of the submitted field, and the key picks the
        // row to update, so "aliasName" refreshes the alias row. A key with no case changes no row
        // but still reaches the result and back-stack steps.
        submitCallBack = new UserInfoActivity.OnSubmitCallBack() {
            @Override
            public void onSubmitSuccess(String key, String msg) {
                switch (key) {
                    case "regName":
                        nameLayout.setSubTitle(msg);
                        break;
                    case "companyName":
                        companyLayout.setSubTitle(msg);
                        break;
                    case "myMobile":
                        phoneLayout.setSubTitle(msg);
                        break;
                    case "signature":
                        signatureLayout.setSubTitle(msg);
                        break;
                    case "aliasName":
                        aliasLayout.setSubTitle(msg);
                        break;
                }
                //设置返回码
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().getSupportFragmentManager().popBackStack();
            }

            @Override
            public void onFail(String key, String oldValue) {
                // On failure the row is put back to its previous text and the edit fragment stays
                // open, since nothing is popped here.
                switch (key) {
                    case "regName":
                        nameLayout.setSubTitle(oldValue);
                        break;
                    case "companyName":
                        companyLayout.setSubTitle(oldValue);
                        break;
                    case "myMobile":
                        phoneLayout.setSubTitle(oldValue);
                        break;
                    case "signature":
                        signatureLayout.setSubTitle(oldValue);
                        break;
                    case "aliasName":
                        aliasLayout.setSubTitle(oldValue);
                        break;
                }
            }
        };
    }

    @Override
    protected void bindEvent() {
        // Both listeners go on the single shared edit fragment, so they serve every field and the
        // tag row.
        editInfoFragment.addCallBackListener(submitCallBack);

        editInfoFragment.setOnDataCallBackListener(new EditInfoFragment.OnDataCallBackListener() {
            @Override
            public void onCallback(String msg) {
                // A new tag name from the edit fragment goes to the presenter; the tag only shows
                // up in the list once addTagSucceed runs.
                mImpl.addTag(msg);
            }
        });

        mToolBar.setRightTextBtnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View view) {
                // The toolbar's right button closes the whole host activity, not just this
                // fragment.
                getActivity().finish();
            }
        });

        //头像
        headLayout.setOnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("user_id", GlobalVar.getUserInfo().getRefBusinessId());
                intent.setClass(getActivity(), HeadActivity.class);
                startActivity(intent);
            }
        });

        //姓名
        nameLayout.setOnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View view) {
                // Arguments are key, screen title, field label and current text; the same key
                // comes back through submitCallBack to pick the row.
                jumpToEdit("regName", "修改姓名", "姓名", nameLayout.getSubTitle());
            }
        });
        // The hint beside the name row opens authentication; refreshView decides whether that hint
        // reads "去认证" or is blank.
        nameLayout.setHintViewClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View view) {
                startActivity(new Intent(getActivity(), AuthenticationActivity.class));
            }
        });

        //职务
        aliasLayout.setOnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View view) {
                jumpToEdit("aliasName", "修改职位", "职位", aliasLayout.getSubTitle());
            }
        });

        //公司
        companyLayout.setOnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View view) {
                jumpToEdit("companyName", "修改公司", "公司名称", companyLayout.getSubTitle());
            }
        });
        companyLayout.setHintViewClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View view) {
                startActivity(new Intent(getActivity(), AuthenticationActivity.class));
            }
        });

        //联系电话
        phoneLayout.setOnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View view) {
                jumpToEdit("myMobile", "修改联系电话", "电话", phoneLayout.getSubTitle());
            }
        });

        //地址
        addressLayout.setOnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View view) {
                // The chosen place comes back to onActivityResult under placCode.
                startActivityForResult(MapSearchActivity.getInstance(getActivity()), placCode);
            }
        });

        //个性签名
        signatureLayout.setOnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View view) {
                jumpToEdit("signature", "修改简介", "简介", signatureLayout.getSubTitle());
            }
        });

        mTagAdapter.setOnDeleteBtnClickListener(new FlowTagAdapter.OnDeleteBtnClickListener() {
            @Override
            public void onClick(int position, String id) {
                // The row is removed from the adapter at once; the settings table is only
                // rewritten in deleteTagSucceed, from whatever the adapter then holds.
                mImpl.deleteTag(id);
                mTagAdapter.removeTag(position);
            }
        });

        //标签
        llAddTag.setOnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View view) {
                //未认证公司不让添加
                if (StringUtil.isEmpty(GlobalVar.getUserInfo().getCompanyId())) {
                    ToastUtil.makeText("请在认证公司后重试");
                } else {
                    // The boolean overload adds "bundle_is_tag" to the arguments and opens with
                    // empty text.
                    jumpToEdit(true, "tags", "添加标签", "标签", "");
                }
            }
        });

        //产品
        mProductAdapter.setOnDeleteBtnClickListener(new ProductListAdapter.OnDeleteBtnClickListener() {
            @Override
            public void onClick(int position, String id) {
                // As with tags, the row goes at once and deleteProductSucceed persists the
                // remaining list.
                mImpl.deleteProduct(id);
                mProductAdapter.remove(position);
            }
        });

        // Opens a blank product form; dataCallback is attached to each new form so its submit
        // reaches the presenter.
        llAddProduct.setOnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View view) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.fragment_in_r_to_l, R.anim.fragment_out_l_to_r,
                        R.anim.fragment_in_r_to_l, R.anim.fragment_out_l_to_r);

                mAddProductFragment = AddProductFragment.getInstance();

                transaction.add(getContainer().getId(), mAddProductFragment);
                // The back-stack entry lets the pops in addProductSucceed and
                // updateProductSucceed, or the back key, return to this screen.
                transaction.addToBackStack(null);
                transaction.commit();
                dataCallback(mAddProductFragment);
            }
        });

        mProductAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // Saved before the form opens because updateProductSucceed gets only the new
                // fields, not the row; tapping the third product stores 2.
                mUpdatePosition = position;
                ProductModel bean = (ProductModel) mProductAdapter.getItemBean(position);

                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.fragment_in_r_to_l, R.anim.fragment_out_l_to_r,
                        R.anim.fragment_in_r_to_l, R.anim.fragment_out_l_to_r);

                // Prefills the form with the tapped product's id, title, content and image.
                mAddProductFragment = AddProductFragment.getInstance(bean.getId(), bean.getTitle(), bean.getContent(), bean.getImgUrl());

                transaction.add(getContainer().getId(), mAddProductFragment);
                transaction.addToBackStack(null);
                transaction.commit();
                dataCallback(mAddProductFragment);
            }
        });
    }

    /**
     * The form's isUpdate flag picks the presenter call: an update sends the existing id, while an
     * add sends only the fields, and addProductSucceed later receives the id.
     */
    private void dataCallback(AddProductFragment fragment) {
        fragment.setOnDataCallbackListener(new AddProductFragment.OnDataCallbackListener() {
            @Override
            public void onCallback(String id, String title, String content, String imgUrl, boolean isUpdate) {
                if (isUpdate) {
                    mImpl.updateProduct(id, title, content, imgUrl);
                } else {
                    mImpl.addProduct(title, content, imgUrl);
                }
            }
        });
    }

    /**
     * Shows the shared edit fragment over this one in the same container, with slide animations
     * for both entering and popping.
     */
    private void jumpToEdit(String key, String navTitle, String title, String msg) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fragment_in_r_to_l, R.anim.fragment_out_l_to_r,
                R.anim.fragment_in_r_to_l, R.anim.fragment_out_l_to_r);

        Bundle arg = new Bundle();
        arg.putString("key", key);
        arg.putString("nav_title", navTitle);
        arg.putString("title", title);
        arg.putString("message", msg);

        editInfoFragment.setArguments(arg);

        transaction.add(getContainer().getId(), editInfoFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Tag variant of jumpToEdit, which also stores the isTag flag under "bundle_is_tag".
     */
    private void jumpToEdit(boolean isTag, String key, String navTitle, String title, String msg) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fragment_in_r_to_l, R.anim.fragment_out_l_to_r,
                R.anim.fragment_in_r_to_l, R.anim.fragment_out_l_to_r);

        Bundle arg = new Bundle();
        arg.putBoolean("bundle_is_tag", isTag);
        arg.putString("key", key);
        arg.putString("nav_title", navTitle);
        arg.putString("title", title);
        arg.putString("message", msg);

        editInfoFragment.setArguments(arg);

        transaction.add(getContainer().getId(), editInfoFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * 根据权限刷新View
     */
    private void refreshView() {
        // CI keeps the name locked but leaves company editable with the "去认证" hint. BM and BOSS
        // lock both rows. Any other level unlocks both, puts the authentication hint on the name,
        // and shows the default avatar instead of the stored image.
        LevelUtl.LevelPermission permission = GlobalVar.getUserInfo().getLevelPermission();
        switch (permission) {
            case CI:
                nameLayout.setHintText("");
                nameLayout.setShowArrow(false);
                nameLayout.setSubTitleViewEnable(false);
                nameLayout.setClickable(false);

                companyLayout.setShowArrow(true);
                companyLayout.setHintText("去认证");
                companyLayout.setSubTitleViewEnable(true);
                companyLayout.setClickable(true);
                ImageLoaderHelper.displayHeadImage(GlobalVar.getUserInfo().getImgUrl(), headLayout.getSubImageView());
                break;
            case BM:
            case BOSS:
                nameLayout.setHintText("");
                nameLayout.setShowArrow(false);
                nameLayout.setSubTitleViewEnable(false);
                nameLayout.setEnabled(false);

                companyLayout.setHintText("");
                companyLayout.setShowArrow(false);
                companyLayout.setSubTitleViewEnable(false);
                companyLayout.setEnabled(false);
                ImageLoaderHelper.displayHeadImage(GlobalVar.getUserInfo().getImgUrl(), headLayout.getSubImageView());
                break;
            default:
                nameLayout.setHintText("去认证");
                companyLayout.setHintText("");

                //普通
                nameLayout.setShowArrow(true);
                nameLayout.setSubTitleViewEnable(true);
                nameLayout.setEnabled(true);
                companyLayout.setShowArrow(true);
                companyLayout.setSubTitleViewEnable(true);
                companyLayout.setEnabled(true);
                headLayout.getSubImageView().setImageResource(com.norrotor.postbar.R.drawable.icon_default_person_more);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the map screen closes without a result, and then nothing is saved.
        if (requestCode == placCode && data != null) {
            LatLng ll = MapSearchImpl.getLL(data);
            final String placeName = MapSearchImpl.getPlaceName(data);
            // A place without coordinates is dropped without a save.
            if (ll != null) {
                // Stored as name, "||", then longitude before latitude: place "A" at longitude
                // 116.4, latitude 39.9 gives "A||116.4,39.9". The row itself shows only the name.
                String msg = placeName + "||" + ll.longitude + "," + ll.latitude;
                UserInfoActivity.UpdateUserInfo(getActivity(), "address", msg,
                        settingDB, new UserInfoActivity.OnSubmitCallBack() {
                            @Override
                            public void onSubmitSuccess(String key, String msg) {
                                addressLayout.setSubTitle(placeName);
                            }

                            // A failed save leaves the row showing the old address.
                            @Override
                            public void onFail(String key, String oldValue) {

                            }
                        });
            }
        }
    }

    /**
     * 标签更新入数据库
     */
    private void addTagToSql() {
        // Builds a JSON array by hand from each tag's toString(), comma-separated: two tags give
        // "[t1,t2]" and none gives "[]". initView parses this text back, so each toString() has to
        // yield JSON that parses into a TagModel.
        StringBuilder sb_tag = new StringBuilder("[");
        for (int i = 0; i < mTagAdapter.getData().size(); i++) {
            sb_tag.append(mTagAdapter.getData().get(i).toString());
            if (i < mTagAdapter.getData().size() - 1) {
                sb_tag.append(",");
            }
        }
        sb_tag.append("]");
        settingDB.add("tags", sb_tag.toString());
    }

    /**
     * 产品更新入数据库
     */
    private void addProductToSql() {
        StringBuilder sb_pro = new StringBuilder("[");
        // Same array building as addTagToSql, bounded by getItemCount().
        for (int i = 0; i < mProductAdapter.getItemCount(); i++) {
            sb_pro.append(mProductAdapter.getData().get(i).toString());
            if (i < mProductAdapter.getItemCount() - 1) {
                sb_pro.append(",");
            }
        }
        sb_pro.append("]");
        settingDB.add("products", sb_pro.toString());
    }

    @Override
    public void deleteTagSucceed() {
        // The delete click already removed the row from the adapter, so this only persists the
        // shorter list.
        getActivity().setResult(Activity.RESULT_OK);
        addTagToSql();
    }

    @Override
    public void addTagSucceed(String id, String tagName) {
        getActivity().setResult(Activity.RESULT_OK);
        TagModel bean = new TagModel();
        bean.setId(id);
        bean.setTagName(tagName);
        // The tag is added to the adapter before saving so addTagToSql includes it; the pop then
        // closes the edit fragment.
        mTagAdapter.addTag(bean);
        addTagToSql();
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void deleteProductSucceed() {
        getActivity().setResult(Activity.RESULT_OK);
        addProductToSql();
    }

    @Override
    public void addProductSucceed(String id, String title, String content, String imgUrl) {
        getActivity().setResult(Activity.RESULT_OK);
        ProductModel bean = new ProductModel();
        bean.setId(id);
        bean.setTitle(title);
        bean.setContent(content);
        bean.setImgUrl(imgUrl);
        // The item is added to the adapter before saving so addProductToSql includes it; the pop
        // closes the product form.
        mProductAdapter.addItem(bean);
        addProductToSql();
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void updateProductSucceed(String id, String title, String content, String imgUrl) {
        getActivity().setResult(Activity.RESULT_OK);
        ProductModel bean = new ProductModel();
        bean.setId(id);
        bean.setTitle(title);
        bean.setContent(content);
        bean.setImgUrl(imgUrl);
        // Replaces the row whose index the item click stored in mUpdatePosition.
        mProductAdapter.updateItem(mUpdatePosition, bean);
        addProductToSql();
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void failed(String msg) {
        // A presenter failure only shows a toast; rows already removed or changed locally stay as
        // they are.
        ToastUtil.makeText(msg);
    }

}

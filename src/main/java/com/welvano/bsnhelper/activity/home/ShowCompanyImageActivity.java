/*
 * Loads one company's image library from the server and shows it in a sticky-header grid, opening
 * a full-screen viewer when an image is tapped. initDate reads the company id from the launching
 * intent, and getDate then starts the request. The response's "data" array is parsed into typed
 * groups. analyseInfo flattens those groups into one image list for the adapter and a parallel
 * list of full-size URLs for the viewer.
 */
package com.welvano.bsnhelper.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.VelbeVo.BsnHelper.R;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.chenenyu.router.annotation.Route;
import com.welvano.bsnhelper.adapter.CompanyGalleryAdapter;
import com.welvano.bsnhelper.view.stickygridheaders.StickyGridHeadersGridView;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.view.shrinkView.RotatePhotoActivity;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.StringCallback;
import com.dorremex.templib.bean.CompanyImage;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业图库
 */
@Route(value = "ShowCompanyImageActivity")
public class ShowCompanyImageActivity extends BaseAppCompatActivity {
    /**
     * Set in initView and used only once the response has been parsed, so the layout must be set
     * up before getDate's request returns.
     */
    private StickyGridHeadersGridView sfhgv_conpmay_gallery;
    private List<CompanyImage> mCompanyImagesList;
    private String refCompanyId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_show_company_image;
    }

    @Override
    protected void destoryPre() {
    }

    @Override
    protected void initDate() {
        // When the launching intent has no "refCompanyId" extra, this is null and is still sent as
        // the companyId parameter.
        refCompanyId = getIntent().getStringExtra("refCompanyId");
        mCompanyImagesList = new ArrayList<>();
    }

    @Override
    protected void initView() {
        sfhgv_conpmay_gallery = (StickyGridHeadersGridView) findViewById(R.id.sfhgv_conpmay_gallery);
    }

    private void getDataFromWeb() {//获取公司图库
        // The request is tagged with this activity, so it can be cancelled as a group by that tag.
        OkHttpUtils.get().url(HttpInterface.ElinkMobile.GET_COMPANY_IMAGE).addParams("companyId", refCompanyId).tag(ShowCompanyImageActivity.this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                ToastUtil.makeText(ShowCompanyImageActivity.this, "获取企业图库失败");
            }

            @Override
            public void onResponse(String response, int id) {
                // A response without a "data" array throws JSONException, which is only logged;
                // the grid is then left without an adapter.
                if (response != null) {
                    try {
                        JSONObject jo = new JSONObject(response);
                        JSONArray ja = jo.getJSONArray("data");
                        analyseInfo(ja.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void analyseInfo(String jsonString) {
        // The whole list is replaced by the parsed groups; an empty or null result skips the block
        // below and shows nothing.
        mCompanyImagesList = com.alibaba.fastjson.JSONArray.parseArray(jsonString, CompanyImage.class);
        if (mCompanyImagesList != null && mCompanyImagesList.size() > 0) {
            List<CompanyImage.UrlsEntity> totalUrl = new ArrayList<>();
            final List<String> bigUrl = new ArrayList<>();
            // Counts groups, not images: every image in the first group gets 0 and every image in
            // the second gets 1, so an id marks which group an image belongs to.
            int id = 0;
            for (CompanyImage companyImage : mCompanyImagesList) {
                String name = companyImage.getType();
                List<CompanyImage.UrlsEntity> urls = companyImage.getUrls();
                for (CompanyImage.UrlsEntity urlsEntity : urls) {
                    urlsEntity.setName(name);
                    urlsEntity.setId(id);
                    totalUrl.add(urlsEntity);
                    // Filled in the same order as totalUrl, so grid position n is also index n
                    // here; with two groups of 3 and 2 images, position 3 is the first full-size
                    // URL of the second group.
                    bigUrl.add(HttpInterface.Attach.PIC_ATTACH + urlsEntity.getBig());
                }
                id++;
            }
            sfhgv_conpmay_gallery.setAdapter(new CompanyGalleryAdapter(ShowCompanyImageActivity.this, totalUrl));
            sfhgv_conpmay_gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent i = new Intent(ShowCompanyImageActivity.this, RotatePhotoActivity.class);
                    // The array is rebuilt on each tap from the list captured when the adapter was
                    // set.
                    String[] urls = new String[bigUrl.size()];
                    urls = bigUrl.toArray(urls);
                    i.putExtra("urls", urls);
                    i.putExtra("position", position);
                    startActivity(i);
                }
            });

        }
    }

    @Override
    protected void getDate() {
        getDataFromWeb();
    }

    @Override
    protected void initCustomFunction() {

    }

    @Override
    protected void bindEvent() {

    }
}

package com.norrotor.postbar.activity.news;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.dorremex.appcontroller.base.model.BaseObjectBean;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.appcontroller.view.CustomToolBar;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.templib.bean.DiscoveryQuotationBean;
import com.dorremex.templib.bean.InfoDataItemBean;
import com.dorremex.templib.bean.InfoMetaDataBean;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.norrotor.postbar.R;
import com.norrotor.postbar.adapter.QuotationInfoItemAdapter;
import com.norrotor.postbar.standard.c.QuotationInfoContract;
import com.norrotor.postbar.standard.m.QuotationInfoModel;
import com.norrotor.postbar.standard.p.QutationInfoImpl;
import com.norrotor.postbar.standard.u.QutationInfoHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 行情详情：先取行情元数据，再取截止日期前 INFO_DAYS 天的行情表格；目录带 history（走势字段名）时
 * 另取 CHART_DAYS 天的走势画折线图。hasDateOp 的行情可以选择截止日期。
 */
public class DiscoveryQuotationContentActivity extends BaseAppCompatActivity implements QuotationInfoContract.View {

    private static final String EXTRA_QUOTATION = "extra_quotation";
    // 表格天数、走势天数
    private static final int INFO_DAYS = 7;
    private static final int CHART_DAYS = 30;

    private CustomToolBar mToolBar;
    private TextView mTvDate;
    private LineChart mLineChart;
    private RecyclerView mRvContent;
    private ProgressBar mPbLoad;
    private TextView mTvEmpty;

    private DiscoveryQuotationBean mQuotation;
    private QutationInfoImpl mImpl;
    private QuotationInfoItemAdapter mAdapter;
    private final ArrayList<InfoDataItemBean> mData = new ArrayList<>();
    private InfoMetaDataBean mMetaData;
    // 截止日期
    private long mEndTime = System.currentTimeMillis();

    /**
     * 打开某个行情目录的详情
     */
    public static Intent getQuotation(Context context, DiscoveryQuotationBean bean) {
        Intent intent = new Intent(context, DiscoveryQuotationContentActivity.class);
        intent.putExtra(EXTRA_QUOTATION, bean);
        return intent;
    }

    @Override
    protected int setLayout() {
        return R.layout.postbar_activity_discovery_quotation_content;
    }

    @Override
    protected void getIntentData() {
        mQuotation = (DiscoveryQuotationBean) getIntent().getSerializableExtra(EXTRA_QUOTATION);
    }

    @Override
    protected void destoryPre() {
        if (mImpl != null) {
            mImpl.onDestory();
        }
    }

    @Override
    protected void initDate() {
        mToolBar = (CustomToolBar) findViewById(R.id.tool_bar);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        mLineChart = (LineChart) findViewById(R.id.lc_history);
        mRvContent = (RecyclerView) findViewById(R.id.rv_content);
        mPbLoad = (ProgressBar) findViewById(R.id.pb_load);
        mTvEmpty = (TextView) findViewById(R.id.tv_empty);

        mImpl = new QutationInfoImpl();
        mImpl.setVM(this, new QuotationInfoModel());

        mAdapter = new QuotationInfoItemAdapter(this, mData);
        mRvContent.setLayoutManager(new LinearLayoutManager(this));
        mRvContent.setAdapter(mAdapter);
        QutationInfoHelper.initChart(mLineChart);
    }

    @Override
    protected void initView() {
        if (mQuotation == null || StringUtil.isEmpty(mQuotation.getCatalogId())) {
            ToastUtil.makeText("行情信息有误");
            finish();
            return;
        }
        mToolBar.setNavTitle(StringUtil.removeEmpty(mQuotation.getCatalogName(), "行情"));
        mLineChart.setVisibility(hasHistory() ? View.VISIBLE : View.GONE);
        showDate();
    }

    @Override
    protected void getDate() {
        if (mQuotation == null || StringUtil.isEmpty(mQuotation.getCatalogId())) {
            return;
        }
        mPbLoad.setVisibility(View.VISIBLE);
        mImpl.loadMetaData(mQuotation.getCatalogId());
    }

    @Override
    protected void initCustomFunction() {
    }

    @Override
    protected void bindEvent() {
        mTvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mQuotation != null && mQuotation.isHasDateOp()) {
                    chooseDate();
                }
            }
        });
    }

    /**
     * 行情数据（元数据到后）
     */
    private void loadData() {
        mPbLoad.setVisibility(View.VISIBLE);
        mImpl.loadInfo(mQuotation.getCatalogId(), "", mEndTime, -INFO_DAYS, mEndTime, 0);
        if (hasHistory()) {
            mImpl.loadLineChart(mQuotation.getCatalogId(), mEndTime, -CHART_DAYS, mEndTime, 0);
        }
    }

    private boolean hasHistory() {
        return mQuotation != null && mQuotation.getHistory() != null
                && !StringUtil.isEmpty(String.valueOf(mQuotation.getHistory()));
    }

    private void showDate() {
        String text = QutationInfoImpl.getDataString(mEndTime - QutationInfoImpl.ONE_DAY * INFO_DAYS)
                + " 至 " + QutationInfoImpl.getDataString(mEndTime);
        if (mQuotation != null && mQuotation.isHasDateOp()) {
            text += "  (点击选择日期)";
        }
        mTvDate.setText(text);
    }

    private void chooseDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mEndTime);
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar chosen = Calendar.getInstance();
                chosen.set(year, month, dayOfMonth);
                // 不能晚于今天
                mEndTime = Math.min(chosen.getTimeInMillis(), System.currentTimeMillis());
                showDate();
                loadData();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void loadMetaDataSucceed(InfoMetaDataBean metaData) {
        mMetaData = metaData;
        loadData();
    }

    @Override
    public void loadMetaDataFailed(String errorMsg) {
        // 没有元数据也可以显示行情
        ToastUtil.makeText(errorMsg);
        loadData();
    }

    @Override
    public void loadInfoSucceed(BaseObjectBean<List<String>> model) {
        mPbLoad.setVisibility(View.GONE);
        mData.clear();
        List<String> rows = model.getData();
        if (rows != null) {
            for (String row : rows) {
                InfoDataItemBean item = toItem(row);
                if (item != null) {
                    mData.add(item);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
        mTvEmpty.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * 一行行情：按服务器给出的字段顺序显示各列，编号类字段（itemId、subCatalogId）和时间/标记（pty_e、pty_f）不显示
     */
    private InfoDataItemBean toItem(String row) {
        try {
            JSONObject source = JSON.parseObject(row, Feature.OrderedField);
            JSONObject show = new JSONObject(true);
            List<String> keyset = new ArrayList<>();
            for (Map.Entry<String, Object> e : source.entrySet()) {
                String key = e.getKey();
                if ("itemId".equals(key) || "subCatalogId".equals(key) || "pty_e".equals(key) || "pty_f".equals(key)
                        || e.getValue() == null || e.getValue() instanceof Map || e.getValue() instanceof List) {
                    continue;
                }
                show.put(key, String.valueOf(e.getValue()));
                keyset.add(key);
            }
            return keyset.isEmpty() ? null : new InfoDataItemBean(show, keyset);
        } catch (Exception e) {
            XLog.e("quotation row: " + e.getMessage());
            return null;
        }
    }

    @Override
    public void loadInfoDataFailed(String errorInfo) {
        mPbLoad.setVisibility(View.GONE);
        mTvEmpty.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
        ToastUtil.makeText(errorInfo);
    }

    @Override
    public void loadLineChartSucceed(List<String> model) {
        List<Entry> values;
        try {
            values = QutationInfoHelper.judgeLineChatData(model == null ? new ArrayList<String>() : model,
                    String.valueOf(mQuotation.getHistory()));
        } catch (Exception e) {
            XLog.e("quotation chart: " + e.getMessage());
            values = new ArrayList<>();
        }
        if (values.isEmpty()) {
            mLineChart.clear();
        } else {
            QutationInfoHelper.notifyDataSetChanged(mLineChart, values);
        }
    }

    @Override
    public void loadLineChartFailed(String errorInfo) {
        ToastUtil.makeText(errorInfo);
    }
}

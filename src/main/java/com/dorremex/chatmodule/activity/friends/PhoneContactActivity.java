/*
 * Matches the phone contacts stored in the local contact table against registered users on the
 * server, and lets the user send friend requests to the matched users in one batch. Local numbers
 * are sent in comma-joined batches of up to 100. Each response adds ContactModel rows to
 * contactList, which backs the grid adapter; numbers listed in newNumbers get a "new" marker and
 * are placed at the front. Each row's extra string holds its selection state ("checked" or
 * "uncheck", with an optional ";new"). The select buttons rewrite that string and exchangeCard
 * reads it. matchContact2 runs with a progress dialog on every resume; matchContact runs on
 * rematch and after a successful exchange. newNumbers must be set before any match response is
 * handled.
 */
package com.dorremex.chatmodule.activity.friends;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.flyco.systembar.SystemBarHelper;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.db.BadgeCountDB2;
import com.dorremex.appcontroller.db.ContactVersionDB2;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.appcontroller.view.MyAlertDialog;
import com.dorremex.chatmodule.R;
import com.dorremex.chatmodule.adapter.PhoneContactAdapter;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.StringCallback;
import com.dorremex.templib.bean.ContactModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;

public class PhoneContactActivity extends BaseAppCompatActivity {
    private static final String TAG = "PhoneContactActivity";

    private ExecutorService httpool;

    private ImageLoader mLoader;
    private DisplayImageOptions options;

    /**
     * Local contacts keyed by phone number, with the display name as the value. getPhoneContacts
     * rebuilds it from the contact table before each match, and match responses use it to name
     * matched users.
     */
    private Map<String, String> phoneContacts;
    /**
     * Matched users shown in the grid. The adapter holds this same list, so it is cleared and
     * filled in place rather than replaced. Matches for new numbers are inserted at the head.
     */
    private LinkedList<ContactModel> contactList;
    private PhoneContactAdapter contactAdapter;

    private ContactVersionDB2 contactVersionDB;
    private BadgeCountDB2 badgeCountDB;

    private ImageButton backBtn;
    private TextView btn_deselect;
    private TextView btn_selectall;
    private TextView btn_rematch;
    private TextView tv_contact_number;
    private TextView commitBtn;

    /**
     * Numbers flagged as newly matched, read from the badge store. Matches found in this set get
     * the ";new" marker and are listed first.
     */
    private Set<String> newNumbers;

    @Override
    protected int setLayout() {
        return R.layout.message_activity_phone_contact;
    }

    @Override
    protected void destoryPre() {
    }

    @Override
    protected void initDate() {
        mLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_person_head_default)//图片网址错误的时候显示
                .showImageOnFail(R.drawable.icon_person_head_default)//图片加载不好的时候
                .resetViewBeforeLoading(true)//在加载之前将imageView置空
                .cacheOnDisc(true)//磁盘缓存
                .displayer(new RoundedBitmapDisplayer(45))//设置圆角半径,不设置为方形
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        contactList = new LinkedList<>();
        phoneContacts = new HashMap<>();
        badgeCountDB = new BadgeCountDB2();
        contactVersionDB = new ContactVersionDB2();
        httpool = Executors.newCachedThreadPool();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.message_activity_phone_contact);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        backBtn = (ImageButton) findViewById(R.id.btn_back);
        TextView titleTextView = (TextView) findViewById(R.id.tv_title);
        titleTextView.setText(R.string.phone_contact_title);

        //选择功能
        btn_deselect = (TextView) findViewById(R.id.btn_deselect);
        btn_selectall = (TextView) findViewById(R.id.btn_selectall);
        // The screen starts with every row selected, so only the deselect action is offered.
        btn_selectall.setVisibility(View.GONE);

        //匹配人数和重新匹配
        tv_contact_number = (TextView) findViewById(R.id.tv_contact_number);
        btn_rematch = (TextView) findViewById(R.id.btn_rematch);

        // The adapter keeps a reference to contactList, so later changes reach the grid only after
        // notifyDataSetChanged.
        contactAdapter = new PhoneContactAdapter(contactList, this);
        GridView contantView = (GridView) findViewById(R.id.gv_phone_contacts);
        contantView.setAdapter(contactAdapter);

        //提交按钮
        commitBtn = (TextView) findViewById(R.id.btn_exchang_card);
    }


    @Override
    protected void getDate() {


    }

    @Override
    protected void bindEvent() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btn_deselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns each "checked" marker into "uncheck" and keeps any ";new" suffix, so
                // "checked;new" becomes "uncheck;new". The two buttons then swap, leaving only the
                // opposite action visible.
                Iterator<ContactModel> iterator = contactList.iterator();
                while (iterator.hasNext()) {
                    ContactModel model = iterator.next();
                    model.setExtra(model.getExtra().replace("checked", "uncheck"));
                }
                contactAdapter.notifyDataSetChanged();
                btn_selectall.setVisibility(View.VISIBLE);
                btn_deselect.setVisibility(View.GONE);
            }
        });

        btn_selectall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reverses the deselect rewrite. exchangeCard picks rows by the "checked" prefix,
                // so this puts every row back into the request.
                Iterator<ContactModel> iterator = contactList.iterator();
                while (iterator.hasNext()) {
                    ContactModel model = iterator.next();
                    model.setExtra(model.getExtra().replace("uncheck", "checked"));        //只操作未点选的。
                }
                contactAdapter.notifyDataSetChanged();
                btn_selectall.setVisibility(View.GONE);
                btn_deselect.setVisibility(View.VISIBLE);
            }
        });

        btn_rematch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rematch uses the tagged POST variant, with no progress dialog.
                matchContact();
            }
        });

        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exchangeCard();
            }
        });
    }

    @Override
    protected void initCustomFunction() {
        // Loads newNumbers, which the match responses read to mark new contacts and put them
        // first.
        getNewNumbers();
        changeSystembar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the match on every resume, so returning to this screen clears contactList and
        // fetches all batches again.
        matchContact2();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    //设置状态栏颜色
    private void changeSystembar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            titleColor();
        }
    }

    @Override
    protected void titleColor() {
        SystemBarHelper.tintStatusBar(this, getResources().getColor(R.color.title_color));
    }

    /**
     * Reloads local contacts and, if there are any, clears the list and queries the server in
     * batches of up to 100 numbers. Each batch is a comma-joined string with no trailing comma.
     * With 250 numbers, the count closes batches at 100, 200 and 250, giving three POST requests.
     * The requests are tagged with this activity so exchangeCard can cancel them. When there are
     * no local contacts, the current list and buttons are left as they are.
     */
    private void matchContact() {
        getPhoneContacts();
        if (phoneContacts.isEmpty()) {
            return;
        } else {
            contactList.clear();
            btn_selectall.setVisibility(View.GONE);
            btn_deselect.setVisibility(View.VISIBLE);
        }
        StringBuilder sb = new StringBuilder();
        int count = 0;
        int size = phoneContacts.size();
        Iterator<String> iterator = phoneContacts.keySet().iterator();
        while (iterator.hasNext()) {
            String num = iterator.next();
            count++;
            // Closes a batch at every hundredth number and at the last one. The number that closes
            // a batch is appended without a comma.
            if (count % 100 == 0 || count >= size) {
                sb.append(num);
                OkHttpUtils
                        .post()
                        .url(HttpInterface.Welvano.GET_ADDRESS_LIST)
                        .addParams("refOwnerUserId", GlobalVar.getUserInfo().getRefBusinessId())
                        .addParams("regMobiles", sb.toString())
                        .tag(PhoneContactActivity.this)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // A failed batch only shows a toast; rows already added from other
                                // batches stay.
                                ToastUtil.makeText(PhoneContactActivity.this, getString(R.string.phone_contact_http_error));
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                try {
                                    JSONObject jo = JSON.parseObject(response);
                                    // Only status 10001 counts as success; any other status shows
                                    // the server's msg as a toast.
                                    if (jo.getInteger("status") == 10001) {
                                        JSONArray dataArray = jo.getJSONArray("data");
                                        for (int i = 0; i < dataArray.size(); i++) {
                                            jo = dataArray.getJSONObject(i);
                                            ContactModel model = new ContactModel();
                                            model.setId(jo.getString("refBusinessId"));
                                            model.setHeadImage(jo.getString("imgUrl"));
                                            model.setTelephone(jo.getString("regMobile"));
                                            // The display name comes from the local contacts,
                                            // looked up by the number the server returns.
                                            model.setName(phoneContacts.get(model.getTelephone()));
                                            // New numbers go to the head so they show first. Every
                                            // match starts selected.
                                            if (newNumbers.contains(model.getTelephone())) {
                                                model.setExtra("checked;new");
                                                contactList.addFirst(model);
                                            } else {
                                                model.setExtra("checked");
                                                contactList.addLast(model);
                                            }
                                        }
                                        contactAdapter.notifyDataSetChanged();
                                        // Shows the running total of matches, which grows as each
                                        // batch response arrives.
                                        StringUtil.setColorText(tv_contact_number,
                                                getString(R.string.phone_contact_exchange_contacts_card),
                                                new Object[]{contactList.size()},
                                                new int[]{getResources().getColor(R.color.title_red)});

                                    } else {
                                        ToastUtil.makeText(PhoneContactActivity.this, jo.getString("msg"));
                                    }
                                } catch (Exception e) {
                                    XLog.e(TAG, e.getMessage());
                                    ToastUtil.makeText(PhoneContactActivity.this,
                                            getString(R.string.phone_contact_http_error));
                                }
                            }
                        });
                // Resets the buffer for the next batch, after this batch's string has been handed
                // to the request.
                sb.delete(0, sb.length());
            } else {
                sb.append(num).append(",");
            }
        }
    }

    /**
     * Uses the same batching as matchContact, but sends GET requests without a tag and shows a
     * progress dialog. The dialog's maximum is the batch count rounded up: 250 numbers give (250 +
     * 99) / 100 = 3. Every batch advances the bar by one, whether it succeeds, fails to parse or
     * fails on the network, and the dialog is dismissed when the bar reaches that count.
     */
    private void matchContact2() {
        getPhoneContacts();
        if (phoneContacts.isEmpty()) {
            return;
        } else {
            contactList.clear();
            btn_selectall.setVisibility(View.GONE);
            btn_deselect.setVisibility(View.VISIBLE);
        }
        StringBuilder sb = new StringBuilder();
        int count = 0;
        int size = phoneContacts.size();
        final int max = (size + 99) / 100;
        MyAlertDialog.upProgressCreate(this, null);
        MyAlertDialog.getBarInstance().setMax(max);

        Iterator<String> iterator = phoneContacts.keySet().iterator();
        while (iterator.hasNext()) {
            String num = iterator.next();
            count++;
            if (count % 100 == 0 || count >= size) {
                sb.append(num);
                // Snapshot of this batch's numbers, taken before the buffer is cleared for the
                // next batch.
                String mobiles = sb.toString();
                OkHttpUtils
                        .get()
                        .url(HttpInterface.Welvano.GET_ADDRESS_LIST)
                        .addParams("refOwnerUserId", GlobalVar.getUserInfo().getRefBusinessId())
                        .addParams("regMobiles", mobiles)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                ToastUtil.makeText(PhoneContactActivity.this, getString(R.string.phone_contact_http_error));
                                MyAlertDialog.setProgress(MyAlertDialog.getBarInstance().getProgress() + 1);
                                // Counts a failed batch as handled, so the dialog still closes
                                // after the last response.
                                if (MyAlertDialog.getBarInstance().getProgress() == max) {
                                    MyAlertDialog.getInstance().dismiss();
                                }
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                try {
                                    org.json.JSONObject jo = new org.json.JSONObject(response);
                                    // A status other than 10001 adds no rows, but the list refresh
                                    // and the progress step below still run.
                                    if (jo != null && jo.getInt("status") == 10001) {
                                        org.json.JSONArray dataArray = jo.getJSONArray("data");
                                        // Rows from one batch response are added under a lock on
                                        // the class, so they go in together.
                                        synchronized (PhoneContactActivity.class) {
                                            for (int i = 0; i < dataArray.length(); i++) {
                                                jo = dataArray.getJSONObject(i);
                                                ContactModel model = new ContactModel();
                                                model.setId(jo.getString("refBusinessId"));
                                                model.setHeadImage(jo.getString("imgUrl"));
                                                model.setTelephone(jo.getString("regMobile"));
                                                model.setName(phoneContacts.get(model.getTelephone()));
                                                if (newNumbers.contains(model.getTelephone())) {
                                                    model.setExtra("checked;new");
                                                    contactList.addFirst(model);
                                                } else {
                                                    model.setExtra("checked");
                                                    contactList.addLast(model);
                                                }
                                            }
                                        }
                                    }
                                    contactAdapter.notifyDataSetChanged();
                                    StringUtil.setColorText(tv_contact_number,
                                            getString(R.string.phone_contact_exchange_contacts_card),
                                            new Object[]{contactList.size()},
                                            new int[]{getResources().getColor(R.color.title_red)});

                                    // Progress is advanced here, in the parse-failure branch and
                                    // on network errors, so the dialog closes once the number of
                                    // handled batches equals max.
                                    MyAlertDialog.setProgress(MyAlertDialog.getBarInstance().getProgress() + 1);
                                    if (MyAlertDialog.getBarInstance().getProgress() == max) {
                                        MyAlertDialog.getInstance().dismiss();
                                    }
                                } catch (Exception e) {
                                    XLog.e(TAG, e.getMessage());

                                    MyAlertDialog.setProgress(MyAlertDialog.getBarInstance().getProgress() + 1);
                                    if (MyAlertDialog.getBarInstance().getProgress() == max) {
                                        MyAlertDialog.getInstance().dismiss();
                                    }
                                }
                            }
                        });
                sb.delete(0, sb.length());
            } else {
                sb.append(num).append(",");
            }
        }
    }

    /**
     * Sends friend requests for every row whose extra starts with "checked", as a comma-joined id
     * list ending in a comma; ids a and b give "a,b,". Tagged requests from this screen are
     * cancelled first, so pending matchContact batches and any earlier exchange no longer deliver
     * results. On status 10001, a confirmation dialog is shown and the match is rebuilt. Otherwise
     * the server's msg, or a generic connection error, is shown as a toast.
     */
    private void exchangeCard() {
        StringBuilder sb = new StringBuilder();
        Iterator<ContactModel> iterator = contactList.iterator();
        while (iterator.hasNext()) {
            ContactModel model = iterator.next();
            // Both "checked" and "checked;new" count as selected; "uncheck" rows are skipped.
            if (model.getExtra().startsWith("checked")) {
                sb.append(model.getId())
                        .append(",");
            }
        }
        OkHttpUtils.getInstance().cancelTag(this);
        OkHttpUtils
                .get()
                .url(HttpInterface.Welvano.BATCH_APPLY_FRIEND)
                .addParams("refOwnerUserId", GlobalVar.getUserInfo().getRefBusinessId())
                .addParams("refTargetUserIds", sb.toString())
                .addParams("regName", GlobalVar.getUserInfo().getRegName())
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.makeText(getString(R.string.error_connection_service_fail));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            try {
                                JSONObject jo = JSONObject.parseObject(response);
                                // A reply with no status, or with a different status, falls
                                // through to the msg branch or the generic error branch.
                                if (jo.containsKey("status") && jo.getInteger("status") == 10001) {
                                    new MaterialDialog.Builder(getActivity())
                                            .content(getString(R.string.phone_contact_one_key_exchange_success))
                                            .positiveText("确认")
                                            .show();
                                    // Reloads with the tagged POST variant, so no progress dialog
                                    // appears.
                                    matchContact();//重新加载一次。
                                } else if (jo.containsKey("msg")) {
                                    ToastUtil.makeText(jo.getString("msg"));
                                } else {
                                    ToastUtil.makeText(getString(R.string.error_connection_service_fail));
                                }
                            } catch (Exception e) {
                                ToastUtil.makeText(getString(R.string.error_connection_service_fail));
                            }
                        } else {
                            ToastUtil.makeText(getString(R.string.error_connection_service_fail));
                        }
                    }
                });
    }

    //读取本地联系人，电话号码为key
    private void getPhoneContacts() {
        // Cleared first so that numbers removed from the contact table do not carry over into the
        // next match.
        phoneContacts.clear();
        List<Map> contacts = contactVersionDB.getAll();
        Iterator<Map> ite = contacts.iterator();
        while (ite.hasNext()) {
            Map contact = ite.next();
            // Each row needs both a phone and a name entry. If a phone number repeats, the name
            // from the last row read is kept.
            phoneContacts.put(contact.get("phone").toString(), contact.get("name").toString());
        }
    }

    //获取新匹配的电话号
    private void getNewNumbers() {
        // A fresh set on each call. When the badge store returns null, the set stays empty and no
        // match is marked new.
        newNumbers = new HashSet<>();
        String newNum = badgeCountDB.popNewContact();
        if (newNum != null) {
            // The stored value is split on commas, one number per entry.
            String[] nums = newNum.split(",");
            Collections.addAll(newNumbers, nums);
        }
    }

}

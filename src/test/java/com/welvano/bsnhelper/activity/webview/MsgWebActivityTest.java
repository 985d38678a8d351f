/*
 * Tests MsgWebActivity's JavaScript bridge by calling the object registered as YLJsInterface
 * directly, as page script would. setUp clears any earlier login and starts SystemService, and
 * open() builds the page from a title and a loopback URL. It then finds the WebView inside the
 * "webViewFragment" fragment, takes the bridge from it and clears started activities. Results are
 * read in three ways: from started intents, from toasts and dialogs, and from the WebView's last
 * loaded URL, through which the native side answers the page. Chat storage and the QR card need
 * the running service and are polled with waitFor.
 */
package com.welvano.bsnhelper.activity.webview;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.VelbeVo.BsnHelper.R;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorremex.appcontroller.db.ChatListDB2;
import com.dorremex.appcontroller.bean.YL_User;
import com.dorremex.appcontroller.db.YL_SettingDB;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.welvano.bsnhelper.AppTestBase;
import com.welvano.bsnhelper.activity.webview.js.JavaScriptInterface;
import com.welvano.bsnhelper.sc.SystemService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The in-app web page and its JS bridge (YLJsInterface), called as a page calls it;
 * share and paying a demand order go through the same bridge.
 */
public class MsgWebActivityTest extends AppTestBase {

    private static final String URL = "http://127.0.0.1/page.html";
    private Application app;
    private ServiceController<SystemService> service;
    private MsgWebActivity page;
    private WebView web;
    private JavaScriptInterface js;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Emptying LOGIN_STATUS and installing a blank YL_User make each test start logged out,
        // whatever an earlier test left behind.
        new YL_SettingDB(RuntimeEnvironment.getApplication()).add(YL_SettingDB.Key.LOGIN_STATUS, "");   // an earlier test's login
        GlobalVar.updateUserInfo(new YL_User());
        // Created for every test and destroyed in tearDown, since the group chat and the QR card
        // are handled by this service.
        service = Robolectric.buildService(SystemService.class).create();
    }

    @After
    public void tearDown() {
        service.destroy();
        closeSocket();
    }

    private void open() {
        page = Robolectric.buildActivity(MsgWebActivity.class,
                new Intent().putExtra("Title", "资讯").putExtra("Url", URL)).setup().get();
        // The WebView is taken as the first child of the fragment's root view.
        web = (WebView) ((ViewGroup) page.getSupportFragmentManager().findFragmentByTag("webViewFragment").getView()).getChildAt(0);
        js = (JavaScriptInterface) shadowOf(web).getJavascriptInterface("YLJsInterface");
        // Cleared after the page opens, so next() sees only what bridge calls start.
        shadowOf(app).clearNextStartedActivities();
    }

    @Test
    public void pageMethodsOpenStoreAndAnswer() throws Exception {
        logIn(Robolectric.buildActivity(Activity.class).setup().get(), "13800000001", "123456");
        open();
        assertEquals("资讯", ((TextView) page.findViewById(R.id.txtTitle1)).getText().toString());
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());

        js.PageForward("下一页", "http://127.0.0.1/next.html");
        Intent forward = next();
        assertEquals("下一页", forward.getStringExtra("Title"));
        assertEquals("http://127.0.0.1/next.html", forward.getStringExtra("Url"));
        js.GetPersonPage("1002", "");
        assertEquals("1002", next().getStringExtra("targetId"));
        js.openWindow("companyImage", "501", "");
        assertEquals("501", next().getStringExtra("refCompanyId"));
        js.headImg("file/company/501_front.png");
        // The relative path is joined to PIC_ATTACH and sent as the first entry of the "urls"
        // array.
        assertEquals(HttpInterface.Attach.PIC_ATTACH + "file/company/501_front.png", next().getStringArrayExtra("urls")[0]);
        js.pageJumps("5", "");
        assertEquals("NewLoginActivity", nextScreen());
        js.call("1", "Li", "13800000002");
        // With three arguments, call dials the third as a tel: URI.
        assertEquals("tel:13800000002", next().getData().toString());
        js.enterVideoChat("1", "2", "3");
        assertEquals("该功能暂不开放", ShadowToast.getTextOfLatestToast());

        // a group chat: stored in the chat list by the service, then opened
        js.CallChatSession("g77", "采购群", "1002", "");
        Intent chat = next();
        assertEquals("MsgActivity", chat.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals("groupchat", chat.getStringExtra("chatType"));
        // The service writes the chat to ChatListDB2 in the background, so the test polls for it
        // instead of reading it at once.
        waitFor("the chat in the list", () -> new ChatListDB2(app).getChatById("g77") != null);

        // the QR card: made by the service, shown full screen
        js.openWindow("QRcode", "1001", "");
        // The image is produced in the background, so the test polls until the full-screen
        // activity has been started.
        waitFor("the QR image", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertNotNull(next().getParcelableExtra("photo"));

        // the native side answers the page through JavaScript
        js.updatePage("signature");
        MaterialDialog input = (MaterialDialog) ShadowDialog.getLatestDialog();
        input.getInputEditText().setText("精益 求精");
        input.getActionButton(DialogAction.POSITIVE).performClick();
        // The entered text reaches the page with its space removed, passed to updateCard after the
        // field name.
        assertEquals("javascript:updateCard('signature','精益求精')", shadowOf(web).getLastLoadedUrl());

        js.getConsultationInfo("31");
        // The URL combines the consultation id with the logged-in user's id, 1001.
        String consultation = HttpInterface.Waiter.GET_CONSULTATION_INFO + "?consultationId=31&userId=1001";
        assertEquals(consultation, shadowOf(web).getLastLoadedUrl());
        // The same URL is fetched through the app's OkHttp client to check the page content the
        // WebView was sent to.
        String html = OkHttpUtils.getInstance().getOkHttpClient()
                .newCall(new okhttp3.Request.Builder().url(consultation).build()).execute().body().string();
        assertTrue(html.contains("数控车床选型"));

        // a picture from the page is stored once the page asked for it
        File album = new File(Environment.getExternalStorageDirectory(), "DCIM/VelbeVo");
        js.saveImage("data:image/png;base64,iVBORw0KGgo=");
        // A null list shows the album folder was not even created, because the image was not saved
        // before the page asked for it.
        assertNull(album.list());
        js.cleanIDCardRestoreParam();
        js.saveImage("data:image/png;base64,iVBORw0KGgo=");
        // The save finishes on the main looper, so the success toast and the one file appear only
        // after idling.
        ShadowLooper.idleMainLooper();
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, album.list().length);

        js.CloseWebView();
        // CloseWebView finishes the activity instead of navigating back within the page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void shareAndPayGoThroughTheBridge() {
        open();
        js.promotePage("p=9", "WX", "新品", "五轴机床", "logo.png", "http://127.0.0.1/share");
        ShadowLooper.idleMainLooper();
        assertNull(next());                       // logged out: no profile to share with
        assertEquals("您的个人信息缺失,请重新登陆", ShadowToast.getTextOfLatestToast());

        logIn(page, "13800000001", "123456");
        js.promotePage("p=9", "WX", "新品", "五轴机床", "logo.png", "http://127.0.0.1/share");
        ShadowLooper.idleMainLooper();
        Intent chooser = next();
        while (!Intent.ACTION_CHOOSER.equals(chooser.getAction())) chooser = next();   // past what the login opened
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("新品", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text is the description, a newline, and then the share URL with the first
        // argument appended after "?".
        assertEquals("五轴机床\nhttp://127.0.0.1/share?p=9", sent.getStringExtra(Intent.EXTRA_TEXT));

        js.payMoney("88", "订单");
        Intent pay = next();
        assertEquals("TransDetailActivity", pay.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        // The string "88" is parsed into a long order id, and the screen is opened with fromType
        // "Project".
        assertEquals(88L, pay.getLongExtra("orderId", 0));
        assertEquals("Project", pay.getStringExtra("fromType"));
    }

    @Test
    public void bridgeArgumentsOutsideTheirFormDoNothingOrSayWhy() {
        open();
        js.pageJumps("x", "");
        js.pageJumps("2", "not json");          // the profile still opens, for no one
        // The profile intent still carries a targetId, but it is empty.
        assertEquals("", next().getStringExtra("targetId"));
        js.openWindow("unknown", "1", "");
        js.openWindow("commonfriend", "", "");
        // An empty id is enough for this toast.
        assertEquals("无法获取该员工信息", ShadowToast.getTextOfLatestToast());
        js.call("");
        assertEquals("该用户在未公开电话号码", ShadowToast.getTextOfLatestToast());
        js.updatePage("other");
        // Only known field names open an input dialog, so none is showing here.
        assertNull(ShadowDialog.getLatestDialog());
        js.payMoney("abc", "订单");               // not a number: nothing
        assertNull(next());
        js.payMoney("", "订单");                  // no order: the page reloads
        // An empty order id reloads the original URL instead of opening a payment screen.
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        js.cleanIDCardRestoreParam();
        js.saveImage("not a picture");
        ShadowLooper.idleMainLooper();
        // Text that is not a data URI makes the save report failure after the looper runs.
        assertEquals("图片保存失败", ShadowToast.getTextOfLatestToast());
        js.AlertMsg("已提交");
        assertEquals("已提交", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Runs the post bar part of the app end to end under Robolectric. Most tests log in first, then
 * build the real activities and fragments, tap their views and read their private fields by name
 * through ReflectionHelpers. Replies from the server arrive asynchronously, so every check on
 * loaded state goes through until, which runs queued main-thread work and moves the simulated
 * clock forward until a condition holds. Results between separately built screens are handed over
 * by hand with receiveResult. Renaming any field read by reflection here breaks these tests.
 */
package com.norrotor.postbar.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorremex.appcontroller.base.adapter.BaseRecyclerAdapter;
import com.norrotor.postbar.R;
import com.norrotor.postbar.activity.postcontent.PostActivity;
import com.norrotor.postbar.adapter.PostMainVPAdapter;
import com.norrotor.postbar.activity.publish.DiscoveryTextPublishActivity;
import com.dorremex.appcontroller.view.MenuPopWindow;
import com.norrotor.postbar.adapter.SearchVPAdapter;
import com.norrotor.postbar.activity.news.DiscoveryQuotationContentActivity;
import com.norrotor.postbar.activity.personaldata.ApproveActivity;
import com.norrotor.postbar.activity.personalspace.PersonalSpaceActivity;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorremex.appcontroller.bean.CommentModel;
import com.dorremex.appcontroller.router.RouterService;
import com.norrotor.postbar.activity.publish.DiscoveyMediaPublishActivity;
import com.dorremex.appcontroller.global.GlobalVar;
import com.norrotor.postbar.activity.personalspace.EditPersonalDataActivity;
import com.norrotor.postbar.activity.personaldata.PersonalDataActivity;
import com.norrotor.postbar.activity.personaldata.LatestNewsActivity;
import com.norrotor.postbar.activity.news.DiscoveryNewsActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import com.norrotor.postbar.view.ReplyView;
import com.norrotor.postbar.view.VideoPostHeadView;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.aliyun.vodplayerview.widget.AliyunScreenMode;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import org.robolectric.shadows.ShadowDialog;
import com.dorremex.templib.bean.DiscoveryQuotationBean;
import com.dorremex.templib.bean.PostModel;
import com.github.mikephil.charting.charts.LineChart;
import com.dorremex.appcontroller.view.pickgridview.PickGridView;
import com.dorremex.appcontroller.view.PickPhoto.PickConfig;
import com.norrotor.postbar.activity.postcontent.PostReplyActivity;
import com.welvano.bsnhelper.AppTestBase;
import com.welvano.bsnhelper.ChatPeer;
import com.welvano.bsnhelper.activity.NewMainNotifyActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The post bar (tab 0 of the main screen) and the screens it opens, against the stand-in.
 */
public class PostBarTest extends AppTestBase {

    /**
     * Runs after every test and closes the socket through the base class's closeSocket, so the
     * next test does not reuse the same connection.
     */
    @After
    public void tearDown() {
        closeSocket();
    }

    /**
     * Like waitFor, but time passes in 16 ms frames: pull-to-refresh reposts its scroll step until
     * its animation time is up, so idling at one instant never ends.
     */
    private static void until(String what, Condition condition) {
        // Work posted to the main thread waits in this looper's queue and only runs when this loop
        // runs it, so conditions that depend on callbacks change only inside until.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 1500; i++) {
            // At most 100 tasks run per frame. A task that keeps reposting itself, such as the
            // refresh scroll step, cannot keep the loop inside one frame, and the condition is
            // checked after every frame.
            for (int k = 0; k < 100 && !main.isIdle(); k++) main.runOneTask();
            if (condition.holds()) return;
            // One 16 ms frame per round. 1500 rounds give 24 s of simulated time before the wait
            // gives up.
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            try {
                // The real 10 ms sleep lets background threads deliver network replies. A full
                // timeout therefore also takes at least 1500 × 10 ms = 15 s of wall time.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early and falls through to fail, not to success.
                break;
            }
        }
        // Reached only when no round saw the condition hold. The label names what was awaited.
        fail("timed out waiting for " + what);
    }

    /**
     * Builds a plain Activity only to serve as the context for logIn with the shared password. It
     * is returned so callers can route from it and read the intents it starts, as the user card
     * test does.
     */
    private static Activity loggedIn(String phone) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        logIn(from, phone, "123456");
        return from;
    }

    /**
     * Builds the main activity and picks PostMainFragment out of its fragments; if there are
     * several, the last one wins. If none is found, bar stays null and the next line throws. The
     * wait for four tabs is needed because the tab row is not filled right after setup.
     */
    private static PostMainFragment openPostBar() {
        NewMainNotifyActivity main = Robolectric.buildActivity(NewMainNotifyActivity.class).setup().get();
        PostMainFragment bar = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PostMainFragment) bar = (PostMainFragment) f;
        }
        final TabLayout tabs = bar.getView().findViewById(R.id.tab_top_item);
        until("the bar tabs", () -> tabs.getTabCount() == 4);
        return bar;
    }

    /**
     * PostActivity keeps its list adapter in postAdapter, and every other screen or fragment
     * passed here keeps it in mAdapter. The result can be null before the first load, which is why
     * the waits check it for null first.
     */
    private static BaseRecyclerAdapter<?, ?> adapter(Object screen) {
        return ReflectionHelpers.getField(screen, screen instanceof PostActivity ? "postAdapter" : "mAdapter");
    }

    /**
     * Checks the first two tab labels, a numeric unread badge, and paging on the second tab: the
     * first load gives exactly 10 rows and loadMoreList must add more.
     */
    @Test
    public void homeShowsBarsUnreadBadgeAndABarPageByPage() {
        loggedIn("13800000001");
        PostMainFragment bar = openPostBar();
        TabLayout tabs = bar.getView().findViewById(R.id.tab_top_item);
        assertEquals("推荐", tabs.getTabAt(0).getText());
        assertEquals("创业吧", tabs.getTabAt(1).getText());
        final TextView badge = bar.getView().findViewById(R.id.msg_unread_number);
        until("the unread badge", () -> badge.getVisibility() == View.VISIBLE);
        // The badge text must parse as an integer. A non-numeric text throws and fails the test
        // just as a zero count does.
        assertTrue(Integer.parseInt(badge.getText().toString()) > 0);

        ViewPager pager = bar.getView().findViewById(R.id.vp_post_bar_page);
        pager.setCurrentItem(1);
        final PostListFragment list = (PostListFragment) ((PostMainVPAdapter) pager.getAdapter()).getItem(1);
        // 10 is the size of the first page. The check waits for exactly 10, so a first page of any
        // other size times out here.
        until("the first page", () -> adapter(list) != null && adapter(list).getItemCount() == 10);
        list.loadMoreList();
        until("the next page", () -> adapter(list).getItemCount() > 10);
    }

    @Test
    public void detailWithCommentsAndAnEmptyComment() {
        loggedIn("13800000003");
        final PostActivity post = Robolectric.buildActivity(PostActivity.class,
                new Intent().putExtras(PostActivity.getBundle("p1", false))).setup().get();
        // The reply button is shown only after the post has loaded, so its visibility marks the
        // end of loading.
        until("the post", () -> post.findViewById(R.id.tv_reply_btn).getVisibility() == View.VISIBLE);
        assertTrue(adapter(post).getItemCount() > 0);

        // Empty text and no pictures. The refusal is read from the toast at once, without until,
        // so it must happen synchronously on the tap.
        Intent write = new Intent().putExtras(PostReplyActivity.getNormalBundle(true, "p1", "1001", "", ""));
        final PostReplyActivity reply = Robolectric.buildActivity(PostReplyActivity.class, write).setup().get();
        reply.findViewById(R.id.tv_right_btn).performClick();
        assertEquals("请添加评论或图片", ShadowToast.getTextOfLatestToast());

        // a post that is not there: the request fails and nothing can be replied to
        final PostActivity missing = Robolectric.buildActivity(PostActivity.class,
                new Intent().putExtras(PostActivity.getBundle("none", false))).setup().get();
        // The id "none" makes the load fail. The failure toast marks the end of the request, and
        // only then is the reply button checked.
        until("the failure", () -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(missing.findViewById(R.id.tv_reply_btn).getVisibility() != View.VISIBLE);
    }

    @Test
    public void commentFromThePostIsSentListedAndDeleted() {
        loggedIn("13800000003");
        final PostActivity post = Robolectric.buildActivity(PostActivity.class,
                new Intent().putExtras(PostActivity.getBundle("p2", false))).setup().get();
        until("the post", () -> post.findViewById(R.id.tv_reply_btn).getVisibility() == View.VISIBLE);
        // The count before sending. The new comment must raise it by exactly one, and the deletion
        // must bring it back to this value.
        final int before = adapter(post).getItemCount();
        post.findViewById(R.id.tv_reply_btn).performClick();
        // The reply button's intent is kept and used twice: to build the reply screen, and as the
        // request when its result is passed back.
        Intent write = shadowOf(post).getNextStartedActivity();
        final PostReplyActivity reply = Robolectric.buildActivity(PostReplyActivity.class, write).setup().get();
        // nanoTime makes the text unique, so the search below finds this comment even when earlier
        // runs left others on the same post.
        final String text = "同意楼主" + System.nanoTime();
        ((EditText) ReflectionHelpers.getField(reply, "contentView")).setText(text);
        // one tap per screen: the send button's guard counts 1.8 s of wall-clock time
        reply.findViewById(R.id.tv_right_btn).performClick();
        // The reply screen finishes only after the send succeeds, so isFinishing doubles as the
        // success signal.
        until("the comment to be sent", reply::isFinishing);
        assertEquals(PostReplyActivity.POST_REPLY_ACTIVITY_RESULT_CODE, shadowOf(reply).getResultCode());
        // The reply screen's result code and intent are delivered to the post screen by hand,
        // paired with the original request intent, which makes the post screen reload its
        // comments.
        shadowOf(post).receiveResult(write, shadowOf(reply).getResultCode(), shadowOf(reply).getResultIntent());
        until("the new comment listed", () -> adapter(post).getItemCount() == before + 1);

        // long-press my comment: copy or delete; delete is the dialog's negative button
        CommentModel mine = null;
        // Walks every row and keeps the last comment whose text matches. If none matches, mine
        // stays null and the call below throws.
        for (int i = 0; i < adapter(post).getItemCount(); i++) {
            CommentModel c = (CommentModel) adapter(post).getItemBean(i);
            if (text.equals(c.getComment())) mine = c;
        }
        // The long-press listener is taken from the adapter and called directly in place of a real
        // long press. The reply button only serves as the anchor view.
        ReplyView.onReplyLongClickListener press = ReflectionHelpers.getField(adapter(post), "replyLongClickListener");
        press.onReplyLongClick(post.findViewById(R.id.tv_reply_btn), text, "1003", mine.getCommentId(), true);
        ((View) ReflectionHelpers.getField(post, "deleteView")).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        // The deletion is asynchronous, so the wait is for the count to drop back to its value
        // before sending.
        until("the comment to go", () -> adapter(post).getItemCount() == before);
    }

    @Test
    public void ownPostSharedComplainedOfAndDeleted() {
        loggedIn("13800000003");
        final PostActivity post = Robolectric.buildActivity(PostActivity.class,
                new Intent().putExtras(PostActivity.getBundle("p12", false))).setup().get();
        until("the post", () -> post.findViewById(R.id.tv_reply_btn).getVisibility() == View.VISIBLE);
        // The right title button opens the popup menu. Its content view is reused for all three
        // actions below, so the menu object must stay the same across them.
        post.findViewById(R.id.tv_right_btn).performClick();
        View menu = ((android.widget.PopupWindow) ReflectionHelpers.getField(post, "mPopWindow")).getContentView();
        menu.findViewById(R.id.tv_share).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming the share leads to a toast saying the needed app is not installed, which is
        // what Robolectric's environment produces.
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());

        menu.findViewById(R.id.tv_complaints).performClick();
        android.widget.PopupWindow complain = ReflectionHelpers.getField(post, "mComplaintPopWindow");
        ((View) ReflectionHelpers.getField(complain, "submitBtn")).performClick();
        // Submitting before a reason is chosen is refused at once. After the first radio button is
        // clicked, the same submit goes to the server.
        assertEquals("请选择投诉原因", ShadowToast.getTextOfLatestToast());
        ((android.widget.RadioGroup) ReflectionHelpers.getField(complain, "radioGroup")).getChildAt(0).performClick();
        ((View) ReflectionHelpers.getField(complain, "submitBtn")).performClick();
        until("the complaint", () -> "感谢您的投诉，我们会及时处理".equals(ShadowToast.getTextOfLatestToast()));

        // On the delete confirmation, the negative button carries out the deletion.
        menu.findViewById(R.id.tv_delete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        // The success message comes back in a second dialog. Tapping its negative button finishes
        // the screen with RESULT_OK.
        until("the deletion", () -> "删除帖子成功，即将退出".equals(dialogText()));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(post.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
    }

    @Test
    public void recommendedTabWithItsQuotationBlock() {
        // Checks the recommended tab's quotation block at row 2 and the two screens its buttons
        // open.
        loggedIn("13800000003");
        PostMainFragment bar = openPostBar();
        ViewPager pager = bar.getView().findViewById(R.id.vp_post_bar_page);
        final PostRecommendListFragment recommend = (PostRecommendListFragment) ((PostMainVPAdapter) pager.getAdapter()).getItem(0);
        // More than three rows are required so that row 2 is surely present before it is bound.
        until("the recommendations", () -> adapter(recommend) != null && adapter(recommend).getItemCount() > 3);
        // the quotation block is row 2
        BaseRecyclerAdapter<?, ?> list = adapter(recommend);
        // A throwaway RecyclerView with a linear layout manager serves as the parent for
        // createViewHolder. The row is created and bound by hand instead of being looked up in the
        // fragment's list.
        RecyclerView parent = new RecyclerView(bar.getActivity());
        parent.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(bar.getActivity()));
        // The holder is created for row 2's own view type, so binding position 2 fills the
        // quotation layout and not a post layout.
        RecyclerView.ViewHolder block = list.createViewHolder(parent, list.getItemViewType(2));
        ((RecyclerView.Adapter) list).bindViewHolder(block, 2);
        assertEquals("钢材价格", ((TextView) block.itemView.findViewById(R.id.tv_item_one_title)).getText().toString());
        // getNextStartedActivity removes the intent it returns, so each click is followed by its
        // own check and the order of the two checks matters.
        block.itemView.findViewById(R.id.ll_item_one_btn).performClick();
        assertEquals(DiscoveryQuotationContentActivity.class.getName(),
                shadowOf(bar.getActivity()).getNextStartedActivity().getComponent().getClassName());
        block.itemView.findViewById(R.id.ll_today_quotation_btn).performClick();
        assertEquals(DiscoveryNewsActivity.class.getName(),
                shadowOf(bar.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newsListsQuotationsFirstThenNewsThatOpensItsDetail() {
        // No login is needed here. The news screen is opened through the router so its intent
        // carries what the screen expects.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RouterService.goToDiscoveryNewsActivity(from);
        final DiscoveryNewsActivity news = Robolectric.buildActivity(DiscoveryNewsActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        final ViewPager tabs = news.findViewById(R.id.vp_content);
        // The pager's adapter is set only after the classes arrive, and three pages are expected.
        until("the news classes", () -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 3);
        // Fragment 0 holds the quotations. Fragment 1 exists only after the pager moves to page 1,
        // so it is fetched after setCurrentItem.
        final Fragment quotations = news.getSupportFragmentManager().getFragments().get(0);
        until("the quotations", () -> !((java.util.List<?>) ReflectionHelpers.getField(quotations, "mData")).isEmpty());
        tabs.setCurrentItem(1);
        final Fragment first = news.getSupportFragmentManager().getFragments().get(1);
        // The same list object is kept and refilled, so the later waits can watch it for new rows.
        final java.util.List<?> items = ReflectionHelpers.getField(first, "mData");
        until("the news", () -> !items.isEmpty());
        ListView rows = ReflectionHelpers.getField(first, "mLvContent");
        // A click on row 0 with no view must open the post screen for that news item.
        rows.performItemClick(null, 0, 0);
        assertEquals(PostActivity.class.getName(), shadowOf(news).getNextStartedActivity().getComponent().getClassName());
        // a pull-down empties the list at once; it is laid out again before the reply comes
        in.srain.cube.views.ptr.PtrFrameLayout pull = ReflectionHelpers.getField(first, "mTflController");
        ((in.srain.cube.views.ptr.PtrHandler) ReflectionHelpers.getField(pull, "mPtrHandler")).onRefreshBegin(pull);
        // EXACTLY specs force a 480 by 800 size regardless of the list's own layout parameters, so
        // layout runs with the list emptied.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        until("the news again", () -> !items.isEmpty());
    }

    @Test
    public void technicalExchangeListsTheBoutiquePosts() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RouterService.goToTechnicalExchangeActivity(from);
        final Activity exchange = Robolectric.buildActivity(TechnicalExchangeActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        until("the list", () -> adapter(exchange) != null && adapter(exchange).getItemCount() > 0);
        for (int i = 0; i < adapter(exchange).getItemCount(); i++) {
            assertEquals(3, ((PostModel) adapter(exchange).getItemBean(i)).getBoutiqueStatus());
        }
    }

    @Test
    public void editNicknameAndAvatarThenTheyAreKept() throws Exception {
        loggedIn("13800000002");
        final EditPersonalDataActivity edit = Robolectric.buildActivity(EditPersonalDataActivity.class).setup().get();
        // The remainder gives a suffix from 0 to 999, so the new nickname usually differs from the
        // one stored by an earlier run.
        final String nick = "小李" + System.nanoTime() % 1000;
        ((EditText) ReflectionHelpers.getField(edit, "nickNameEdit")).setText(nick);
        // a new head picture from the gallery, cropped
        java.io.File photo = new java.io.File(edit.getFilesDir(), "me.jpg");
        // An 80 by 60 JPEG at quality 90 is written so the crop step has a real image file to
        // read.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(80, 60, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        edit.findViewById(R.id.iv_head_img).performClick();
        // The avatar tap shows a MenuPopWindow. Its listener is called for item 1 instead of
        // tapping the menu row.
        MenuPopWindow menu = (MenuPopWindow) shadowOf(edit.getApplication()).getLatestPopupWindow();
        ((MenuPopWindow.OnItemClickListener) ReflectionHelpers.getField(menu, "listener")).onItemClick(null, 1);
        // The picker's result is handed back with the picked path in the list extra that
        // PickConfig defines.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(PickConfig.EXTRA_STRING_ARRAYLIST, new java.util.ArrayList<>(java.util.Arrays.asList(photo.getPath()))));
        // The img list fills only after cropping is done, so saving before this point would send
        // no picture.
        until("the cropped picture", () -> !((java.util.List<?>) ReflectionHelpers.getField(edit, "img")).isEmpty());
        // The old head image is kept so the check below can prove the upload replaced it.
        String before = GlobalVar.getDiscoveryUserInfo().getHeadImage();
        edit.findViewById(R.id.tv_right_btn).performClick();
        // Saving uploads and then shows a dialog. Its positive button finishes the screen with
        // RESULT_OK, which is checked right after.
        until("the save", () -> "上传成功".equals(dialogText()));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals(nick, GlobalVar.getDiscoveryUserInfo().getNickname());
        String head = GlobalVar.getDiscoveryUserInfo().getHeadImage();
        // On failure, the message shows the old and new values. The new head must be set, must
        // differ from the old one and must end in .jpg.
        assertTrue(before + " -> " + head, head != null && !head.equals(before) && head.endsWith(".jpg"));
        // the stand-in kept it; an empty one is refused
        final EditPersonalDataActivity again = Robolectric.buildActivity(EditPersonalDataActivity.class).setup().get();
        final EditText name = ReflectionHelpers.getField(again, "nickNameEdit");
        // A fresh edit screen loads the stored profile, so the nickname shows up only after that
        // load.
        until("the stored nickname", () -> nick.equals(name.getText().toString()));
        // A single space is refused just as an empty name is, and the refusal is read at once
        // after the tap.
        name.setText(" ");
        again.findViewById(R.id.tv_right_btn).performClick();
        assertEquals("请填写昵称", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void userCardWithTagsAndDynamicsLeadsToTheLatestPosts() {
        Activity from = loggedIn("13800000003");
        RouterService.goToPersonalDataActivity(from, "1001");
        final PersonalDataActivity card = Robolectric.buildActivity(PersonalDataActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        until("the card", () -> "Zhang Wei".equals(((TextView) card.findViewById(R.id.tv_name)).getText().toString()));
        assertTrue(((android.widget.BaseAdapter) ReflectionHelpers.getField(card, "mTagAdapter")).getCount() > 0);
        assertTrue(((BaseRecyclerAdapter<?, ?>) ReflectionHelpers.getField(card, "mPostAdapter")).getItemCount() > 0);
        ((View) ReflectionHelpers.getField(card, "bgDynamic")).performClick();
        final LatestNewsActivity latest = Robolectric.buildActivity(LatestNewsActivity.class,
                shadowOf(card).getNextStartedActivity()).setup().get();
        until("the latest posts", () -> adapter(latest) != null && adapter(latest).getItemCount() > 0);
        for (int i = 0; i < adapter(latest).getItemCount(); i++) {
            // Every row in the latest posts must belong to user 1001, the owner of the card.
            assertEquals("1001", ((PostModel) adapter(latest).getItemBean(i)).getUserId());
        }
    }

    @Test
    public void publishAShortVideoThroughTheUploader() throws Exception {
        loggedIn("13800000001");
        PostMainFragment bar = openPostBar();
        ((View) ReflectionHelpers.getField(ReflectionHelpers.getField(bar, "pop"), "videoPostBtn")).performClick();
        final Activity publish = Robolectric.buildActivity(DiscoveyMediaPublishActivity.class,
                shadowOf(bar.getActivity()).getNextStartedActivity()).setup().get();
        // barModels stays null until the bar list arrives, and choosing a bar before that would
        // find no menu entries.
        until("the bars", () -> ReflectionHelpers.getField(publish, "barModels") != null);
        publish.findViewById(R.id.tv_choose_bar_btn).performClick();
        ((MenuPopWindow.OnItemClickListener) ReflectionHelpers.getField(
                ReflectionHelpers.getField(publish, "barChooseMenu"), "listener")).onItemClick(null, 0);
        ((EditText) publish.findViewById(R.id.et_article_title)).setText("车间一角" + System.nanoTime());
        publish.findViewById(R.id.tv_right_btn).performClick();
        // The send is refused at once because no clip has been recorded yet.
        assertEquals("您尚未拍摄视频", ShadowToast.getTextOfLatestToast());
        // the recorder hands back a clip and its first frame
        java.io.File video = new java.io.File(publish.getFilesDir(), "v.mp4");
        // 4096 zero bytes are written: a file that exists and has a size, not a playable clip.
        java.nio.file.Files.write(video.toPath(), new byte[4096]);
        java.io.File cover = new java.io.File(publish.getFilesDir(), "c.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(cover)) {
            android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result is paired with the latest unread started intent and carries the clip and
        // cover paths under the extra keys the screen reads.
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("extra_media_path", video.getPath()).putExtra("extra_media_thumble_path", cover.getPath()));
        publish.findViewById(R.id.tv_right_btn).performClick();
        // The screen finishes once the upload and post succeed, then reports RESULT_OK.
        until("the video post", publish::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
    }

    @Test
    public void videoPostPlaysTurnsFullScreenAndTakesANewTicketAfterAPlayError() {
        loggedIn("13800000003");
        ActivityController<PostActivity> screen = Robolectric.buildActivity(PostActivity.class,
                new Intent().putExtras(PostActivity.getBundle("p13", false))).setup();
        final PostActivity post = screen.get();
        // The head view turns into a VideoPostHeadView only once the post data says it is a video,
        // so the player is read after this wait.
        until("the video head", () -> ReflectionHelpers.getField(post, "postHeadView") instanceof VideoPostHeadView);
        VideoPostHeadView head = ReflectionHelpers.getField(post, "postHeadView");
        AliyunVodPlayerView view = head.findViewById(R.id.avp_video_view);
        final AliyunVodPlayer player = ReflectionHelpers.getField(view, "player");
        until("the player prepared", () -> player.getPlayerState() == IAliyunVodPlayer.PlayerState.Prepared);
        // The prepared media must be video v1, and the head must show the post's title.
        assertEquals("v1", player.getMediaInfo().getVideoId());
        assertEquals("精•机床加工视频演示", ((TextView) head.findViewById(R.id.tv_post_title)).getText().toString());

        // shown again it plays, hidden it pauses
        screen.pause().resume();
        assertEquals(IAliyunVodPlayer.PlayerState.Started, player.getPlayerState());
        screen.pause();
        assertEquals(IAliyunVodPlayer.PlayerState.Paused, player.getPlayerState());
        screen.resume();

        // turned sideways the player fills the screen and the title bar goes; upright again it comes back
        android.content.res.Configuration land = new android.content.res.Configuration(post.getResources().getConfiguration());
        land.orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        // The configuration change goes through the controller, so the activity's own handling
        // switches the player to full screen and hides the reply button.
        screen.configurationChange(land);
        assertEquals(AliyunScreenMode.Full, view.getScreenMode());
        assertEquals(View.GONE, post.findViewById(R.id.tv_reply_btn).getVisibility());
        // The portrait configuration is copied from the landscape one, so only the orientation
        // differs between the two changes.
        android.content.res.Configuration port = new android.content.res.Configuration(land);
        port.orientation = android.content.res.Configuration.ORIENTATION_PORTRAIT;
        screen.configurationChange(port);
        assertEquals(AliyunScreenMode.Small, view.getScreenMode());
        assertEquals(View.VISIBLE, post.findViewById(R.id.tv_reply_btn).getVisibility());

        // the player refuses an expired ticket: a new one is fetched and the video prepared again
        ((IAliyunVodPlayer.OnErrorListener) ReflectionHelpers.getField(player, "onErrorListener")).onError(401, 2);
        until("the new ticket", () -> "请点击重试".equals(ShadowToast.getTextOfLatestToast()));
        until("prepared again", () -> player.getPlayerState() == IAliyunVodPlayer.PlayerState.Prepared);
    }

    @Test
    public void publishTextPostThenTheBarListsIt() throws Exception {
        loggedIn("13800000002");
        PostMainFragment bar = openPostBar();
        ((View) ReflectionHelpers.getField(ReflectionHelpers.getField(bar, "pop"), "textPostBtn")).performClick();
        Intent open = shadowOf(bar.getActivity()).getNextStartedActivity();
        final DiscoveryTextPublishActivity publish = Robolectric.buildActivity(DiscoveryTextPublishActivity.class, open).setup().get();
        // Without a chosen bar the send is refused at once.
        publish.findViewById(R.id.tv_right_btn).performClick();
        assertEquals("请选择板块", ShadowToast.getTextOfLatestToast());
        publish.findViewById(R.id.tv_choose_bar_btn).performClick();
        MenuPopWindow.OnItemClickListener choose = ReflectionHelpers.getField(
                ReflectionHelpers.getField(publish, "barChooseMenu"), "listener");
        choose.onItemClick(null, 0);   // 创业吧
        final String title = "第一次参展的体会" + System.nanoTime();
        ((EditText) publish.findViewById(R.id.et_article_title)).setText(title);
        // a link takes its page's title; the web is the stand-in, reached through a proxy for this test
        String page = "http://news.example.com/file/postbar/page.html";
        ((EditText) publish.findViewById(R.id.et_info)).setText("展位要早订 " + page + " 参考");
        // The proxy settings route the app's plain HTTP fetch of the linked page to the host and
        // port read from ChatPeer's settings. They are cleared in finally so later tests are not
        // routed the same way.
        System.setProperty("http.proxyHost", ChatPeer.setting("WELVANO_HOST"));
        System.setProperty("http.proxyPort", ChatPeer.setting("WELVANO_PORT_HTTP"));
        try {
            publish.findViewById(R.id.tv_right_btn).performClick();
            // The screen finishes only after the page title is fetched and the post is accepted.
            until("the post to be published", publish::isFinishing);
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }

        // the result comes back through the main screen, as the system hands it on
        shadowOf(bar.getActivity()).receiveResult(open, Activity.RESULT_OK, shadowOf(publish).getResultIntent());
        ViewPager pager = bar.getView().findViewById(R.id.vp_post_bar_page);
        // The result switches the pager to page 1, the page of the chosen bar.
        assertEquals(1, pager.getCurrentItem());
        final PostListFragment list = (PostListFragment) ((PostMainVPAdapter) pager.getAdapter()).getItem(1);
        until("the new post on top", () -> adapter(list) != null && adapter(list).getItemCount() > 0
                && title.equals(((PostModel) adapter(list).getItemBean(0)).getTitle()));
        // The stored description wraps the text in html, body and p, and turns the link into an
        // anchor whose text is the linked page's title.
        assertEquals("<html><body><p>展位要早订 <a href='" + page + "'>机床行业报告</a> 参考</p></body></html>",
                ((PostModel) adapter(list).getItemBean(0)).getDesc());
    }

    @Test
    public void doubleTapOnThePostBarTabRefreshesTheShownList() throws Exception {
        loggedIn("13800000002");
        PostMainFragment bar = openPostBar();
        ViewPager pager = bar.getView().findViewById(R.id.vp_post_bar_page);
        pager.setCurrentItem(1);
        final PostListFragment list = (PostListFragment) ((PostMainVPAdapter) pager.getAdapter()).getItem(1);
        final Object refresh = ReflectionHelpers.getField(list, "mTflController");
        // The status is read as a byte. PTR_STATUS_INIT means no refresh is running, so the
        // refresh started by the double tap cannot be absorbed by one still in progress.
        until("the bar's posts, and the first refresh over", () -> adapter(list) != null && adapter(list).getItemCount() > 0
                && (byte) ReflectionHelpers.getField(refresh, "mStatus") == in.srain.cube.views.ptr.PtrFrameLayout.PTR_STATUS_INIT);
        final String title = "新到一批轴承" + System.nanoTime();
        // The post is created straight through ChatPeer.call on the same bar id the list uses,
        // without the app's publish screens, so only the refresh can bring it in.
        ChatPeer.call("/yueServer/post/publishPost.do", "barId", ReflectionHelpers.getField(list, "barId"),
                "userId", "1001", "userName", "张总", "title", title, "desc", "<p>欢迎询价</p>", "type", "Post");
        // The clickable tab view is the grandparent of tab 0's title view in the bottom tab
        // layout.
        View home = (View) ((com.flyco.tablayout.CommonTabLayout) bar.getActivity().findViewById(com.VelbeVo.BsnHelper.R.id.ctl_buttom))
                .getTitleView(0).getParent().getParent();
        // Two clicks in a row make the double tap that refreshes the list on the current page.
        home.performClick();
        home.performClick();
        until("the new post on top", () -> title.equals(((PostModel) adapter(list).getItemBean(0)).getTitle()));
    }

    @Test
    public void mySpaceMessagesReadClearTheBadge() {
        loggedIn("13800000002");
        PostMainFragment bar = openPostBar();
        final TextView badge = bar.getView().findViewById(R.id.msg_unread_number);
        until("the unread badge", () -> badge.getVisibility() == View.VISIBLE);
        bar.getView().findViewById(R.id.fl_my_space_btn).performClick();
        PersonalSpaceActivity space = Robolectric.buildActivity(PersonalSpaceActivity.class,
                shadowOf(bar.getActivity()).getNextStartedActivity()).setup().get();
        ViewPager pages = space.findViewById(R.id.vp);
        // The last page of the personal space holds the messages fragment.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        final Object messages = ReflectionHelpers.getField(space, "mMessageFragment");
        until("my messages", () -> adapter(messages) != null && adapter(messages).getItemCount() > 0);
        // onResume is called directly to make the bar query the unread count again.
        bar.onResume();
        until("the badge to go", () -> badge.getVisibility() == View.GONE);
    }

    @Test
    public void gatesForAGuest() {
        loggedIn("13800000004");
        PostMainFragment bar = openPostBar();
        Object pop = ReflectionHelpers.getField(bar, "pop");
        ((View) ReflectionHelpers.getField(pop, "textPostBtn")).performClick();
        // The dialog is read at once with dialogText, so the gate is shown synchronously on the
        // tap.
        assertEquals("当前账号无发帖权限", dialogText());
        bar.getView().findViewById(R.id.fl_my_space_btn).performClick();
        assertEquals(PersonalSpaceActivity.class.getName(),
                shadowOf(bar.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void approveOnceWithAComment() {
        loggedIn("13800000003");
        for (String shown : new String[]{"发布成功", "发布失败"}) {
            ApproveActivity approve = Robolectric.buildActivity(ApproveActivity.class,
                    new Intent().putExtra("targetId", "1002")).setup().get();
            ((EditText) approve.findViewById(R.id.edit_content)).setText("手艺好");
            approve.findViewById(R.id.tv_right_btn).performClick();
            // The expected dialog text doubles as the wait label, so a timeout names which round
            // failed.
            until(shown, () -> shown.equals(dialogText()));
        }
    }

    @Test
    public void searchByKeywordAndType() {
        PostBarSearchActivity search = Robolectric.buildActivity(PostBarSearchActivity.class).setup().get();
        ReflectionHelpers.callInstanceMethod(search, "toSearch", ReflectionHelpers.ClassParameter.from(String.class, "机床"));
        SearchVPAdapter pages = (SearchVPAdapter) ((ViewPager) search.findViewById(R.id.vp_content)).getAdapter();
        final Object all = pages.getItem(0);
        final Object video = pages.getItem(1);
        // Page 0 holds all results and page 1 only videos; both must fill before the type check.
        until("the results", () -> adapter(all).getItemCount() > 0 && adapter(video).getItemCount() > 0);
        for (int i = 0; i < adapter(video).getItemCount(); i++) {
            // Every row on the video page must have type Video.
            assertEquals("Video", ((PostModel) adapter(video).getItemBean(i)).getType());
        }
    }

    @Test
    public void quotationDetailShowsItsRowsAndChart() {
        DiscoveryQuotationBean q = new DiscoveryQuotationBean();
        q.setCatalogId("q1");
        q.setCatalogName("钢材价格");
        q.setHistory("price");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        final DiscoveryQuotationContentActivity detail = Robolectric.buildActivity(DiscoveryQuotationContentActivity.class,
                DiscoveryQuotationContentActivity.getQuotation(from, q)).setup().get();
        final LineChart chart = detail.findViewById(R.id.lc_history);
        final java.util.List<?> rows = ReflectionHelpers.getField(detail, "mData");
        until("the rows and the chart", () -> chart.getData() != null && !rows.isEmpty());
        // stored every second day: 0..30 days back in the chart, 0..6 in the table
        assertEquals(16, chart.getData().getEntryCount());
        assertEquals(4, rows.size());
    }

    @Test
    public void atMostNinePictures() {
        loggedIn("13800000003");
        PostReplyActivity reply = Robolectric.buildActivity(PostReplyActivity.class,
                new Intent().putExtras(PostReplyActivity.getNormalBundle(true, "p3", "1001", "", ""))).setup().get();
        java.util.ArrayList<String> picked = new java.util.ArrayList<>();
        for (int i = 0; i < 9; i++) picked.add("/sdcard/p" + i + ".jpg");
        // onActivityResult is called directly with the pick request code, as if the picker had
        // returned these nine paths.
        ReflectionHelpers.callInstanceMethod(reply, "onActivityResult",
                ReflectionHelpers.ClassParameter.from(int.class, PickConfig.PICK_REQUEST_CODE),
                ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
                ReflectionHelpers.ClassParameter.from(Intent.class, new Intent().putStringArrayListExtra(PickConfig.EXTRA_STRING_ARRAYLIST, picked)));
        PickGridView grid = reply.findViewById(R.id.grid_photo);
        // All nine paths become grid items.
        assertEquals(9, grid.getItemCount());
        // full: no add cell is left to pick more
        assertEquals(9, ((java.util.List<?>) ReflectionHelpers.getField(grid, "mItems")).size());
    }

    /**
     * Returns the latest dialog's text only when it is a MaterialDialog that is showing and has a
     * content view; otherwise it returns null. Callers compare with the constant on the left, so a
     * null result keeps until polling instead of throwing.
     */
    private static String dialogText() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d instanceof MaterialDialog && d.isShowing() && ((MaterialDialog) d).getContentView() != null
                ? ((MaterialDialog) d).getContentView().getText().toString() : null;
    }
}

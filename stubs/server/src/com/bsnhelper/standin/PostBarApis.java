/*
 * Serves the post bar's endpoints from lists and JSON objects that the constructor loads once from
 * the seed data, and every change to posts, comments, approvals, nicknames and videos is made to
 * those objects. Most handlers are synchronized on this instance, so they read and change the
 * shared lists one call at a time. New posts and comments take their ids from one counter that
 * starts at the current time, with "p" or "c" put in front. Lists are sorted newest first by
 * createdAt and cut into pages in one of two ways: page uses a timestamp cursor and numbered uses
 * a page number. post() builds each post's answer copy with its bar name, channel, comment count
 * and video path. When the class is built, each quotation row's pty_e is set by counting its
 * daysAgo back from local midnight.
 */
package com.bsnhelper.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The post bar's endpoints (YueServer post, comment, user, news, info and video paths, and the
 * Welvano user space and praise paths) over their own state seeded from data/postbar.json: bars,
 * posts, comments (a reply has a parentId), post-bar nicknames, approvals, uploaded videos, news
 * and quotations. Authors and cards come from the user store.
 */
class PostBarApis {
    private static final String YUE = "/yueServer";
    private static final String WELVANO = "/WelvaNo";
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final int COMMENT_PAGE = 10;

    private final Store store;
    private final JSONArray bars;
    private final List<JSONObject> posts = new ArrayList<>();
    private final List<JSONObject> comments = new ArrayList<>();
    private final JSONObject nicknames;
    private final List<JSONObject> praises = new ArrayList<>();
    private final List<JSONObject> complaints = new ArrayList<>();
    private final JSONObject videos;
    private final JSONObject seed;
    private final AtomicLong lastId = new AtomicLong(System.currentTimeMillis());

    PostBarApis(Store store) throws IOException {
        this.store = store;
        seed = store.data("postbar");
        bars = seed.getJSONArray("bars");
        for (Object o : seed.getJSONArray("posts")) posts.add((JSONObject) o);
        for (Object o : seed.getJSONArray("comments")) comments.add((JSONObject) o);
        for (Object o : seed.getJSONArray("praises")) praises.add((JSONObject) o);
        nicknames = seed.getJSONObject("nicknames");
        videos = seed.getJSONObject("videos");
        // quotation rows are dated from today back
        long today = midnight(System.currentTimeMillis());
        for (Object q : seed.getJSONArray("quotations")) {
            for (Object row : ((JSONObject) q).getJSONArray("series")) {
                JSONObject r = (JSONObject) row;
                r.put("pty_e", today - r.getIntValue("daysAgo") * DAY);
            }
        }
    }

    void register(Map<String, StandInServer.Api> apis) {
        apis.put(YUE + "/discoverHome/barList.do", r -> r.ok(bars));
        apis.put(YUE + "/post/newestPostEachBar.do", this::newestEachBar);
        apis.put(YUE + "/discoverHome/getUnReadMessageNum.do", this::unreadNum);
        apis.put(YUE + "/post/postList.do", this::postList);
        apis.put(YUE + "/post/recommendPostList.do", this::recommend);
        apis.put(YUE + "/post/searchPost.do", this::search);
        apis.put(YUE + "/post/postInfo.do", this::postInfo);
        apis.put(YUE + "/comment/commentList.do", this::commentList);
        apis.put(YUE + "/comment/addComment.do", this::addComment);
        apis.put(YUE + "/comment/deleteComment.do", this::deleteComment);
        apis.put(YUE + "/activity/delActivity.do", this::deletePost);
        apis.put(YUE + "/post/publishPost.do", this::publish);
        apis.put(YUE + "/user/mySpaceHome.do", this::mySpace);
        apis.put(YUE + "/post/getPostListByUser.do", this::postsByUser);
        apis.put(YUE + "/comment/getCommentListByUser.do", this::commentsByUser);
        apis.put(YUE + "/comment/getReplyListByUser.do", this::repliesToUser);
        apis.put(YUE + "/user/getUserInfo.do", this::userInfo);
        apis.put(YUE + "/user/updateUserInfo.do", r -> updateUser(r, "nickname"));
        apis.put(YUE + "/user/updateHeadImage2.do", r -> updateUser(r, "headImage"));
        apis.put(YUE + "/video/createUploadVideo.do", this::createUploadVideo);
        apis.put(YUE + "/video/upload.do", this::uploadVideo);
        apis.put(YUE + "/post/getVideoInfo.do", this::videoInfo);
        apis.put(YUE + "/news/getNewsClassify.do", r -> r.ok(seed.getJSONArray("newsClasses")));
        apis.put(YUE + "/news/getNewsList.do", this::newsList);
        apis.put(YUE + "/news/getNews.do", this::news);
        apis.put(YUE + "/info/getInfoList.do", this::infoList);
        apis.put(YUE + "/info/getInfoMetaData.do", this::infoMeta);
        apis.put(YUE + "/info/getInfoData.do", this::infoRows);
        apis.put(YUE + "/info/getHistory.do", this::infoRows);
        apis.put(WELVANO + "/space/userSpaceInfo.do", this::userSpace);
        apis.put(WELVANO + "/userInfoV4/addPraise.do", this::addPraise);
        apis.put(WELVANO + "/userInfoV4/deletePraise.do", this::deletePraise);
        apis.put(WELVANO + "/complaint/addComplaint.do", this::complain);
    }

    // ---- posts

    private synchronized void newestEachBar(Request r) throws IOException {
        JSONObject out = new JSONObject(true);
        for (JSONObject p : newestFirst(posts)) {
            String name = barName(p.getString("barId"));
            if (name != null && !out.containsKey(name)) out.put(name, post(p));
        }
        r.ok(out);
    }

    /**
     * barId ("" = every bar), boutiqueStatus ("0" = all), posts older than timestamp ("0" = from
     * the newest), pageRow of them.
     */
    private synchronized void postList(Request r) throws IOException {
        String barId = str(r.param("barId"));
        String boutique = str(r.param("boutiqueStatus"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : posts) {
            if ((barId.isEmpty() || barId.equals(p.getString("barId")))
                    && (boutique.isEmpty() || "0".equals(boutique) || boutique.equals(p.getString("boutiqueStatus")))) {
                found.add(p);
            }
        }
        JSONObject out = new JSONObject();
        out.put("posts", page(found, r.param("timestamp"), r.param("pageRow")));
        r.ok(out);
    }

    /**
     * The ten most read posts and the quotation catalogues.
     */
    private synchronized void recommend(Request r) throws IOException {
        List<JSONObject> sorted = new ArrayList<>(posts);
        Collections.sort(sorted, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Integer.compare(b.getIntValue("browseNum"), a.getIntValue("browseNum"));
            }
        });
        JSONArray recommend = new JSONArray();
        for (JSONObject p : sorted.subList(0, Math.min(10, sorted.size()))) recommend.add(post(p));
        JSONObject out = new JSONObject();
        out.put("recommend", recommend);
        out.put("infoPrice", catalogues());
        r.ok(out);
    }

    /**
     * type All / Video / Order, searchText in the title or body, a page by timestamp.
     */
    private synchronized void search(Request r) throws IOException {
        String type = str(r.param("type"));
        String text = str(r.param("searchText")).trim();
        if (text.isEmpty()) {
            r.fail("请输入搜索内容");
            return;
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : posts) {
            if (("All".equals(type) || type.equals(p.getString("type")))
                    && (str(p.getString("title")).contains(text) || str(p.getString("desc")).contains(text))) {
                found.add(p);
            }
        }
        r.ok(page(found, r.param("timestamp"), r.param("pageRow")));
    }

    /**
     * refActivityId: the post (read once more) with its first page of comments.
     */
    private synchronized void postInfo(Request r) throws IOException {
        JSONObject p = find(posts, "refActivityId", r.param("refActivityId"));
        if (p == null) {
            r.fail("帖子不存在");
            return;
        }
        p.put("browseNum", p.getIntValue("browseNum") + 1);
        JSONObject out = new JSONObject();
        out.put("post", post(p));
        out.put("comments", commentPage(p.getString("refActivityId"), 0));
        r.ok(out);
    }

    private synchronized void commentList(Request r) throws IOException {
        if (find(posts, "refActivityId", r.param("refActivityId")) == null) {
            r.fail("帖子不存在");
            return;
        }
        r.ok(commentPage(r.param("refActivityId"), Integer.parseInt(str(r.param("currentPage"), "0"))));
    }

    /**
     * A comment (no parentId) or a reply to comment parentId; text or pictures needed.
     */
    private synchronized void addComment(Request r) throws IOException {
        JSONObject p = find(posts, "refActivityId", r.param("refActivityId"));
        String parentId = str(r.param("parentId"));
        if (p == null || store.user(r.param("userId")) == null) {
            r.fail("帖子或用户不存在");
            return;
        }
        if (str(r.param("comment")).trim().isEmpty() && str(r.param("commentImgs")).isEmpty()) {
            r.fail("评论不能为空");
            return;
        }
        if (!parentId.isEmpty() && find(comments, "commentId", parentId) == null) {
            r.fail("评论不存在");
            return;
        }
        JSONObject c = new JSONObject();
        c.put("commentId", "c" + lastId.incrementAndGet());
        c.put("refActivityId", p.getString("refActivityId"));
        for (String k : new String[]{"userId", "userName", "headImage", "comment", "commentImgs", "toUserId", "toUserName"}) {
            c.put(k, str(r.param(k)));
        }
        c.put("parentId", parentId);
        c.put("isAnonymity", Integer.parseInt(str(r.param("isAnonymity"), "0")));
        // a comment tells the post's author, a reply the one replied to
        if (str(c.getString("toUserId")).isEmpty()) {
            c.put("toUserId", parentId.isEmpty() ? p.getString("userId") : find(comments, "commentId", parentId).getString("userId"));
        }
        c.put("createdAt", System.currentTimeMillis());
        comments.add(c);
        r.ok(c.getString("commentId"));
    }

    /**
     * commentId; isParent "1" takes its replies with it.
     */
    private synchronized void deleteComment(Request r) throws IOException {
        JSONObject c = find(comments, "commentId", r.param("commentId"));
        if (c == null) {
            r.fail("评论不存在");
            return;
        }
        comments.remove(c);
        if ("1".equals(r.param("isParent"))) {
            for (JSONObject sub : new ArrayList<>(comments)) {
                if (c.getString("commentId").equals(sub.getString("parentId"))) comments.remove(sub);
            }
        }
        r.ok(null);
    }

    /**
     * A complaint needs a known user and a reason; it is kept with what it is about.
     */
    private synchronized void complain(Request r) throws IOException {
        String content = r.param("complaintContent");
        if (store.user(r.param("complaintUser")) == null || content == null || content.trim().isEmpty()) {
            r.fail(content == null || content.trim().isEmpty() ? "请选择投诉原因" : "用户不存在");
            return;
        }
        JSONObject c = new JSONObject();
        for (String k : new String[]{"complaintUser", "complaintType", "businessId", "complaintContent"}) c.put(k, r.param(k));
        complaints.add(c);
        r.ok(null);
    }

    /**
     * refUserId must be the post's author; the post's comments go too.
     */
    private synchronized void deletePost(Request r) throws IOException {
        JSONObject p = find(posts, "refActivityId", r.param("refActivityId"));
        if (p == null || !p.getString("userId").equals(r.param("refUserId"))) {
            r.fail(p == null ? "帖子不存在" : "只能删除自己的帖子");
            return;
        }
        posts.remove(p);
        for (JSONObject c : new ArrayList<>(comments)) {
            if (p.getString("refActivityId").equals(c.getString("refActivityId"))) comments.remove(c);
        }
        r.ok(null);
    }

    /**
     * Newpost or Video (desc = the uploaded video's id) into barId.
     */
    private synchronized void publish(Request r) throws IOException {
        String type = str(r.param("type"));
        if (barName(r.param("barId")) == null || store.user(r.param("userId")) == null) {
            r.fail("板块或用户不存在");
            return;
        }
        if (str(r.param("title")).trim().isEmpty() || str(r.param("desc")).trim().isEmpty()
                || "Video".equals(type) && !videos.containsKey(r.param("desc"))) {
            r.fail("帖子内容不完整");
            return;
        }
        JSONObject p = new JSONObject();
        p.put("refActivityId", "p" + lastId.incrementAndGet());
        for (String k : new String[]{"barId", "userId", "userName", "headImage", "title", "desc", "thumbnails", "type"}) {
            p.put(k, str(r.param(k)));
        }
        p.put("isAnonymity", Integer.parseInt(str(r.param("isAnonymity"), "0")));
        p.put("boutiqueStatus", 0);
        p.put("browseNum", 0);
        p.put("createdAt", System.currentTimeMillis());
        posts.add(p);
        r.ok(p.getString("refActivityId"));
    }

    // ---- my space

    private synchronized void unreadNum(Request r) throws IOException {
        if (store.user(r.param("userId")) == null) {
            r.fail("请重新登录");
            return;
        }
        Map<String, Integer> out = new HashMap<>();
        out.put("messageNum", unread(r.param("userId")));
        r.ok(out);
    }

    private synchronized void mySpace(Request r) throws IOException {
        String userId = r.param("userId");
        if (store.user(userId) == null) {
            r.fail("请重新登录");
            return;
        }
        JSONObject out = new JSONObject();
        out.put("user", nickname(userId));
        out.put("messageNum", unread(userId));
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject p : posts) if (userId.equals(p.getString("userId"))) mine.add(p);
        out.put("posts", page(mine, "0", "10"));
        r.ok(out);
    }

    /**
     * targetId's posts; isAnonymity "1" (their own space) lists all, "0" those not under a nickname.
     * currentPage counts pages of pageRow from 0.
     */
    private synchronized void postsByUser(Request r) throws IOException {
        String target = str(r.param("targetId"), str(r.param("userId")));
        boolean all = "1".equals(r.param("isAnonymity"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : newestFirst(posts)) {
            if (target.equals(p.getString("userId")) && (all || p.getIntValue("isAnonymity") == 0)) found.add(post(p));
        }
        r.ok(numbered(found, r));
    }

    private synchronized void commentsByUser(Request r) throws IOException {
        String target = str(r.param("targetId"), str(r.param("userId")));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject c : newestFirst(comments)) {
            if (target.equals(c.getString("userId"))) found.add(withPost(c));
        }
        r.ok(numbered(found, r));
    }

    /**
     * Comments and replies to userId by others; listing them marks them read.
     */
    private synchronized void repliesToUser(Request r) throws IOException {
        String userId = str(r.param("userId"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject c : newestFirst(comments)) {
            if (toMe(c, userId)) {
                c.put("read", true);
                found.add(withPost(c));
            }
        }
        r.ok(numbered(found, r));
    }

    private synchronized void userInfo(Request r) throws IOException {
        if (store.user(r.param("userId")) == null) {
            r.fail("用户不存在");
            return;
        }
        r.ok(nickname(r.param("userId")));
    }

    private synchronized void updateUser(Request r, String key) throws IOException {
        String userId = r.param("userId");
        if (store.user(userId) == null || str(r.param(key)).trim().isEmpty()) {
            r.fail("nickname".equals(key) ? "请填写昵称" : "请上传头像");
            return;
        }
        JSONObject n = nicknames.getJSONObject(userId);
        if (n == null) nicknames.put(userId, n = new JSONObject());
        n.put(key, r.param(key).trim());
        // a new head image is answered with its address, which the app keeps
        r.ok("headImage".equals(key) ? n.getString(key) : null);
    }

    // ---- video

    /**
     * A new video id and the address the upload client posts the file to.
     */
    private synchronized void createUploadVideo(Request r) throws IOException {
        if (str(r.param("fileName")).isEmpty()) {
            r.fail("没有视频文件");
            return;
        }
        String videoId = UUID.randomUUID().toString().replace("-", "");
        JSONObject v = new JSONObject();
        v.put("uploadAuth", UUID.randomUUID().toString().replace("-", ""));
        videos.put(videoId, v);
        String host = r.ex.getRequestHeaders().getFirst("Host");
        String scheme = r.ex instanceof com.sun.net.httpserver.HttpsExchange ? "https" : "http";
        JSONObject out = new JSONObject();
        out.put("videoId", videoId);
        out.put("uploadAuth", v.getString("uploadAuth"));
        out.put("uploadAddress", scheme + "://" + host + YUE + "/video/upload.do?videoId=" + videoId);
        r.ok(out);
    }

    /**
     * The upload client's post: uploadAuth must match the video's; the file is kept.
     */
    private synchronized void uploadVideo(Request r) throws IOException {
        JSONObject v = videos.getJSONObject(str(r.param("videoId")));
        if (v == null || !v.getString("uploadAuth").equals(r.param("uploadAuth")) || r.files().isEmpty()) {
            r.sendStatus(403, "upload refused");
            return;
        }
        Request.Part f = r.files().get(0);
        v.put("path", store.put("video", Store.extension(f.fileName, f.contentType), null, f.data));
        v.put("title", r.param("title"));
        r.ok(v.getString("path"));
    }

    /**
     * The play auth of an uploaded video: the path it is served at.
     */
    private synchronized void videoInfo(Request r) throws IOException {
        JSONObject v = videos.getJSONObject(str(r.param("videoId")));
        if (v == null || v.getString("path") == null) {
            r.fail("视频不存在");
            return;
        }
        r.ok(v.getString("path"));
    }

    // ---- news and quotations

    /**
     * classId's news older than lastNewsTime ("0" = newest), ten at a time.
     */
    private void newsList(Request r) throws IOException {
        List<JSONObject> found = new ArrayList<>();
        for (Object o : seed.getJSONArray("news")) {
            JSONObject n = (JSONObject) o;
            if (n.getString("classId").equals(r.param("classId"))) found.add(n);
        }
        r.ok(page(found, r.param("lastNewsTime"), "10"));
    }

    private void news(Request r) throws IOException {
        JSONObject n = find(seed.getJSONArray("news").toJavaList(JSONObject.class), "id", r.param("newsId"));
        if (n == null) {
            r.fail("新闻不存在");
        } else {
            r.ok(n);
        }
    }

    private void infoList(Request r) throws IOException {
        r.ok(catalogues());
    }

    private void infoMeta(Request r) throws IOException {
        JSONObject q = quotation(r.param("infoId"));
        if (q == null) {
            r.fail("行情不存在");
        } else {
            r.ok(q.getJSONObject("meta"));
        }
    }

    /**
     * infoId's stored rows dated from beginDate to endDate (yyyy-MM-dd), each a JSON string.
     */
    private void infoRows(Request r) throws IOException {
        JSONObject q = quotation(r.param("infoId"));
        long begin = day(r.param("beginDate"), 0);
        long end = day(r.param("endDate"), DAY - 1);
        if (q == null || begin < 0 || end < 0) {
            r.fail("行情不存在");
            return;
        }
        List<String> rows = new ArrayList<>();
        for (Object o : q.getJSONArray("series")) {
            JSONObject row = (JSONObject) o;
            long t = row.getLongValue("pty_e");
            if (t >= begin && t <= end) {
                JSONObject shown = new JSONObject(true);
                shown.put("name", row.get("name"));
                shown.put(q.getString("history"), row.get(q.getString("history")));
                shown.put("pty_e", t);
                rows.add(shown.toJSONString());
            }
        }
        r.ok(rows);
    }

    // ---- user card and approvals

    /**
     * targetId's card from the user store, their post pictures, tags and approvals; isPraise
     * says whether userId approved them.
     */
    private synchronized void userSpace(Request r) throws IOException {
        JSONObject u = store.user(r.param("targetId"));
        if (u == null || store.user(r.param("userId")) == null) {
            r.fail("用户不存在");
            return;
        }
        String target = u.getString("userId");
        JSONObject out = new JSONObject();
        for (String k : new String[]{"regName", "aliasName", "regMobile", "companyId", "companyName", "address"}) {
            out.put(k, str(u.getString(k)));
        }
        out.put("headImage", str(u.getString("imgUrl")));
        out.put("ignature", str(u.getString("signature")));
        out.put("isCIDValid", Integer.parseInt(str(u.getString("isCIDValid"), "0")));
        out.put("isVerified", Integer.parseInt(str(u.getString("isVerified"), "0")));
        JSONArray pics = new JSONArray();
        for (JSONObject p : newestFirst(posts)) {
            if (target.equals(p.getString("userId")) && !str(p.getString("thumbnails")).isEmpty()) {
                pics.add(p.getString("thumbnails"));
            }
        }
        out.put("posts", pics);
        String tags = str(u.getString("tags"));
        out.put("tags", tags.startsWith("[") ? JSON.parseArray(tags) : new JSONArray());
        String products = str(u.getString("products"));
        out.put("products", products.startsWith("[") ? JSON.parseArray(products) : new JSONArray());
        JSONArray list = new JSONArray();
        boolean praised = false;
        for (JSONObject p : newestFirst(praises)) {
            if (!target.equals(p.getString("ownerId"))) continue;
            JSONObject by = store.user(p.getString("userId"));
            JSONObject shown = new JSONObject();
            shown.put("userName", by == null ? "" : by.getString("regName"));
            shown.put("headImage", by == null ? "" : by.getString("imgUrl"));
            shown.put("content", p.getString("content"));
            list.add(shown);
            praised |= p.getString("userId").equals(r.param("userId"));
        }
        out.put("praises", list);
        out.put("isPraise", praised ? 1 : 0);
        r.ok(out);
    }

    /**
     * userId approves ownerId once, with a comment.
     */
    private synchronized void addPraise(Request r) throws IOException {
        String owner = r.param("ownerId");
        String userId = r.param("userId");
        if (store.user(owner) == null || store.user(userId) == null || owner.equals(userId)
                || str(r.param("content")).trim().isEmpty() || praise(owner, userId) != null) {
            r.fail(owner != null && owner.equals(userId) ? "自己不能认可自己" : "认可失败");
            return;
        }
        JSONObject p = new JSONObject();
        p.put("ownerId", owner);
        p.put("userId", userId);
        p.put("content", r.param("content").trim());
        p.put("createdAt", System.currentTimeMillis());
        praises.add(p);
        r.ok(null);
    }

    private synchronized void deletePraise(Request r) throws IOException {
        JSONObject p = praise(r.param("ownerId"), r.param("userId"));
        if (p == null) {
            r.fail("尚未认可");
            return;
        }
        praises.remove(p);
        r.ok(null);
    }

    // ---- helpers

    private JSONObject praise(String owner, String userId) {
        for (JSONObject p : praises) {
            if (p.getString("ownerId").equals(owner) && p.getString("userId").equals(userId)) return p;
        }
        return null;
    }

    /**
     * A post as PostModel reads it: bar name, channel, comment count and a video's play auth.
     */
    private JSONObject post(JSONObject p) {
        JSONObject out = new JSONObject();
        out.putAll(p);
        out.put("barName", barName(p.getString("barId")));
        JSONObject bar = find(bars.toJavaList(JSONObject.class), "barId", p.getString("barId"));
        out.put("channel", bar == null ? 0 : bar.getIntValue("channel"));
        int n = 0;
        for (JSONObject c : comments) if (p.getString("refActivityId").equals(c.getString("refActivityId"))) n++;
        out.put("commentNum", n);
        if ("Video".equals(p.getString("type"))) {
            JSONObject v = videos.getJSONObject(p.getString("desc"));
            out.put("playAuth", v == null ? "" : v.getString("path"));
        }
        return out;
    }

    /**
     * Page currentPage (from 0) of the post's comments, oldest first, each with its replies as subs.
     */
    private List<JSONObject> commentPage(String postId, int currentPage) {
        List<JSONObject> top = new ArrayList<>();
        for (JSONObject c : comments) {
            if (postId.equals(c.getString("refActivityId")) && str(c.getString("parentId")).isEmpty()) top.add(c);
        }
        List<JSONObject> out = new ArrayList<>();
        for (int i = currentPage * COMMENT_PAGE; i >= 0 && i < top.size() && i < (currentPage + 1) * COMMENT_PAGE; i++) {
            JSONObject c = withNames(top.get(i));
            JSONArray subs = new JSONArray();
            for (JSONObject s : comments) {
                if (c.getString("commentId").equals(s.getString("parentId"))) subs.add(withNames(s));
            }
            c.put("subs", subs);
            out.add(c);
        }
        return out;
    }

    private JSONObject withNames(JSONObject c) {
        JSONObject out = new JSONObject();
        out.putAll(c);
        JSONObject u = store.user(c.getString("userId"));
        if (str(c.getString("userName")).isEmpty() && u != null) out.put("userName", u.getString("regName"));
        JSONObject to = store.user(c.getString("toUserId"));
        if (str(c.getString("toUserName")).isEmpty() && to != null) out.put("toUserName", to.getString("regName"));
        out.remove("read");
        return out;
    }

    /**
     * A comment with its post's fields (and the comment it replies to) under "info".
     */
    private JSONObject withPost(JSONObject c) {
        JSONObject out = withNames(c);
        JSONObject p = find(posts, "refActivityId", c.getString("refActivityId"));
        JSONObject info = new JSONObject();
        if (p != null) {
            JSONObject shown = post(p);
            info.put("activityHeadImage", shown.getString("headImage"));
            info.put("activityUserName", shown.getString("userName"));
            for (String k : new String[]{"barName", "channel", "isAnonymity", "refActivityId", "thumbnails", "title", "type"}) {
                info.put(k, shown.get(k));
            }
        }
        JSONObject parent = find(comments, "commentId", c.getString("parentId"));
        if (parent != null) {
            JSONObject shown = withNames(parent);
            info.put("commentUserId", shown.getString("userId"));
            info.put("commentUserName", shown.getString("userName"));
            info.put("topComment", shown.getString("comment"));
            info.put("topCommentImgs", shown.getString("commentImgs"));
        }
        out.put("info", info);
        return out;
    }

    private boolean toMe(JSONObject c, String userId) {
        return userId.equals(c.getString("toUserId")) && !userId.equals(c.getString("userId"));
    }

    private int unread(String userId) {
        int n = 0;
        for (JSONObject c : comments) if (toMe(c, userId) && !c.getBooleanValue("read")) n++;
        return n;
    }

    private JSONObject nickname(String userId) {
        JSONObject n = nicknames.getJSONObject(userId);
        JSONObject out = new JSONObject();
        out.put("refBusinessId", userId);
        out.put("nickname", n == null ? "" : str(n.getString("nickname")));
        out.put("headImage", n == null ? "" : str(n.getString("headImage")));
        out.put("signature", str(store.user(userId).getString("signature")));
        return out;
    }

    /**
     * Newest first, those created before timestamp ("0" or none = all), at most pageRow.
     */
    private List<JSONObject> page(List<JSONObject> list, String timestamp, String pageRow) {
        long before = Long.parseLong(str(timestamp, "0"));
        int rows = Integer.parseInt(str(pageRow, "10"));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : newestFirst(list)) {
            if (out.size() == rows) break;
            if (before <= 0 || p.getLongValue("createdAt") < before) out.add(p.containsKey("refActivityId") ? post(p) : p);
        }
        return out;
    }

    /**
     * Page currentPage (from 0) of pageRow.
     */
    private static List<JSONObject> numbered(List<JSONObject> list, Request r) {
        int rows = Integer.parseInt(str(r.param("pageRow"), "10"));
        int from = Integer.parseInt(str(r.param("currentPage"), "0")) * rows;
        return from < 0 || from >= list.size() ? new ArrayList<JSONObject>() : list.subList(from, Math.min(list.size(), from + rows));
    }

    private static List<JSONObject> newestFirst(List<JSONObject> list) {
        List<JSONObject> sorted = new ArrayList<>(list);
        Collections.sort(sorted, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.getLongValue("createdAt"), a.getLongValue("createdAt"));
            }
        });
        return sorted;
    }

    private JSONArray catalogues() {
        JSONArray out = new JSONArray();
        for (Object o : seed.getJSONArray("quotations")) {
            JSONObject q = (JSONObject) o;
            JSONObject c = new JSONObject();
            for (String k : new String[]{"catalogId", "catalogName", "classify", "hasDateOp", "history", "imgPath"}) {
                c.put(k, q.get(k));
            }
            long last = 0;
            for (Object row : q.getJSONArray("series")) last = Math.max(last, ((JSONObject) row).getLongValue("pty_e"));
            c.put("lastUpdate", last);
            c.put("name", q.get("catalogName"));
            out.add(c);
        }
        return out;
    }

    private JSONObject quotation(String id) {
        return find(seed.getJSONArray("quotations").toJavaList(JSONObject.class), "catalogId", id);
    }

    private String barName(String barId) {
        JSONObject bar = find(bars.toJavaList(JSONObject.class), "barId", barId);
        return bar == null ? null : bar.getString("barName");
    }

    private static JSONObject find(List<JSONObject> list, String key, String value) {
        if (value == null) return null;
        for (JSONObject o : list) if (value.equals(o.getString(key))) return o;
        return null;
    }

    /**
     * The start of a yyyy-MM-dd day plus offset; -1 when not a date.
     */
    private static long day(String date, long offset) {
        if (date == null || !date.matches("\\d{4}-\\d{2}-\\d{2}")) return -1;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(5, 7)) - 1,
                Integer.parseInt(date.substring(8, 10)));
        return c.getTimeInMillis() + offset;
    }

    private static long midnight(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    private static String str(String s, String empty) {
        return s == null || s.isEmpty() ? empty : s;
    }
}

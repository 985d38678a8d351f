package com.bsnhelper.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpsExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The app shell's endpoints: the Waiter to-do counts (pretreatment data), init-channel, the notice
 * profile, the not-logged-in visit, the RN patch version and its zip, the company profile and the
 * factory-verification apply, the company gallery, the consultation page and the phone-contact match. Seed data in
 * data/shell.json; the patch zip is made from the files in data/rnpatch.
 */
public class ShellApis {
    /**
     * Per-user counters behind the to-do counts, by TodoModel field name (cardApplyCount, affairNum,
     * activityCount, advisoryCount, ...) or "unReadReminderNum" (notice profile). Other parts put
     * theirs here: userId -> count. A kind nobody counts is 0.
     */
    public static final Map<String, Function<String, Integer>> COUNTERS = new ConcurrentHashMap<>();
    private static final String[] TODO_KINDS = {"activityCount", "advisoryCount", "affairNum", "cardApplyCount",
            "circleDynamicCount", "hotNum", "needDynamicCount", "nnewNeedCount"};

    private final Store store;
    private final JSONObject data;
    private final Set<String> channels = ConcurrentHashMap.newKeySet();
    private final Map<String, Integer> applyStatus = new ConcurrentHashMap<>();
    private final Map<String, Integer> visits = new ConcurrentHashMap<>();

    ShellApis(Store store) throws IOException {
        this.store = store;
        data = store.data("shell");
    }

    void register(Map<String, StandInServer.Api> apis) {
        apis.put("/elinkWaiter/home/getPretreatmentData.do", this::pretreatment);
        apis.put("/elinkWaiter/home/initChannel.do", this::initChannel);
        apis.put("/yueServer/reminder/getNoticeProfile.do", this::noticeProfile);
        apis.put("/WelvaNo/login/NotloginSystem.do", this::notLogin);
        apis.put("/WelvaNo/version/getPatchLatestVersion.do", this::patchVersion);
        apis.put("/WelvaNo/version/" + data.getJSONObject("patch").getString("zipName"), this::patchZip);
        apis.put("/elinkWaiter/order/getCompanyProfile.do", this::companyProfile);
        apis.put("/elinkWaiter/order/applyFactoryVerify.do", this::applyFactoryVerify);
        apis.put("/elinkMobile/personalCard/getCompanyImage.do", this::companyImages);
        apis.put("/elinkWaiter/consultation/getConsultationInfo.do", this::consultation);
    }

    static int count(String kind, String userId) {
        Function<String, Integer> counter = COUNTERS.get(kind);
        Integer n = counter == null ? null : counter.apply(userId);
        return n == null ? 0 : n;
    }

    /** The to-do counts of a known user, each from its counter, as the strings TodoModel holds. */
    private void pretreatment(Request req) throws IOException {
        String userId = req.param("userId");
        if (store.user(userId) == null) {
            req.fail("用户不存在");
            return;
        }
        JSONObject out = new JSONObject(true);
        for (String kind : TODO_KINDS) {
            out.put(kind, String.valueOf(count(kind, userId)));
        }
        out.put("isHavePretreatment", channels.contains(userId) ? "1" : "0");
        req.ok(out);
    }

    /** Sets up a known user's channels once; the pretreatment data tells it afterwards. */
    private void initChannel(Request req) throws IOException {
        String userId = req.param("userId");
        if (store.user(userId) == null) {
            req.fail("用户不存在");
            return;
        }
        channels.add(userId);
        req.ok("1");
    }

    private void noticeProfile(Request req) throws IOException {
        String userId = req.param("assistId");
        if (store.user(userId) == null) {
            req.fail("用户不存在");
            return;
        }
        JSONObject out = new JSONObject();
        out.put("unReadReminderNum", String.valueOf(count("unReadReminderNum", userId)));
        req.ok(out);
    }

    /** Counts a logged-out device's starts by IMEI; the app version is required. */
    private void notLogin(Request req) throws IOException {
        String version = req.param("version");
        if (version == null || version.isEmpty()) {
            req.fail("version is required");
            return;
        }
        req.ok(String.valueOf(visits.merge(String.valueOf(req.param("IMEI")), 1, Integer::sum)));
    }

    /** The patch held for one app version; the zip's address and size come with it. */
    private void patchVersion(Request req) throws IOException {
        JSONObject patch = data.getJSONObject("patch");
        if (!"android".equals(req.param("type"))) {
            req.fail("no patch for " + req.param("type"));
            return;
        }
        if (!patch.getString("appVersionID").equals(req.param("appVersion"))) {
            req.fail("no patch for app version " + req.param("appVersion"));
            return;
        }
        String host = req.ex.getRequestHeaders().getFirst("Host");
        JSONObject out = new JSONObject();
        out.put("appVersionID", patch.getString("appVersionID"));
        out.put("patchVersionID", patch.getString("patchVersionID"));
        out.put("apkAddress", (req.ex instanceof HttpsExchange ? "https://" : "http://") + host
                + "/WelvaNo/version/" + patch.getString("zipName"));
        out.put("apkSize", zip().length);
        req.ok(out);
    }

    private void patchZip(Request req) throws IOException {
        req.send(200, "application/zip", zip());
    }

    private byte[] zip() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        File[] files = new File(store.home(), "data/" + data.getJSONObject("patch").getString("folder")).listFiles();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (File f : files == null ? new File[0] : files) {
                zip.putNextEntry(new ZipEntry(f.getName()));
                zip.write(Files.readAllBytes(f.toPath()));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** A company's member gets its intention profile, inspection report and apply status. */
    private JSONObject member(Request req) throws IOException {
        JSONObject user = store.user(req.param("userId"));
        String companyId = req.param("companyId");
        if (user == null || companyId == null || companyId.isEmpty() || !companyId.equals(user.getString("companyId"))) {
            req.fail("不是该公司成员");
            return null;
        }
        return user;
    }

    private void companyProfile(Request req) throws IOException {
        if (member(req) == null) return;
        String companyId = req.param("companyId");
        JSONObject profile = data.getJSONObject("companyProfiles").getJSONObject(companyId);
        JSONObject out = new JSONObject();
        out.put("applyStatus", applyStatus.getOrDefault(companyId, 0));
        out.put("profile", profile == null ? new JSONArray() : profile.getJSONArray("profile"));
        out.put("factoryInspection", profile == null ? new JSONArray() : profile.getJSONArray("factoryInspection"));
        req.ok(out);
    }

    /** Applies for an inspection unless one is waiting (status 1). */
    private void applyFactoryVerify(Request req) throws IOException {
        if (member(req) == null) return;
        if (applyStatus.getOrDefault(req.param("companyId"), 0) == 1) {
            req.fail("已申请，请等待验厂人员与您联系");
            return;
        }
        applyStatus.put(req.param("companyId"), 1);
        req.ok("申请成功");
    }

    private void companyImages(Request req) throws IOException {
        JSONArray images = data.getJSONObject("companyImages").getJSONArray(req.param("companyId"));
        req.ok(images == null ? new JSONArray() : images);
    }

    /** The consultation page the web view opens. */
    private void consultation(Request req) throws IOException {
        JSONObject c = data.getJSONObject("consultations").getJSONObject(req.param("consultationId"));
        if (c == null || store.user(req.param("userId")) == null) {
            req.sendStatus(404, "no such consultation");
            return;
        }
        String html = "<html><head><title>" + c.getString("title") + "</title></head><body><h1>" + c.getString("title")
                + "</h1><p>" + c.getString("content") + "</p></body></html>";
        req.send(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }
}

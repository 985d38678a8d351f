package com.bsnhelper.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The Welvano chat and friend endpoints over the user store: chats (one per pair of users) and
 * group rooms (members, manager, name, per-member do-not-disturb and saved flags), messages sent
 * over HTTP and handed to each other member's chat socket as MESSAGE2C, friends (subgroups by the
 * friend's company), card requests and their acceptance, phone-number matching, recommendations
 * (by common friends) and people search. Seed friendships and search tags: data/chat.json.
 */
class ChatApis {
    static final int MAX_TEXT = 1000;
    static final int MAX_GROUP_NAME = 16;
    static final int APPLY_PAGE = 10;
    static final int SEARCH_PAGE = 20;
    /**
     * msgType (as the app sends it) -> EasyLink Type (as MessageProcesser reads it).
     */
    static final Map<String, String> TYPES = new HashMap<>();

    static {
        String[] t = {"0", "Text", "1", "Image", "2", "Audio", "5", "Position", "12", "VCard", "13", "Transfer",
                "14", "File", "15", "ExpertPOST", "16", "Person", "17", "VisitorPost"};
        for (int i = 0; i < t.length; i += 2) {
            TYPES.put(t[i], t[i + 1]);
        }
    }

    /**
     * A chat: "chat" between two users or a "groupchat" room.
     */
    static class Chat {
        String id;
        String type;
        String name;
        String managerId;
        final List<String> members = new ArrayList<>();
        final Set<String> quiet = new LinkedHashSet<>();
        final Set<String> saved = new LinkedHashSet<>();
        final List<JSONObject> messages = new ArrayList<>();
    }

    private final Store store;
    private final ChatSocket socket;
    private final Map<String, Chat> chats = new LinkedHashMap<>();
    /**
     * userId -> friends' ids.
     */
    private final Map<String, Set<String>> friends = new HashMap<>();
    /**
     * Card requests: {from, to, comment, updatedAt (s), isDual}.
     */
    private final List<JSONObject> applies = new ArrayList<>();
    private final JSONArray tags;
    private long nextChat = 20000;
    private int clock = (int) (System.currentTimeMillis() / 1000);

    ChatApis(Store store, ChatSocket socket) throws IOException {
        this.store = store;
        this.socket = socket;
        JSONObject seed = store.data("chat");
        for (Object o : seed.getJSONArray("friends")) {
            JSONArray pair = (JSONArray) o;
            befriend(pair.getString(0), pair.getString(1));
        }
        tags = seed.getJSONArray("tags");
    }

    void register(Map<String, StandInServer.Api> apis) {
        // the to-do count of card requests waiting for the user
        ShellApis.COUNTERS.put("cardApplyCount", this::openApplies);
        String w = "/WelvaNo/chat/";
        apis.put(w + "getChat.do", this::getChat);
        apis.put(w + "getGroupChat2.do", this::getGroupChats);
        apis.put(w + "createChatRoom.do", this::createRoom);
        apis.put(w + "getChatRoomMemberList2.do", this::members);
        apis.put(w + "addMemberToChatRoom.do", this::addMembers);
        apis.put(w + "kickMemberFromChatRoom.do", this::kick);
        apis.put(w + "quitChatRoom.do", this::quit);
        apis.put(w + "updateChatName.do", this::rename);
        apis.put(w + "changeRoomManager.do", this::changeManager);
        apis.put(w + "getMyChatRoomList.do", this::savedRooms);
        apis.put(w + "saveChatRoom.do", req -> flag(req, true, true));
        apis.put(w + "deleteChatRoom.do", req -> flag(req, true, false));
        apis.put(w + "setChatRoomDisturb.do", req -> flag(req, false, "0".equals(req.param("isDisturb"))));
        apis.put(w + "sendChatMessage.do", this::sendMessage);
        apis.put(w + "getUserMoreInfo.do", this::userInfo);
        apis.put("/WelvaNo/message/sendAllFileMessage.do", this::sendFileMessage);
        String r = "/WelvaNo/relationShip/";
        apis.put(r + "getFriendList.do", this::friendList);
        apis.put(r + "applyFriend.do", this::apply);
        apis.put(r + "batchApplyFriend.do", this::batchApply);
        apis.put(r + "getApplyList.do", this::applyList);
        apis.put(r + "addFriend.do", this::addFriend);
        apis.put(r + "getAddressList.do", this::addressList);
        apis.put(r + "systemRecommended.do", this::recommended);
        apis.put(r + "getRelationSearchInfo.do", req -> req.ok(tags));
        apis.put(r + "searchRelation.do", this::search);
    }

    // ---------- chats ----------

    /**
     * userFromId, userToId: their chat (made on first use), named after the other user.
     */
    private synchronized void getChat(Request req) throws IOException {
        JSONObject from = store.user(req.param("userFromId"));
        JSONObject to = store.user(req.param("userToId"));
        if (from == null || to == null || from == to) {
            req.fail("no such user");
            return;
        }
        Chat c = null;
        for (Chat x : chats.values()) {
            if ("chat".equals(x.type) && x.members.contains(from.getString("userId"))
                    && x.members.contains(to.getString("userId"))) {
                c = x;
            }
        }
        if (c == null) {
            c = newChat("chat", Collections.<String>emptyList());
            c.members.add(from.getString("userId"));
            c.members.add(to.getString("userId"));
        }
        JSONObject o = chatInfo(c, from.getString("userId"));
        o.put("chatName", to.getString("regName"));
        req.ok(list(o));
    }

    /**
     * assistId, chatIds (comma separated): the rooms among them that the user is in.
     */
    private synchronized void getGroupChats(Request req) throws IOException {
        String me = req.param("assistId");
        JSONArray out = new JSONArray();
        for (String id : split(req.param("chatIds"))) {
            Chat c = chats.get(id);
            if (c != null && c.members.contains(me)) {
                out.add(chatInfo(c, me));
            }
        }
        if (out.isEmpty()) {
            req.fail("no such chat");
            return;
        }
        req.ok(out);
    }

    /**
     * userFromId (the manager) and userToIds: a new room, named after its first members.
     */
    private synchronized void createRoom(Request req) throws IOException {
        String from = req.param("userFromId");
        List<String> ids = new ArrayList<>();
        ids.add(from);
        for (String id : split(req.param("userToIds"))) {
            if (!ids.contains(id)) ids.add(id);
        }
        for (String id : ids) {
            if (store.user(id) == null) {
                req.fail("no such user: " + id);
                return;
            }
        }
        if (ids.size() < 3) {
            req.fail("a group needs at least three members");
            return;
        }
        Chat c = newChat("groupchat", ids);
        c.managerId = from;
        c.name = memberNames(c);
        req.ok(list(chatInfo(c, from)));
    }

    private synchronized void members(Request req) throws IOException {
        Chat c = member(req, req.param("assistId"));
        if (c == null) return;
        JSONArray out = new JSONArray();
        for (String id : c.members) {
            JSONObject u = store.user(id);
            JSONObject o = new JSONObject(true);
            o.put("userId", id);
            o.put("userName", u.getString("regName"));
            o.put("img", str(u.getString("imgUrl")));
            o.put("isManager", id.equals(c.managerId) ? "1" : "0");
            out.add(o);
        }
        req.ok(out);
    }

    /**
     * opId (a member) adds targetIds; answers the room's name.
     */
    private synchronized void addMembers(Request req) throws IOException {
        Chat c = group(req, req.param("opId"), false);
        if (c == null) return;
        List<String> add = split(req.param("targetIds"));
        for (String id : add) {
            if (store.user(id) == null) {
                req.fail("no such user: " + id);
                return;
            }
        }
        for (String id : add) {
            if (!c.members.contains(id)) c.members.add(id);
        }
        req.ok(nameOf(c));
    }

    /**
     * opId (the manager) removes targetId (not themselves).
     */
    private synchronized void kick(Request req) throws IOException {
        Chat c = group(req, req.param("opId"), true);
        if (c == null) return;
        String target = req.param("targetId");
        if (target == null || target.equals(c.managerId) || !c.members.contains(target)) {
            req.fail("cannot remove this member");
            return;
        }
        c.members.remove(target);
        req.ok(nameOf(c));
    }

    /**
     * A member leaves; the manager must hand the room on first.
     */
    private synchronized void quit(Request req) throws IOException {
        String me = req.param("assistId");
        Chat c = group(req, me, false);
        if (c == null) return;
        if (me.equals(c.managerId)) {
            req.fail("the manager must hand the group on first");
            return;
        }
        c.members.remove(me);
        req.ok(null);
    }

    private synchronized void rename(Request req) throws IOException {
        Chat c = group(req, req.param("assistId"), true);
        if (c == null) return;
        String name = req.param("chatRoomName");
        if (name == null || name.trim().isEmpty() || name.length() > MAX_GROUP_NAME) {
            req.fail("a group name has 1-16 characters");
            return;
        }
        c.name = name;
        req.ok(null);
    }

    /**
     * newManagerId, chatId: the room's manager becomes another of its members.
     */
    private synchronized void changeManager(Request req) throws IOException {
        Chat c = chats.get(req.param("chatId"));
        String to = req.param("newManagerId");
        if (c == null || !"groupchat".equals(c.type)) {
            req.fail("group chats only");
            return;
        }
        if (!c.members.contains(to) || to.equals(c.managerId)) {
            req.fail("the new manager must be another member");
            return;
        }
        c.managerId = to;
        req.ok(null);
    }

    /**
     * The rooms the user saved to their contacts, as ChatList rows.
     */
    private synchronized void savedRooms(Request req) throws IOException {
        String me = req.param("assistId");
        JSONArray out = new JSONArray();
        for (Chat c : chats.values()) {
            if (c.saved.contains(me) && c.members.contains(me)) {
                JSONObject o = chatInfo(c, me);
                o.put("disturb", o.get("isDisturb"));
                o.put("save", "1");
                out.add(o);
            }
        }
        req.ok(out);
    }

    /**
     * The member's saved (save) or do-not-disturb flag of a chat.
     */
    private synchronized void flag(Request req, boolean save, boolean on) throws IOException {
        String me = req.param("assistId");
        Chat c = member(req, me);
        if (c == null) return;
        Set<String> set = save ? c.saved : c.quiet;
        if (on) set.add(me);
        else set.remove(me);
        req.ok(null);
    }

    // ---------- messages ----------

    /**
     * userFromId, chatId, dataType, msgType, message, uid. A uid the sender already used answers
     * the stored message again (a resend) without handing it on twice.
     */
    private void sendMessage(Request req) throws IOException {
        String type = TYPES.get(req.param("msgType"));
        String text = req.param("message");
        if (type == null) {
            req.fail("unknown message type");
            return;
        }
        if ("Text".equals(type) && (text == null || text.trim().isEmpty() || text.length() > MAX_TEXT)) {
            req.fail(text == null || text.trim().isEmpty() ? "empty message" : "a message has at most 1000 characters");
            return;
        }
        post(req, type, text == null ? "" : text, req.param("uid"), null);
    }

    /**
     * Picture (image/*), voice (audio/*) or file upload; the query names the chat as above.
     * Answers data = the stored file's path ({path} for a file).
     */
    private void sendFileMessage(Request req) throws IOException {
        if (req.files().isEmpty()) {
            req.fail("no file received");
            return;
        }
        Request.Part part = req.files().get(0);
        String ct = part.contentType == null ? "" : part.contentType;
        String path = store.put("chat", Store.extension(part.fileName, ct), ct.isEmpty() ? null : ct, part.data);
        if (ct.startsWith("image/")) {
            post(req, "Image", path, null, path);
        } else if (ct.startsWith("audio/")) {
            post(req, "Audio", path, null, path);
        } else {
            JSONObject file = new JSONObject(true);
            file.put("fileName", str(req.param("fileName")));
            file.put("fileSize", str(req.param("fileSize")));
            file.put("fileFormat", str(req.param("fileFormat")));
            file.put("path", path);
            JSONObject data = new JSONObject();
            data.put("path", path);
            post(req, "File", file.toJSONString(), req.param("uid"), data);
        }
    }

    private void post(Request req, String type, String value, String uid, Object answer) throws IOException {
        String from = req.param("userFromId");
        List<JSONObject> out = new ArrayList<>();
        JSONObject msg;
        synchronized (this) {
            Chat c = chats.get(req.param("chatId"));
            if (c == null || !c.members.contains(from)) {
                req.fail("not a member of this chat");
                return;
            }
            if (!c.type.equals(req.param("dataType"))) {
                req.fail("wrong chat type");
                return;
            }
            if ("Transfer".equals(type) && "groupchat".equals(c.type)) {
                req.fail("group chats take no transfers");
                return;
            }
            if (uid != null && !uid.isEmpty()) {
                for (JSONObject m : c.messages) {
                    if (uid.equals(m.getString("uid")) && from.equals(m.getString("fromId"))) {
                        req.ok(answer != null ? answer : m.getString("msgId"));
                        return;
                    }
                }
            }
            msg = new JSONObject(true);
            msg.put("msgId", socket.nextMsgId());
            msg.put("fromId", from);
            msg.put("chatId", c.id);
            msg.put("createdAt", System.currentTimeMillis());
            msg.put("title", store.user(from).getString("regName"));
            msg.put("dataType", c.type);
            msg.put("msgBody", "<EasyLink Type=\"" + type + "\" Value=\"" + value + "\" Title=\""
                    + msg.getString("title") + "\" />");
            msg.put("uid", uid);
            c.messages.add(msg);
            for (String to : c.members) {
                if (!to.equals(from)) {
                    JSONObject m = (JSONObject) msg.clone();
                    m.remove("uid");
                    m.put("toId", "chat".equals(c.type) ? to : c.id);
                    out.add(m);
                    m.put("to", to);
                }
            }
        }
        for (JSONObject m : out) {
            socket.deliver((String) m.remove("to"), m);
        }
        req.ok(answer != null ? answer : msg.getString("msgId"));
    }

    /**
     * A system notice (EasyLink Type and Value) to one user's socket.
     */
    private void notice(String to, String type, String value, String fromId) throws IOException {
        socket.notice(to, fromId, "", store.user(fromId).getString("regName"), type, value);
    }

    /**
     * userBids (comma separated): each known user's name, head image and company; dataNum counts them.
     */
    private void userInfo(Request req) throws IOException {
        JSONArray out = new JSONArray();
        for (String id : split(req.param("userBids"))) {
            JSONObject u = store.user(id);
            if (u != null) {
                JSONObject o = new JSONObject(true);
                o.put("userBid", id);
                o.put("userName", u.getString("regName"));
                o.put("userImg", str(u.getString("imgUrl")));
                o.put("companyName", str(u.getString("companyName")));
                o.put("aliasName", str(u.getString("aliasName")));
                o.put("companyId", str(u.getString("companyId")));
                out.add(o);
            }
        }
        req.reply(Request.OK, "success", out, out.size());
    }

    // ---------- friends ----------

    /**
     * The owner's friends, with their subgroup (the friend's company).
     */
    private synchronized void friendList(Request req) throws IOException {
        String me = req.param("refOwnerUserId");
        if (store.user(me) == null) {
            req.fail("no such user");
            return;
        }
        JSONArray out = new JSONArray();
        for (String id : friendsOf(me)) {
            JSONObject u = store.user(id);
            JSONObject o = card(u);
            o.put("id", me + "_" + id);
            o.put("aliasName", str(u.getString("aliasName")));
            o.put("refCompanyId", str(u.getString("companyId")));
            o.put("groupId", str(u.getString("companyId")).isEmpty() ? "0" : u.getString("companyId"));
            o.put("groupName", str(u.getString("companyName")).isEmpty() ? "未分组" : u.getString("companyName"));
            o.put("regMobile", u.getString("regMobile"));
            o.put("userGrade", str(u.getString("userGrade")));
            out.add(o);
        }
        req.ok(out);
    }

    private void apply(Request req) throws IOException {
        String me = req.param("refOwnerUserId");
        String comment = req.param("comment");
        if (comment == null || comment.trim().isEmpty() || comment.length() > 200) {
            req.fail("a request has 1-200 characters");
            return;
        }
        String err = applyTo(me, req.param("refTargetUserId"), comment);
        if (err != null) {
            req.fail(err);
            return;
        }
        notice(req.param("refTargetUserId"), "applyFriend", applier(me), me);
        req.ok(null);
    }

    /**
     * refTargetUserIds (comma separated); those that are friends already are skipped.
     */
    private void batchApply(Request req) throws IOException {
        String me = req.param("refOwnerUserId");
        JSONObject u = store.user(me);
        List<String> sent = new ArrayList<>();
        for (String id : split(req.param("refTargetUserIds"))) {
            if (u != null && applyTo(me, id, "我是" + u.getString("regName")) == null) {
                sent.add(id);
            }
        }
        if (sent.isEmpty()) {
            req.fail("no one to send to");
            return;
        }
        for (String id : sent) {
            notice(id, "applyFriend", applier(me), me);
        }
        req.reply(Request.OK, "success", null, sent.size());
    }

    /**
     * A card request notice's value: who asked (MessageProcesser.applyFriendTip opens their card).
     */
    private static String applier(String userId) {
        JSONObject v = new JSONObject();
        v.put("userId", userId);
        return v.toJSONString();
    }

    private synchronized String applyTo(String from, String to, String comment) {
        if (store.user(from) == null || store.user(to) == null || from.equals(to)) {
            return "no such user";
        }
        if (friendsOf(from).contains(to)) {
            return "already friends";
        }
        for (JSONObject a : applies) {
            if (from.equals(a.getString("from")) && to.equals(a.getString("to")) && "0".equals(a.getString("isDual"))) {
                applies.remove(a);
                break;
            }
        }
        JSONObject a = new JSONObject();
        a.put("from", from);
        a.put("to", to);
        a.put("comment", comment);
        a.put("isDual", "0");
        a.put("updatedAt", ++clock);
        applies.add(a);
        return null;
    }

    private synchronized int openApplies(String userId) {
        int n = 0;
        for (JSONObject a : applies) {
            if (userId.equals(a.getString("to")) && "0".equals(a.getString("isDual"))) n++;
        }
        return n;
    }

    /**
     * Requests to the owner, newest first, APPLY_PAGE at a time from before updatedAt (0: the newest).
     */
    private synchronized void applyList(Request req) throws IOException {
        String me = req.param("refOwnerUserId");
        int before = parse(req.param("updatedAt"));
        JSONArray out = new JSONArray();
        for (int i = applies.size() - 1; i >= 0 && out.size() < APPLY_PAGE; i--) {
            JSONObject a = applies.get(i);
            if (me.equals(a.getString("to")) && (before == 0 || a.getIntValue("updatedAt") < before)) {
                JSONObject o = card(store.user(a.getString("from")));
                o.put("refOwnerUserId", a.getString("from"));
                o.put("comment", a.getString("comment"));
                o.put("isDual", a.getString("isDual"));
                o.put("updatedAt", a.getIntValue("updatedAt"));
                out.add(o);
            }
        }
        req.ok(out);
    }

    /**
     * The owner accepts refTargetUserId's request: both become friends, and both clients are told
     * to reload their friend lists.
     */
    private void addFriend(Request req) throws IOException {
        String me = req.param("refOwnerUserId");
        String from = req.param("refTargetUserId");
        synchronized (this) {
            JSONObject found = null;
            for (JSONObject a : applies) {
                if (from.equals(a.getString("from")) && me.equals(a.getString("to")) && "0".equals(a.getString("isDual"))) {
                    found = a;
                }
            }
            if (found == null) {
                req.fail("no such request");
                return;
            }
            found.put("isDual", "1");
            befriend(me, from);
        }
        notice(from, "updateFriendList", me, me);
        notice(me, "updateFriendList", from, from);
        req.ok(null);
    }

    /**
     * regMobiles (comma separated): the registered users among them, other than the owner.
     */
    private void addressList(Request req) throws IOException {
        String me = req.param("refOwnerUserId");
        JSONArray out = new JSONArray();
        for (String phone : split(req.param("regMobiles"))) {
            JSONObject u = store.userByPhone(phone);
            if (u != null && !u.getString("userId").equals(me)) {
                JSONObject o = card(u);
                o.put("regMobile", phone);
                out.add(o);
            }
        }
        req.ok(out);
    }

    /**
     * Users who are not yet the owner's friends and share a friend or the company, most common
     * friends first.
     */
    private synchronized void recommended(Request req) throws IOException {
        String me = req.param("refOwnerUserId");
        JSONObject self = store.user(me);
        if (self == null) {
            req.fail("no such user");
            return;
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject u : store.users()) {
            String id = u.getString("userId");
            if (id.equals(me) || friendsOf(me).contains(id)) continue;
            Set<String> common = new LinkedHashSet<>(friendsOf(me));
            common.retainAll(friendsOf(id));
            boolean colleague = !str(self.getString("companyId")).isEmpty()
                    && self.getString("companyId").equals(u.getString("companyId"));
            if (common.isEmpty() && !colleague) continue;
            JSONObject o = card(u);
            o.put("refOwnerUserId", id);
            o.put("count", common.size());
            o.put("reason", common.isEmpty() ? "同公司" : common.size() + "位共同好友");
            out.add(o);
        }
        out.sort((a, b) -> b.getIntValue("count") - a.getIntValue("count"));
        req.ok(new JSONArray(new ArrayList<Object>(out)));
    }

    /**
     * param (name, company, title, tags), tagIds (the tags' names must be among the user's
     * tags), isNear (users whose socket sent a location, nearest first); pageNum of SEARCH_PAGE.
     */
    private void search(Request req) throws IOException {
        String me = req.param("refBusinessId");
        String key = str(req.param("param")).trim().toLowerCase(Locale.ROOT);
        List<String> tagNames = new ArrayList<>();
        for (String id : split(req.param("tagIds"))) {
            tagNames.add(tagName(id, tags));
        }
        final double[] here = socket.location(me);
        boolean near = "1".equals(req.param("isNear"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject u : store.users()) {
            String id = u.getString("userId");
            String text = (str(u.getString("regName")) + " " + str(u.getString("companyName")) + " "
                    + str(u.getString("aliasName")) + " " + str(u.getString("tags"))).toLowerCase(Locale.ROOT);
            if (id.equals(me) || !text.contains(key)) continue;
            boolean tagged = true;
            for (String t : tagNames) {
                tagged &= t != null && str(u.getString("tags")).contains(t);
            }
            double[] there = socket.location(id);
            if (!tagged || near && (here == null || there == null)) continue;
            JSONObject o = new JSONObject(true);
            o.put("refBusinessId", id);
            o.put("regName", u.getString("regName"));
            o.put("imgUrl", str(u.getString("imgUrl")));
            o.put("info", str(u.getString("companyName")));
            o.put("tagName", str(u.getString("tags")));
            o.put("distance", near ? Math.hypot(there[0] - here[0], there[1] - here[1]) : 0);
            found.add(o);
        }
        found.sort((a, b) -> Double.compare(a.getDoubleValue("distance"), b.getDoubleValue("distance")));
        int page = Math.max(1, parse(req.param("pageNum")));
        int from = Math.min(found.size(), (page - 1) * SEARCH_PAGE);
        JSONArray rows = new JSONArray(new ArrayList<Object>(found.subList(from, Math.min(found.size(), from + SEARCH_PAGE))));
        JSONObject relation = new JSONObject(true);
        relation.put("resNum", rows.size());
        relation.put("resList", rows);
        JSONObject data = new JSONObject(true);
        data.put("relation", relation);
        data.put("tags", tags);
        req.reply(Request.OK, "success", data, found.size());
    }

    // ---------- helpers ----------

    private Chat newChat(String type, List<String> members) {
        Chat c = new Chat();
        c.id = String.valueOf(nextChat++);
        c.type = type;
        c.members.addAll(members);
        chats.put(c.id, c);
        return c;
    }

    private JSONObject chatInfo(Chat c, String me) {
        JSONObject o = new JSONObject(true);
        o.put("chatId", c.id);
        o.put("chatName", c.name);
        o.put("chatType", c.type);
        o.put("managerId", str(c.managerId));
        o.put("isDisturb", c.quiet.contains(me) ? "0" : "1");
        o.put("isSave", c.saved.contains(me) ? "1" : "0");
        return o;
    }

    private String memberNames(Chat c) {
        StringBuilder sb = new StringBuilder();
        for (String id : c.members) {
            if (sb.length() > 0) sb.append('、');
            sb.append(store.user(id).getString("regName"));
        }
        return sb.toString();
    }

    private JSONObject nameOf(Chat c) {
        JSONObject o = new JSONObject();
        o.put("chatName", c.name);
        return o;
    }

    /**
     * The chat of chatId when the user is in it, else answers FAIL and gives null.
     */
    private Chat member(Request req, String me) throws IOException {
        Chat c = chats.get(req.param("chatId"));
        if (c == null || me == null || !c.members.contains(me)) {
            req.fail("not a member of this chat");
            return null;
        }
        return c;
    }

    /**
     * As member(), for group rooms only, and for their manager only when managerOnly.
     */
    private Chat group(Request req, String me, boolean managerOnly) throws IOException {
        Chat c = member(req, me);
        if (c != null && !"groupchat".equals(c.type)) {
            req.fail("group chats only");
            return null;
        }
        if (c != null && managerOnly && !me.equals(c.managerId)) {
            req.fail("only the group's manager may do this");
            return null;
        }
        return c;
    }

    private JSONObject card(JSONObject u) {
        JSONObject o = new JSONObject(true);
        o.put("refBusinessId", u.getString("userId"));
        o.put("regName", u.getString("regName"));
        o.put("imgUrl", str(u.getString("imgUrl")));
        o.put("companyName", str(u.getString("companyName")));
        return o;
    }

    private void befriend(String a, String b) {
        friends.computeIfAbsent(a, k -> new LinkedHashSet<>()).add(b);
        friends.computeIfAbsent(b, k -> new LinkedHashSet<>()).add(a);
    }

    private Set<String> friendsOf(String id) {
        Set<String> s = friends.get(id);
        return s == null ? Collections.<String>emptySet() : s;
    }

    private static String tagName(String id, JSONArray list) {
        for (Object o : list == null ? new JSONArray() : list) {
            JSONObject t = (JSONObject) o;
            if (id.equals(t.getString("tagId"))) return t.getString("tagName");
            String sub = tagName(id, t.getJSONArray("subTagsList"));
            if (sub != null) return sub;
        }
        return null;
    }

    private static JSONArray list(JSONObject o) {
        JSONArray a = new JSONArray();
        a.add(o);
        return a;
    }

    private static List<String> split(String s) {
        List<String> out = new ArrayList<>();
        for (String p : str(s).split(",")) {
            if (!p.trim().isEmpty()) out.add(p.trim());
        }
        return out;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }
}

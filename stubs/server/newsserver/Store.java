/*
 * Part of the news server stand-in: its in-memory store and the rules of each endpoint the app calls (the real
 * server's database and services). Seed content comes from seed.json; users, codes, comments, collections,
 * history, searches, orders, payments and feedback are made at run time. Callers hold the store's lock.
 */
package newsserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

final class Store {
    static final int PAGE = 10;
    static final long DAY = 24L * 3600 * 1000;
    static final String OPERA_SOURCE = "听书说戏";

    final Seed seed;
    final Map<String, String> pages;
    final Map<String, String> cityNames = new HashMap<>();
    final Map<String, NewsItem> news = new LinkedHashMap<>();
    final Map<String, Heading> headings = new LinkedHashMap<>();
    final Map<String, Opera> operas = new LinkedHashMap<>();
    final byte[] apk;
    final long started = System.currentTimeMillis();

    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, String> sent = new HashMap<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    final Map<Long, LinkedList<String>> collected = new HashMap<>();
    final Map<Long, LinkedList<String>> history = new HashMap<>();
    final Map<String, Integer> searches;
    final Map<String, Long> cursors = new HashMap<>();
    final List<Map<String, Object>> orders = new ArrayList<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    final List<Paid> paid = new ArrayList<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Random random = new Random();
    long nextUserId = 10001;
    int nextId = 1;

    Store(String seedJson) {
        seed = NewsServer.GSON.fromJson(seedJson, Seed.class);
        pages = seed.pages;
        searches = new LinkedHashMap<>(seed.searches);
        for (Map<String, String> c : seed.cities) {
            cityNames.put(c.get("code"), c.get("name"));
        }
        List<NewsItem> sorted = new ArrayList<>(seed.news);
        sorted.sort((a, b) -> a.minutesAgo - b.minutesAgo);
        for (NewsItem n : sorted) {
            n.time = started - n.minutesAgo * 60_000L;
            news.put(n.id, n);
        }
        for (Heading h : seed.headings) {
            headings.put(String.valueOf(h.id), h);
        }
        for (Opera o : seed.operas) {
            operas.put(String.valueOf(o.id), o);
        }
        apk = Media.apk(seed.apk.apkName, seed.apk.ver);
    }

    Map<String, Object> api(NewsServer.Req r) {
        String p = r.path;
        switch (p) {
            case "/api/getchannel": return ok(seed.channels, null);
            case "/api/updateWeather": return weather(r);
            case "/api/news/getnewlist": return newsList(r);
            case "/api/news/getnewdetail": return newsDetail(r);
            case "/api/user/verification_code": return sendCode(r);
            case "/api/user/register": return register(r);
            case "/api/user/login": return login(r);
            case "/api/user/vcode_login": return loginByCode(r);
            case "/api/user/change_password": return changePassword(r);
            case "/api/user/editUser": return editUser(r);
            case "/api/user/feedback": return feedback(r);
            case "/api/getcomment":
            case "/api/comment/getReply": return comments(r);
            case "/api/comment/publish": return comment(r, false);
            case "/api/comment/Reply": return comment(r, true);
            case "/api/comment/delete": return deleteComment(r);
            case "/api/news/collect_news": return collectNews(r, true);
            case "/api/news/cancel_collect": return collectNews(r, false);
            case "/api/news/collected_news": return userNews(r, collected);
            case "/api/news/history": return userNews(r, history);
            case "/api/search/search": return search(r);
            case "/api/search/think": return think(r);
            case "/api/search/hot": return hot();
            case "/api/news/classify/list": return headings(r);
            case "/api/news/list": return operaList(r);
            case "/news/apk/api/update": return update(r, true);
            default: break;
        }
        String tail;
        if ((tail = tail(p, "/api/user/cancellation/")) != null) return cancel(tail);
        if ((tail = tail(p, "/api/video/list/web/")) != null) return videos(r);
        if ((tail = tail(p, "/api//news/check/")) != null) return checkVip(tail, r);
        if ((tail = tail(p, "/api/news/collect/")) != null) return collectOpera(tail, r);
        if ((tail = tail(p, "/api/news/detail/")) != null) return operaDetail(tail, r);
        if ((tail = tail(p, "/api/pay/create-order/")) != null) return order(tail, r);
        if ((tail = tail(p, "/api/news/vipRecords/")) != null) return vipRecords(tail);
        return null;
    }

    // ---- news

    private Map<String, Object> newsList(NewsServer.Req r) {
        String channel = r.get("channel");
        String area = r.get("areaCode");
        if (empty(channel)) return missing("channel");
        long last = num(r.get("lasttime")) * 1000;
        long now = num(r.get("currenttime")) * 1000;
        boolean more = "2".equals(r.get("pulltype"));
        // The app sends no cursor for load-more, so the server keeps how far it has served each device
        String key = r.get("phone_uuid") + "|" + r.get("userid") + "|" + channel + "|" + area;
        Long cursor = cursors.get(key);
        // A refresh whose last time is not before now, or with no cursor yet for this channel and area (a
        // local channel switched to another city), comes from a device that has none of it yet
        boolean first = !more && (last >= now || cursor == null);
        List<NewsItem> page = new ArrayList<>();
        for (NewsItem n : news.values()) {
            if (page.size() == PAGE || !inChannel(n, channel, area)) continue;
            if (more ? (cursor == null || n.time < cursor) : (first || (n.time > last && n.time <= now))) page.add(n);
        }
        if (!page.isEmpty() && (more || first || cursor == null)) {
            cursors.put(key, page.get(page.size() - 1).time);
        }
        List<Object> out = new ArrayList<>();
        for (NewsItem n : page) out.add(newsJson(n, r.base));
        return ok(out, null);
    }

    private boolean inChannel(NewsItem n, String channel, String area) {
        if (channel.equals(seed.homeChannel)) return n.area == null;
        if (!channel.equals(n.channel)) return false;
        return !channel.equals(seed.localChannel) || empty(area) || area.equals(n.area);
    }

    private Map<String, Object> newsJson(NewsItem n, String base) {
        Map<String, Object> m = map("item_id", n.id, "title", n.title, "source", n.source, "has_video", n.video != null,
                "article_type", n.articleType, "article_url", base + "/article/" + n.id + ".html",
                "comment_count", commentsOf(n.id).size(), "behot_time", n.time, "video_duration", n.duration,
                "gallary_image_count", n.images.size(), "image_list", images(n.images, base));
        if (n.video != null) m.put("video_detail_info", videoInfo(n, base));
        return m;
    }

    private Map<String, Object> videoInfo(NewsItem n, String base) {
        return map("video_url", Collections.singletonList(base + n.video), "video_watch_count", n.watched, "progress", 0,
                "detail_video_large_image", n.images.isEmpty() ? null : base + "/img/" + n.images.get(0) + ".png");
    }

    private static List<String> images(List<Integer> ids, String base) {
        List<String> out = new ArrayList<>();
        for (Integer id : ids) out.add(base + "/img/" + id + ".png");
        return out;
    }

    private String content(NewsItem n, String base) {
        StringBuilder sb = new StringBuilder();
        for (String t : n.text) sb.append("<p>").append(t).append("</p>");
        for (String img : images(n.images, base)) sb.append("<p><img src=\"").append(img).append("\"/></p>");
        return sb.toString();
    }

    private Map<String, Object> newsDetail(NewsServer.Req r) {
        NewsItem n = news.get(r.get("itemid"));
        if (n == null) return fail(404, "新闻不存在");
        User u = user(r.get("userid"));
        if (u != null) remember(history, u.userId, "n:" + n.id, true);
        if (n.video != null) n.watched++;
        Map<String, Object> d = map("itemid", n.id, "title", n.title, "content", content(n, r.base),
                "url", r.base + "/article/" + n.id + ".html", "image_list", images(n.images, r.base), "source", n.source,
                "publish_time", n.time,
                "user_info", map("avatar_url", r.base + "/img/source" + Math.abs(n.source.hashCode()) + ".png", "name", n.source),
                "comment_count", commentsOf(n.id).size(),
                "isfav", u != null && list(collected, u.userId).contains("n:" + n.id));
        if (n.video != null) d.put("video_detail_info", videoInfo(n, r.base));
        return ok(null, d);
    }

    String articlePage(String id, String base) {
        NewsItem n = news.get(id);
        if (n == null) return null;
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + n.title + "</title></head><body><h3>"
                + n.title + "</h3><p>" + n.source + "</p>" + content(n, base) + "</body></html>";
    }

    private Map<String, Object> search(NewsServer.Req r) {
        String key = r.get("key");
        if (empty(key)) return missing("key");
        searches.merge(key, 1, Integer::sum);
        List<Object> out = new ArrayList<>();
        for (NewsItem n : news.values()) {
            if (n.title.contains(key) || String.join("", n.text).contains(key)) out.add(newsJson(n, r.base));
        }
        return ok(out, null);
    }

    private Map<String, Object> hot() {
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(searches.entrySet());
        entries.sort((a, b) -> b.getValue() - a.getValue());
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : entries) {
            if (out.size() < PAGE) out.add(e.getKey());
        }
        return ok(out, null);
    }

    private Map<String, Object> think(NewsServer.Req r) {
        String key = r.get("key");
        List<Object> out = new ArrayList<>();
        if (!empty(key)) {
            for (String k : searches.keySet()) if (k.startsWith(key) && out.size() < PAGE) out.add(k);
            for (NewsItem n : news.values()) if (n.title.contains(key) && out.size() < PAGE) out.add(n.title);
        }
        return ok(out, null);
    }

    // ---- users

    private Map<String, Object> sendCode(NewsServer.Req r) {
        String phone = r.get("phone");
        if (empty(phone)) return missing("phone");
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        codes.put(phone, code);
        sent.put(phone, code);
        // Unlike a real verification-code service, no SMS is sent: the six-digit code is only
        // printed to the server console, where it has to be read to log in, register or change a
        // password.
        System.out.println("[SMS to " + phone + "] 验证码 " + code);
        return env(200, "验证码已发送", null, null);
    }

    private boolean useCode(String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) return false;
        codes.remove(phone);
        return true;
    }

    private Map<String, Object> register(NewsServer.Req r) {
        Map<String, Object> miss = missing(r, "phone", "code", "password");
        if (miss != null) return miss;
        String phone = r.get("phone");
        if (byPhone(phone) != null) return fail(409, "该手机号已注册");
        if (!useCode(phone, r.get("code"))) return fail(403, "验证码错误");
        User u = new User();
        u.userId = nextUserId++;
        u.phone = phone;
        u.password = r.get("password");
        u.username = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        u.icon = "/upload/u" + u.userId + ".png";
        u.gender = "";
        u.birthday = "";
        u.area = "";
        uploads.put(u.icon, Media.png(0x9E9E9E, 96, 96));
        users.put(u.userId, u);
        return ok(null, userJson(u));
    }

    private Map<String, Object> login(NewsServer.Req r) {
        Map<String, Object> miss = missing(r, "phone", "password");
        if (miss != null) return miss;
        User u = byPhone(r.get("phone"));
        if (u == null) return fail(404, "用户不存在");
        if (!u.password.equals(r.get("password"))) return fail(401, "密码错误");
        return ok(null, userJson(u));
    }

    private Map<String, Object> loginByCode(NewsServer.Req r) {
        Map<String, Object> miss = missing(r, "phone", "code");
        if (miss != null) return miss;
        User u = byPhone(r.get("phone"));
        if (u == null) return fail(404, "用户不存在");
        if (!useCode(u.phone, r.get("code"))) return fail(403, "验证码错误");
        return ok(null, userJson(u));
    }

    private Map<String, Object> changePassword(NewsServer.Req r) {
        Map<String, Object> miss = missing(r, "phone", "code", "newPassword");
        if (miss != null) return miss;
        User u = byPhone(r.get("phone"));
        if (u == null) return fail(404, "用户不存在");
        if (!useCode(u.phone, r.get("code"))) return fail(403, "验证码错误");
        u.password = r.get("newPassword");
        return ok(null, userJson(u));
    }

    private Map<String, Object> editUser(NewsServer.Req r) {
        User u = user(r.get("userid"));
        if (u == null) return fail(401, "请先登录");
        if (r.get("username") != null) u.username = r.get("username");
        if (r.get("birthday") != null) u.birthday = r.get("birthday");
        if (r.get("gender") != null) u.gender = r.get("gender");
        String code = r.get("areaCode");
        if (code != null) u.area = cityNames.containsKey(code) ? cityNames.get(code) : code;
        byte[] icon = r.files.get("icon");
        if (icon != null) {
            u.icon = "/upload/u" + u.userId + "-" + nextId++ + ".png";
            uploads.put(u.icon, icon);
        }
        return ok(null, userJson(u));
    }

    private Map<String, Object> cancel(String userId) {
        User u = user(userId);
        if (u == null) return fail(404, "用户不存在");
        users.remove(u.userId);
        collected.remove(u.userId);
        history.remove(u.userId);
        return env(200, "账号已注销", null, null);
    }

    private Map<String, Object> feedback(NewsServer.Req r) {
        if (empty(r.get("content"))) return missing("content");
        feedback.add(map("userId", r.get("id"), "title", r.get("title"), "content", r.get("content"), "time", now()));
        return env(200, "感谢您的反馈", null, null);
    }

    private Map<String, Object> userJson(User u) {
        return map("userId", u.userId, "icon", u.icon, "phone", u.phone, "username", u.username, "gender", u.gender,
                "birthday", u.birthday, "area", u.area);
    }

    private User byPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    private User user(String id) {
        return users.get(num(id));
    }

    // ---- comments: news comments are keyed by the news id, replies by their comment's id

    private Map<String, Object> comments(NewsServer.Req r) {
        String owner = r.get("itemid");
        if (empty(owner)) return missing("itemid");
        List<Comment> all = commentsOf(owner);
        int from = (int) Math.min(Math.max(num(r.get("offset")), 0), all.size());
        int to = (int) Math.min(from + Math.max(num(r.get("count")), 0), all.size());
        List<Object> page = new ArrayList<>();
        for (Comment c : all.subList(from, to)) page.add(commentJson(c));
        return ok(null, map("total_number", all.size(), "comments", page));
    }

    private Map<String, Object> comment(NewsServer.Req r, boolean reply) {
        User u = user(r.get("userid"));
        if (u == null) return fail(401, "请先登录");
        Map<String, Object> miss = missing(r, "itemid", "content");
        if (miss != null) return miss;
        String owner = r.get("itemid");
        if (reply ? !comments.containsKey(owner) : !news.containsKey(owner)) return fail(404, reply ? "评论不存在" : "新闻不存在");
        Comment c = new Comment();
        c.id = "c" + nextId++;
        c.owner = owner;
        c.userId = u.userId;
        c.text = r.get("content");
        c.time = now();
        comments.put(c.id, c);
        return ok(null, commentJson(c));
    }

    private Map<String, Object> deleteComment(NewsServer.Req r) {
        Comment c = comments.get(r.get("itemid"));
        if (c == null) return fail(404, "评论不存在");
        if (c.userId != num(r.get("userId"))) return fail(403, "只能删除自己的评论");
        comments.remove(c.id);
        comments.values().removeIf(x -> x.owner.equals(c.id));
        return env(200, "删除成功", null, null);
    }

    /** Newest first. */
    private List<Comment> commentsOf(String owner) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : comments.values()) if (c.owner.equals(owner)) out.add(0, c);
        return out;
    }

    private Map<String, Object> commentJson(Comment c) {
        User u = users.get(c.userId);
        return map("user_profile_image_url", u == null ? "" : u.icon, "item_id", c.id,
                "username", u == null ? "" : u.username, "text", c.text, "user_id", c.userId, "digg_count", 0,
                "reply_count", commentsOf(c.id).size(), "create_time", c.time);
    }

    // ---- collections and history: per user, newest first; "n:<news id>" or "o:<opera id>"

    private Map<String, Object> collectNews(NewsServer.Req r, boolean add) {
        User u = user(r.get("userid"));
        if (u == null) return fail(401, "请先登录");
        String id = r.get("newsid");
        if (!news.containsKey(id)) return fail(404, "新闻不存在");
        remember(collected, u.userId, "n:" + id, add);
        return env(200, add ? "收藏成功" : "已取消收藏", null, null);
    }

    private Map<String, Object> userNews(NewsServer.Req r, Map<Long, LinkedList<String>> lists) {
        User u = user(r.get("userid"));
        if (u == null) return fail(401, "请先登录");
        List<String> keys = list(lists, u.userId);
        int from = (int) Math.min(Math.max(num(r.get("page")), 0) * PAGE, keys.size());
        List<Object> out = new ArrayList<>();
        for (String key : keys.subList(from, Math.min(from + PAGE, keys.size()))) {
            String id = key.substring(2);
            if (key.startsWith("n:")) {
                out.add(newsJson(news.get(id), r.base));
            } else {
                Opera o = operas.get(id);
                out.add(map("item_id", id, "title", o.name, "source", OPERA_SOURCE, "has_video", false,
                        "article_type", 0, "comment_count", 0, "behot_time", started, "gallary_image_count", 1,
                        "image_list", images(Collections.singletonList(o.picId), r.base)));
            }
        }
        return ok(out, null);
    }

    private void remember(Map<Long, LinkedList<String>> lists, long userId, String key, boolean add) {
        LinkedList<String> keys = list(lists, userId);
        keys.remove(key);
        if (add) keys.addFirst(key);
    }

    private static LinkedList<String> list(Map<Long, LinkedList<String>> lists, long userId) {
        return lists.computeIfAbsent(userId, k -> new LinkedList<>());
    }

    // ---- videos

    private Map<String, Object> videos(NewsServer.Req r) {
        int size = (int) Math.max(num(r.get("pageSize")), 1);
        int pageNum = (int) Math.max(num(r.get("pageNum")), 1);
        String title = r.get("title");
        String category = r.get("categoryId");
        List<Video> all = new ArrayList<>();
        for (Video v : seed.videos) {
            if ((empty(title) || v.title.contains(title)) && (empty(category) || String.valueOf(v.categoryId).equals(category))) all.add(v);
        }
        List<Object> out = new ArrayList<>();
        for (int i = (pageNum - 1) * size; i < Math.min(pageNum * size, all.size()); i++) {
            Video v = all.get(i);
            String date = format(started - Integer.parseInt(v.id) * DAY);
            out.add(map("updateDate", date, "id", v.id, "insertDate", date, "version", "1", "state", "1", "videoType", "1",
                    "isDelete", "0", "categoryId", v.categoryId, "image", r.base + "/img/" + v.image + ".png",
                    "clickNum", String.valueOf(v.clickNum), "title", v.title,
                    "linkUrl", r.base + "/media/video" + v.id + ".wav", "collectNum", String.valueOf(v.collectNum)));
        }
        return ok(out, null);
    }

    // ---- opera

    private Map<String, Object> headings(NewsServer.Req r) {
        List<Object> out = new ArrayList<>();
        for (Heading h : headings.values()) {
            int count = 0;
            for (Opera o : operas.values()) if (o.categoryId == h.id) count++;
            out.add(map("id", h.id, "name", h.name, "type", h.type, "enable", true, "rate", h.rate, "payEnable", h.payEnable,
                    "seq", h.seq, "picId", h.picId, "img", r.base + "/img/" + h.picId + ".png", "count", String.valueOf(count)));
        }
        return ok(out, null);
    }

    private Map<String, Object> operaList(NewsServer.Req r) {
        String type = r.get("type");
        if (empty(type)) return missing("type");
        String name = r.get("name");
        int page = (int) Math.max(num(r.get("page")), 1);
        int size = (int) Math.max(num(r.get("size")), 1);
        long userId = num(r.get("userId"));
        List<Opera> all = new ArrayList<>();
        for (Opera o : operas.values()) {
            if (String.valueOf(o.categoryId).equals(type) && (empty(name) || o.name.contains(name))) all.add(o);
        }
        List<Object> records = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(page * size, all.size()); i++) records.add(operaJson(all.get(i), userId, r.base));
        return ok(null, map("total", all.size(), "size", size, "current", page, "optimizeCountSql", true,
                "isSearchCount", true, "records", records));
    }

    private Map<String, Object> operaDetail(String userId, NewsServer.Req r) {
        Opera o = operas.get(r.get("fmId"));
        if (o == null) return fail(404, "节目不存在");
        return ok(null, operaJson(o, num(userId), r.base));
    }

    private Map<String, Object> operaJson(Opera o, long userId, String base) {
        Heading h = headings.get(String.valueOf(o.categoryId));
        return map("hasCollection", list(collected, userId).contains("o:" + o.id), "id", o.id, "name", o.name,
                "category", h.name, "categoryId", o.categoryId, "imgUrl", base + "/img/" + o.picId + ".png",
                "author", o.author, "resUrl", base + "/media/opera" + o.id + ".wav", "enable", true,
                "resSize", Media.wavSize(), "audioLength", Media.AUDIO_SECONDS * 1000L, "payEnable", o.payEnable && !paidFor(userId, o),
                "type", Integer.parseInt(h.type));
    }

    private Map<String, Object> collectOpera(String userId, NewsServer.Req r) {
        User u = user(userId);
        if (u == null) return fail(401, "请先登录");
        String id = r.get("id");
        if (!operas.containsKey(id)) return fail(404, "节目不存在");
        String status = r.get("status");
        if (!"1".equals(status) && !"2".equals(status)) return fail(400, "收藏状态错误");
        remember(collected, u.userId, "o:" + id, "1".equals(status));
        return env(200, "1".equals(status) ? "收藏成功" : "取消收藏成功", null, null);
    }

    // ---- VIP, orders, payments

    /** "-1" when the content needs a payment the user has not made; else the days the payment has left ("0" free). */
    private Map<String, Object> checkVip(String userId, NewsServer.Req r) {
        int vipType = (int) num(r.get("vipType"));
        String typeId = r.get("typeId");
        if (vipType == 2 || vipType == 3) {
            Object item = vipType == 2 ? headings.get(typeId) : operas.get(typeId);
            if (item == null) return fail(404, "内容不存在");
            boolean paidContent = vipType == 2 ? "1".equals(((Heading) item).payEnable) : ((Opera) item).payEnable;
            if (!paidContent) return ok(null, "0");
        }
        for (Paid p : paid) {
            if (p.userId == num(userId) && p.end > now() && (p.type == 1 || p.type == vipType && p.itemId.equals(typeId))) {
                return ok(null, String.valueOf((p.end - now() + DAY - 1) / DAY));
            }
        }
        return ok(null, "-1");
    }

    /** Whether the user holds a payment that opens this item: VIP, its category, or the item itself. */
    private boolean paidFor(long userId, Opera o) {
        for (Paid p : paid) {
            if (p.userId == userId && p.end > now() && (p.type == 1 || p.type == 2 && p.itemId.equals(String.valueOf(o.categoryId))
                    || p.type == 3 && p.itemId.equals(String.valueOf(o.id)))) {
                return true;
            }
        }
        return false;
    }

    private String itemName(int type, String itemId) {
        if (type == 1) return seed.vip.get("id").equals(itemId) ? seed.vip.get("name") : null;
        if (type == 2) return headings.containsKey(itemId) ? headings.get(itemId).name : null;
        if (type == 3) return operas.containsKey(itemId) ? operas.get(itemId).name : null;
        return null;
    }

    private Map<String, Object> order(String userId, NewsServer.Req r) {
        User u = user(userId);
        if (u == null) return fail(401, "请先登录");
        int type = (int) num(r.get("type"));
        String itemId = r.get("itemID");
        if (itemName(type, itemId) == null) return fail(404, "商品不存在");
        long timestamp = now() / 1000;
        // Real WeChat Pay hands out the prepay id from its unified order call. Here it is made
        // locally from the second timestamp and the shared counter, so no matching order exists at
        // WeChat. The sign string below still follows WeChat's app-payment field order and is
        // upper-cased MD5.
        String prepayId = "wx" + timestamp + nextId++;
        String nonce = Long.toHexString(random.nextLong());
        String sign = NewsServer.md5("appid=" + seed.wechat.appid + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                + seed.wechat.partnerid + "&prepayid=" + prepayId + "&timestamp=" + timestamp + "&key=" + seed.wechat.key).toUpperCase(Locale.ROOT);
        orders.add(map("userId", u.userId, "type", type, "itemId", itemId, "prepayid", prepayId, "paid", false, "time", now()));
        return ok(null, map("appid", seed.wechat.appid, "sign", sign, "package", "Sign=WXPay", "partnerid", seed.wechat.partnerid,
                "noncestr", nonce, "timestamp", timestamp, "prepayid", prepayId));
    }

    void addPaidRecord(long userId, int type, String itemId) {
        Paid p = new Paid();
        p.id = nextId++;
        p.userId = userId;
        p.type = type;
        p.itemId = itemId;
        p.begin = now();
        p.end = p.begin + 30 * DAY;
        p.chargingId = "pay" + p.id;
        for (Map<String, Object> o : orders) {
            if (o.get("userId").equals(userId) && o.get("type").equals(type) && itemId.equals(o.get("itemId")) && o.get("paid").equals(false)) {
                o.put("paid", true);
                p.chargingId = (String) o.get("prepayid");
                break;
            }
        }
        paid.add(p);
    }

    private Map<String, Object> vipRecords(String userId) {
        List<Object> out = new ArrayList<>();
        for (Paid p : paid) {
            if (p.userId != num(userId)) continue;
            out.add(0, map("id", p.id, "categoryId", p.itemId, "itemName", itemName(p.type, p.itemId), "userId", userId,
                    "chargingId", p.chargingId, "expireTime", format(p.end), "expired", String.valueOf(p.end <= now()),
                    "beginTime", format(p.begin), "endTime", format(p.end)));
        }
        return ok(out, null);
    }

    // ---- weather and updates

    private Map<String, Object> weather(NewsServer.Req r) {
        String code = r.get("cityCode");
        if (empty(code)) return missing("cityCode");
        List<Day> days = seed.weather.get(code);
        if (days == null) return fail(404, "暂无该城市的天气");
        String[] week = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar cal = Calendar.getInstance();
        List<Object> out = new ArrayList<>();
        for (Day d : days) {
            Day copy = NewsServer.GSON.fromJson(NewsServer.GSON.toJson(d), Day.class);
            copy.date = (cal.get(Calendar.MONTH) + 1) + "月" + cal.get(Calendar.DAY_OF_MONTH) + "日 " + week[cal.get(Calendar.DAY_OF_WEEK) - 1];
            out.add(copy);
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        return ok(out, null);
    }

    /**
     * The newest APK against the app's apkVer. For the app's API call the data always comes, with ifupdate and
     * appurl; for the plain JSON check data is null when there is nothing newer.
     */
    Map<String, Object> update(NewsServer.Req r, boolean api) {
        Map<String, Object> miss = missing(r, "apkVer", "apkName");
        if (miss != null) return miss;
        Apk a = seed.apk;
        boolean newer = a.apkName.equals(r.get("apkName")) && a.ver > num(r.get("apkVer"));
        Map<String, Object> d = newer ? map("id", a.id, "apkSize", apk.length / 1048576f, "apkName", a.apkName, "ver", a.ver,
                "fileName", a.fileName, "apkIcon", r.base + a.apkIcon, "cnName", a.cnName, "createTime", format(started)) : null;
        if (!api) return env(200, newer ? "发现新版本" : "已是最新版本", null, d);
        if (d == null) d = map("ver", a.ver);
        d.put("ifupdate", newer);
        if (newer) d.put("appurl", a.fileName);
        return env(200, newer ? "发现新版本" : "已是最新版本", null, d);
    }

    byte[] apkFile(String name) {
        return seed.apk.fileName.equals(name) ? apk : null;
    }

    // ---- helpers

    static Map<String, Object> env(int code, String msg, List<?> datas, Object data) {
        return map("code", code, "msg", msg, "datas", datas, "data", data);
    }

    static Map<String, Object> ok(List<?> datas, Object data) {
        return env(200, "成功", datas, data);
    }

    static Map<String, Object> fail(int code, String msg) {
        return env(code, msg, null, null);
    }

    private static final Map<String, String> LABELS = stringMap("phone", "手机号", "code", "验证码", "password", "密码",
            "newPassword", "新密码", "content", "内容", "key", "关键词", "cityCode", "城市", "channel", "频道",
            "itemid", "编号", "type", "类型", "apkVer", "版本号", "apkName", "包名");

    private static Map<String, Object> missing(String name) {
        return fail(400, (LABELS.containsKey(name) ? LABELS.get(name) : name) + "不能为空");
    }

    private static Map<String, Object> missing(NewsServer.Req r, String... names) {
        for (String name : names) if (empty(r.get(name))) return missing(name);
        return null;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, String> stringMap(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    private static String tail(String path, String prefix) {
        return path.startsWith(prefix) && path.length() > prefix.length() ? path.substring(prefix.length()) : null;
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static long num(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(time));
    }

    // ---- records (seed.json uses these field names)

    static final class Seed {
        List<Map<String, String>> channels;
        String homeChannel;
        String localChannel;
        List<Map<String, String>> cities;
        List<NewsItem> news;
        List<Video> videos;
        List<Heading> headings;
        List<Opera> operas;
        Map<String, String> vip;
        Wechat wechat;
        Map<String, List<Day>> weather;
        Apk apk;
        Map<String, Integer> searches;
        Map<String, String> pages;
    }

    static final class NewsItem {
        String id, channel, area, source, title, video;
        int minutesAgo, duration, articleType;
        List<String> text;
        List<Integer> images;
        transient long time;
        transient int watched;
    }

    static final class Video {
        String id, title;
        int image, categoryId, clickNum, collectNum;
    }

    static final class Heading {
        int id, picId;
        String name, type, payEnable, rate, seq;
    }

    static final class Opera {
        int id, categoryId, picId;
        String name, author;
        boolean payEnable;
    }

    /** Weather of one day, as the app's Weather model reads it. */
    static final class Day {
        String date, temperature, weather;
        int img;
        String winddirect, windpower, index;
    }

    static final class Apk {
        String id, apkName, cnName, fileName, apkIcon;
        int ver;
    }

    static final class Wechat {
        String appid, key;
        long partnerid;
    }

    static final class User {
        long userId;
        String phone, password, username, icon, gender, birthday, area;
    }

    static final class Comment {
        String id, owner, text;
        long userId, time;
    }

    static final class Paid {
        long id, userId, begin, end;
        int type;
        String itemId, chargingId;
    }
}

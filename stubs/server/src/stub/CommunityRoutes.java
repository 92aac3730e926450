/*
 * Stand-in server, community and messages: the community tabs and pages, posts with likes,
 * collects and their comments (first level and replies), the video tabs, lists, detail and likes,
 * comments reported, and featured by the post's author, the community post that features a goods
 * (a goods page's related post), the upload of review photos (kept, and served under /uploads/;
 * the reviews themselves are written through AccountRoutes), the
 * message centre (each user's messages, read flags and unread counts) and the message board
 * (threads with a shop, their messages and the shop's answer), the arbitration tickets that customer
 * service opened, and the members' and videos' pictures. Posts, videos, the first notices and tickets
 * come from data/community.json; what users write is kept in the Store and shows on the next read.
 * Writing needs a signed-in user.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import static stub.StartRoutes.base;
import static stub.StartRoutes.newestFirst;
import static stub.StartRoutes.ok;
import static stub.StartRoutes.str;

public class CommunityRoutes implements StubServer.Routes {

    private static final String SHARED = "community";
    private static final int MAX_COMMENT = 600;
    private final AtomicLong ids = new AtomicLong(20000);
    private final Set<String> seeded = ConcurrentHashMap.newKeySet();

    @Override
    public void register(StubServer server) {
        String v = "/v0_9_5/";
        server.route(v + "feed/nav", this::tabs);
        server.route("/community/feed", this::feedPage);
        server.route("/community/*", this::postPage);
        server.route(v + "we/feed/detail", this::feedDetail);
        server.route(v + "feed/recommend", this::recommend);
        server.route(v + "we/user/feed-action-status", this::actionStatus);
        server.route(v + "we/feed/like", c -> mark(c, "feedLikes", c.param("feed"), true));
        server.route(v + "we/feed/unlike", c -> mark(c, "feedLikes", c.param("feed"), false));
        server.route(v + "we/user/collect", c -> mark(c, "feedCollects", c.param("feed"), true));
        server.route(v + "we/user/uncollect", c -> mark(c, "feedCollects", c.param("feed"), false));
        server.route(v + "we/review/list-level-one", this::levelOne);
        server.route(v + "we/review/list-level-two", this::levelTwo);
        server.route(v + "we/review/write", this::writeComment);
        server.route(v + "we/review/like", c -> mark(c, "reviewLikes", c.param("reviewId"), true));
        server.route(v + "we/review/unlike", c -> mark(c, "reviewLikes", c.param("reviewId"), false));
        server.route(v + "we/review/like-status", this::likeStatus);
        server.route(v + "we/review/delete", this::deleteComment);
        server.route(v + "we/review/report", this::reportComment);
        server.route(v + "we/review/selected", c -> feature(c, true));
        server.route(v + "we/review/unselected", c -> feature(c, false));
        server.route(v + "feed/relate", this::relatedPost);
        server.route(v + "video/tabs", c -> ok(data(c).getAsJsonArray("videoTabs")));
        server.route(v + "video/list", this::videos);
        server.route(v + "video/detail", this::videoDetail);
        server.route(v + "video/like", this::likeVideo);
        server.route("/upload/image", this::upload);
        // members' pictures, the videos' share pictures and their covers (ApiConfig.getVideoImageUrl): plain colours
        server.route("/images/avatar.png", c -> HomeRoutes.picture(0xB48EAD, 100, 100));
        server.route("/images/video/*", c -> HomeRoutes.picture(0x2E3440, 160, 90));
        for (JsonElement video : server.store.data("community").getAsJsonArray("videos")) {
            server.route("/vi/" + str(video.getAsJsonObject(), "videoId") + "/sddefault.jpg", c -> HomeRoutes.picture(0x88C0D0, 160, 90));
        }
        // the catalog's review videos' covers: the goods page names them by the video's file name (ApiConfig.extractVideoId)
        for (JsonElement review : server.store.data("catalog").getAsJsonArray("reviews")) {
            String video = str(review.getAsJsonObject(), "video");
            if (!video.isEmpty()) {
                server.route("/vi/" + video.substring(video.lastIndexOf('/') + 1) + "/sddefault.jpg", c -> HomeRoutes.picture(0x88C0D0, 160, 90));
            }
        }
        server.route("/uploads/*", this::uploaded);
        // the posts' covers: one plain colour each, as the goods pictures
        server.route("/images/community/*", c -> HomeRoutes.picture(0x7E57C2, 100, 100));
        server.route("/v0_9_0/user/message/list", this::messageList);
        server.route("/v0_9_0/user/message/read-message", this::readMessage);
        server.route("/v0_9_0/user/message/batch-mark-read", this::batchRead);
        server.route("/v0_9_0/user/message/delete-message", this::deleteMessages);
        server.route(v + "user/message/unread-count", this::unreadCount);
        server.route(v + "user/message/source-unread-count", this::sourceUnread);
        server.route(v + "user/messages", this::threads);
        server.route(v + "user/messages/detail", this::threadDetail);
        server.route(v + "user/messages/add", c -> post(c, null));
        server.route(v + "user/messages/reply", c -> post(c, c.param("id")));
        server.route(v + "user/messages/delete", c -> {
            JsonObject t = thread(c, c.param("id"), null);
            return t == null ? fail("No such conversation") : ok(bool(list(c, "boardThreads").remove(t)));
        });
        server.route("/v0_9_0/user/message/info", this::messageInfo);
        // arbitration tickets: opened by customer service (data/community.json), answered and deleted by the member
        server.route(v + "user/arbitration/messages", this::ticketList);
        server.route(v + "user/arbitration/messages/detail", this::ticketDetail);
        server.route(v + "user/arbitration/messages/reply", this::replyTicket);
        server.route(v + "user/arbitration/messages/delete", c -> {
            JsonObject t = signedIn(c) == null ? null : find(tickets(c), "id", c.param("id", ""));
            return t == null ? fail("No such ticket") : ok(bool(tickets(c).remove(t)));
        });
    }

    // ---- shared helpers

    static JsonObject fail(String msg) {
        return CartRoutes.fail(1, msg);
    }

    private static JsonElement bool(boolean b) {
        return new com.google.gson.JsonPrimitive(b);
    }

    private static JsonObject data(StubServer.Call c) {
        return c.store.data("community");
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The signed-in user's key (e-mail), or null for visitors. */
    private static String signedIn(StubServer.Call c) {
        String user = CartRoutes.user(c);
        return user == null || user.startsWith("visitor:") ? null : user;
    }

    private static JsonArray list(StubServer.Call c, String kind) {
        return c.store.list(signedIn(c), kind);
    }

    /** The community id, name and picture of a user key. */
    private static JsonObject profile(StubServer.Call c, String key) {
        JsonObject u = c.store.users.get(key);
        JsonObject p = new JsonObject();
        String id = u == null ? "" : str(u, "userId");
        p.addProperty("userId", id.isEmpty() ? "u" + Math.abs(key.hashCode()) : id);
        String name = u == null ? "" : str(u, "nickname").isEmpty() ? str(u, "firstName") : str(u, "nickname");
        p.addProperty("nickname", name.isEmpty() ? key.replaceAll("@.*", "") : name);
        p.addProperty("avatar", base(c) + "/images/avatar.png");
        return p;
    }

    private static JsonObject goods(StubServer.Call c, String sn) {
        for (JsonElement e : c.store.data("catalog").getAsJsonArray("goods")) {
            if (str(e.getAsJsonObject(), "goodsSn").equals(sn)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Posts, videos and comments everyone sees: copied from the data file once, then changed in place. */
    private synchronized JsonArray shared(StubServer.Call c, String kind) {
        JsonArray out = c.store.list(SHARED, kind);
        if (seeded.add(SHARED + kind)) {
            for (JsonElement e : data(c).getAsJsonArray(kind)) {
                out.add(e.deepCopy());
            }
        }
        return out;
    }

    private static JsonObject find(JsonArray list, String field, String value) {
        for (JsonElement e : list) {
            if (str(e.getAsJsonObject(), field).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean has(JsonArray list, String id) {
        return list.contains(new com.google.gson.JsonPrimitive(id));
    }

    /** One page (1 is the first) of a list, with its total. */
    private static JsonObject page(JsonArray all, int page, int size) {
        JsonArray part = new JsonArray();
        for (int i = (Math.max(page, 1) - 1) * size; i < Math.min(all.size(), Math.max(page, 1) * size); i++) {
            part.add(all.get(i));
        }
        JsonObject o = new JsonObject();
        o.add("data", part);
        o.addProperty("total", all.size());
        return o;
    }

    // ---- community posts

    private Object tabs(StubServer.Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data(c).getAsJsonArray("tabs")) {
            JsonObject tab = e.getAsJsonObject().deepCopy();
            tab.addProperty("url", tab.get("type").getAsInt() == 2 ? "" : base(c) + "/community/feed");
            out.add(tab);
        }
        return ok(out);
    }

    /** The community feed page: each post links to its screen in the app. */
    private Object feedPage(StubServer.Call c) {
        StringBuilder html = new StringBuilder("<html><body><h1>Community</h1>");
        for (JsonElement e : shared(c, "posts")) {
            JsonObject p = e.getAsJsonObject();
            html.append("<p><a href=\"gearbest://communityDetail?id=").append(str(p, "id")).append("&code=").append(str(p, "code"))
                    .append("&type=").append(str(p, "type")).append("\">").append(str(p, "title")).append("</a> by ")
                    .append(str(p, "nickname")).append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    private Object postPage(StubServer.Call c) {
        JsonObject p = find(shared(c, "posts"), "code", c.path.substring(c.path.lastIndexOf('/') + 1));
        return p == null ? "<html><body>This post has been deleted.</body></html>"
                : "<html><body><h1>" + str(p, "title") + "</h1><p>" + str(p, "content") + "</p></body></html>";
    }

    private JsonArray comments(StubServer.Call c, String feedId, String parent) {
        JsonArray out = new JsonArray();
        for (JsonElement e : shared(c, "reviews")) {
            JsonObject r = e.getAsJsonObject();
            if (str(r, "feedId").equals(feedId) && str(r, "parentReview").equals(parent)) {
                out.add(r);
            }
        }
        return out;
    }

    private int commentCount(StubServer.Call c, String feedId) {
        int n = 0;
        for (JsonElement e : shared(c, "reviews")) {
            n += str(e.getAsJsonObject(), "feedId").equals(feedId) ? 1 : 0;
        }
        return n;
    }

    private static JsonObject goodsJson(StubServer.Call c, JsonObject g) {
        JsonObject item = new JsonObject();
        JsonObject image = new JsonObject();
        image.addProperty("imgUrl", base(c) + str(g, "goodsImage"));
        item.add("mainImage", image);
        item.addProperty("goodTitle", str(g, "goodsTitle"));
        item.addProperty("urlTitle", str(g, "goodsTitle"));
        item.addProperty("goodSn", str(g, "goodsSn"));
        item.addProperty("webGoodSn", str(g, "goodsWebSku"));
        item.addProperty("categoryId", str(g, "catId"));
        item.addProperty("goodsSpu", str(g, "goodsSn"));
        item.addProperty("virWhCode", str(g, "wareCode"));
        item.addProperty("shopPrice", Double.parseDouble(str(g, "shopPrice")));
        item.addProperty("displayPrice", Double.parseDouble(str(g, "displayPrice")));
        return item;
    }

    private JsonObject postJson(StubServer.Call c, JsonObject p) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"id", "type", "userId", "nickname", "title", "summary", "content", "likeCount", "createTime"}) {
            o.add(f, p.get(f));
        }
        o.addProperty("feedId", str(p, "id"));
        o.addProperty("shortUrl", str(p, "code"));
        o.addProperty("url", base(c) + "/community/" + str(p, "code"));
        o.addProperty("avatar", base(c) + "/images/avatar.png");
        o.addProperty("reviewCount", commentCount(c, str(p, "id")));
        JsonObject cover = new JsonObject();
        cover.addProperty("type", "pic");
        cover.addProperty("url", base(c) + str(p, "cover"));
        JsonArray covers = new JsonArray();
        covers.add(cover);
        o.add("cover", covers);
        JsonArray goods = new JsonArray();
        for (JsonElement sn : p.getAsJsonArray("goods")) {
            goods.add(goodsJson(c, goods(c, sn.getAsString())));
        }
        o.add("goods", goods);
        JsonObject share = new JsonObject();
        share.addProperty("title", str(p, "title"));
        share.addProperty("url", o.get("url").getAsString());
        share.addProperty("img", cover.get("url").getAsString());
        o.add("share", share);
        return o;
    }

    private JsonObject commentJson(StubServer.Call c, JsonObject r) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"feedId", "reviewId", "authorId", "nickname", "content", "createTime"}) {
            o.add(f, r.get(f));
        }
        o.addProperty("avatar", base(c) + "/images/avatar.png");
        o.addProperty("likesCount", r.has("likes") ? r.get("likes").getAsInt() : 0);
        o.addProperty("isSelected", r.has("featured") && r.get("featured").getAsBoolean() ? 1 : 0);
        return o;
    }

    private JsonObject levelOneJson(StubServer.Call c, JsonObject r) {
        JsonObject o = commentJson(c, r);
        JsonArray replies = comments(c, str(r, "feedId"), str(r, "reviewId"));
        o.addProperty("subReviewsCount", replies.size());
        JsonArray levelTwo = new JsonArray();
        if (replies.size() > 0) {
            levelTwo.add(replyJson(c, replies.get(0).getAsJsonObject()));
        }
        o.add("levelTwo", levelTwo);
        return o;
    }

    private JsonObject replyJson(StubServer.Call c, JsonObject r) {
        JsonObject o = commentJson(c, r);
        JsonObject to = find(shared(c, "reviews"), "reviewId", str(r, "replyReview"));
        JsonObject post = find(shared(c, "posts"), "id", str(r, "feedId"));
        o.addProperty("parentReviewid", str(r, "parentReview"));
        o.addProperty("replyUser", to == null ? "" : str(to, "authorId"));
        o.addProperty("replyUserNickname", to == null ? "" : str(to, "nickname"));
        o.addProperty("creator", post == null ? "" : str(post, "userId"));
        return o;
    }

    /** Newest first. */
    private static JsonArray newest(JsonArray list) {
        List<JsonElement> items = new ArrayList<>();
        list.forEach(items::add);
        items.sort((a, b) -> Long.compare(b.getAsJsonObject().get("createTime").getAsLong(), a.getAsJsonObject().get("createTime").getAsLong()));
        JsonArray out = new JsonArray();
        items.forEach(out::add);
        return out;
    }

    private Object feedDetail(StubServer.Call c) {
        JsonObject p = find(shared(c, "posts"), "code", c.param("value", ""));
        if (p == null) {
            return fail("This post has been deleted");
        }
        JsonObject detail = postJson(c, p);
        JsonArray reviews = new JsonArray();
        for (JsonElement e : newest(comments(c, str(p, "id"), ""))) {
            reviews.add(levelOneJson(c, e.getAsJsonObject()));
        }
        JsonObject out = new JsonObject();
        out.add("detail", detail);
        out.add("share", detail.get("share"));
        out.add("reviews", reviews);
        return ok(out);
    }

    /** The other posts, one page. */
    private Object recommend(StubServer.Call c) {
        JsonArray others = new JsonArray();
        for (JsonElement e : shared(c, "posts")) {
            if (!str(e.getAsJsonObject(), "id").equals(c.param("id"))) {
                others.add(postJson(c, e.getAsJsonObject()));
            }
        }
        return ok(page(others, c.intParam("page", 1), c.intParam("pageSize", 10)));
    }

    private Object actionStatus(StubServer.Call c) {
        if (signedIn(c) == null) {
            return fail("Please sign in");
        }
        JsonObject out = new JsonObject();
        for (String id : c.param("feedIds", "").split(",")) {
            JsonObject state = new JsonObject();
            state.addProperty("like", has(list(c, "feedLikes"), id));
            state.addProperty("collect", has(list(c, "feedCollects"), id));
            out.add(id, state);
        }
        return ok(out);
    }

    /** Adds or removes an id in one of the user's lists; a post's or comment's like count follows. */
    private Object mark(StubServer.Call c, String kind, String id, boolean on) {
        if (signedIn(c) == null) {
            return fail("Please sign in");
        }
        JsonObject target = kind.equals("reviewLikes") ? find(shared(c, "reviews"), "reviewId", id) : find(shared(c, "posts"), "id", id);
        if (target == null) {
            return fail("This content has been deleted");
        }
        JsonArray mine = list(c, kind);
        if (has(mine, id) == on) {
            return fail(on ? "Already done" : "Not done yet");
        }
        if (on) {
            mine.add(id);
        } else {
            mine.remove(new com.google.gson.JsonPrimitive(id));
        }
        String count = kind.equals("reviewLikes") ? "likes" : kind.equals("feedLikes") ? "likeCount" : null;
        if (count != null) {
            target.addProperty(count, (target.has(count) ? target.get(count).getAsInt() : 0) + (on ? 1 : -1));
        }
        return ok(bool(true));
    }

    private Object likeStatus(StubServer.Call c) {
        JsonObject out = new JsonObject();
        for (String id : c.param("reviewIds", "").split(",")) {
            out.addProperty(id, signedIn(c) != null && has(list(c, "reviewLikes"), id));
        }
        return ok(out);
    }

    private JsonObject feedHead(StubServer.Call c, String feedId) {
        JsonObject post = postJson(c, find(shared(c, "posts"), "id", feedId));
        JsonObject feed = new JsonObject();
        for (String f : new String[]{"feedId", "userId", "type", "shortUrl", "title", "cover"}) {
            feed.add(f, post.get(f));
        }
        return feed;
    }

    /** A post's first-level comments, newest first, with the comment named in addion pinned. */
    private Object levelOne(StubServer.Call c) {
        if (find(shared(c, "posts"), "id", c.param("feed", "")) == null) {
            return fail("This post has been deleted");
        }
        JsonArray all = newest(comments(c, c.param("feed"), ""));
        JsonObject part = page(all, c.intParam("page", 1), c.intParam("pageSize", 10));
        JsonArray items = new JsonArray();
        for (JsonElement e : part.getAsJsonArray("data")) {
            items.add(levelOneJson(c, e.getAsJsonObject()));
        }
        JsonObject out = new JsonObject();
        out.addProperty("count", all.size());
        out.add("list", items);
        out.add("feed", feedHead(c, c.param("feed")));
        JsonObject pinned = find(shared(c, "reviews"), "reviewId", c.param("addion", ""));
        if (pinned != null) {
            out.add("addion", levelOneJson(c, pinned));
        }
        return ok(out);
    }

    /** One comment with its replies, oldest first. */
    private Object levelTwo(StubServer.Call c) {
        JsonObject review = find(shared(c, "reviews"), "reviewId", c.param("reviewId", ""));
        if (review == null) {
            return fail("This comment has been deleted");
        }
        JsonArray replies = comments(c, str(review, "feedId"), str(review, "reviewId"));
        JsonObject part = page(replies, c.intParam("page", 1), c.intParam("pageSize", 10));
        JsonArray items = new JsonArray();
        for (JsonElement e : part.getAsJsonArray("data")) {
            items.add(replyJson(c, e.getAsJsonObject()));
        }
        JsonObject out = new JsonObject();
        out.addProperty("total", replies.size());
        out.add("review", levelOneJson(c, review));
        out.add("list", items);
        out.add("feed", feedHead(c, str(review, "feedId")));
        JsonObject pinned = find(replies, "reviewId", c.param("addion", ""));
        if (pinned != null) {
            out.add("addion", replyJson(c, pinned));
        }
        return ok(out);
    }

    /** A comment on a post, or a reply to a comment; the author of what is replied to gets a message. */
    private Object writeComment(StubServer.Call c) {
        String me = signedIn(c);
        String content = c.param("content", "").trim();
        JsonObject post = find(shared(c, "posts"), "id", c.param("feed", ""));
        String parentId = c.param("parentReview", "");
        JsonObject parent = parentId.isEmpty() ? null : find(shared(c, "reviews"), "reviewId", parentId);
        if (me == null) {
            return fail("Please sign in");
        } else if (content.isEmpty()) {
            return fail("Please enter a comment");
        } else if (content.length() > MAX_COMMENT) {
            return fail("Comments are at most " + MAX_COMMENT + " characters");
        } else if (post == null || (!parentId.isEmpty() && parent == null)) {
            return fail("This content has been deleted");
        }
        JsonObject author = profile(c, me);
        JsonObject r = new JsonObject();
        r.addProperty("reviewId", String.valueOf(ids.incrementAndGet()));
        r.addProperty("feedId", str(post, "id"));
        r.addProperty("parentReview", parentId);
        r.addProperty("replyReview", c.param("replyReview", parentId));
        r.add("authorId", author.get("userId"));
        r.add("nickname", author.get("nickname"));
        r.addProperty("userKey", me);
        r.addProperty("content", content);
        r.addProperty("createTime", now());
        shared(c, "reviews").add(r);
        JsonObject to = parent == null ? null : find(shared(c, "reviews"), "reviewId", str(r, "replyReview"));
        String toKey = to == null ? str(post, "userKey") : str(to, "userKey");
        if (!toKey.isEmpty() && !toKey.equals(me)) {
            JsonObject payload = new JsonObject();
            payload.add("avatar", author.get("avatar"));
            payload.add("nickname", author.get("nickname"));
            payload.addProperty("cover", base(c) + str(post, "cover"));
            payload.addProperty("reviewContent", content);
            payload.addProperty("replyReviewContent", to == null ? "" : str(to, "content"));
            payload.addProperty("replyReviewNickname", to == null ? "" : str(to, "nickname"));
            payload.addProperty("feedShortUrl", str(post, "code"));
            payload.addProperty("feedId", str(post, "id"));
            payload.addProperty("feedUrl", base(c) + "/community/" + str(post, "code"));
            payload.addProperty("reviewId", str(r, "reviewId"));
            payload.addProperty("parentReviewId", parentId.isEmpty() ? str(r, "reviewId") : parentId);
            payload.add("userId", post.get("userId"));
            payload.add("feedType", post.get("type"));
            JsonObject m = message("weCommunication", to == null ? "reviewFeed" : "replyReview",
                    str(author, "nickname") + (to == null ? " commented on your post" : " replied to your comment"), content);
            m.add("msg_payload", payload);
            messages(c, toKey).add(m);
        }
        return ok(r);
    }

    /** Users delete their own comments, with the replies under them. */
    private Object deleteComment(StubServer.Call c) {
        JsonObject r = find(shared(c, "reviews"), "reviewId", c.param("reviewId", ""));
        if (r == null || signedIn(c) == null || !str(r, "userKey").equals(signedIn(c))) {
            return fail(r == null ? "This comment has been deleted" : "Only the author can delete a comment");
        }
        shared(c, "reviews").remove(r);
        for (JsonElement reply : comments(c, str(r, "feedId"), str(r, "reviewId"))) {
            shared(c, "reviews").remove(reply);
        }
        return ok(bool(true));
    }

    /** A comment reported (reason 1 to 5), once per user, kept for the shop's staff. */
    private Object reportComment(StubServer.Call c) {
        String me = signedIn(c);
        JsonObject r = find(shared(c, "reviews"), "reviewId", c.param("reviewId", ""));
        int reason = c.intParam("reportType", 0);
        if (me == null) {
            return fail("Please sign in");
        } else if (r == null) {
            return fail("This comment has been deleted");
        } else if (reason < 1 || reason > 5) {
            return fail("Please choose a reason");
        }
        JsonArray reports = c.store.list("*", "commentReports");
        for (JsonElement e : reports) {
            if (str(e.getAsJsonObject(), "reviewId").equals(str(r, "reviewId")) && str(e.getAsJsonObject(), "userKey").equals(me)) {
                return fail("You have reported this comment already");
            }
        }
        JsonObject report = new JsonObject();
        report.addProperty("reviewId", str(r, "reviewId"));
        report.addProperty("userKey", me);
        report.addProperty("reportType", reason);
        report.addProperty("time", now());
        reports.add(report);
        return ok(bool(true));
    }

    /** The post's author features a comment on the post, or takes that back; it shows tagged to all. */
    private Object feature(StubServer.Call c, boolean on) {
        String me = signedIn(c);
        JsonObject r = find(shared(c, "reviews"), "reviewId", c.param("reviewId", ""));
        JsonObject post = r == null ? null : find(shared(c, "posts"), "id", str(r, "feedId"));
        if (me == null) {
            return fail("Please sign in");
        } else if (post == null) {
            return fail("This comment has been deleted");
        } else if (!str(profile(c, me), "userId").equals(str(post, "userId"))) {
            return fail("Only the post's author can feature its comments");
        }
        r.addProperty("featured", on);
        return ok(bool(true));
    }

    /** The post that features the goods (else one on a goods of its category), as the goods page's related post. */
    private Object relatedPost(StubServer.Call c) {
        JsonObject found = null;
        for (JsonElement e : shared(c, "posts")) {
            for (JsonElement sn : e.getAsJsonObject().getAsJsonArray("goods")) {
                JsonObject g = goods(c, sn.getAsString());
                if (sn.getAsString().equals(c.param("sku"))) {
                    found = e.getAsJsonObject();
                    break;
                } else if (found == null && g != null && str(g, "catId").equals(c.param("catId"))) {
                    found = e.getAsJsonObject();
                }
            }
        }
        if (found == null) {
            return ok(null);
        }
        JsonObject tab = find(data(c).getAsJsonArray("tabs"), "type", str(found, "type"));
        JsonObject cover = new JsonObject();
        cover.addProperty("type", "pic");
        cover.addProperty("url", base(c) + str(found, "cover"));
        JsonObject o = new JsonObject();
        o.addProperty("id", str(found, "id"));
        o.addProperty("type", str(found, "type"));
        o.addProperty("shortUrl", str(found, "code"));
        o.addProperty("title", str(found, "title"));
        o.addProperty("tab", tab == null ? "" : str(tab, "name"));
        o.addProperty("userId", str(found, "userId"));
        o.add("cover", cover);
        return ok(o);
    }

    // ---- videos

    private JsonObject videoJson(StubServer.Call c, JsonObject v) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"id", "videoId", "title", "description", "nickname", "viewNum", "likeNum", "createTime"}) {
            o.add(f, v.get(f));
        }
        o.addProperty("vid", Integer.parseInt(str(v, "id")));
        o.addProperty("videoType", 1);
        o.add("authorId", v.get("userId"));
        o.add("authorName", v.get("nickname"));
        o.addProperty("avatar", base(c) + "/images/avatar.png");
        o.addProperty("authorAvatar", base(c) + "/images/avatar.png");
        o.addProperty("imgUrl", base(c) + "/images/video/" + str(v, "id") + ".png");
        o.addProperty("isLiked", signedIn(c) != null && has(list(c, "videoLikes"), str(v, "id")) ? 1 : 0);
        return o;
    }

    private Object videos(StubServer.Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : shared(c, "videos")) {
            if (str(e.getAsJsonObject(), "tab").equals(c.param("tab_id", str(e.getAsJsonObject(), "tab")))) {
                out.add(videoJson(c, e.getAsJsonObject()));
            }
        }
        return ok(page(out, c.intParam("page", 1), 10).get("data"));
    }

    private static JsonObject videoGoods(StubServer.Call c, JsonObject g) {
        JsonObject o = new JsonObject();
        o.addProperty("goodName", str(g, "goodsTitle"));
        o.addProperty("imgUrl", base(c) + str(g, "goodsImage"));
        o.addProperty("shopPrice", Double.parseDouble(str(g, "shopPrice")));
        o.addProperty("displayPrice", Double.parseDouble(str(g, "displayPrice")));
        o.addProperty("goodSn", str(g, "goodsSn"));
        o.addProperty("webGoodSn", str(g, "goodsWebSku"));
        o.addProperty("wid", str(g, "wareCode"));
        o.addProperty("categoryId", str(g, "catId"));
        return o;
    }

    /** A video with its goods, goods of the same categories and the other videos. */
    private Object videoDetail(StubServer.Call c) {
        JsonObject v = find(shared(c, "videos"), "id", c.param("id", ""));
        if (v == null) {
            return fail("This video has been removed");
        }
        JsonObject out = new JsonObject();
        out.add("video", videoJson(c, v));
        JsonObject user = new JsonObject();
        user.add("userId", v.get("userId"));
        user.add("nickname", v.get("nickname"));
        user.addProperty("avatar", base(c) + "/images/avatar.png");
        user.add("createTime", v.get("createTime"));
        out.add("user", user);
        JsonArray goods = new JsonArray();
        List<String> cats = new ArrayList<>();
        for (JsonElement sn : v.getAsJsonArray("goods")) {
            JsonObject g = goods(c, sn.getAsString());
            goods.add(videoGoods(c, g));
            cats.add(str(g, "catId"));
        }
        out.add("goods", goods);
        JsonArray related = new JsonArray();
        for (JsonElement e : c.store.data("catalog").getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (cats.contains(str(g, "catId")) && !v.getAsJsonArray("goods").contains(g.get("goodsSn"))) {
                related.add(videoGoods(c, g));
            }
        }
        out.add("recommendGoods", related);
        JsonArray others = new JsonArray();
        for (JsonElement e : shared(c, "videos")) {
            if (e != v) {
                others.add(videoJson(c, e.getAsJsonObject()));
            }
        }
        out.add("recommendVideos", others);
        return ok(out);
    }

    private Object likeVideo(StubServer.Call c) {
        JsonObject v = find(shared(c, "videos"), "id", c.param("videoId", ""));
        if (signedIn(c) == null) {
            return fail("Please sign in");
        } else if (v == null) {
            return fail("This video has been removed");
        }
        boolean on = "1".equals(c.param("likeType"));
        JsonArray mine = list(c, "videoLikes");
        if (has(mine, str(v, "id")) == on) {
            return ok(bool(false));
        }
        if (on) {
            mine.add(str(v, "id"));
        } else {
            mine.remove(new com.google.gson.JsonPrimitive(str(v, "id")));
        }
        v.addProperty("likeNum", v.get("likeNum").getAsInt() + (on ? 1 : -1));
        return ok(bool(true));
    }

    // ---- photos of goods reviews

    /**
     * Keeps the newest uploaded photo (the last "files" part: the app sends all the review's photos
     * each time) and answers its addresses; the photo and its thumb are served from them.
     */
    private Object upload(StubServer.Call c) {
        // byte for byte as text, to find the parts
        String body = new String(c.raw, java.nio.charset.StandardCharsets.ISO_8859_1);
        int part = body.lastIndexOf("name=\"files\"");
        JsonObject o = new JsonObject();
        if (part < 0) {
            o.addProperty("status", 0);
            o.addProperty("msg", "No file uploaded");
            return o;
        }
        int from = body.indexOf("\r\n\r\n", part) + 4;
        String boundary = body.substring(0, body.indexOf("\r\n"));
        byte[] photo = Arrays.copyOfRange(c.raw, from, body.indexOf("\r\n" + boundary, from));
        String id = String.valueOf(ids.incrementAndGet());
        JsonObject kept = new JsonObject();
        kept.addProperty("id", id);
        kept.addProperty("bytes", java.util.Base64.getEncoder().encodeToString(photo));
        c.store.list("*", "uploads").add(kept);
        String name = base(c) + "/uploads/" + id;
        o.addProperty("status", 1);
        o.addProperty("msg", "success");
        o.addProperty("file", name + ".jpg");
        o.addProperty("thumb", name + "_s.jpg");
        return o;
    }

    /** An uploaded photo (/uploads/ID.jpg), or its thumb (/uploads/ID_s.jpg): the bytes kept. */
    private Object uploaded(StubServer.Call c) {
        String id = c.path.substring(c.path.lastIndexOf('/') + 1).replaceAll("(_s)?\\.jpg$", "");
        JsonObject kept = find(c.store.list("*", "uploads"), "id", id);
        return kept == null ? fail("No such file") : java.util.Base64.getDecoder().decode(str(kept, "bytes"));
    }

    // ---- message centre

    private JsonObject message(String source, String event, String title, String description) {
        JsonObject m = new JsonObject();
        m.addProperty("id", String.valueOf(ids.incrementAndGet()));
        m.addProperty("title", title);
        m.addProperty("description", description);
        m.addProperty("msg_source", source);
        m.addProperty("msg_event", event);
        m.addProperty("msg_url", "");
        m.addProperty("picture_url", "");
        m.addProperty("link_url", "");
        m.addProperty("create_at", String.valueOf(now()));
        m.addProperty("is_read", 0);
        m.addProperty("is_expire", 0);
        m.addProperty("show_type", 0);
        m.add("msg_payload", new JsonObject());
        return m;
    }

    /** A user's messages; the site notices are there from the first read. */
    private JsonArray messages(StubServer.Call c, String user) {
        JsonArray list = c.store.list(user, "messages");
        if (seeded.add(user + "/messages")) {
            for (JsonElement e : data(c).getAsJsonArray("notices")) {
                JsonObject n = e.getAsJsonObject();
                JsonObject m = message(str(n, "msg_source"), str(n, "msg_event"), str(n, "title"), str(n, "description"));
                m.addProperty("link_url", str(n, "link_url"));
                m.add("show_type", n.get("show_type"));
                m.addProperty("create_at", String.valueOf(now() - 60L * list.size()));
                list.add(m);
            }
        }
        return list;
    }

    private Object messageList(StubServer.Call c) {
        if (signedIn(c) == null) {
            return fail("Please sign in");
        }
        String source = c.param("msg_source", "");
        JsonArray picked = new JsonArray();
        for (JsonElement e : messages(c, signedIn(c))) {
            if (source.isEmpty() || str(e.getAsJsonObject(), "msg_source").equals(source)) {
                picked.add(e);
            }
        }
        List<JsonElement> sorted = new ArrayList<>();
        picked.forEach(sorted::add);
        sorted.sort((a, b) -> Long.compare(Long.parseLong(str(b.getAsJsonObject(), "create_at")) * 100000 + Long.parseLong(str(b.getAsJsonObject(), "id")),
                Long.parseLong(str(a.getAsJsonObject(), "create_at")) * 100000 + Long.parseLong(str(a.getAsJsonObject(), "id"))));
        JsonArray all = new JsonArray();
        sorted.forEach(all::add);
        JsonObject out = new JsonObject();
        out.add("list", page(all, c.intParam("page", 1), c.intParam("page_size", 20)).get("data"));
        return ok(out);
    }

    private Object readMessage(StubServer.Call c) {
        if (signedIn(c) == null) {
            return fail("Please sign in");
        }
        JsonObject m = find(messages(c, signedIn(c)), "id", c.param("message_id", ""));
        if (m == null) {
            return fail("This message has been deleted");
        }
        m.addProperty("is_read", 1);
        return ok(null);
    }

    /** One of the user's messages, by its id. */
    private Object messageInfo(StubServer.Call c) {
        JsonObject m = signedIn(c) == null ? null : find(messages(c, signedIn(c)), "id", c.param("message_id", ""));
        return m == null ? fail("This message has been deleted") : ok(m);
    }

    /** Marks read the messages of the named sources ("*": all) and the named messages. */
    private Object batchRead(StubServer.Call c) {
        if (signedIn(c) == null) {
            return fail("Please sign in");
        }
        List<String> sources = Arrays.asList(c.param("msg_source", "").split(","));
        List<String> named = Arrays.asList(c.param("message_ids", "").split(","));
        int marked = 0;
        for (JsonElement e : messages(c, signedIn(c))) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("is_read").getAsInt() == 0 && (sources.contains("*") || sources.contains(str(m, "msg_source")) || named.contains(str(m, "id")))) {
                m.addProperty("is_read", 1);
                marked++;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("count", marked);
        return ok(out);
    }

    private Object deleteMessages(StubServer.Call c) {
        if (signedIn(c) == null) {
            return fail("Please sign in");
        }
        for (String id : c.param("message_ids", "").split(",")) {
            JsonObject m = find(messages(c, signedIn(c)), "id", id);
            if (m != null) {
                messages(c, signedIn(c)).remove(m);
            }
        }
        return ok(null);
    }

    private int unread(StubServer.Call c, String source) {
        int n = 0;
        for (JsonElement e : messages(c, signedIn(c))) {
            JsonObject m = e.getAsJsonObject();
            n += m.get("is_read").getAsInt() == 0 && (source == null || str(m, "msg_source").equals(source)) ? 1 : 0;
        }
        return n;
    }

    /** Unread messages; with from_cache 1 the shops' unread answers count too. */
    private Object unreadCount(StubServer.Call c) {
        if (signedIn(c) == null) {
            return fail("Please sign in");
        }
        int n = unread(c, null);
        if (c.intParam("from_cache", 0) == 1) {
            for (JsonElement t : list(c, "boardThreads")) {
                n += t.getAsJsonObject().get("buyer_unread_count").getAsInt();
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("num", n);
        return ok(out);
    }

    private Object sourceUnread(StubServer.Call c) {
        if (signedIn(c) == null) {
            return fail("Please sign in");
        }
        JsonObject out = new JsonObject();
        for (String source : new String[]{"order", "gbsite_custom", "weCommunication"}) {
            out.addProperty(source, unread(c, source));
        }
        return ok(out);
    }

    // ---- message board

    /** The user's conversation by id, else the one with the shop. */
    private JsonObject thread(StubServer.Call c, String id, String shopCode) {
        for (JsonElement e : list(c, "boardThreads")) {
            JsonObject t = e.getAsJsonObject();
            if (id != null && !id.isEmpty() && !"0".equals(id) ? str(t, "id").equals(id) : str(t, "shop_code").equals(shopCode)) {
                return t;
            }
        }
        return null;
    }

    private Object threads(StubServer.Call c) {
        if (signedIn(c) == null) {
            return fail("Please sign in");
        }
        JsonArray all = new JsonArray();
        List<JsonElement> sorted = new ArrayList<>();
        list(c, "boardThreads").forEach(sorted::add);
        sorted.sort((a, b) -> b.getAsJsonObject().get("update_time").getAsInt() - a.getAsJsonObject().get("update_time").getAsInt());
        for (JsonElement e : sorted) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.remove("messages");
            all.add(t);
        }
        return ok(page(all, c.intParam("page", 1), c.intParam("page_size", 20)));
    }

    /** One page of a conversation, newest first; reading it clears its unread answers. */
    private Object threadDetail(StubServer.Call c) {
        if (signedIn(c) == null) {
            return fail("Please sign in");
        }
        JsonObject t = thread(c, c.param("id"), c.param("shopCode"));
        JsonObject out = new JsonObject();
        if (t == null) {
            out.addProperty("id", "0");
            out.addProperty("shop_code", c.param("shopCode", ""));
            out.addProperty("total", 0);
            out.add("data", new JsonArray());
            return ok(out);
        }
        t.addProperty("buyer_unread_count", 0);
        JsonArray all = newestFirst(t.getAsJsonArray("messages"));
        out.add("id", t.get("id"));
        out.add("shop_code", t.get("shop_code"));
        out.add("nick_name", t.get("shop_name"));
        out.add("goods_spu", t.get("goods_spu"));
        out.add("goods_web_sku", t.get("goods_web_sku"));
        out.addProperty("dialog_type", 1);
        out.addProperty("dialog_status", 0);
        JsonObject part = page(all, c.intParam("page", 1), c.intParam("pageSize", 10));
        out.add("total", part.get("total"));
        out.add("data", part.get("data"));
        return ok(out);
    }

    /** A question to a shop (a new conversation, or a reply in one); the shop's answer follows it. */
    private Object post(StubServer.Call c, String id) {
        String content = c.param("content", "").trim();
        JsonObject t = id == null ? thread(c, null, c.param("shopCode")) : thread(c, id, null);
        if (signedIn(c) == null) {
            return fail("Please sign in");
        } else if (content.isEmpty()) {
            return fail("Please enter a message");
        } else if (id != null && t == null) {
            return fail("No such conversation");
        } else if (c.param("shopCode", "").isEmpty() && t == null) {
            return fail("No shop given");
        }
        if (t == null) {
            t = new JsonObject();
            t.addProperty("id", (int) ids.incrementAndGet());
            t.addProperty("shop_code", c.param("shopCode"));
            t.addProperty("shop_name", c.param("shopName", c.param("shopCode")));
            t.addProperty("dialog_type", 1);
            t.addProperty("dialog_status", 0);
            t.addProperty("dialog_type_value", "");
            t.addProperty("buyer_unread_count", 0);
            t.add("messages", new JsonArray());
            list(c, "boardThreads").add(t);
        }
        JsonObject g = goods(c, c.param("goodsSku", ""));
        JsonObject asked = new JsonObject();
        asked.addProperty("create_time", now());
        asked.addProperty("source_type", c.intParam("sourceType", 3));
        asked.addProperty("source_type_value", c.param("sourceTypeValue", str(t, "shop_code")));
        asked.addProperty("goods_title", g == null ? "" : str(g, "goodsTitle"));
        asked.addProperty("goods_image", g == null ? "" : base(c) + str(g, "goodsImage"));
        asked.addProperty("goods_web_sku", g == null ? "" : str(g, "goodsWebSku"));
        asked.addProperty("goods_url", g == null ? "" : base(c) + "/goods/" + str(g, "goodsSn") + ".html");
        asked.addProperty("wid", c.param("wid", ""));
        asked.addProperty("message_type", 2);
        asked.addProperty("content", content);
        asked.addProperty("content_type", c.intParam("contentType", 1));
        JsonObject answer = asked.deepCopy();
        answer.addProperty("message_type", 1);
        answer.addProperty("content_type", 1);
        answer.addProperty("content", "Thank you for your message" + (g == null ? "" : " about " + str(g, "goodsTitle"))
                + ". " + str(t, "shop_name") + " will answer within 24 hours.");
        t.getAsJsonArray("messages").add(asked);
        t.getAsJsonArray("messages").add(answer);
        t.addProperty("content", str(answer, "content"));
        t.addProperty("content_type", 1);
        t.addProperty("current_source", asked.get("source_type").getAsInt());
        t.addProperty("update_time", (int) now());
        t.addProperty("goods_spu", g == null ? "" : str(g, "goodsSn"));
        t.addProperty("goods_web_sku", str(asked, "goods_web_sku"));
        t.addProperty("buyer_unread_count", t.get("buyer_unread_count").getAsInt() + 1);
        return ok(t.get("id"));
    }

    // ---- arbitration tickets

    /** The member's tickets; those of the data file are there from the first read, their messages from customer service. */
    private JsonArray tickets(StubServer.Call c) {
        JsonArray list = list(c, "tickets");
        if (seeded.add(signedIn(c) + "/tickets")) {
            for (JsonElement e : data(c).getAsJsonArray("tickets")) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                JsonArray messages = new JsonArray();
                for (JsonElement text : t.remove("messages").getAsJsonArray()) {
                    JsonObject m = new JsonObject();
                    m.addProperty("type", 1);
                    m.add("content", text);
                    m.addProperty("content_type", 1);
                    m.addProperty("create_time", now() - 3600L * (list.size() + 1) + 60L * messages.size());
                    messages.add(m);
                }
                t.add("messages", messages);
                t.addProperty("unread", messages.size());
                list.add(t);
            }
        }
        return list;
    }

    private static JsonObject last(JsonObject ticket) {
        JsonArray messages = ticket.getAsJsonArray("messages");
        return messages.get(messages.size() - 1).getAsJsonObject();
    }

    /** The member's tickets, the last changed first. */
    private Object ticketList(StubServer.Call c) {
        if (signedIn(c) == null) {
            return fail("Please sign in");
        }
        List<JsonObject> sorted = new ArrayList<>();
        tickets(c).forEach(e -> sorted.add(e.getAsJsonObject()));
        sorted.sort((a, b) -> Long.compare(last(b).get("create_time").getAsLong(), last(a).get("create_time").getAsLong()));
        JsonArray all = new JsonArray();
        for (JsonObject t : sorted) {
            JsonObject o = new JsonObject();
            o.add("id", t.get("id"));
            o.add("order_number", t.get("orderNumber"));
            o.add("service_ticket_number", t.get("serviceNumber"));
            o.add("sku", t.get("sku"));
            o.add("ticket_type", t.get("ticketType"));
            o.add("ticket_arbitration_status", t.get("status"));
            o.addProperty("ticket_status", 1);
            o.add("buyer_unread_count", t.get("unread"));
            o.add("buyer_update_time", last(t).get("create_time"));
            o.add("to_buyer_content", last(t).get("content"));
            o.add("to_buyer_content_type", last(t).get("content_type"));
            all.add(o);
        }
        return ok(page(all, c.intParam("page", 1), c.intParam("page_size", 10)));
    }

    /** One page of a ticket's messages, newest first; reading it clears its unread count. */
    private Object ticketDetail(StubServer.Call c) {
        JsonObject t = signedIn(c) == null ? null : find(tickets(c), "id", c.param("id", ""));
        if (t == null) {
            return fail("No such ticket");
        }
        t.addProperty("unread", 0);
        JsonArray all = newestFirst(t.getAsJsonArray("messages"));
        JsonObject out = page(all, c.intParam("page", 1), c.intParam("pageSize", 10));
        out.add("order_number", t.get("orderNumber"));
        out.addProperty("ticket_type", str(t, "ticketType"));
        out.addProperty("ticket_status", "1");
        out.add("service_number", t.get("serviceNumber"));
        out.add("sku", t.get("sku"));
        out.add("ticket_arbitration_status", t.get("status"));
        return ok(out);
    }

    /** The member's message on an open ticket. */
    private Object replyTicket(StubServer.Call c) {
        JsonObject t = signedIn(c) == null ? null : find(tickets(c), "id", c.param("id", ""));
        String content = c.param("content", "").trim();
        if (t == null) {
            return fail("No such ticket");
        } else if (content.isEmpty()) {
            return fail("Please enter a message");
        }
        JsonObject m = new JsonObject();
        m.addProperty("type", 2);
        m.addProperty("content", content);
        m.addProperty("content_type", c.intParam("contentType", 1));
        m.addProperty("create_time", now());
        t.getAsJsonArray("messages").add(m);
        return ok(bool(true));
    }
}

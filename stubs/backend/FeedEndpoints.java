// Stand-in for the app's own API server (see BackendServer): the moments (feed) endpoints and the posts,
// comments and media files they answer from.
package backend;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Moments that accounts post, with their pictures or video (stored as files) and their comments. */
public class FeedEndpoints {
    final BackendState state;

    /** A moment as it was posted. */
    public static class Post {
        public final String id;
        public final long uid;
        public final String type;
        public final String content;
        /** The addresses of its pictures (type "pic"), or of its video in [video]. */
        public final List<String> imgs;
        public final String video;
        public final int visible;
        public final long time;
        public final List<Map<String, Object>> comments = new ArrayList<>();
        public int zannum;
        public int giftnum;

        Post(String id, long uid, String type, String content, List<String> imgs, String video, int visible, long time) {
            this.id = id;
            this.uid = uid;
            this.type = type;
            this.content = content;
            this.imgs = imgs;
            this.video = video;
            this.visible = visible;
            this.time = time;
        }
    }

    /** The posts, newest last. */
    public final List<Post> posts = new ArrayList<>();
    private long nextId = 1;

    FeedEndpoints(BackendState state) {
        this.state = state;
    }

    /** Stores an uploaded media file among the server's files; answers its address. */
    synchronized Map<String, Object> upload(BackendState.Account account, Map<String, String> params) throws BackendServer.ApiError {
        byte[] content;
        try {
            content = Base64.getDecoder().decode(params.getOrDefault("data", ""));
        } catch (IllegalArgumentException e) {
            throw new BackendServer.ApiError("The file could not be read");
        }
        if (content.length == 0) {
            throw new BackendServer.ApiError("The file is empty");
        }
        String name = params.getOrDefault("name", "");
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
        String stored = "feed_" + account.uid + "_" + UUID.randomUUID() + ext;
        state.files.put(stored, content);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("url", state.fileUrl(stored));
        return data;
    }

    /** Publishes a moment: a picture post needs at least one picture, a video post its video. */
    synchronized Map<String, Object> add(BackendState.Account account, Map<String, String> params) throws BackendServer.ApiError {
        String type = params.getOrDefault("type", "pic");
        List<String> imgs = new ArrayList<>();
        String video = "";
        if ("video".equals(type)) {
            video = params.getOrDefault("video", "");
            if (video.isEmpty()) {
                throw new BackendServer.ApiError("Please choose a video");
            }
        } else if ("pic".equals(type)) {
            for (String url : params.getOrDefault("imgs", "").split("\\|")) {
                if (!url.trim().isEmpty()) {
                    imgs.add(url.trim());
                }
            }
            if (imgs.isEmpty()) {
                throw new BackendServer.ApiError("Please choose a picture");
            }
        } else {
            throw new BackendServer.ApiError("Unknown moment type");
        }
        int visible;
        try {
            visible = Integer.parseInt(params.getOrDefault("visible", "2"));
        } catch (NumberFormatException e) {
            throw new BackendServer.ApiError("Unknown visibility");
        }
        Post post = new Post(String.valueOf(nextId++), account.uid, type, params.getOrDefault("content", ""), imgs, video,
                visible, state.clock.millis() / 1000);
        posts.add(post);
        return toJson(post, account, false);
    }

    public synchronized Post find(String id) {
        for (Post post : posts) {
            if (post.id.equals(id)) {
                return post;
            }
        }
        return null;
    }

    BackendState.Account accountOf(long uid) {
        for (BackendState.Account account : state.accountsByEmail.values()) {
            if (account.uid == uid) {
                return account;
            }
        }
        return null;
    }

    /** A post in the shape the app's Dynamic bean reads; the detail adds its comments. */
    synchronized Map<String, Object> toJson(Post post, BackendState.Account viewer, boolean withComments) {
        BackendState.Account author = accountOf(post.uid);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("dynamic_id", post.id);
        data.put("uid", String.valueOf(post.uid));
        data.put("uname", author == null ? "" : author.nickname);
        data.put("appface", author == null ? "" : author.appface);
        data.put("sex", author == null ? 0 : author.sex);
        data.put("level", author == null ? 0 : author.level);
        data.put("type", post.type);
        data.put("content", post.content);
        List<Map<String, Object>> imgs = new ArrayList<>();
        for (String url : post.imgs) {
            Map<String, Object> img = new LinkedHashMap<>();
            img.put("url", url);
            img.put("url2", url);
            imgs.add(img);
        }
        data.put("imgs", imgs);
        if (!post.video.isEmpty()) {
            Map<String, Object> video = new LinkedHashMap<>();
            video.put("url", post.video);
            video.put("post", post.video);
            data.put("video", video);
        }
        data.put("visible", post.visible);
        data.put("time", java.time.Instant.ofEpochSecond(post.time).toString());
        data.put("zannum", post.zannum);
        data.put("giftnum", post.giftnum);
        data.put("commentnum", post.comments.size());
        if (withComments) {
            data.put("comments", new ArrayList<>(post.comments));
        }
        return data;
    }

    /** Whether [viewer] may see [post]: the author always; others when it is for everyone (visible 2). */
    boolean canSee(Post post, BackendState.Account viewer) {
        return post.uid == viewer.uid || post.visible == 2;
    }

    synchronized Map<String, Object> detail(BackendState.Account viewer, String id) throws BackendServer.ApiError {
        Post post = find(id);
        if (post == null || !canSee(post, viewer)) {
            throw new BackendServer.ApiError("This moment has been deleted");
        }
        return toJson(post, viewer, true);
    }

    void register(BackendServer server) {
        server.on("/feed/upload", params -> upload(state.signedIn(params), params));
        server.on("/feed/dynamic/add", params -> add(state.signedIn(params), params));
        server.on("/feed/dynamic/detail", params -> detail(state.signedIn(params), params.getOrDefault("dynamic_id", "")));
        registerSocial(server);
    }

    // ---- The feed, likes, comments, gifts and hiding (the moment list and detail screens) ----

    /** Moments a page of the feed holds. */
    static final int PAGE_SIZE = 10;

    /** Per moment id, the uids that like it. */
    public final Map<String, java.util.Set<Long>> likes = new LinkedHashMap<>();
    /** Per uid, the authors whose moments they hid (blocked). */
    public final Map<Long, java.util.Set<Long>> hidden = new LinkedHashMap<>();
    /** Reports of moments: the moment's id, who reported and why. */
    public final List<String[]> reports = new ArrayList<>();

    /** A gift one may send to a moment: its id, name and price in coins. */
    public static class Gift {
        public final String id;
        public final String name;
        public final int price;

        Gift(String id, String name, int price) {
            this.id = id;
            this.name = name;
            this.price = price;
        }
    }

    public final List<Gift> gifts = new ArrayList<>();

    {
        gifts.add(new Gift("101", "Rose", 10));
        gifts.add(new Gift("102", "Heart", 50));
    }

    /** A moment with what the viewer did to it: liked (zanflg) and whether they follow its author (noticeflg). */
    synchronized Map<String, Object> viewedJson(Post post, BackendState.Account viewer, boolean withComments) {
        Map<String, Object> data = toJson(post, viewer, withComments);
        java.util.Set<Long> likers = likes.get(post.id);
        data.put("zanflg", likers != null && likers.contains(viewer.uid) ? 1 : 0);
        data.put("noticeflg", viewer.following.contains(post.uid) ? 1 : 0);
        BackendState.Account author = accountOf(post.uid);
        data.put("age", author == null ? 0 : author.age);
        return data;
    }

    /** One page (from 1) of the moments the viewer may see, newest first, less those of authors they hid. */
    synchronized List<Map<String, Object>> list(BackendState.Account viewer, Map<String, String> params) throws BackendServer.ApiError {
        int page;
        try {
            page = Integer.parseInt(params.getOrDefault("page", "1"));
        } catch (NumberFormatException e) {
            throw new BackendServer.ApiError("Unknown page");
        }
        if (page < 1) {
            throw new BackendServer.ApiError("Unknown page");
        }
        java.util.Set<Long> hiddenAuthors = hidden.getOrDefault(viewer.uid, java.util.Collections.<Long>emptySet());
        List<Map<String, Object>> moments = new ArrayList<>();
        int skip = (page - 1) * PAGE_SIZE;
        for (int i = posts.size() - 1; i >= 0 && moments.size() < PAGE_SIZE; i--) {
            Post post = posts.get(i);
            if (!canSee(post, viewer) || hiddenAuthors.contains(post.uid)) {
                continue;
            }
            if (skip > 0) {
                skip--;
                continue;
            }
            moments.add(viewedJson(post, viewer, false));
        }
        return moments;
    }

    synchronized Post visible(BackendState.Account viewer, String id) throws BackendServer.ApiError {
        Post post = find(id);
        if (post == null || !canSee(post, viewer)) {
            throw new BackendServer.ApiError("This moment has been deleted");
        }
        return post;
    }

    /** Likes a moment; one's own can't be liked, nor one liked already. */
    synchronized Map<String, Object> zan(BackendState.Account viewer, String id) throws BackendServer.ApiError {
        Post post = visible(viewer, id);
        if (post.uid == viewer.uid) {
            throw new BackendServer.ApiError("You can't like your own moment");
        }
        java.util.Set<Long> likers = likes.computeIfAbsent(id, k -> new java.util.LinkedHashSet<>());
        if (!likers.add(viewer.uid)) {
            throw new BackendServer.ApiError("You already like this moment");
        }
        post.zannum = likers.size();
        return viewedJson(post, viewer, false);
    }

    synchronized Map<String, Object> unzan(BackendState.Account viewer, String id) throws BackendServer.ApiError {
        Post post = visible(viewer, id);
        java.util.Set<Long> likers = likes.get(id);
        if (likers == null || !likers.remove(viewer.uid)) {
            throw new BackendServer.ApiError("You don't like this moment");
        }
        post.zannum = likers.size();
        return viewedJson(post, viewer, false);
    }

    /** Deletes a moment: only its author may. */
    synchronized Map<String, Object> delete(BackendState.Account viewer, String id) throws BackendServer.ApiError {
        Post post = find(id);
        if (post == null) {
            throw new BackendServer.ApiError("This moment has been deleted");
        }
        if (post.uid != viewer.uid) {
            throw new BackendServer.ApiError("You can only delete your own moments");
        }
        posts.remove(post);
        likes.remove(id);
        return new LinkedHashMap<>();
    }

    /** Hides every moment of author tuid from the viewer. */
    synchronized BackendServer.Message block(BackendState.Account viewer, String tuid) throws BackendServer.ApiError {
        BackendState.Account author = accountNamed(tuid);
        if (author.uid == viewer.uid) {
            throw new BackendServer.ApiError("You can't hide yourself");
        }
        hidden.computeIfAbsent(viewer.uid, k -> new java.util.LinkedHashSet<>()).add(author.uid);
        return new BackendServer.Message("You won't see this user's moments", new LinkedHashMap<>());
    }

    synchronized Map<String, Object> report(BackendState.Account viewer, String id, String reason) throws BackendServer.ApiError {
        visible(viewer, id);
        if (reason.isEmpty()) {
            throw new BackendServer.ApiError("Please choose a reason");
        }
        reports.add(new String[] {id, String.valueOf(viewer.uid), reason});
        return new LinkedHashMap<>();
    }

    BackendState.Account accountNamed(String uid) throws BackendServer.ApiError {
        try {
            BackendState.Account account = accountOf(Long.parseLong(uid));
            if (account != null) {
                return account;
            }
        } catch (NumberFormatException e) {
            // an unknown user, as below
        }
        throw new BackendServer.ApiError("This user does not exist");
    }

    synchronized List<Map<String, Object>> giftList() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Gift gift : gifts) {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("giftid", gift.id);
            entry.put("name", gift.name);
            entry.put("price", gift.price);
            list.add(entry);
        }
        return list;
    }

    /** The row a comment or a gift adds under a moment, by [from]. */
    Map<String, Object> commentRow(BackendState.Account from, String type) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("type", type);
        row.put("uid", String.valueOf(from.uid));
        row.put("uname", from.nickname);
        row.put("appface", from.appface);
        row.put("sex", from.sex);
        row.put("level", from.level);
        row.put("ctime", java.time.Instant.ofEpochSecond(state.clock.millis() / 1000).toString());
        return row;
    }

    /** The sender's levels after a charge, and their coins. */
    Map<String, Object> levels(BackendState.Account sender) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("mycoin", sender.coins);
        data.put("wealth_level", sender.level);
        data.put("charm_level", sender.level);
        return data;
    }

    /** Sends giftnum of a gift to a moment's author: its price in coins (-5 when short), one gift row under the moment. */
    synchronized Map<String, Object> sendGift(BackendState.Account sender, Map<String, String> params) throws BackendServer.ApiError {
        Post post = visible(sender, params.getOrDefault("dynamic_id", ""));
        if (post.uid == sender.uid) {
            throw new BackendServer.ApiError("You can't send a gift to yourself");
        }
        Gift gift = null;
        for (Gift g : gifts) {
            if (g.id.equals(params.get("giftid"))) {
                gift = g;
            }
        }
        if (gift == null) {
            throw new BackendServer.ApiError("This gift is not offered");
        }
        int num;
        try {
            num = Integer.parseInt(params.getOrDefault("giftnum", "1"));
        } catch (NumberFormatException e) {
            num = 0;
        }
        if (num < 1) {
            throw new BackendServer.ApiError("Choose how many to send");
        }
        long cost = (long) gift.price * num;
        if (sender.coins < cost) {
            throw new BackendServer.ApiError(-5, "Not enough coins", null);
        }
        sender.coins -= cost;
        state.spent(sender, "Moment gift: " + gift.name + " x" + num, cost);
        BackendState.Account author = accountOf(post.uid);
        if (author != null) {
            author.beans += cost;
        }
        post.giftnum++;
        Map<String, Object> row = commentRow(sender, "gift");
        row.put("giftid", gift.id);
        row.put("giftname", gift.name);
        row.put("giftnum", String.valueOf(num));
        post.comments.add(row);
        Map<String, Object> data = levels(sender);
        data.put("giftid", gift.id);
        return data;
    }

    /** Whether a message may go to touid: the receiver must exist and not be the sender. */
    synchronized Map<String, Object> imCheck(BackendState.Account sender, String touid) throws BackendServer.ApiError {
        BackendState.Account receiver = accountNamed(touid);
        if (receiver.uid == sender.uid) {
            throw new BackendServer.ApiError("You can't write to yourself");
        }
        return new LinkedHashMap<>();
    }

    /**
     * Records a sent message; one naming a moment (dynamic_id) is a comment on it, which needs words
     * and goes under the moment.
     */
    synchronized Map<String, Object> messageSpend(BackendState.Account sender, Map<String, String> params) throws BackendServer.ApiError {
        imCheck(sender, params.getOrDefault("touid", ""));
        String dynamicId = params.get("dynamic_id");
        if (dynamicId != null) {
            Post post = visible(sender, dynamicId);
            if (!String.valueOf(post.uid).equals(params.get("touid"))) {
                throw new BackendServer.ApiError("A comment goes to the moment's author");
            }
            String content = params.getOrDefault("content", "").trim();
            if (content.isEmpty()) {
                throw new BackendServer.ApiError("Please write a comment");
            }
            Map<String, Object> row = commentRow(sender, "comment");
            row.put("content", content);
            post.comments.add(row);
        }
        return levels(sender);
    }

    synchronized Map<String, Object> wallet(BackendState.Account account) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("coin", account.coins);
        data.put("gold", account.gold);
        data.put("bean", account.beans);
        return data;
    }

    void registerSocial(BackendServer server) {
        server.on("/feed/dynamic/list", params -> list(state.signedIn(params), params));
        server.on("/feed/dynamic/detail", params -> {
            BackendState.Account viewer = state.signedIn(params);
            return viewedJson(visible(viewer, params.getOrDefault("dynamic_id", "")), viewer, true);
        });
        server.on("/feed/social/zan", params -> zan(state.signedIn(params), params.getOrDefault("dynamic_id", "")));
        server.on("/feed/social/unzan", params -> unzan(state.signedIn(params), params.getOrDefault("dynamic_id", "")));
        server.on("/feed/dynamic/delete", params -> delete(state.signedIn(params), params.getOrDefault("dynamic_id", "")));
        server.on("/feed/users/black", params -> block(state.signedIn(params), params.getOrDefault("tuid", "")));
        server.on("/feed/dynamic/report", params -> report(state.signedIn(params), params.getOrDefault("dynamic_id", ""),
                params.getOrDefault("reason", "")));
        server.on("/feed/social/giftlist", params -> {
            state.signedIn(params);
            return giftList();
        });
        server.on("/feed/social/sendgift", params -> sendGift(state.signedIn(params), params));
        server.on("/social/im/check", params -> imCheck(state.signedIn(params), params.getOrDefault("touid", "")));
        server.on("/social/im/msgSpend", params -> messageSpend(state.signedIn(params), params));
        server.on("/user/wallet", params -> wallet(state.signedIn(params)));
    }

    /** Publishes a moment of author's with words and pictures, as /feed/dynamic/add does (for a test's other people). */
    public synchronized Post publish(BackendState.Account author, String content, String... imageUrls) throws BackendServer.ApiError {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("type", "pic");
        params.put("content", content);
        params.put("imgs", String.join("|", imageUrls));
        return find(String.valueOf(add(author, params).get("dynamic_id")));
    }

    /** Publishes a video moment of author's, as /feed/dynamic/add does (for a test's other people). */
    public synchronized Post publishVideo(BackendState.Account author, String content, String videoUrl) throws BackendServer.ApiError {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("type", "video");
        params.put("content", content);
        params.put("video", videoUrl);
        return find(String.valueOf(add(author, params).get("dynamic_id")));
    }
}

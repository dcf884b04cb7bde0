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
    }
}

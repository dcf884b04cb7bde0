// Stand-in for the app's own API server (see BackendServer): the live room cover a host uploads
// (/live/anchor/change_roombg), kept with its review state.
package backend;

import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** The hosts' live covers: each upload is stored among the server's files and waits for review. */
public class LiveCoverEndpoints {
    final BackendState state;

    /** A host's cover: the stored file's name and its review state (1 under review). */
    public static class Cover {
        public final String file;
        public final int liveType;
        public int bgStatue = 1;

        Cover(String file, int liveType) {
            this.file = file;
            this.liveType = liveType;
        }
    }

    /** The latest cover of each host, by uid. */
    public final Map<Long, Cover> covers = new LinkedHashMap<>();

    LiveCoverEndpoints(BackendState state) {
        this.state = state;
    }

    /** Stores the uploaded picture as the host's new cover, under review; answers its state. */
    synchronized Map<String, Object> changeCover(BackendState.Account account, Map<String, String> params) throws BackendServer.ApiError {
        byte[] content;
        try {
            content = Base64.getDecoder().decode(params.getOrDefault("file", ""));
        } catch (IllegalArgumentException e) {
            throw new BackendServer.ApiError("The picture could not be read");
        }
        if (content.length == 0) {
            throw new BackendServer.ApiError("Please choose a picture");
        }
        String stored = "cover_" + account.uid + "_" + UUID.randomUUID();
        state.files.put(stored, content);
        int liveType;
        try {
            liveType = Integer.parseInt(params.getOrDefault("live_type", "0"));
        } catch (NumberFormatException e) {
            liveType = 0;
        }
        Cover cover = new Cover(stored, liveType);
        covers.put(account.uid, cover);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("bg_statue", cover.bgStatue);
        data.put("url", state.fileUrl(stored));
        return data;
    }

    void register(BackendServer server) {
        server.on("/live/anchor/change_roombg", params -> changeCover(state.signedIn(params), params));
    }
}

// Stand-in for the app's own API server (see BackendServer): the home screen's first-screen pop-up
// queue (which dialogs to show, the operators' alert, the guides).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HomeEndpoints {
    final BackendState state;

    /** The alert the operators set for the first screen (dialog type 8): img, uri_type, uri_param; null for none. */
    public Map<String, String> alert;
    /** The guides the first screen shows (dialog type 99), each {type, data}, as the operators set them. */
    public final List<Map<String, Object>> guides = new ArrayList<>();

    HomeEndpoints(BackendState state) {
        this.state = state;
    }

    void register(BackendServer server) {
        server.on("/dialog/list", params -> dialogList(state.signedIn(params)));
        server.on("/dialog/alert", params -> {
            state.signedIn(params);
            Map<String, Object> data = new LinkedHashMap<>();
            synchronized (this) {
                data.put("alert", alert);
            }
            return data;
        });
        server.on("/dialog/checkLeadDialog", params -> {
            state.signedIn(params);
            synchronized (this) {
                return new ArrayList<>(guides);
            }
        });
    }

    /**
     * The dialog codes for this account's first screen, in order: 8 the alert (when one is set), 14 the
     * daily sign-in (until signed in today), 10 the default-area prompt (while no area was picked, it may
     * still be and the server proposes one), 99 the guides (when any are set).
     */
    List<Integer> dialogList(BackendState.Account account) {
        List<Integer> codes = new ArrayList<>();
        synchronized (this) {
            if (alert != null) {
                codes.add(8);
            }
        }
        if (!Integer.valueOf(1).equals(state.signTasks(account).get("is_sign"))) {
            codes.add(14);
        }
        BackendState.AccountSettings settings = state.settingsOf(account);
        if (settings.location.isEmpty() && settings.locationModifiable && !settings.proposedLocation.isEmpty()) {
            codes.add(10);
        }
        synchronized (this) {
            if (!guides.isEmpty()) {
                codes.add(99);
            }
        }
        return codes;
    }
}

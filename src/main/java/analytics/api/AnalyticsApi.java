package analytics.api;

import java.util.Map;

/** Where a game reports its events. */
public interface AnalyticsApi {
    void onEvent(String category, String action, Map<String, String> values);
}

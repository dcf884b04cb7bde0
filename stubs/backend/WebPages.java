// Part of the stand-in for the app's own API server (see BackendServer): the web pages the app opens in its web
// screen (ApiUrls' /h5/... pages and the noble centre), each a plain HTML page of its title and text.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** The web pages by path: a title and a text each; an unknown page is not found (404). */
public class WebPages {

    /** A page: its title and its text. */
    public static class Page {
        public final String title;
        public final String text;

        public Page(String title, String text) {
            this.title = title;
            this.text = text;
        }
    }

    public final Map<String, Page> pages = new LinkedHashMap<>();

    /** The ranking page (/h5/ranking, the config's show_rank_list_url), made from the backend's state when asked. */
    java.util.function.Supplier<Page> ranking;

    WebPages() {
        pages.put("/h5/privacy_policy", new Page("Privacy policy",
                "We keep your account, profile and messages to run the service, and share them with no one else."));
        pages.put("/h5/user_agreement", new Page("User agreement",
                "Be kind to others; no nudity, harassment or spam. Coins bought are not refunded."));
        pages.put("/h5/customer_service", new Page("Customer service",
                "Tell us what went wrong through the app's feedback; we answer within a day."));
        pages.put("/h5/secret_space", new Page("Secret space",
                "Your intimacy with a friend grows with your chats, calls and gifts, and opens the secret space."));
        pages.put("/u/noble/center", new Page("Noble centre",
                "Nobles get a badge, an entrance, protection from being kicked out of rooms and more."));
    }

    void register(BackendServer server) {
        server.context("/h5/", this::handle);
        server.context("/u/noble/center", this::handle);
    }

    private void handle(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        Page page;
        synchronized (this) {
            String path = exchange.getRequestURI().getPath();
            page = "/h5/ranking".equals(path) && ranking != null ? ranking.get() : pages.get(path);
        }
        String html = page == null ? "<html><body>Not found</body></html>"
                : "<html><head><title>" + page.title + "</title></head><body><h1>" + page.title + "</h1><p>"
                + page.text + "</p></body></html>";
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(page == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

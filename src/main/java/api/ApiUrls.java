package api;

import com.rentavan.melo.R;

import appcontext.AppContext;

/** The addresses of the app's API: paths on the server that the setting api_base_url names. */
public class ApiUrls {

    public static final String PRIVACY_POLICY = "/h5/privacy_policy";
    public static final String USER_AGREEMENT = "/h5/user_agreement";

    public static String getBaseUrl() {
        return AppContext.getContext().getString(R.string.api_base_url);
    }

    /** A path of the API as a whole address; an address that is whole already stays as it is. */
    public static String getUrl(String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return getBaseUrl() + (path.startsWith("/") ? path : "/" + path);
    }

    public static final String CUSTOMER_SERVICE = "/h5/customer_service";
}

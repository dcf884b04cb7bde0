package lineauth;

import com.linecorp.linesdk.Scope;

/** The permissions the app asks LINE for: the user's profile. */
public class LineScope {
    public static final Scope DEFAULT = Scope.PROFILE;
}

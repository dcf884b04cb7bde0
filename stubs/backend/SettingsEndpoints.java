// Part of the stand-in for the app's own API server (see BackendServer): the settings area's account endpoints,
// answered from BackendState.
package backend;

import java.util.Iterator;
import java.util.Map;

/** Deleting one's account: the password check, then the SMS code (type 11) sent to the account's own number. */
public class SettingsEndpoints {

    final BackendState state;

    SettingsEndpoints(BackendState state) {
        this.state = state;
    }

    void register(BackendServer server) {
        server.on("/passport/verify_password", this::verifyPassword);
        server.on("/passport/account_logout", this::accountLogout);
    }

    /**
     * Checks the signed-in account's password before a deletion. The answer's msg carries the bound phone number
     * that the deletion code goes to next; an account without a password or a phone can't go on.
     */
    Object verifyPassword(Map<String, String> params) throws BackendServer.ApiError {
        synchronized (state) {
            BackendState.Account account = state.signedIn(params);
            if (account.password == null) {
                throw new BackendServer.ApiError("No password is set for this account");
            }
            if (!account.password.equals(params.get("password"))) {
                throw new BackendServer.ApiError("The password is wrong");
            }
            String phone = state.phoneOf(account);
            if (phone == null) {
                throw new BackendServer.ApiError("No phone number is bound to this account");
            }
            return new BackendServer.Message(phone, null);
        }
    }

    /**
     * Deletes the signed-in account with the SMS code last sent to its number for deletion: the deletion is
     * pending from then on (revoke_cancel withdraws it) and the account is signed out.
     */
    Object accountLogout(Map<String, String> params) throws BackendServer.ApiError {
        synchronized (state) {
            BackendState.Account account = state.signedIn(params);
            String phone = state.phoneOf(account);
            String code = params.getOrDefault("code", "");
            for (Iterator<BackendState.Challenge> it = state.smsChallenges.values().iterator(); it.hasNext(); ) {
                BackendState.Challenge challenge = it.next();
                if (challenge.email.equals(phone) && "11".equals(challenge.purpose) && challenge.code.equals(code)) {
                    it.remove();
                    account.deletionPending = true;
                    account.token = null;
                    return null;
                }
            }
            throw new BackendServer.ApiError("The code is wrong or has expired");
        }
    }
}

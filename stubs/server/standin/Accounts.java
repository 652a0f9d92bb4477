/*
 * Stand-in server, accounts area: registration, login, codes, tokens, account time.
 * Part of the stand-in for the app's server (see StandInServer).
 */
package standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Accounts {

    /** One account of the stand-in. */
    public static class Account {
        public String id;
        public String phone;
        public String email;
        public String username;
        /** As the app sends it (already hashed by the app). */
        public String password;
        public String token;

        /** Whether the account's time has run out (calls that need time answer 400213). */
        public boolean expired() {
            return false;
        }
    }

    /** The answer to a call whose account_token is unknown or logged out. */
    public static StandInServer.Response loggedOut() {
        return StandInServer.error(400006, "please log in again");
    }

    private final Map<String, Account> byToken = new ConcurrentHashMap<>();

    Accounts(StandInServer server) {
    }

    /** The logged-in account that holds {@code token}, or null. */
    public Account byToken(String token) {
        return token == null ? null : byToken.get(token);
    }
}

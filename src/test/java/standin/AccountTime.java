package standin;

/**
 * Gives or takes an account's paid time, for tests alone: the stand-in gives no time by itself
 * (its recharge page stays unpaid), as the billing side would have it so.
 */
public final class AccountTime {

    private AccountTime() {
    }

    /** Adds paid time, as a paid recharge would. */
    public static void addPaidSeconds(Accounts.Account account, long seconds) {
        synchronized (account) {
            if (account.paused) {
                account.pausedSeconds += seconds;
            } else {
                account.paidUntil = System.currentTimeMillis() + (account.paidSeconds() + seconds) * 1000;
            }
        }
    }

    /** The account's time runs out. */
    public static void expire(Accounts.Account account) {
        synchronized (account) {
            account.paidUntil = 0;
            account.pausedSeconds = 0;
        }
    }
}

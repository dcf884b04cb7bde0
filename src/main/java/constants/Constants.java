package constants;

/** Names of request parameters of the profile screens. */
public class Constants {

    /** The chosen industry's trade id. */
    public static final String TRADE_ID = "trade_id";
}

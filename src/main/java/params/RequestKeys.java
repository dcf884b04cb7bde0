package params;

/** Names of request parameters shared by several screens. */
public class RequestKeys {

    /** The level of a choice list: "0" the top level, "1" the children of PARENT_KEY. */
    public static final String LEVEL = "level";
    /** The key of the item whose children are asked for ("" for the top level). */
    public static final String PARENT_KEY = "parent_key";
    /** The chosen area's keys, top key first, joined by commas. */
    public static final String AREA_KEY = "area_key";

    /** A birthday, yyyy-MM-dd. */
    public static final String BIRTHDAY = "birthday";
    /** A nickname. */
    public static final String NICKNAME = "nickname";
}

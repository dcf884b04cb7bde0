package gift;

/** Builds the banner message of a gift sent in a chat. */
public class GiftMessageFactory {

    /** A gift banner: what was sent, how many, by whom to whom. */
    public static class GiftMessage {
        public final String giftId;
        public final int giftNum;
        public final String pic;
        public final String giftName;
        public final String senderName;
        public final String senderAvatar;
        public final String receiverName;

        GiftMessage(String giftId, int giftNum, String pic, String giftName, String senderName, String senderAvatar, String receiverName) {
            this.giftId = giftId;
            this.giftNum = giftNum;
            this.pic = pic;
            this.giftName = giftName;
            this.senderName = senderName;
            this.senderAvatar = senderAvatar;
            this.receiverName = receiverName;
        }
    }

    public static GiftMessage create(String giftId, int giftNum, String pic, String giftName, String senderName, String senderAvatar, String receiverName) {
        return new GiftMessage(giftId, giftNum, pic, giftName, senderName, senderAvatar, receiverName);
    }
}

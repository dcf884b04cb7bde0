/*
 * Carries a configuration record of five fields (a string, two nested structs and two ints) and
 * converts it to and from Thrift protocols and org.json objects. The three object fields count as
 * set when non-null, while the two int fields track set-ness in __isset_vector, indexed by the two
 * ISSET_ID constants. The default constructor puts 5 in realtime_default_score without marking it
 * set, and clear returns to that state. Both writers always emit the two int fields whatever their
 * flags, but emit object fields only when non-null. Both readers assign only the fields found in
 * the input and leave every other field unchanged.
 */
package com.zenroro.club.sv.protocols;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.json.JSONObject;

public class SycInitConfigBean implements TBase
{
    /**
     * The ids 1 to 5 here must match the cases switched on in read, and the names double as JSON
     * keys.
     */
    public static final TField REPLY_TYPE_FIELD_DESC = new TField("reply_type",TType.STRING, (short)1);
    public static final TField MESSAGE_DIRTURB_FIELD_DESC = new TField("message_dirturb",TType.STRUCT, (short)2);
    public static final TField REALTIME_DEFAULT_SCORE_FIELD_DESC = new TField("realtime_default_score",TType.I32, (short)3);
    public static final TField REALTIME_COMMENT_FIELD_DESC = new TField("realtime_comment",TType.STRUCT, (short)4);
    public static final TField USER_LEVEL_FIELD_DESC = new TField("user_level",TType.I32, (short)5);

    private static final TStruct STRUCT_DESC = new TStruct("");
    /**
     * Slot indexes in __isset_vector; the array length of 2 must exceed the highest index.
     */
    private static final int __REALTIME_DEFAULT_SCORE_ISSET_ID = 0;
    private static final int __USER_LEVEL_ISSET_ID = 1;

    /**
     * Only the two ints need flags, since a primitive cannot be null to mark absence.
     */
    private boolean[] __isset_vector = new boolean[2];
    private String reply_type;
    private MsgDisturb message_dirturb;
    private int realtime_default_score;
    private RealTimeCommentBean realtime_comment;
    private int user_level;

    public SycInitConfigBean()
    {
        // 5 is the default score, but its flag stays false, so isSetRealtime_default_score reports
        // false until a setter, a reader or the full constructor marks it.
        this.realtime_default_score = 5;
    }

    public SycInitConfigBean(String reply_type, MsgDisturb message_dirturb, int realtime_default_score, RealTimeCommentBean realtime_comment, int user_level)
    {
        // Runs the default constructor first; its 5 is then overwritten, and both int flags end up
        // true.
        this();
        this.reply_type = reply_type;
        this.message_dirturb = message_dirturb;
        this.realtime_default_score = realtime_default_score;
        setRealtime_default_scoreIsSet(true);
        this.realtime_comment = realtime_comment;
        this.user_level = user_level;
        setUser_levelIsSet(true);
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public SycInitConfigBean(final SycInitConfigBean other)
    {
        // Copies the flags first so the copy reports the same set-ness; the int values are then
        // copied whether or not they are flagged.
        System.arraycopy(other.__isset_vector, 0, __isset_vector, 0, other.__isset_vector.length);
        if (other.isSetReply_type()) {
            // Strings are immutable, so sharing the reference is enough, while the nested structs
            // below get their own copies from their copy constructors.
            this.reply_type = other.reply_type;
        }
        if (other.isSetMessage_dirturb()) {
            this.message_dirturb = new MsgDisturb(other.message_dirturb);
        }
        this.realtime_default_score = other.realtime_default_score;
        if (other.isSetRealtime_comment()) {
            this.realtime_comment = new RealTimeCommentBean(other.realtime_comment);
        }
        this.user_level = other.user_level;
    }

    public SycInitConfigBean deepCopy()
    {
        return new SycInitConfigBean(this);
    }

    public String getReply_type()
    {
        return this.reply_type;
    }

    public void setReply_type(String reply_type)
    {
        this.reply_type = reply_type;
    }

    public void unsetReply_type()
    {
        this.reply_type = null;
    }

    // Returns true if field reply_type is set (has been assigned a value) and false otherwise
    public boolean isSetReply_type()
    {
        return (this.reply_type != null);
    }

    public void setReply_typeIsSet(boolean value)
    {
        // As with the other object fields, true has no effect; only false clears the value.
        if (!value) {
            this.reply_type = null;
        }
    }

    public MsgDisturb getMessage_dirturb()
    {
        return this.message_dirturb;
    }

    public void setMessage_dirturb(MsgDisturb message_dirturb)
    {
        this.message_dirturb = message_dirturb;
    }

    public void unsetMessage_dirturb()
    {
        this.message_dirturb = null;
    }

    // Returns true if field message_dirturb is set (has been assigned a value) and false otherwise
    public boolean isSetMessage_dirturb()
    {
        return (this.message_dirturb != null);
    }

    public void setMessage_dirturbIsSet(boolean value)
    {
        if (!value) {
            this.message_dirturb = null;
        }
    }

    public int getRealtime_default_score()
    {
        return this.realtime_default_score;
    }

    public void setRealtime_default_score(int realtime_default_score)
    {
        this.realtime_default_score = realtime_default_score;
        // Every assignment through this setter marks the field set, even when the value is the
        // default 5.
        setRealtime_default_scoreIsSet(true);
    }

    public void unsetRealtime_default_score()
    {
        // Clears only the flag; the stored score stays and both writers still emit it.
        __isset_vector[__REALTIME_DEFAULT_SCORE_ISSET_ID] = false;
    }

    // Returns true if field realtime_default_score is set (has been assigned a value) and false otherwise
    public boolean isSetRealtime_default_score()
    {
        return __isset_vector[__REALTIME_DEFAULT_SCORE_ISSET_ID];
    }

    public void setRealtime_default_scoreIsSet(boolean value)
    {
        __isset_vector[__REALTIME_DEFAULT_SCORE_ISSET_ID] = value;
    }

    public RealTimeCommentBean getRealtime_comment()
    {
        return this.realtime_comment;
    }

    public void setRealtime_comment(RealTimeCommentBean realtime_comment)
    {
        this.realtime_comment = realtime_comment;
    }

    public void unsetRealtime_comment()
    {
        this.realtime_comment = null;
    }

    // Returns true if field realtime_comment is set (has been assigned a value) and false otherwise
    public boolean isSetRealtime_comment()
    {
        return (this.realtime_comment != null);
    }

    public void setRealtime_commentIsSet(boolean value)
    {
        if (!value) {
            this.realtime_comment = null;
        }
    }

    public int getUser_level()
    {
        return this.user_level;
    }

    public void setUser_level(int user_level)
    {
        this.user_level = user_level;
        setUser_levelIsSet(true);
    }

    public void unsetUser_level()
    {
        // Clears only the flag; user_level keeps its value, and both writers still emit it.
        __isset_vector[__USER_LEVEL_ISSET_ID] = false;
    }

    // Returns true if field user_level is set (has been assigned a value) and false otherwise
    public boolean isSetUser_level()
    {
        return __isset_vector[__USER_LEVEL_ISSET_ID];
    }

    public void setUser_levelIsSet(boolean value)
    {
        __isset_vector[__USER_LEVEL_ISSET_ID] = value;
    }

    public boolean equals(Object that)
    {
        if (that == null) {
            return false;
        }
        if (that instanceof SycInitConfigBean) {
            return this.equals((SycInitConfigBean)that);
        }
        return false;
    }

    public boolean equals(SycInitConfigBean that)
    {
        if (that == null) {
            return false;
        }

        boolean this_present_reply_type = true && this.isSetReply_type();
        boolean that_present_reply_type = true && that.isSetReply_type();
        if (this_present_reply_type || that_present_reply_type) {
            if (!(this_present_reply_type && that_present_reply_type)) {
                return false;
            }
            if (!this.reply_type.equals(that.reply_type)) {
                return false;
            }
        }

        boolean this_present_message_dirturb = true && this.isSetMessage_dirturb();
        boolean that_present_message_dirturb = true && that.isSetMessage_dirturb();
        if (this_present_message_dirturb || that_present_message_dirturb) {
            if (!(this_present_message_dirturb && that_present_message_dirturb)) {
                return false;
            }
            if (!this.message_dirturb.equals(that.message_dirturb)) {
                return false;
            }
        }

        // Ints are compared by value alone, ignoring their flags, so an unset default 5 equals an
        // explicitly set 5.
        if (this.realtime_default_score != that.realtime_default_score) {
            return false;
        }

        boolean this_present_realtime_comment = true && this.isSetRealtime_comment();
        boolean that_present_realtime_comment = true && that.isSetRealtime_comment();
        if (this_present_realtime_comment || that_present_realtime_comment) {
            if (!(this_present_realtime_comment && that_present_realtime_comment)) {
                return false;
            }
            if (!this.realtime_comment.equals(that.realtime_comment)) {
                return false;
            }
        }

        // Example: after the default constructor user_level is 0, so it equals another instance
        // whose level was set to 0.
        if (this.user_level != that.user_level) {
            return false;
        }

        return true;
    }

    public int hashCode()
    {
        return 0;
    }

    public void read(TProtocol iprot) throws TException
    {
        TField field;
        iprot.readStructBegin();
        while (true)
        {
            field = iprot.readFieldBegin();
            // type 0 marks the end of the struct
            if (field.type == TType.STOP) { 
                break;
            }
            // Each case also checks the wire type; a known id that arrives with a different type
            // is skipped rather than misread.
            switch (field.id) {
                case 1:
                    if (field.type == TType.STRING) {
                        this.reply_type = iprot.readString();
                    } else { 
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 2:
                    if (field.type == TType.STRUCT) {
                        // Allocates a new nested object before reading, replacing any earlier one
                        // rather than merging into it.
                        this.message_dirturb = new MsgDisturb();
                        this.message_dirturb.read(iprot);
                    } else { 
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 3:
                    if (field.type == TType.I32) {
                        this.realtime_default_score = iprot.readI32();
                        // Marking the flag here lets isSet and compareTo see a value that came
                        // from the input, even when it equals 5.
                        setRealtime_default_scoreIsSet(true);
                    } else { 
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 4:
                    if (field.type == TType.STRUCT) {
                        this.realtime_comment = new RealTimeCommentBean();
                        this.realtime_comment.read(iprot);
                    } else { 
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 5:
                    if (field.type == TType.I32) {
                        this.user_level = iprot.readI32();
                        setUser_levelIsSet(true);
                    } else { 
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                default:
                    // Unknown ids are skipped, so extra fields in the input are consumed and
                    // dropped without an error.
                    TProtocolUtil.skip(iprot, field.type);
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();

        validate();
    }

    public void write(TProtocol oprot) throws TException {
        validate();

        oprot.writeStructBegin(STRUCT_DESC);
        if (this.reply_type != null) {
            oprot.writeFieldBegin(REPLY_TYPE_FIELD_DESC);
            oprot.writeString(this.reply_type);
            oprot.writeFieldEnd();
        }
        if (this.message_dirturb != null) {
            oprot.writeFieldBegin(MESSAGE_DIRTURB_FIELD_DESC);
            this.message_dirturb.write(oprot);
            oprot.writeFieldEnd();
        }
        // Written even when unset, so the receiver always gets a score: 5 after the default
        // constructor or clear, unless something else was assigned.
        oprot.writeFieldBegin(REALTIME_DEFAULT_SCORE_FIELD_DESC);
        oprot.writeI32(this.realtime_default_score);
        oprot.writeFieldEnd();
        if (this.realtime_comment != null) {
            oprot.writeFieldBegin(REALTIME_COMMENT_FIELD_DESC);
            this.realtime_comment.write(oprot);
            oprot.writeFieldEnd();
        }
        // Also written even when unset; after clear or the default constructor it goes out as 0.
        oprot.writeFieldBegin(USER_LEVEL_FIELD_DESC);
        oprot.writeI32(this.user_level);
        oprot.writeFieldEnd();
        // The stop marker ends the field loop on the reading side.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    public void read(JSONObject obj) throws TException
    {
        validate();
        try {
            // has() decides presence, so a key that is absent leaves the field as it was.
            if (obj.has(REPLY_TYPE_FIELD_DESC.name())) {
                this.reply_type = obj.optString(REPLY_TYPE_FIELD_DESC.name());
            }
            if (obj.has(MESSAGE_DIRTURB_FIELD_DESC.name())) {
                // A nested object is allocated only when its key is present, and it reads from the
                // JSON object stored under that key.
                this.message_dirturb = new MsgDisturb();
                this.message_dirturb.read(obj.optJSONObject(MESSAGE_DIRTURB_FIELD_DESC.name()));
            }
            if (obj.has(REALTIME_DEFAULT_SCORE_FIELD_DESC.name())) {
                // optInt returns 0 when the value cannot be read as a number, yet the flag is
                // still set; for example a score of "x" yields 0 marked set.
                this.realtime_default_score = obj.optInt(REALTIME_DEFAULT_SCORE_FIELD_DESC.name());
                setRealtime_default_scoreIsSet(true);
            }
            if (obj.has(REALTIME_COMMENT_FIELD_DESC.name())) {
                this.realtime_comment = new RealTimeCommentBean();
                this.realtime_comment.read(obj.optJSONObject(REALTIME_COMMENT_FIELD_DESC.name()));
            }
            if (obj.has(USER_LEVEL_FIELD_DESC.name())) {
                // Same rule as the score: a present but non-numeric level becomes 0 and is still
                // marked set.
                this.user_level = obj.optInt(USER_LEVEL_FIELD_DESC.name());
                setUser_levelIsSet(true);
            }
        } catch (Exception e) {
            throw new TException(e);
        }
    }

    public void write(JSONObject obj) throws TException {
        validate();

        try {
            if (this.reply_type != null) {
                String temp_reply_type = this.reply_type;
                // reply_type is stored as a plain string under its field name, and only when it is
                // non-null.
                obj.put(REPLY_TYPE_FIELD_DESC.name(), temp_reply_type);
            }
            if (this.message_dirturb != null) {
                {
                    JSONObject _tmpObject = new JSONObject(); 
                    this.message_dirturb.write(_tmpObject);
                    // Each nested struct writes into its own new JSONObject, which is then stored
                    // under the field's key.
                    obj.put(MESSAGE_DIRTURB_FIELD_DESC.name(), _tmpObject);
                }
            }
            // Boxed to Integer and put even when unset, which mirrors the binary writer.
            Integer temp_realtime_default_score = this.realtime_default_score;
            obj.put(REALTIME_DEFAULT_SCORE_FIELD_DESC.name(), temp_realtime_default_score);
            if (this.realtime_comment != null) {
                {
                    JSONObject _tmpObject = new JSONObject(); 
                    this.realtime_comment.write(_tmpObject);
                    obj.put(REALTIME_COMMENT_FIELD_DESC.name(), _tmpObject);
                }
            }
            Integer temp_user_level = this.user_level;
            obj.put(USER_LEVEL_FIELD_DESC.name(), temp_user_level);
        } catch (Exception e) {
          // Wraps any failure while building the JSON in TException, so callers deal with a single
          // exception type.
          throw new TException(e);
        }
    }

    public void clear()
    {
        // Puts every field back to the default-constructor state: object fields null, score 5 and
        // level 0, with both int flags false.
        this.reply_type = null;
        this.message_dirturb = null;
        this.realtime_default_score = 5;
        setRealtime_default_scoreIsSet(false);
        this.realtime_comment = null;
        setUser_levelIsSet(false);
        this.user_level = 0;
    }

    public void validate() throws TException {
    }

    public int compareTo(Object otherObject) {
        // An object of another class is ordered by comparing class names; otherwise fields are
        // compared in id order and the first difference decides.
        if (!SycInitConfigBean.class.equals(otherObject.getClass())) {
            return SycInitConfigBean.class.getName().compareTo(otherObject.getClass().getName());
        }

        SycInitConfigBean other = (SycInitConfigBean)otherObject;
        int lastComparison = 0;

        // For each field the set flags are compared first, so an unset field sorts before a set
        // one and the values are compared only when both are set.
        lastComparison = TBaseHelper.compareTo(isSetReply_type(), other.isSetReply_type());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetReply_type()) {
            lastComparison = TBaseHelper.compareTo(this.reply_type, other.reply_type);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = TBaseHelper.compareTo(isSetMessage_dirturb(), other.isSetMessage_dirturb());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetMessage_dirturb()) {
            // Nested structs are ordered by their own compareTo.
            lastComparison = this.message_dirturb.compareTo(other.message_dirturb);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = TBaseHelper.compareTo(isSetRealtime_default_score(), other.isSetRealtime_default_score());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetRealtime_default_score()) {
            // Reached only when both score flags are true, since a flag mismatch has already
            // returned.
            lastComparison = TBaseHelper.compareTo(this.realtime_default_score, other.realtime_default_score);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = TBaseHelper.compareTo(isSetRealtime_comment(), other.isSetRealtime_comment());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetRealtime_comment()) {
            lastComparison = this.realtime_comment.compareTo(other.realtime_comment);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = TBaseHelper.compareTo(isSetUser_level(), other.isSetUser_level());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetUser_level()) {
            // Example: levels 3 and 7, both set, give a negative result, so this instance sorts
            // first.
            lastComparison = TBaseHelper.compareTo(this.user_level, other.user_level);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }
}

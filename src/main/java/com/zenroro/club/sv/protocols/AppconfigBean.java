/*
 * Carries one optional ConfigItem, defaults, as Thrift field 1, and serialises it through a Thrift
 * protocol or a JSON object. A null defaults means unset, and isSetDefaults, unsetDefaults,
 * setDefaultsIsSet and clear all work through that null check. read loops over incoming fields
 * until STOP, and write emits the field only when it is set, so an unset value reads back as
 * unset. equals and compareTo treat two unset values as equal and order an unset value before a
 * set one.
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

public class AppconfigBean implements TBase {
    private static final TStruct STRUCT_DESC;
    public static final TField DEFAULTS_FIELD_DESC;
    static {
        STRUCT_DESC = new TStruct("");
        // Id 1 must match the case in read().
        DEFAULTS_FIELD_DESC = (new TField("defaults", TType.STRUCT, (short) 1));
    }
    private ConfigItem defaults;

    public AppconfigBean() {
    }

    public AppconfigBean(
            ConfigItem defaults) {
        this();
        this.defaults = defaults;
    }

    /**
     * Builds a new ConfigItem from other's instead of sharing the same one; an unset source leaves
     * this copy unset.
     */
    public AppconfigBean(AppconfigBean other) {
        if (other.isSetDefaults()) {
            this.defaults = new ConfigItem(other.defaults);
        }
    }

    public AppconfigBean deepCopy() {
        return new AppconfigBean(this);
    }

    public void clear() {
        this.defaults = null;
    }

    public ConfigItem getDefaults() {
        return this.defaults;
    }

    public void setDefaults(ConfigItem defaults) {
        this.defaults = defaults;
    }

    public void unsetDefaults() {
        this.defaults = null;
    }

    public boolean isSetDefaults() {
        return this.defaults != null;
    }

    /**
     * Passing true does nothing, since only a non-null defaults can mark the field set.
     */
    public void setDefaultsIsSet(boolean value) {
        if (!value) {
            this.defaults = null;
        }
    }

    public boolean equals(Object that) {
        if (that == null)
            return false;
        if (that instanceof AppconfigBean)
            return this.equals((AppconfigBean) that);
        return false;
    }

    public boolean equals(AppconfigBean that) {
        if (that == null)
            return false;
        // Two unset values count as equal, one set and one unset do not, and two set values defer
        // to ConfigItem.equals.
        boolean this_present_defaults = true && this.isSetDefaults();
        boolean that_present_defaults = true && that.isSetDefaults();
        if (this_present_defaults || that_present_defaults) {
            if (!(this_present_defaults && that_present_defaults))
                return false;
            if (!this.defaults.equals(that.defaults))
                return false;
        }
        return true;
    }

    public int hashCode() {
        return 0;
    }

    public int compareTo(Object otherObject) {
        // Objects of another class are ordered by class name, so their fields play no part in the
        // result.
        if (!(AppconfigBean.class.equals(otherObject.getClass()))) {
            return AppconfigBean.class.getName().compareTo(otherObject.getClass().getName());
        }
        AppconfigBean other = (AppconfigBean) otherObject;
        int lastComparison = 0;

        // An unset defaults sorts before a set one, since false compares below true; ConfigItem
        // decides only when both are set.
        lastComparison = TBaseHelper.compareTo(isSetDefaults(), other.isSetDefaults());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetDefaults()) {
            lastComparison = defaults.compareTo(other.defaults);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    public void read(TProtocol iprot) throws TException {
        TField field;
        iprot.readStructBegin();
        while (true) {
            field = iprot.readFieldBegin();
            if (field.type == TType.STOP) {
                break;
            }
            // Unknown ids, and id 1 with a type other than STRUCT, are skipped rather than failing
            // the read.
            switch (field.id) {
                case 1: // DEFAULTS
                    if (field.type == TType.STRUCT) {
                        // A fresh ConfigItem replaces any earlier value and then reads its own
                        // fields from the same stream.
                        this.defaults = new ConfigItem();
                        this.defaults.read(iprot);
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                default:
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
        // An unset field is left out, and the stop marker follows, so read sees the field as
        // absent.
        if (this.defaults != null) {
            oprot.writeFieldBegin(DEFAULTS_FIELD_DESC);
            this.defaults.write(oprot);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    public void validate() throws TException {
    }

    public void write(JSONObject obj)
            throws TException {
        validate();
        // Any exception from ConfigItem or JSONObject is rethrown wrapped in a TException.
        try {
            if (this.defaults != null) {
                JSONObject defaultsJson = new JSONObject();
                this.defaults.write(defaultsJson);
                obj.put(DEFAULTS_FIELD_DESC.name(), defaultsJson);
            }
        } catch (Exception e) {
            throw new TException(e);
        }
    }

    public void read(JSONObject obj)
            throws TException {
        validate();
        try {
            // A missing key leaves defaults as it was instead of clearing it; the key is the field
            // descriptor's name.
            if (obj.has(DEFAULTS_FIELD_DESC.name())) {
                this.defaults = new ConfigItem();
                this.defaults.read(obj.optJSONObject(DEFAULTS_FIELD_DESC.name()));
            }
        } catch (Exception e) {
            throw new TException(e);
        }
    }

}

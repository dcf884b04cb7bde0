/*
 * Holds a list of HobbyInfo records and converts it to and from Thrift protocols and org.json
 * objects. The only field, infos, counts as unset when it is null, so isSetInfos, equals,
 * compareTo and both writers treat a null Vector as absent rather than as an empty list. Reading
 * from either format replaces the whole Vector, and each element's own read consumes its part of
 * the input. Writing calls each element's write in Vector order. The copy constructor builds a new
 * Vector of HobbyInfo objects made with HobbyInfo's copy constructor, so the copy and its source
 * do not share the list.
 */
package com.zenroro.club.sv.protocols;

import java.util.Enumeration;
import java.util.Vector;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.json.JSONArray;
import org.json.JSONObject;

public class HobbyInfoData implements TBase
{
    /**
     * Field id 1 with list type. Binary read accepts the field only when both the id and the type
     * match, and the JSON methods use its name as the object key.
     */
    public static final TField INFOS_FIELD_DESC = new TField("infos",TType.LIST, (short)1);

    /**
     * Descriptor with an empty name, passed to writeStructBegin before any field is written.
     */
    private static final TStruct STRUCT_DESC = new TStruct("");

    /**
     * Raw Vector that must hold only HobbyInfo elements, because the copy constructor and both
     * write methods cast every element to HobbyInfo.
     */
    private Vector infos;

    public HobbyInfoData()
    {
    }

    public HobbyInfoData(Vector infos)
    {
        this();
        this.infos = infos;
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public HobbyInfoData(final HobbyInfoData other)
    {
        // An unset source leaves this copy's infos null, so the copy stays unset instead of
        // gaining an empty list.
        if (other.isSetInfos()) {
            Vector __this__infos = new Vector();
            for (Enumeration other_element_enum = other.infos.elements();
                    other_element_enum.hasMoreElements();) {
                HobbyInfo other_element = (HobbyInfo)other_element_enum.nextElement();
                __this__infos.addElement(new HobbyInfo(other_element));
            }
            this.infos = __this__infos;
        }
    }

    public HobbyInfoData deepCopy()
    {
        return new HobbyInfoData(this);
    }

    public Vector getInfos()
    {
        return this.infos;
    }

    public Enumeration getInfosEnumeration()
    {
        // Returns null rather than an empty enumeration when unset, so callers must check before
        // iterating.
        return (this.infos == null) ? null : this.infos.elements();
    }

    public void setInfos(Vector infos)
    {
        this.infos = infos;
    }

    public void unsetInfos()
    {
        this.infos = null;
    }

    // Returns true if field infos is set (has been assigned a value) and false otherwise
    public boolean isSetInfos()
    {
        return (this.infos != null);
    }

    public void setInfosIsSet(boolean value)
    {
        // Passing true changes nothing, because being set just means non-null; only false clears
        // the list.
        if (!value) {
            this.infos = null;
        }
    }

    public void addToInfos(HobbyInfo elem)
    {
        // Creates the list on the first add, so adding to an unset instance makes isSetInfos true.
        if (this.infos == null) {
            this.infos = new Vector();
        }
        this.infos.addElement(elem);
    }

    public int getInfosSize()
    {
        return (this.infos == null) ? 0 : this.infos.size();
    }

    public boolean equals(Object that)
    {
        if (that == null) {
            return false;
        }
        if (that instanceof HobbyInfoData) {
            return this.equals((HobbyInfoData)that);
        }
        return false;
    }

    public boolean equals(HobbyInfoData that)
    {
        if (that == null) {
            return false;
        }

        boolean this_present_infos = true && this.isSetInfos();
        boolean that_present_infos = true && that.isSetInfos();
        // Two unset lists count as equal; one set and one unset never do, even when the set one is
        // empty.
        if (this_present_infos || that_present_infos) {
            if (!(this_present_infos && that_present_infos)) {
                return false;
            }
            // Vector.equals compares element by element in order, using HobbyInfo.equals.
            if (!this.infos.equals(that.infos)) {
                return false;
            }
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
            // A field 1 with any other wire type, or any other id, is skipped so its bytes are
            // consumed and reading stays aligned.
            if (field.id == 1 && field.type == TType.LIST) {
                TList list = iprot.readListBegin();
                // Sizes the Vector from the list header; each element then reads its own nested
                // struct in wire order.
                this.infos = new Vector(list.size);
                for (int i = 0; i < list.size; ++i)
                {
                    HobbyInfo elem;
                    elem = new HobbyInfo();
                    elem.read(iprot);
                    this.infos.addElement(elem);
                }
                iprot.readListEnd();
            } else { 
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
        // An unset list leaves field 1 out entirely, while an empty Vector writes the field with a
        // zero-length list.
        if (this.infos != null) {
            oprot.writeFieldBegin(INFOS_FIELD_DESC);
            oprot.writeListBegin(new TList(TType.STRUCT, this.infos.size()));
            for (Enumeration iter_enum = this.infos.elements();
                     iter_enum.hasMoreElements();) {
                HobbyInfo iter = (HobbyInfo)
                        iter_enum.nextElement();
                {
                    iter.write(oprot);
                }
            }
            oprot.writeListEnd();
            oprot.writeFieldEnd();
        }
        // The stop marker ends the field loop in read.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    public void read(JSONObject obj) throws TException
    {
        validate();
        try {
            // A missing key leaves the current list as it was; a present key replaces it
            // wholesale.
            if (obj.has(INFOS_FIELD_DESC.name())) {
                JSONArray list = obj.optJSONArray(INFOS_FIELD_DESC.name());
                this.infos = new Vector(list.length());
                for (int i = 0; i < list.length(); ++i)
                {
                    HobbyInfo elem;
                    elem = new HobbyInfo();
                    elem.read(list.optJSONObject(i));
                    this.infos.addElement(elem);
                }
            }
        } catch (Exception e) {
            // Wraps any failure while reading JSON in TException, so callers deal with a single
            // exception type.
            throw new TException(e);
        }
    }

    public void write(JSONObject obj) throws TException {
        validate();

        try {
            if (this.infos != null) {
                JSONArray list = new JSONArray();
                for (Enumeration iter_enum = this.infos.elements();
                         iter_enum.hasMoreElements();) {
                    HobbyInfo iter = (HobbyInfo)
                            iter_enum.nextElement();
                    {
                        JSONObject _tmpObject = new JSONObject();
                        iter.write(_tmpObject);
                        list.put(_tmpObject);
                    }
                }
                // The key is left out when unset, matching the binary form.
                obj.put(INFOS_FIELD_DESC.name(), list);
            }
        } catch (Exception e) {
          throw new TException(e);
        }
    }

    public void clear()
    {
        this.infos = null;
    }

    public void validate() throws TException {
    }

    public int compareTo(Object otherObject) {
        // An object of another class is ordered by comparing class names.
        if (!HobbyInfoData.class.equals(otherObject.getClass())) {
            return HobbyInfoData.class.getName().compareTo(otherObject.getClass().getName());
        }

        HobbyInfoData other = (HobbyInfoData)otherObject;
        int lastComparison = 0;

        // Set-ness decides first: an unset list sorts before a set one, and only when both are set
        // are the lists themselves compared.
        lastComparison = TBaseHelper.compareTo(isSetInfos(), other.isSetInfos());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetInfos()) {
            lastComparison = TBaseHelper.compareTo(this.infos, other.infos);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }
}

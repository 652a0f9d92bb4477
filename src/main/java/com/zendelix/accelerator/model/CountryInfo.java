/*
 * Carries one country or region entry: its dialing code, Chinese, English and pinyin names, plus
 * an int type, a type tag and an int under_line value. It implements Parcelable so an entry can be
 * written to and rebuilt from an Android Parcel; writeToParcel and the Parcel constructor must
 * keep the same field order.
 */
package com.zendelix.accelerator.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 国家，地区信息
 */
public class CountryInfo implements Parcelable {
    /**
     * 国家区号
     */
    public String phone_number;
    public String name_CN;
    public String name_EN;
    public String name_PINYIN;

    public int type;
    public String type_tag;

    public int under_line;

    /**
     * Leaves name_PINYIN and type_tag null and both int fields zero.
     */
    public CountryInfo(String phone_number, String name_CN, String name_EN) {
        this.phone_number = phone_number;
        this.name_CN = name_CN;
        this.name_EN = name_EN;
    }

    @Override
    public String toString() {
        // Only the dialing code and the two names appear; pinyin, type, type_tag and under_line
        // are left out.
        return "CountryInfo{"
                + "phone_number='" + phone_number + '\''
                + ", name_CN='" + name_CN + '\''
                + ", name_EN='" + name_EN + '\''
                + '}';
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the reads in the Parcel constructor: four strings, an int, a
        // string, an int.
        dest.writeString(this.phone_number);
        dest.writeString(this.name_CN);
        dest.writeString(this.name_EN);
        dest.writeString(this.name_PINYIN);
        dest.writeInt(this.type);
        dest.writeString(this.type_tag);
        dest.writeInt(this.under_line);
    }

    /**
     * Reads fields back in exactly the write order; any mismatch shifts every later value.
     */
    protected CountryInfo(Parcel in) {
        this.phone_number = in.readString();
        this.name_CN = in.readString();
        this.name_EN = in.readString();
        this.name_PINYIN = in.readString();
        this.type = in.readInt();
        this.type_tag = in.readString();
        this.under_line = in.readInt();
    }

    /**
     * Lets Android rebuild single instances and typed arrays from a Parcel.
     */
    public static final Creator<CountryInfo> CREATOR = new Creator<CountryInfo>() {
        @Override
        public CountryInfo createFromParcel(Parcel source) {
            return new CountryInfo(source);
        }

        @Override
        public CountryInfo[] newArray(int size) {
            // Returns an array of nulls for the caller to fill.
            return new CountryInfo[size];
        }
    };
}

/*
 * Holds a named place (name, address, city, a selection flag and a Baidu LatLng coordinate) and
 * lets it travel between Android components as a Parcelable. The Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them, and CREATOR joins the two, so any field
 * added or reordered must change in both.
 */
package com.dorremex.locationmodule.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

public class AddrPosition implements Parcelable {
    private String name;
    private String address;
    private String city;
    /**
     * Selection flag, false unless set through setCheckes or the four-argument constructor that
     * takes it.
     */
    private boolean isCheckes = false;
    private LatLng ll;

    public AddrPosition() {
    }

    /**
     * Read order must match writeToParcel: three strings, one byte, then the LatLng. A mismatch
     * shifts every later read.
     */
    protected AddrPosition(Parcel in) {
        name = in.readString();
        address = in.readString();
        city = in.readString();
        // Any nonzero byte counts as true, matching the 1 or 0 written in writeToParcel.
        isCheckes = in.readByte() != 0;
        ll = in.readParcelable(LatLng.class.getClassLoader());
    }

    public AddrPosition(String name, String address, String city, LatLng ll) {
        this.name = name;
        this.address = address;
        this.city = city;
        this.ll = ll;
    }


    /**
     * Sets the flag in place of city, so city stays null with this constructor.
     */
    public AddrPosition(String name, String address, boolean isCheckes, LatLng ll) {
        this.name = name;
        this.address = address;
        this.isCheckes = isCheckes;
        this.ll = ll;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public boolean isCheckes() {
        return isCheckes;
    }

    public void setCheckes(boolean checkes) {
        isCheckes = checkes;
    }

    public LatLng getLl() {
        return ll;
    }

    public void setLl(LatLng ll) {
        this.ll = ll;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeByte(isCheckes ? (byte) 1 : (byte) 0);
        dest.writeParcelable(ll, flags);
    }

    public static final Creator<AddrPosition> CREATOR = new Creator<AddrPosition>() {
        @Override
        public AddrPosition createFromParcel(Parcel in) {
            return new AddrPosition(in);
        }

        @Override
        public AddrPosition[] newArray(int size) {
            return new AddrPosition[size];
        }
    };
}

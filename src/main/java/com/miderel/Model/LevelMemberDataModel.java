/*
 * Carries one member-tree entry (ids, a name, a product name and three date strings) and makes it
 * Parcelable so it can be passed between Android components. writeToParcel writes the seven
 * strings in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back
 * in that same order. The two methods must change together, or values will land in the wrong
 * fields without any error.
 */
package com.miderel.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class LevelMemberDataModel implements Parcelable {
    String trackid,name,parentid,activationdate,ProductName,date,activedate;

    public String getActivedate() {
        return activedate;
    }

    public void setActivedate(String activedate) {
        this.activedate = activedate;
    }

    /**
     * The last argument fills activedate, which is separate from activationdate; all seven
     * parameters are Strings, so swapping two of them still compiles and only shows up as wrong
     * data.
     */
    public LevelMemberDataModel(String trackid, String name, String parentid, String activationdate, String productName, String date,String activeDate) {
        this.trackid = trackid;
        this.name = name;
        this.parentid = parentid;
        this.activationdate = activationdate;
        ProductName = productName;
        this.date = date;
        this.activedate=activeDate;
    }

    /**
     * Android finds this public static field by the name CREATOR when unparceling;
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates an array
     * of nulls.
     */
    public static final Creator<LevelMemberDataModel> CREATOR = new Creator<LevelMemberDataModel>() {
        @Override
        public LevelMemberDataModel createFromParcel(Parcel in) {
            return new LevelMemberDataModel(in);
        }

        @Override
        public LevelMemberDataModel[] newArray(int size) {
            return new LevelMemberDataModel[size];
        }
    };

    public static Creator<LevelMemberDataModel> getCREATOR() {
        return CREATOR;
    }

    /**
     * Reads in exactly the writeToParcel order: trackid, name, parentid, activationdate,
     * ProductName, date, activedate; a string written as null is read back as null.
     */
    protected LevelMemberDataModel(Parcel in) {
        trackid = in.readString();
        name = in.readString();
        parentid = in.readString();
        activationdate = in.readString();
        ProductName = in.readString();
        date = in.readString();
        activedate = in.readString();
    }

    public String getTrackid() {
        return trackid;
    }

    public void setTrackid(String trackid) {
        this.trackid = trackid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public String getActivationdate() {
        return activationdate;
    }

    public void setActivationdate(String activationdate) {
        this.activationdate = activationdate;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(trackid);
        dest.writeString(name);
        dest.writeString(parentid);
        dest.writeString(activationdate);
        dest.writeString(ProductName);
        dest.writeString(date);
        dest.writeString(activedate);
    }
}

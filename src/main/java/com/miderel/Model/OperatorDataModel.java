/*
 * Describes one operator option as a name, an image string and an id, and makes it Parcelable.
 * writeToParcel and the Parcel constructor use the same three-field order, so a parcelled copy
 * comes back field for field.
 */
package com.miderel.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class OperatorDataModel  implements Parcelable {

    String operatorname,operator_image,id;

    public OperatorDataModel() {
    }

    public OperatorDataModel(String operatorname, String operator_image, String id) {
        this.operatorname = operatorname;
        this.operator_image = operator_image;
        this.id = id;
    }

    /**
     * Leaves id null; that null is written to the parcel and read back unchanged.
     */
    public OperatorDataModel(String operatorname, String operator_image) {
        this.operatorname = operatorname;
        this.operator_image = operator_image;
    }

    /**
     * The order here must match writeToParcel: operatorname, operator_image, id.
     */
    protected OperatorDataModel(Parcel in) {
        operatorname = in.readString();
        operator_image = in.readString();
        id = in.readString();
    }

    public static final Creator<OperatorDataModel> CREATOR = new Creator<OperatorDataModel>() {
        @Override
        public OperatorDataModel createFromParcel(Parcel in) {
            return new OperatorDataModel(in);
        }

        @Override
        public OperatorDataModel[] newArray(int size) {
            return new OperatorDataModel[size];
        }
    };

    /**
     * The getName/getImage accessors map to operatorname and operator_image; no accessor uses
     * those field names.
     */
    public String getName() {
        return operatorname;
    }

    public void setName(String value) {
        this.operatorname = value;
    }

    public String getImage() {
        return operator_image;
    }

    public void setImage(String value) {
        this.operator_image = value;
    }

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(operatorname);
        dest.writeString(operator_image);
        dest.writeString(id);
    }
}

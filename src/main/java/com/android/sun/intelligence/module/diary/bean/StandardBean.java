/*
 * Holds three strings (scale, admission quantity, measurement unit) and passes them between
 * Android components as a Parcelable. There is no no-arg constructor, so a caller must supply all
 * three values or rebuild the bean from a Parcel through CREATOR. The setters return this so
 * several fields can be changed in one chained call.
 */
package com.android.sun.intelligence.module.diary.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class StandardBean implements Parcelable {

    private String standard; //项目规模
    private String admissionQuantity;//入场数量
    private String measurementUnits;//计量单位

    public StandardBean(String standard, String admissionQuantity, String measurementUnits) {
        this.standard = standard;
        this.admissionQuantity = admissionQuantity;
        this.measurementUnits = measurementUnits;
    }

    /**
     * Reads standard, admissionQuantity and measurementUnits in the order writeToParcel writes
     * them, so both methods must change together.
     */
    protected StandardBean(Parcel in) {
        standard = in.readString();
        admissionQuantity = in.readString();
        measurementUnits = in.readString();
    }

    public String getStandard() {
        return standard;
    }

    /**
     * This setter and the other two return this for chaining.
     */
    public StandardBean setStandard(String standard) {
        this.standard = standard;
        return this;
    }

    public String getAdmissionQuantity() {
        return admissionQuantity;
    }

    public StandardBean setAdmissionQuantity(String admissionQuantity) {
        this.admissionQuantity = admissionQuantity;
        return this;
    }

    public String getMeasurementUnits() {
        return measurementUnits;
    }

    public StandardBean setMeasurementUnits(String measurementUnits) {
        this.measurementUnits = measurementUnits;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor, or the values
        // land in the wrong fields.
        dest.writeString(standard);
        dest.writeString(admissionQuantity);
        dest.writeString(measurementUnits);
    }

    public static final Creator<StandardBean> CREATOR = new Creator<StandardBean>() {
        @Override
        public StandardBean createFromParcel(Parcel in) {
            return new StandardBean(in);
        }

        @Override
        public StandardBean[] newArray(int size) {
            return new StandardBean[size];
        }
    };
}

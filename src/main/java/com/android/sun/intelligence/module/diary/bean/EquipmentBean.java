/*
 * Parcelable value holding one equipment specification: its standard, quantity and measurement
 * unit, all as strings. writeToParcel writes the three strings, and CREATOR rebuilds the object
 * through the protected constructor, so both must keep the same order. Setters return this for
 * chaining.
 */
package com.android.sun.intelligence.module.diary.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EquipmentBean implements Parcelable {
    private String standard;//规格或标准
    /**
     * Quantity is a String, so no parsing or range check happens here; "12" and "abc" are kept
     * alike.
     */
    private String number;//数量
    private String measurementUnits;//计量单位

    public EquipmentBean(String standard, String number, String measurementUnits) {
        this.standard = standard;
        this.number = number;
        this.measurementUnits = measurementUnits;
    }

    /**
     * Reads in exactly the order writeToParcel writes: standard, number, measurementUnits;
     * reordering either side shifts values into the wrong fields.
     */
    protected EquipmentBean(Parcel in) {
        standard = in.readString();
        number = in.readString();
        measurementUnits = in.readString();
    }

    public String getStandard() {
        return standard;
    }

    public EquipmentBean setStandard(String standard) {
        this.standard = standard;
        return this;
    }

    public String getNumber() {
        return number;
    }

    public EquipmentBean setNumber(String number) {
        this.number = number;
        return this;
    }

    public String getMeasurementUnits() {
        return measurementUnits;
    }

    public EquipmentBean setMeasurementUnits(String measurementUnits) {
        this.measurementUnits = measurementUnits;
        return this;
    }

    public static final Creator<EquipmentBean> CREATOR = new Creator<EquipmentBean>() {
        @Override
        public EquipmentBean createFromParcel(Parcel in) {
            return new EquipmentBean(in);
        }

        @Override
        public EquipmentBean[] newArray(int size) {
            return new EquipmentBean[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(standard);
        parcel.writeString(number);
        parcel.writeString(measurementUnits);
    }
}

/*
 * Models a full check record together with its list of checked items, and moves the whole tree
 * between components as Parcelables. The outer bean writes eighteen strings and then a typed list
 * of CheckContentItemBean; each item writes its own strings and string lists, two nested
 * InputValueBean objects and a typed list of ImageDangerBean. Every read constructor must consume
 * fields in the same order and with the same Parcel methods as the matching writeToParcel, because
 * Parcel data carries no field names. Setters return the instance so they can be chained.
 */
package com.android.sun.intelligence.module.dangerous.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DangerousContentBean implements Parcelable {

    private String id;
    /**
     * Read and written through getNumber and setNumber; no accessor carries this field's own name,
     * so searching for recordNumber accessors finds none.
     */
    private String recordNumber;
    private String hazardousProjectId;
    private String hazardousProjectName;
    private String orgName;
    private String checkBeginTime;
    private String checkBeginTimeFmt;
    private String checkEndTime;
    private String checkEndTimeFmt;
    private String constructionStage;
    private String checkArea;
    private String mainProblem;
    private String handleSuggestion;
    /**
     * Held as a String here, while the list row in DangerousBean keeps its state as an int.
     */
    private String state;
    private String checkUserId;
    private String checkUserName;
    private String orgId;
    private String jlCompanyName;
    /**
     * Stays null until set or unparcelled; writeTypedList and createTypedArrayList carry a null
     * list through as null, so after a round trip null and an empty list remain distinct.
     */
    private ArrayList<CheckContentItemBean> checkContents;


    /**
     * No-argument constructor for building a bean field by field with the setters; every field
     * starts null.
     */
    public DangerousContentBean() {
    }

    /**
     * Mirrors writeToParcel step for step: eighteen readString calls, then the item list rebuilt
     * through CheckContentItemBean.CREATOR. A new field must be inserted at the same position in
     * both methods, or every later value shifts by one slot.
     */
    protected DangerousContentBean(Parcel in) {
        id = in.readString();
        recordNumber = in.readString();
        hazardousProjectId = in.readString();
        hazardousProjectName = in.readString();
        orgName = in.readString();
        checkBeginTime = in.readString();
        checkBeginTimeFmt = in.readString();
        checkEndTime = in.readString();
        checkEndTimeFmt = in.readString();
        constructionStage = in.readString();
        checkArea = in.readString();
        mainProblem = in.readString();
        handleSuggestion = in.readString();
        state = in.readString();
        checkUserId = in.readString();
        checkUserName = in.readString();
        orgId = in.readString();
        jlCompanyName = in.readString();
        checkContents = in.createTypedArrayList(CheckContentItemBean.CREATOR);
    }


    public String getId() {
        return id;
    }

    public DangerousContentBean setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * Backed by recordNumber; the name number matches the getter of the same name in
     * DangerousBean.
     */
    public String getNumber() {
        return recordNumber;
    }

    public DangerousContentBean setNumber(String number) {
        this.recordNumber = number;
        return this;
    }

    public String getHazardousProjectId() {
        return hazardousProjectId;
    }

    public DangerousContentBean setHazardousProjectId(String hazardousProjectId) {
        this.hazardousProjectId = hazardousProjectId;
        return this;
    }

    public String getCheckBeginTime() {
        return checkBeginTime;
    }

    public DangerousContentBean setCheckBeginTime(String checkBeginTime) {
        this.checkBeginTime = checkBeginTime;
        return this;
    }

    public String getCheckBeginTimeFmt() {
        return checkBeginTimeFmt;
    }

    public DangerousContentBean setCheckBeginTimeFmt(String checkBeginTimeFmt) {
        this.checkBeginTimeFmt = checkBeginTimeFmt;
        return this;
    }

    public String getCheckEndTime() {
        return checkEndTime;
    }

    public DangerousContentBean setCheckEndTime(String checkEndTime) {
        this.checkEndTime = checkEndTime;
        return this;
    }

    public String getCheckEndTimeFmt() {
        return checkEndTimeFmt;
    }

    public DangerousContentBean setCheckEndTimeFmt(String checkEndTimeFmt) {
        this.checkEndTimeFmt = checkEndTimeFmt;
        return this;
    }

    public String getConstructionStage() {
        return constructionStage;
    }

    public DangerousContentBean setConstructionStage(String constructionStage) {
        this.constructionStage = constructionStage;
        return this;
    }

    public String getCheckArea() {
        return checkArea;
    }

    public DangerousContentBean setCheckArea(String checkArea) {
        this.checkArea = checkArea;
        return this;
    }

    public String getMainProblem() {
        return mainProblem;
    }

    public DangerousContentBean setMainProblem(String mainProblem) {
        this.mainProblem = mainProblem;
        return this;
    }

    public String getHandleSuggestion() {
        return handleSuggestion;
    }

    public DangerousContentBean setHandleSuggestion(String handleSuggestion) {
        this.handleSuggestion = handleSuggestion;
        return this;
    }

    public String getState() {
        return state;
    }

    public DangerousContentBean setState(String state) {
        this.state = state;
        return this;
    }

    public String getCheckUserId() {
        return checkUserId;
    }

    public DangerousContentBean setCheckUserId(String checkUserId) {
        this.checkUserId = checkUserId;
        return this;
    }

    public String getOrgId() {
        return orgId;
    }

    public DangerousContentBean setOrgId(String orgId) {
        this.orgId = orgId;
        return this;
    }

    public String getHazardousProjectName() {
        return hazardousProjectName;
    }

    public DangerousContentBean setHazardousProjectName(String hazardousProjectName) {
        this.hazardousProjectName = hazardousProjectName;
        return this;
    }

    public String getOrgName() {
        return orgName;
    }

    public DangerousContentBean setOrgName(String orgName) {
        this.orgName = orgName;
        return this;
    }

    public String getCheckUserName() {
        return checkUserName;
    }

    public DangerousContentBean setCheckUserName(String checkUserName) {
        this.checkUserName = checkUserName;
        return this;
    }

    public String getJlCompanyName() {
        return jlCompanyName;
    }

    public DangerousContentBean setJlCompanyName(String jlCompanyName) {
        this.jlCompanyName = jlCompanyName;
        return this;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller also change this
     * bean.
     */
    public ArrayList<CheckContentItemBean> getCheckContents() {
        return checkContents;
    }

    public DangerousContentBean setCheckContents(ArrayList<CheckContentItemBean> checkContents) {
        this.checkContents = checkContents;
        return this;
    }

    /**
     * The platform reads this static field by name to rebuild records from a Parcel, for instance
     * when one is passed in an Intent extra.
     */
    public static final Creator<DangerousContentBean> CREATOR = new Creator<DangerousContentBean>() {
        @Override
        public DangerousContentBean createFromParcel(Parcel in) {
            return new DangerousContentBean(in);
        }

        @Override
        public DangerousContentBean[] newArray(int size) {
            return new DangerousContentBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no object anywhere in this tree holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(recordNumber);
        dest.writeString(hazardousProjectId);
        dest.writeString(hazardousProjectName);
        dest.writeString(orgName);
        dest.writeString(checkBeginTime);
        dest.writeString(checkBeginTimeFmt);
        dest.writeString(checkEndTime);
        dest.writeString(checkEndTimeFmt);
        dest.writeString(constructionStage);
        dest.writeString(checkArea);
        dest.writeString(mainProblem);
        dest.writeString(handleSuggestion);
        dest.writeString(state);
        dest.writeString(checkUserId);
        dest.writeString(checkUserName);
        dest.writeString(orgId);
        dest.writeString(jlCompanyName);
        // writeTypedList writes the size and then each item through its own writeToParcel without
        // any class name, which is why the read side must name CheckContentItemBean.CREATOR
        // explicitly.
        dest.writeTypedList(checkContents);
    }

    /**
     * One checked item within a record: input keys and values, input begin positions, the full
     * text, attachment ids and image attachments. As a static nested class it can be parcelled and
     * rebuilt on its own, with no outer instance.
     */
    public static class CheckContentItemBean implements Parcelable {
        /**
         * Inputs appear in two forms, as string lists (inputKeys, inputValueList,
         * inputBeginIndexList) and as fixed-field objects (inputValues, inputBeginIndexs); nothing
         * in this class keeps the two forms in step.
         */
        private ArrayList<String> inputValueList;

        /**
         * Held as one string, separate from the image objects kept in imgAttMaps.
         */
        private String attIds;
        private String indexKey;
        private String checkOutState;
        private String fullContent;
        private ArrayList<String> inputKeys;
        private InputValueBean inputValues;
        /**
         * Uses the same InputValueBean type as inputValues, so both objects share one eleven-field
         * layout.
         */
        private InputValueBean inputBeginIndexs;
        private ArrayList<String> inputBeginIndexList;
        private ArrayList<ImageDangerBean> imgAttMaps;

        public CheckContentItemBean() {
        }

        /**
         * Reads in writeToParcel's order, which differs from the field declaration order (indexKey
         * first, attIds near the end), so following the declarations when adding a field would
         * misalign the stream.
         */
        protected CheckContentItemBean(Parcel in) {
            indexKey = in.readString();
            checkOutState = in.readString();
            inputKeys = in.createStringArrayList();
            inputValueList = in.createStringArrayList();
            // readParcelable needs a class loader that can find InputValueBean; the one that
            // loaded InputValueBean is passed so its CREATOR resolves. A null written by
            // writeParcelable reads back as null.
            inputValues = in.readParcelable(InputValueBean.class.getClassLoader());
            inputBeginIndexs = in.readParcelable(InputValueBean.class.getClassLoader());
            inputBeginIndexList = in.createStringArrayList();
            fullContent = in.readString();
            attIds = in.readString();
            // Images come last, matching the final writeTypedList call in writeToParcel.
            imgAttMaps = in.createTypedArrayList(ImageDangerBean.CREATOR);
        }


        /**
         * Returns the stored list itself; edits made by the caller land directly in this item.
         */
        public ArrayList<String> getInputKeys() {
            return inputKeys;
        }

        public CheckContentItemBean setInputKeys(ArrayList<String> inputKeys) {
            this.inputKeys = inputKeys;
            return this;
        }

        public ArrayList<String> getInputValueList() {
            return inputValueList;
        }

        public CheckContentItemBean setInputValueList(ArrayList<String> inputValueList) {
            this.inputValueList = inputValueList;
            return this;
        }

        public InputValueBean getInputValues() {
            return inputValues;
        }

        public CheckContentItemBean setInputValues(InputValueBean inputValues) {
            this.inputValues = inputValues;
            return this;
        }

        public InputValueBean getInputBeginIndexs() {
            return inputBeginIndexs;
        }

        public CheckContentItemBean setInputBeginIndexs(InputValueBean inputBeginIndexs) {
            this.inputBeginIndexs = inputBeginIndexs;
            return this;
        }

        public ArrayList<String> getInputBeginIndexList() {
            return inputBeginIndexList;
        }

        public CheckContentItemBean setInputBeginIndexList(ArrayList<String> inputBeginIndexList) {
            this.inputBeginIndexList = inputBeginIndexList;
            return this;
        }

        public ArrayList<ImageDangerBean> getImgAttMaps() {
            return imgAttMaps;
        }

        public CheckContentItemBean setImgAttMaps(ArrayList<ImageDangerBean> imgAttMaps) {
            this.imgAttMaps = imgAttMaps;
            return this;
        }

        public String getFullContent() {
            return fullContent;
        }

        public CheckContentItemBean setFullContent(String fullContent) {
            this.fullContent = fullContent;
            return this;
        }

        public String getIndexKey() {
            return indexKey;
        }

        public CheckContentItemBean setIndexKey(String indexKey) {
            this.indexKey = indexKey;
            return this;
        }

        public String getAttIds() {
            return attIds;
        }

        public CheckContentItemBean setAttIds(String attIds) {
            this.attIds = attIds;
            return this;
        }

        public String getCheckOutState() {
            return checkOutState;
        }

        public CheckContentItemBean setCheckOutState(String checkOutState) {
            this.checkOutState = checkOutState;
            return this;
        }

        public static final Creator<CheckContentItemBean> CREATOR = new Creator<CheckContentItemBean>() {
            @Override
            public CheckContentItemBean createFromParcel(Parcel in) {
                return new CheckContentItemBean(in);
            }

            @Override
            public CheckContentItemBean[] newArray(int size) {
                return new CheckContentItemBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(indexKey);
            dest.writeString(checkOutState);
            dest.writeStringList(inputKeys);
            dest.writeStringList(inputValueList);
            // writeParcelable records the class name before the object's own fields, and
            // readParcelable uses that name with the supplied class loader to find CREATOR; flags
            // are passed down unchanged.
            dest.writeParcelable(inputValues, flags);
            dest.writeParcelable(inputBeginIndexs, flags);
            dest.writeStringList(inputBeginIndexList);
            dest.writeString(fullContent);
            dest.writeString(attIds);
            // Written last; the reader rebuilds each element with ImageDangerBean.CREATOR.
            dest.writeTypedList(imgAttMaps);
        }
    }

    /**
     * Flat set of eleven optional string fields, used both for an item's input values and for its
     * input begin positions. Its read constructor and writeToParcel list the fields in declaration
     * order, which makes a mismatch easy to spot.
     */
    public static class InputValueBean implements Parcelable {

        private String chu;
        private String wxqu;
        private String aqjsbz;
        private String scglry;
        private String zyry;
        private String zyrynum;
        private String aqjdnum;
        private String tzzyry;
        private String tzzyrynum;
        private String zjfhnum;
        private String other;

        /**
         * Empty constructor for building an instance with the setters; all fields start null.
         */
        public InputValueBean() {

        }


        /**
         * Eleven readString calls in the same order as writeToParcel; a field written as null
         * comes back as null.
         */
        protected InputValueBean(Parcel in) {
            chu = in.readString();
            wxqu = in.readString();
            aqjsbz = in.readString();
            scglry = in.readString();
            zyry = in.readString();
            zyrynum = in.readString();
            aqjdnum = in.readString();
            tzzyry = in.readString();
            tzzyrynum = in.readString();
            zjfhnum = in.readString();
            other = in.readString();
        }

        /**
         * Reached indirectly: readParcelable in CheckContentItemBean finds this field through the
         * class name stored in the Parcel and the class loader it was given.
         */
        public static final Creator<InputValueBean> CREATOR = new Creator<InputValueBean>() {
            @Override
            public InputValueBean createFromParcel(Parcel in) {
                return new InputValueBean(in);
            }

            @Override
            public InputValueBean[] newArray(int size) {
                return new InputValueBean[size];
            }
        };


        public String getChu() {
            return chu;
        }

        /**
         * Returns this, so new InputValueBean().setChu(a).setOther(b) builds one object with both
         * fields set.
         */
        public InputValueBean setChu(String chu) {
            this.chu = chu;
            return this;
        }

        public String getWxqu() {
            return wxqu;
        }

        public InputValueBean setWxqu(String wxqu) {
            this.wxqu = wxqu;
            return this;
        }

        public String getAqjsbz() {
            return aqjsbz;
        }

        public InputValueBean setAqjsbz(String aqjsbz) {
            this.aqjsbz = aqjsbz;
            return this;
        }

        public String getScglry() {
            return scglry;
        }

        public InputValueBean setScglry(String scglry) {
            this.scglry = scglry;
            return this;
        }

        public String getZyry() {
            return zyry;
        }

        public InputValueBean setZyry(String zyry) {
            this.zyry = zyry;
            return this;
        }

        public String getZyrynum() {
            return zyrynum;
        }

        public InputValueBean setZyrynum(String zyrynum) {
            this.zyrynum = zyrynum;
            return this;
        }

        public String getAqjdnum() {
            return aqjdnum;
        }

        public InputValueBean setAqjdnum(String aqjdnum) {
            this.aqjdnum = aqjdnum;
            return this;
        }

        public String getTzzyry() {
            return tzzyry;
        }

        public InputValueBean setTzzyry(String tzzyry) {
            this.tzzyry = tzzyry;
            return this;
        }

        public String getTzzyrynum() {
            return tzzyrynum;
        }

        public InputValueBean setTzzyrynum(String tzzyrynum) {
            this.tzzyrynum = tzzyrynum;
            return this;
        }

        public String getZjfhnum() {
            return zjfhnum;
        }

        public InputValueBean setZjfhnum(String zjfhnum) {
            this.zjfhnum = zjfhnum;
            return this;
        }

        public String getOther() {
            return other;
        }

        public InputValueBean setOther(String other) {
            this.other = other;
            return this;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same order as the read constructor; adding a new field at the end of both methods
            // leaves every existing slot where it was.
            dest.writeString(chu);
            dest.writeString(wxqu);
            dest.writeString(aqjsbz);
            dest.writeString(scglry);
            dest.writeString(zyry);
            dest.writeString(zyrynum);
            dest.writeString(aqjdnum);
            dest.writeString(tzzyry);
            dest.writeString(tzzyrynum);
            dest.writeString(zjfhnum);
            dest.writeString(other);
        }
    }

}

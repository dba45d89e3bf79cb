/*
 * Carries two lists of acceptance records, ItemAcceptBean entries and LotAcceptBean entries,
 * between Android components through Parcel. Each of the three classes writes its fields in a
 * fixed sequence in writeToParcel and reads them back in the same sequence in its Parcel
 * constructor, which its CREATOR calls. The outer class hands each element to the nested classes
 * through writeList and readList. The two nested beans share one shape: string fields, a typed
 * attachment list, a changed flag that starts at "0", and chainable setters for timestamp, write
 * type and content.
 */
package com.android.sun.intelligence.module.diary.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Outer container. Its two lists are null on a bean built with the no-arg constructor, but they
 * are never null after unparceling, because the Parcel constructor allocates both lists before
 * reading into them.
 */
public class QualityAcceptBean implements Parcelable {

    /**
     * Both lists are parceled with writeList, which stores each element's class name along with
     * its data, so reading them back needs the element class's loader.
     */
    private List<ItemAcceptBean> itemAccept;
    private List<LotAcceptBean> lotAccept;

    /**
     * Returns the live field, not a copy, so changes made through the returned list show up in
     * what writeToParcel writes later.
     */
    public List<ItemAcceptBean> getItemAccept() {
        return itemAccept;
    }

    public void setItemAccept(List<ItemAcceptBean> itemAccept) {
        this.itemAccept = itemAccept;
    }

    public List<LotAcceptBean> getLotAccept() {
        return lotAccept;
    }

    public void setLotAccept(List<LotAcceptBean> lotAccept) {
        this.lotAccept = lotAccept;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // itemAccept must be written before lotAccept. The Parcel constructor reads them in that
        // order, and swapping either side would put one list's data into the other.
        dest.writeList(this.itemAccept);
        dest.writeList(this.lotAccept);
    }

    public QualityAcceptBean() {
    }

    /**
     * Reached through CREATOR. Fresh ArrayLists are allocated first because readList appends into
     * the list it is given rather than creating one. The class loaders let the platform resolve
     * the nested bean classes whose names writeList stored.
     */
    protected QualityAcceptBean(Parcel in) {
        this.itemAccept = new ArrayList<ItemAcceptBean>();
        in.readList(this.itemAccept, ItemAcceptBean.class.getClassLoader());
        this.lotAccept = new ArrayList<LotAcceptBean>();
        in.readList(this.lotAccept, LotAcceptBean.class.getClassLoader());
    }

    /**
     * The platform finds this static field by name to rebuild instances. createFromParcel
     * delegates to the protected constructor, and newArray sizes arrays for array reads.
     */
    public static final Parcelable.Creator<QualityAcceptBean> CREATOR = new Parcelable.Creator<QualityAcceptBean>() {
        @Override
        public QualityAcceptBean createFromParcel(Parcel source) {
            return new QualityAcceptBean(source);
        }

        @Override
        public QualityAcceptBean[] newArray(int size) {
            return new QualityAcceptBean[size];
        }
    };

    private String getString(String value) {
        if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
            return value;
        }
        return "";
    }


    /**
     * One item acceptance record of 17 fields. All are strings except attsList, and writeToParcel
     * and ItemAcceptBean(Parcel) handle them in one shared order.
     */
    public static class ItemAcceptBean implements Parcelable {

        private String id;
        private String enter;
        private String usersId;
        private String userName;
        /**
         * Holds "0" only on beans made with the no-arg constructor. The Parcel constructor
         * replaces it with whatever was written, and a written null comes back as null.
         */
        private String changed = "0";
        private String changeName;
        private String unitId;
        private String unitName;
        private String branchId;
        private String subBranchId;
        private String itemId;
        private String state;
        private String stateDesc;
        private String timestamp;
        /**
         * Paired as writeTypedList on the write side and createTypedArrayList with
         * AttsListBean.CREATOR on the read side. Elements carry no class name in the parcel.
         */
        private ArrayList<AttsListBean> attsList;
        private String writeType;
        /**
         * Reached through getContent and setContent, not through accessors named after the field.
         */
        private String diyContent;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getEnter() {
            return enter;
        }

        public void setEnter(String enter) {
            this.enter = enter;
        }

        public String getUsersId() {
            return usersId;
        }

        public void setUsersId(String usersId) {
            this.usersId = usersId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getChanged() {
            return changed;
        }

        public void setChanged(String changed) {
            this.changed = changed;
        }

        public String getChangeName() {
            return changeName;
        }

        public void setChangeName(String changeName) {
            this.changeName = changeName;
        }

        public String getUnitId() {
            return unitId;
        }

        public void setUnitId(String unitId) {
            this.unitId = unitId;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public String getBranchId() {
            return branchId;
        }

        public void setBranchId(String branchId) {
            this.branchId = branchId;
        }

        public String getSubBranchId() {
            return subBranchId;
        }

        public void setSubBranchId(String subBranchId) {
            this.subBranchId = subBranchId;
        }

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getStateDesc() {
            return stateDesc;
        }

        public void setStateDesc(String stateDesc) {
            this.stateDesc = stateDesc;
        }

        public String getTimestamp() {
            return timestamp;
        }

        /**
         * Returns this, so timestamp, write type and content can be set in one chain, for example
         * bean.setTimestamp(t).setWriteType(w).setContent(c). The other setters return void.
         */
        public ItemAcceptBean setTimestamp(String timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public ArrayList<AttsListBean> getAttsList() {
            return attsList;
        }

        public void setAttsList(ArrayList<AttsListBean> attsList) {
            this.attsList = attsList;
        }

        public String getWriteType() {
            return writeType;
        }

        public ItemAcceptBean setWriteType(String writeType) {
            this.writeType = writeType;
            return this;
        }

        /**
         * Reads diyContent. This bean has no field named content.
         */
        public String getContent() {
            return diyContent;
        }

        public ItemAcceptBean setContent(String diyContent) {
            this.diyContent = diyContent;
            return this;
        }

        public ItemAcceptBean() {
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This write order is the parcel layout. Each write must line up one-to-one with a
            // read in ItemAcceptBean(Parcel), so a new field has to go in at the same position on
            // both sides.
            dest.writeString(this.id);
            dest.writeString(this.enter);
            dest.writeString(this.usersId);
            dest.writeString(this.userName);
            dest.writeString(this.changed);
            dest.writeString(this.changeName);
            dest.writeString(this.unitId);
            dest.writeString(this.unitName);
            dest.writeString(this.branchId);
            dest.writeString(this.subBranchId);
            dest.writeString(this.itemId);
            dest.writeString(this.state);
            dest.writeString(this.stateDesc);
            dest.writeString(this.timestamp);
            dest.writeTypedList(this.attsList);
            dest.writeString(this.writeType);
            dest.writeString(this.diyContent);
        }

        /**
         * Reads the sequence that writeToParcel produced. A missing or reordered read shifts every
         * later value; for example, skipping the enter read would put usersId into enter and
         * userName into usersId.
         */
        protected ItemAcceptBean(Parcel in) {
            this.id = in.readString();
            this.enter = in.readString();
            this.usersId = in.readString();
            this.userName = in.readString();
            this.changed = in.readString();
            this.changeName = in.readString();
            this.unitId = in.readString();
            this.unitName = in.readString();
            this.branchId = in.readString();
            this.subBranchId = in.readString();
            this.itemId = in.readString();
            this.state = in.readString();
            this.stateDesc = in.readString();
            this.timestamp = in.readString();
            // createTypedArrayList returns null when a null list was written, so attsList can be
            // null after unparceling even though the outer lists cannot.
            this.attsList = in.createTypedArrayList(AttsListBean.CREATOR);
            this.writeType = in.readString();
            this.diyContent = in.readString();
        }

        /**
         * The outer class's readList looks up ItemAcceptBean by the class name stored in the
         * parcel and builds each element through this field.
         */
        public static final Parcelable.Creator<ItemAcceptBean> CREATOR = new Parcelable.Creator<ItemAcceptBean>() {
            @Override
            public ItemAcceptBean createFromParcel(Parcel source) {
                return new ItemAcceptBean(source);
            }

            @Override
            public ItemAcceptBean[] newArray(int size) {
                return new ItemAcceptBean[size];
            }
        };
    }

    /**
     * One lot acceptance record of 23 fields. Besides its strings it holds two lists, parts and
     * attsList, which use different parcel encodings.
     */
    public static class LotAcceptBean implements Parcelable {

        private String id;
        private String enter;
        private String usersId;
        private String userName;
        private String projectUnitId;
        private String projectUnitName;
        private String name;
        private String changeName;
        private String state;
        private String stateDesc;
        private String sgzId;
        private String sgzName;
        private String sgzEntName;
        private String sgfId;
        private String sgfName;
        private String sgfEntName;
        /**
         * Starts as "0" only when the no-arg constructor is used. Unparceling overwrites it with
         * the written value.
         */
        private String changed = "0";
        private String reformName;
        private String timestamp;
        /**
         * Written with writeList and read with readList into a freshly created list, so it is
         * non-null after unparceling even when attsList is null.
         */
        private ArrayList<PartsBean> parts;
        private ArrayList<AttsListBean> attsList;
        private String writeType;
        private String diyContent;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getEnter() {
            return enter;
        }

        public void setEnter(String enter) {
            this.enter = enter;
        }

        public String getUsersId() {
            return usersId;
        }

        public void setUsersId(String usersId) {
            this.usersId = usersId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getProjectUnitId() {
            return projectUnitId;
        }

        public void setProjectUnitId(String projectUnitId) {
            this.projectUnitId = projectUnitId;
        }

        public String getProjectUnitName() {
            return projectUnitName;
        }

        public void setProjectUnitName(String projectUnitName) {
            this.projectUnitName = projectUnitName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getChangeName() {
            return changeName;
        }

        public void setChangeName(String changeName) {
            this.changeName = changeName;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getStateDesc() {
            return stateDesc;
        }

        public void setStateDesc(String stateDesc) {
            this.stateDesc = stateDesc;
        }

        public String getSgzId() {
            return sgzId;
        }

        public void setSgzId(String sgzId) {
            this.sgzId = sgzId;
        }

        public String getSgzName() {
            return sgzName;
        }

        public void setSgzName(String sgzName) {
            this.sgzName = sgzName;
        }

        public String getSgzEntName() {
            return sgzEntName;
        }

        public void setSgzEntName(String sgzEntName) {
            this.sgzEntName = sgzEntName;
        }

        public String getSgfId() {
            return sgfId;
        }

        public void setSgfId(String sgfId) {
            this.sgfId = sgfId;
        }

        public String getSgfName() {
            return sgfName;
        }

        public void setSgfName(String sgfName) {
            this.sgfName = sgfName;
        }

        public String getSgfEntName() {
            return sgfEntName;
        }

        public void setSgfEntName(String sgfEntName) {
            this.sgfEntName = sgfEntName;
        }

        public String getChanged() {
            return changed;
        }

        public void setChanged(String changed) {
            this.changed = changed;
        }

        public String getReformName() {
            return reformName;
        }

        public void setReformName(String reformName) {
            this.reformName = reformName;
        }

        public String getTimestamp() {
            return timestamp;
        }

        /**
         * Returns this for chaining, like setWriteType and setContent below.
         */
        public LotAcceptBean setTimestamp(String timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public ArrayList<PartsBean> getParts() {
            return parts;
        }

        public void setParts(ArrayList<PartsBean> parts) {
            this.parts = parts;
        }

        public ArrayList<AttsListBean> getAttsList() {
            return attsList;
        }

        public void setAttsList(ArrayList<AttsListBean> attsList) {
            this.attsList = attsList;
        }

        public String getWriteType() {
            return writeType;
        }

        public LotAcceptBean setWriteType(String writeType) {
            this.writeType = writeType;
            return this;
        }

        public String getContent() {
            return diyContent;
        }

        /**
         * Stores into diyContent, the same field that getContent reads.
         */
        public LotAcceptBean setContent(String diyContent) {
            this.diyContent = diyContent;
            return this;
        }

        public LotAcceptBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // As in ItemAcceptBean, this sequence is the parcel layout and must match
            // LotAcceptBean(Parcel) entry for entry.
            dest.writeString(this.id);
            dest.writeString(this.enter);
            dest.writeString(this.usersId);
            dest.writeString(this.userName);
            dest.writeString(this.projectUnitId);
            dest.writeString(this.projectUnitName);
            dest.writeString(this.name);
            dest.writeString(this.changeName);
            dest.writeString(this.state);
            dest.writeString(this.stateDesc);
            dest.writeString(this.sgzId);
            dest.writeString(this.sgzName);
            dest.writeString(this.sgzEntName);
            dest.writeString(this.sgfId);
            dest.writeString(this.sgfName);
            dest.writeString(this.sgfEntName);
            dest.writeString(this.changed);
            dest.writeString(this.reformName);
            dest.writeString(this.timestamp);
            // parts is written with writeList, which tags each element with its class, while
            // attsList is written untagged with writeTypedList. The reader must use readList and
            // createTypedArrayList respectively, or every later field will be misread.
            dest.writeList(this.parts);
            dest.writeTypedList(this.attsList);
            dest.writeString(this.writeType);
            dest.writeString(this.diyContent);
        }

        protected LotAcceptBean(Parcel in) {
            this.id = in.readString();
            this.enter = in.readString();
            this.usersId = in.readString();
            this.userName = in.readString();
            this.projectUnitId = in.readString();
            this.projectUnitName = in.readString();
            this.name = in.readString();
            this.changeName = in.readString();
            this.state = in.readString();
            this.stateDesc = in.readString();
            this.sgzId = in.readString();
            this.sgzName = in.readString();
            this.sgzEntName = in.readString();
            this.sgfId = in.readString();
            this.sgfName = in.readString();
            this.sgfEntName = in.readString();
            this.changed = in.readString();
            this.reformName = in.readString();
            this.timestamp = in.readString();
            // The list is created before readList fills it, which is why parts is never null after
            // this constructor.
            this.parts = new ArrayList<PartsBean>();
            in.readList(this.parts, PartsBean.class.getClassLoader());
            this.attsList = in.createTypedArrayList(AttsListBean.CREATOR);
            this.writeType = in.readString();
            this.diyContent = in.readString();
        }

        /**
         * Used when the outer QualityAcceptBean reads its lotAccept list with readList, to rebuild
         * each lot entry.
         */
        public static final Parcelable.Creator<LotAcceptBean> CREATOR = new Parcelable.Creator<LotAcceptBean>() {
            @Override
            public LotAcceptBean createFromParcel(Parcel source) {
                return new LotAcceptBean(source);
            }

            @Override
            public LotAcceptBean[] newArray(int size) {
                return new LotAcceptBean[size];
            }
        };
    }

}

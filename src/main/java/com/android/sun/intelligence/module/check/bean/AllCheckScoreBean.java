package com.android.sun.intelligence.module.check.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 安全检查评分表：表 - 检查项（itemList） - 扣分项（ssiList）
 */
public class AllCheckScoreBean implements Parcelable {
    private String id;
    private String name;
    private List<ItemListBean> itemList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ItemListBean> getItemList() {
        return itemList;
    }

    public void setItemList(List<ItemListBean> itemList) {
        this.itemList = itemList;
    }

    public AllCheckScoreBean() {
    }

    protected AllCheckScoreBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        itemList = in.createTypedArrayList(ItemListBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeTypedList(itemList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AllCheckScoreBean> CREATOR = new Creator<AllCheckScoreBean>() {
        @Override
        public AllCheckScoreBean createFromParcel(Parcel in) {
            return new AllCheckScoreBean(in);
        }

        @Override
        public AllCheckScoreBean[] newArray(int size) {
            return new AllCheckScoreBean[size];
        }
    };

    /**
     * 检查项
     */
    public static class ItemListBean implements Parcelable {
        private String id;
        private String name;
        private List<TroubleDesBean> ssiList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<TroubleDesBean> getSsiList() {
            return ssiList;
        }

        public void setSsiList(List<TroubleDesBean> ssiList) {
            this.ssiList = ssiList;
        }

        public ItemListBean() {
        }

        protected ItemListBean(Parcel in) {
            id = in.readString();
            name = in.readString();
            ssiList = new ArrayList<>();
            in.readTypedList(ssiList, TroubleDesBean.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeTypedList(ssiList);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ItemListBean> CREATOR = new Creator<ItemListBean>() {
            @Override
            public ItemListBean createFromParcel(Parcel in) {
                return new ItemListBean(in);
            }

            @Override
            public ItemListBean[] newArray(int size) {
                return new ItemListBean[size];
            }
        };
    }
}

/*
 * Holds five strings for an uploaded picture and carries them two ways: Java serialization and
 * Android Parcel. The Parcel constructor, writeToParcel and CREATOR work as one set, so the order
 * of fields has to match among them.
 */
package com.tortelin.mylibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A picture uploaded with an equipment registration (also passed in intents).
 */
public class FileuploadBean implements Serializable, Parcelable {
    private String id;
    private String name;
    private String url;
    private String ptype;
    private String pmodel;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPtype() {
        return ptype;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public String getPmodel() {
        return pmodel;
    }

    public void setPmodel(String pmodel) {
        this.pmodel = pmodel;
    }

    public FileuploadBean() {
    }

    /**
     * Reads id, name, url, ptype and pmodel in the same order writeToParcel writes them. A new
     * field must go in at the same place in both methods, or each later value lands in the wrong
     * field.
     */
    protected FileuploadBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        url = in.readString();
        ptype = in.readString();
        pmodel = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(ptype);
        dest.writeString(pmodel);
    }

    @Override
    public int describeContents() {
        // Returns zero because only strings are written and no file descriptors.
        return 0;
    }

    /**
     * Parcelable needs this exact static name. The framework uses it to rebuild instances from a
     * parcel, such as an intent extra, through the protected constructor.
     */
    public static final Creator<FileuploadBean> CREATOR = new Creator<FileuploadBean>() {
        @Override
        public FileuploadBean createFromParcel(Parcel in) {
            return new FileuploadBean(in);
        }

        @Override
        public FileuploadBean[] newArray(int size) {
            // The array starts with null elements, and the caller fills them.
            return new FileuploadBean[size];
        }
    };
}

/*
 * Describes one device as a Parcelable so it can move between Android components: did, rid,
 * cloud_id and pid identifiers, model, category, name, online and share flags, a timestamp, a mac
 * address, and fromUserId with fromUserNickname. Instances are rebuilt by CREATOR through the
 * Parcel constructor and filled or changed through setters. writeToParcel and that constructor
 * form a pair that must write and read the same thirteen values in the same order, so any added or
 * reordered field has to change both.
 */
package com.mimemex.iot.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VDevice implements Parcelable {

    private String did;
    /**
     * Carried in the parcel as a single byte, 1 for true and 0 for false.
     */
    private boolean online;
    private String model;
    private String category;
    private String name;

    private String rid;

    private String cloud_id;
    private long last_update_timestamp;

    private String pid;

    // mac地址
    private String mac;

    /**
     * Parcelled as a byte in the same way as online.
     */
    private boolean share;

    private String fromUserId;
    private String fromUserNickname;

    public String getCategory() {
        return category;
    }

    public String getCloud_id() {
        return cloud_id;
    }

    public String getDid() {
        return did;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getFromUserNickname() {
        return fromUserNickname;
    }

    public long getLast_update_timestamp() {
        return last_update_timestamp;
    }

    public String getMac() {
        return mac;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public String getPid() {
        return pid;
    }

    public String getRid() {
        return rid;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isShare() {
        return share;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCloud_id(String cloud_id) {
        this.cloud_id = cloud_id;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setFromUserNickname(String fromUserNickname) {
        this.fromUserNickname = fromUserNickname;
    }

    public void setLast_update_timestamp(long last_update_timestamp) {
        this.last_update_timestamp = last_update_timestamp;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(did);
        dest.writeByte((byte) (online ? 1 : 0));
        dest.writeString(model);
        dest.writeString(category);
        dest.writeString(name);
        dest.writeString(rid);
        dest.writeString(cloud_id);
        dest.writeLong(last_update_timestamp);
        dest.writeString(pid);
        dest.writeString(mac);
        dest.writeByte((byte) (share ? 1 : 0));
        dest.writeString(fromUserId);
        dest.writeString(fromUserNickname);
    }

    /**
     * Android uses createFromParcel to rebuild a VDevice and newArray to allocate a typed array
     * whose slots start null.
     */
    public static final Creator<VDevice> CREATOR = new Creator<VDevice>() {
        @Override
        public VDevice createFromParcel(Parcel source) {
            return new VDevice(source);
        }

        @Override
        public VDevice[] newArray(int size) {
            return new VDevice[size];
        }
    };

    /**
     * The only constructor, so every VDevice starts from a Parcel; readByte() != 0 turns each
     * stored byte back into a boolean, with any nonzero value meaning true.
     */
    public VDevice(Parcel source) {
        did = source.readString();
        online = source.readByte() != 0;
        model = source.readString();
        category = source.readString();
        name = source.readString();
        rid = source.readString();
        cloud_id = source.readString();
        last_update_timestamp = source.readLong();
        pid = source.readString();
        mac = source.readString();
        share = source.readByte() != 0;
        fromUserId = source.readString();
        fromUserNickname = source.readString();
    }
}

/*
 * Holds a user's token, user id and an int status, and can be passed between Android components as
 * a Parcelable. Token and user id are set at construction and are the only values written to and
 * read from a Parcel, in that order. Status is set only through its setter and is not part of the
 * parcel.
 */
package com.mimemex.iot.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MimemexUser implements Parcelable {


    private String token;
    private String userId;

    private int status;

    public MimemexUser(String token, String userId) {
        super();
        this.token = token;
        this.userId = userId;
    }

    public int getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "MimemexUser{" +
                "token='" + token + '\'' +
                ", userId='" + userId + '\'' +
                ", status=" + status +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeString(userId);
    }

    /**
     * Reads token then userId, the same order writeToParcel writes them; status is not read, so a
     * copy rebuilt from a Parcel has status 0.
     */
    public MimemexUser(Parcel source) {
        token = source.readString();
        userId = source.readString();
    }

    /**
     * Android uses createFromParcel to rebuild a user through the Parcel constructor, and newArray
     * to allocate a typed array whose slots start null.
     */
    public static final Creator<MimemexUser> CREATOR = new Creator<MimemexUser>() {
        @Override
        public MimemexUser createFromParcel(Parcel source) {
            return new MimemexUser(source);
        }

        @Override
        public MimemexUser[] newArray(int size) {
            return new MimemexUser[size];
        }
    };
}

/*
 * Parcelable holder for a login source code and a token, which lets it travel inside a Parcel.
 */
package com.daldania.lb.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class LoginInfo implements Parcelable {
    private int source;
    private String token;

    public int getSource() {
        return source;
    }

    public String getToken() {
        return token;
    }

    /**
     * Reads the fields in the order writeToParcel writes them, int first and then string. Changing
     * one order without the other misreads both fields.
     */
    public void readFromParcel(Parcel source) {
        this.source = source.readInt();
        this.token = source.readString();
    }
    public void setSource(int source) {
        this.source = source;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "LoginInfo{" +
                "source=" + source +
                ", token='" + token + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match both the protected constructor and readFromParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.source);
        dest.writeString(this.token);
    }
    public LoginInfo() {}

    protected LoginInfo(Parcel in) {
        this.source = in.readInt();
        this.token = in.readString();
    }
    /**
     * Required by Parcelable: the framework uses it to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<LoginInfo> CREATOR = new Parcelable.Creator<LoginInfo>() {
        @Override
        public LoginInfo createFromParcel(Parcel source) {
            return new LoginInfo(source);
        }

        @Override
        public LoginInfo[] newArray(int size) {
            return new LoginInfo[size];
        }
    };
}

// Stand-in for Play services' the optional payload of ConnectionResultParcel (internal s); it carries no fields here.
package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.a;

public class s extends a {
    public static final Parcelable.Creator<s> CREATOR = new Parcelable.Creator<s>() {
        @Override
        public s createFromParcel(Parcel parcel) {
            return new s();
        }

        @Override
        public s[] newArray(int size) {
            return new s[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}

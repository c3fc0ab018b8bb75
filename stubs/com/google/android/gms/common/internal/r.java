// Stand-in for Play services' the inner parcelable that RequestParcel carries (internal r); it carries no fields here.
package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.a;

public class r extends a {
    public static final Parcelable.Creator<r> CREATOR = new Parcelable.Creator<r>() {
        @Override
        public r createFromParcel(Parcel parcel) {
            return new r();
        }

        @Override
        public r[] newArray(int size) {
            return new r[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}

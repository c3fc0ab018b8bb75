// Stand-in for Play services' connection callbacks type; only the type is used here.
package com.google.android.gms.common.api;

public interface ConnectionCallbacks {
}

// Stand-in for Play services' connection-failed listener type; only the type is used here.
package com.google.android.gms.common.api;

public interface OnConnectionFailedListener {
}

// Stand-in for Play services' client settings type (internal c); only the type is used here.
package com.google.android.gms.common.internal;

public interface c {
}

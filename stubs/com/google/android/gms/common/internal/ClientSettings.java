// Stand-in for Play services' client settings type; only the type is used here.
package com.google.android.gms.common.internal;

public interface ClientSettings {
}

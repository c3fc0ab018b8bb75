// Stand-in for Play services' connection-failed listener type (api e); only the type is used here.
package com.google.android.gms.common.api;

public interface e {
}

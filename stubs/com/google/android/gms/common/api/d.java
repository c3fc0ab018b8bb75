// Stand-in for Play services' connection callbacks type (api d); only the type is used here.
package com.google.android.gms.common.api;

public interface d {
}

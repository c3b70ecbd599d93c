// Stand-in for Google Play services common API (not the real library): anything that carries a Status.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}

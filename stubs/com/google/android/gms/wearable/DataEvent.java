// Stand-in for Play services' DataEvent: a change to a DataItem.
package com.google.android.gms.wearable;

public interface DataEvent {
    DataItem getDataItem();
}

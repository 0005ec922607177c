// Stand-in for Play services' DataItem: a piece of data shared over the link, named by its URI.
package com.google.android.gms.wearable;

import android.net.Uri;

public interface DataItem {
    Uri getUri();
}

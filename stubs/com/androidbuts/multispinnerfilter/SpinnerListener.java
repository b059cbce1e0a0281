// Stand-in for com.androidbuts.multispinnerfilter.SpinnerListener (MultiSelectSpinner library):
// told, when the selection dialog closes, the whole item list with each item's selected flag.
package com.androidbuts.multispinnerfilter;

import java.util.List;

public interface SpinnerListener {
    void onItemsSelected(List<KeyPairBoolData> items);
}

/* Stand-in for com.lvfq.pickerview (wheel picker), not served by any registry: only what the app calls. */
package com.lvfq.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}

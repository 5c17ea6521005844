/* Stand-in for com.lvfq.pickerview (wheel picker), not served by any registry: only what the app calls. */
package com.lvfq.pickerview.adapter;

import java.util.ArrayList;

/**
 * The items of a WheelView.
 */
public class ArrayWheelAdapter<T> {

    private final ArrayList<T> items;

    public ArrayWheelAdapter(ArrayList<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    public Object getItem(int index) {
        return index >= 0 && index < getItemsCount() ? items.get(index) : "";
    }
}

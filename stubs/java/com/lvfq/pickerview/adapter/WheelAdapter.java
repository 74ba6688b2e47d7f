// Small replacement of the lvfq pickerview library (com.lvfq.pickerview, not served): the items a
// WheelView shows.
package com.lvfq.pickerview.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}

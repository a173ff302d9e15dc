/*
 * Stand-in for EasyAdapter's ItemDelegate (com.lxj.easyadapter, not served): binds one kind of
 * list item to its view holder.
 */
package com.lxj.easyadapter;

public interface ItemDelegate<T> {
    boolean isForViewType(T item, int position);

    void bind(ViewHolder holder, T t, int position);
}

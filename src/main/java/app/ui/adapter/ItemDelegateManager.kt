/*
 * Holds item delegates keyed by view type; each added delegate takes the current count as its key,
 * so keys run 0, 1, 2. convert throws when none are added, and otherwise casts the first delegate
 * to ItemDelegate and binds the item through it.
 */
package app.ui.adapter

import android.util.SparseArray

import com.lxj.easyadapter.ItemDelegate
import com.lxj.easyadapter.ViewHolder

/**
 * 代理管理者
 */
class ItemDelegateManager<T> {
    var delegates: SparseArray<ItemViewDelegate<T>> = SparseArray()

    fun addDelegate(delegate: ItemViewDelegate<T>): ItemDelegateManager<T> {
        var viewType = delegates.size();
        delegates.put(viewType, delegate);
        return this;
    }

    fun convert(holder: ViewHolder, item: T, position: Int) {
        val delegatesCount: Int = delegates.size();
        if (delegatesCount <= 0) {
            throw IllegalArgumentException(
                    "No ItemDelegateManager added that matches position=" + position + " in data source");
        }
        // 只使用第一个代理
        val itemViewDelegate: ItemDelegate<T> = delegates.valueAt(0) as ItemDelegate<T>;
        // The result of isForViewType is not used, so bind runs for every item.
        itemViewDelegate.isForViewType(item, position);
        itemViewDelegate.bind(holder, item, position)

    }
}

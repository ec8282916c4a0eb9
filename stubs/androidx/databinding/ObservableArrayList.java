package androidx.databinding;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the data-binding runtime's ObservableArrayList (databinding-runtime is not
 * served): an ArrayList whose callbacks hear of the changes its users make (add at an index,
 * addAll, clear).
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ObservableArrayList<T> extends ArrayList<T> implements ObservableList<T> {
    private final List<OnListChangedCallback> callbacks = new CopyOnWriteArrayList<>();

    @Override
    public void addOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> callback) {
        callbacks.remove(callback);
    }

    @Override
    public void add(int index, T object) {
        super.add(index, object);
        for (OnListChangedCallback callback : callbacks) {
            callback.onItemRangeInserted(this, index, 1);
        }
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        int start = size();
        boolean added = super.addAll(collection);
        if (added) {
            for (OnListChangedCallback callback : callbacks) {
                callback.onItemRangeInserted(this, start, size() - start);
            }
        }
        return added;
    }

    @Override
    public void clear() {
        int count = size();
        super.clear();
        if (count != 0) {
            for (OnListChangedCallback callback : callbacks) {
                callback.onItemRangeRemoved(this, 0, count);
            }
        }
    }
}

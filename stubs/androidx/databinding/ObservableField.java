package androidx.databinding;

/**
 * Stand-in for the data-binding runtime's ObservableField (databinding-runtime is not served): a
 * value whose callbacks hear of each change (a set to the same object is no change).
 */
public class ObservableField<T> extends BaseObservable {
    private T value;

    public T get() {
        return value;
    }

    public void set(T value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}

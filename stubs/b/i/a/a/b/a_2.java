package b.i.a.a.b;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the efficient adapter's view holder (EfficientViewHolder), under the obfuscated
 * names its callers write: a(context, object) binds the object to the views, a(viewId, text) sets
 * a text. The adapter binds through onBindView.
 */
public abstract class a_2<T> extends RecyclerView.ViewHolder {

    public a_2(View itemView) {
        super(itemView);
    }

    protected abstract void a(Context context, T object);

    public void a(int viewId, CharSequence text) {
        ((TextView) itemView.findViewById(viewId)).setText(text);
    }

    public void onBindView(T object) {
        a(itemView.getContext(), object);
    }
}

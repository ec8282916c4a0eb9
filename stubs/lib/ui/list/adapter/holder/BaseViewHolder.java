package lib.ui.list.adapter.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.skocken.efficientadapter.lib.viewholder.EfficientViewHolder;

/**
 * Stand-in for the in-house base view holder on the efficient adapter's holder: onBindData binds
 * the row, and helpers set its views by id.
 */
public abstract class BaseViewHolder<T> extends EfficientViewHolder<T> {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    protected abstract void onBindData(Context context, T object);

    @Override
    protected void updateView(Context context, T object) {
        onBindData(context, object);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public View getView(int id) {
        return itemView.findViewById(id);
    }

    public void setTextColor(int id, int color) {
        ((TextView) getView(id)).setTextColor(color);
    }

    public void setImage(int id, Drawable drawable) {
        ((ImageView) getView(id)).setImageDrawable(drawable);
    }

    public void setImageResource(int id, int resId) {
        ((ImageView) getView(id)).setImageResource(resId);
    }

    public void setBackground(int id, Drawable drawable) {
        getView(id).setBackground(drawable);
    }

    public void setViewVisibility(int id, int visibility) {
        getView(id).setVisibility(visibility);
    }
}

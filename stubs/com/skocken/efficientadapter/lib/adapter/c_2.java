package com.skocken.efficientadapter.lib.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the efficient adapter's RecyclerView adapter (EfficientRecyclerAdapter), under
 * the obfuscated name its callers write. Each row inflates getLayoutResId(viewType), gets a
 * holder of getViewHolderClass(viewType) through its (View) constructor, and is bound with
 * get(position). It does not implement b_2 itself (b_2's listener type a_2 would then hide the
 * holder type b.i.a.a.b.a_2 from its subclasses); its listeners get a b_2 that stands for it.
 */
public class c_2<T> extends RecyclerView.Adapter<b.i.a.a.b.a_2<T>> {
    private final List<T> objects;
    private int layoutResId;
    private Class<? extends b.i.a.a.b.a_2<? extends T>> holderClass;
    private b_2.a_2<T> onItemClickListener;
    private b_2.b_3<T> onItemLongClickListener;
    private final b_2<T> asAdapter = new b_2<T>() {
    };

    public c_2() {
        this(new ArrayList<>());
    }

    public c_2(List<T> objects) {
        this.objects = objects;
    }

    public c_2(int layoutResId, Class<? extends b.i.a.a.b.a_2<? extends T>> holderClass, List<T> objects) {
        this(objects);
        this.layoutResId = layoutResId;
        this.holderClass = holderClass;
    }

    public T get(int position) {
        return objects.get(position);
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    public int getLayoutResId(int viewType) {
        return layoutResId;
    }

    public Class<? extends b.i.a.a.b.a_2<? extends T>> getViewHolderClass(int viewType) {
        return holderClass;
    }

    @SuppressWarnings("unchecked")
    @Override
    public b.i.a.a.b.a_2<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutResId(viewType), parent, false);
        try {
            return (b.i.a.a.b.a_2<T>) getViewHolderClass(viewType).getConstructor(View.class).newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no view holder for view type " + viewType, e);
        }
    }

    @Override
    public void onBindViewHolder(b.i.a.a.b.a_2<T> holder, int position) {
        holder.onBindView(get(position));
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                int at = holder.getAdapterPosition();
                if (at != RecyclerView.NO_POSITION) {
                    onItemClickListener.a(asAdapter, v, get(at), at);
                }
            });
        }
        if (onItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(v -> {
                int at = holder.getAdapterPosition();
                if (at != RecyclerView.NO_POSITION) {
                    onItemLongClickListener.a(asAdapter, v, get(at), at);
                }
                return true;
            });
        }
    }

    public void setOnItemClickListener(b_2.a_2<T> listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(b_2.b_3<T> listener) {
        onItemLongClickListener = listener;
    }

    public b_2.a_2<T> getOnItemClickListener() {
        return onItemClickListener;
    }

    public b_2.b_3<T> getOnItemLongClickListener() {
        return onItemLongClickListener;
    }
}

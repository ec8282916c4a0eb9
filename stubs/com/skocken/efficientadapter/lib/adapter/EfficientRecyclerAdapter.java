package com.skocken.efficientadapter.lib.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.skocken.efficientadapter.lib.viewholder.EfficientViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the efficient adapter's RecyclerView adapter (EfficientRecyclerAdapter). Each row
 * inflates getLayoutResId(viewType), gets a holder of getViewHolderClass(viewType) through its
 * (View) constructor, and is bound with get(position). It does not implement EfficientAdapter
 * itself; its listeners get an EfficientAdapter that stands for it.
 */
public class EfficientRecyclerAdapter<T> extends RecyclerView.Adapter<EfficientViewHolder<T>> {
    private final List<T> objects;
    private int layoutResId;
    private Class<? extends EfficientViewHolder<? extends T>> holderClass;
    private EfficientAdapter.OnItemClickListener<T> onItemClickListener;
    private EfficientAdapter.OnItemLongClickListener<T> onItemLongClickListener;
    /**
     * Listeners get this empty object as their adapter argument, unlike the library, whose adapter
     * implements EfficientAdapter and passes itself. Casting this argument back to
     * EfficientRecyclerAdapter throws ClassCastException.
     */
    private final EfficientAdapter<T> asAdapter = new EfficientAdapter<T>() {
    };

    public EfficientRecyclerAdapter() {
        this(new ArrayList<>());
    }

    public EfficientRecyclerAdapter(List<T> objects) {
        this.objects = objects;
    }

    public EfficientRecyclerAdapter(int layoutResId, Class<? extends EfficientViewHolder<? extends T>> holderClass, List<T> objects) {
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

    public Class<? extends EfficientViewHolder<? extends T>> getViewHolderClass(int viewType) {
        return holderClass;
    }

    @SuppressWarnings("unchecked")
    @Override
    public EfficientViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutResId(viewType), parent, false);
        try {
            return (EfficientViewHolder<T>) getViewHolderClass(viewType).getConstructor(View.class).newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no view holder for view type " + viewType, e);
        }
    }

    @Override
    public void onBindViewHolder(EfficientViewHolder<T> holder, int position) {
        holder.onBindView(get(position));
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                int at = holder.getAdapterPosition();
                if (at != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(asAdapter, v, get(at), at);
                }
            });
        }
        if (onItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(v -> {
                int at = holder.getAdapterPosition();
                if (at != RecyclerView.NO_POSITION) {
                    onItemLongClickListener.onLongItemClick(asAdapter, v, get(at), at);
                }
                return true;
            });
        }
    }

    public void setOnItemClickListener(EfficientAdapter.OnItemClickListener<T> listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(EfficientAdapter.OnItemLongClickListener<T> listener) {
        onItemLongClickListener = listener;
    }

    public EfficientAdapter.OnItemClickListener<T> getOnItemClickListener() {
        return onItemClickListener;
    }

    public EfficientAdapter.OnItemLongClickListener<T> getOnItemLongClickListener() {
        return onItemLongClickListener;
    }
}

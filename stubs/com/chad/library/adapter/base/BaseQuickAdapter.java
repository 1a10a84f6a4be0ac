// Stand-in for the BaseRecyclerViewAdapterHelper library (com.chad.library.adapter.base):
// BaseQuickAdapter, a RecyclerView adapter over a data list that inflates one row layout and
// binds each row through convert(holder, item), with row and child-view click listeners.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

public abstract class BaseQuickAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    private final int layoutResId;
    private List<T> data;
    private Context context;
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private final LinkedHashSet<Integer> childClickViewIds = new LinkedHashSet<>();

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    /** The adapter works on the given list itself, not on a copy. */
    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /** Fills one row from its item. */
    protected abstract void convert(VH holder, T item);

    /** The list the rows show; changes to it show after a notify call. */
    public List<T> getData() {
        return data;
    }

    /** The context of the RecyclerView this adapter is attached to. */
    public Context getContext() {
        if (context == null) {
            throw new IllegalStateException("The adapter is not attached to a RecyclerView yet");
        }
        return context;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /** Shows the given list, which the adapter then holds itself (not a copy). */
    @SuppressWarnings("unchecked")
    public void setNewData(List<? extends T> list) {
        data = list == null ? new ArrayList<T>() : (List<T>) list;
        notifyDataSetChanged();
    }

    /** Shows the given items; a List is held itself, any other collection is copied. */
    @SuppressWarnings("unchecked")
    public void setList(Collection<? extends T> list) {
        if (list == null) {
            data = new ArrayList<T>();
        } else if (list instanceof List) {
            data = (List<T>) list;
        } else {
            data = new ArrayList<T>(list);
        }
        notifyDataSetChanged();
    }

    /** Shows the given list, which the adapter then holds itself (not a copy). */
    public void 竈鼕鷙蠶爩癵(List<? extends T> list) {
        setNewData(list);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    /** Child views (by id) whose clicks go to the child click listener; rows made later get them. */
    public void addChildClickViewIds(int... viewIds) {
        for (int id : viewIds) {
            childClickViewIds.add(id);
        }
    }

    /** Registers child views for the child click listener, as addChildClickViewIds does. */
    public void 糴蠶竈颱癵籲鼕癵簾(int... viewIds) {
        addChildClickViewIds(viewIds);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        context = recyclerView.getContext();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, layoutResId);
    }

    /** Inflates a row layout into a holder whose clicks reach this adapter's listeners. */
    @SuppressWarnings("unchecked")
    protected VH createBaseViewHolder(ViewGroup parent, int layoutResId) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        // Always a plain BaseViewHolder. MPAndroidChart's sibling library, BRVAH, builds the
        // declared VH subclass by reflection. Here an adapter with a subclass VH gets a
        // ClassCastException where the holder is used as that subclass.
        VH holder = (VH) new BaseViewHolder(view);
        bindViewClickListener(holder);
        return holder;
    }

    /** The row position of a holder in the data list, or -1 when it has left the list. */
    protected int getItemPosition(VH holder) {
        return holder.getAdapterPosition();
    }

    protected void bindViewClickListener(final VH holder) {
        holder.itemView.setOnClickListener(v -> {
            int position = getItemPosition(holder);
            if (position != RecyclerView.NO_POSITION && onItemClickListener != null) {
                onItemClickListener.onItemClick(this, v, position);
            }
        });
        for (int id : childClickViewIds) {
            View child = holder.itemView.findViewById(id);
            if (child == null) {
                continue;
            }
            if (!child.isClickable()) {
                child.setClickable(true);
            }
            child.setOnClickListener(v -> {
                int position = getItemPosition(holder);
                if (position != RecyclerView.NO_POSITION && onItemChildClickListener != null) {
                    onItemChildClickListener.onItemChildClick(this, v, position);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        convert(holder, getItem(position));
    }
}

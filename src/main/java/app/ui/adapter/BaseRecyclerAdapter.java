/*
 * Base for RecyclerView adapters with one item layout. onCreateViewHolder inflates layoutId and
 * wraps it in a RecyclerViewHolder. onBindViewHolder passes that holder's ViewHolderHelper, the
 * item and its position to the subclass's convert, then attaches the item click listener if one is
 * set. setData replaces the list and redraws every row.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrinor.mnaapp.base.BaseActivity;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    public BaseActivity activity;
    public List<T> data;
    public int layoutId;
    public AdapterView.OnItemClickListener onItemClickListener;

    public BaseRecyclerAdapter(BaseActivity activity, List<T> data, int layoutId) {
        if(activity == null){
            // With a null activity no field is set, so data stays null and the adapter reports
            // zero items.
            return;
        }
        this.activity = activity;
        LayoutInflater.from(activity);
        this.data = data;
        this.layoutId = layoutId;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        this.onItemClickListener = listener;
    }

    public void setData(List<T> data){
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView add the view itself while the parent
        // still supplies layout parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent,false);
        return new RecyclerViewHolder(view, activity);
    }

    @Override
    public void onViewRecycled(RecyclerViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
        convert(holder.getHelper(), getItem(position), position);
        // The listener is attached only when it is set before binding; rows bound earlier get it
        // only when they are bound again.
        if(onItemClickListener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The AdapterView argument is null, and the position is the one captured when
                    // the row was bound.
                    onItemClickListener.onItemClick(null, v, position, holder.getItemId());
                }
            });
        }
    }

    public abstract void convert(ViewHolderHelper holder, T item, int position);
}

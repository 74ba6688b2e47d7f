/*
 * Keeps the chosen LocalMedia list and shows it as a grid. getItemCount adds one trailing add cell
 * while the list is below maxSelectNum, and getItemViewType marks it. onBindViewHolder binds
 * either the add cell or a picture, whose path is chosen by its cut and compressed state. Click
 * handlers read the adapter position when the click happens, so deleteItem can shift cells without
 * rebinding every listener.
 */
package common.app.core.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanrinor.mnaapp.R;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布新鲜事 选择图片的九宫格 Adapter
 * Shows the chosen pictures, followed by an "add picture" cell (view type 1) while fewer than
 * maxSelectNum are chosen.
 */
public class PictureGridAdapter extends RecyclerView.Adapter<PictureGridAdapter.ViewHolder> {

    /**
     * TYPE_ADD is returned only for position list.size(), which is the cell after the last
     * picture.
     */
    public static final int TYPE_ADD = 1;
    public static final int TYPE_PICTURE = 2;

    public LayoutInflater mInflater;
    /**
     * getData returns this same list object, so changes made through it show only after the caller
     * notifies the adapter.
     */
    public List<LocalMedia> list = new ArrayList<>();
    /**
     * setMaxSelectNum does not notify, so the grid shows a new limit only on the next refresh.
     */
    public int maxSelectNum = 9;
    public OnAddPicClickListener mOnAddPicClickListener;
    public OnItemClickListener mItemClickListener;
    public OnItemLongClickListener mItemLongClickListener;

    /**
     * 点击添加图片
     */
    public interface OnAddPicClickListener {
        void onAddPicClick();
    }

    /**
     * 长按图片
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(RecyclerView.ViewHolder holder, int position, View v);
    }

    public PictureGridAdapter(Context context, OnAddPicClickListener mOnAddPicClickListener) {
        this.mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
    }

    public List<LocalMedia> getData() {
        return list;
    }

    public void replaceData(List<LocalMedia> list) {
        // The list is copied, so later edits to the caller's list do not reach the grid. Null
        // gives an empty list, and the grid then shows only the add cell.
        this.list = list == null ? new ArrayList<>() : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    /**
     * Removes the picture and redraws the cells after it. The add cell comes back when the grid
     * was full.
     */
    public void deleteItem(int position) {
        // NO_POSITION (-1) comes from a holder that is already being removed. The size check drops
        // stale indexes, and in particular the index of the add cell.
        if (position != RecyclerView.NO_POSITION && list.size() > position) {
            list.remove(position);
            notifyItemRemoved(position);
            // The cells after the removed one move up by one. Example: with a limit of 9 and 9
            // pictures there are 9 cells; after a delete there are 8 pictures and the add cell
            // returns at index 8.
            notifyItemRangeChanged(position, list.size());
        }
    }

    /**
     * Removes from the list only; the caller notifies the change.
     */
    public void removeItem(int position) {
        // There is no NO_POSITION check here, unlike deleteItem.
        if (list.size() > position) {
            list.remove(position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mItemClickListener = l;
    }

    public void setItemLongClickListener(OnItemLongClickListener l) {
        this.mItemLongClickListener = l;
    }

    @Override
    public int getItemCount() {
        // Example: 3 pictures with a limit of 9 give 4 cells, the last one the add cell; 9
        // pictures give 9 cells and no add cell.
        return list.size() < maxSelectNum ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position list.size() exists only when getItemCount included the add cell.
        return position == list.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both view types inflate the same layout; only the binding differs between them.
        View view = mInflater.inflate(R.layout.item_picture_grid, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.iv_picture.setImageResource(android.R.drawable.ic_input_add);
            // Scale type and listeners are set on every bind because a recycled holder may last
            // have shown the other type.
            holder.iv_picture.setScaleType(ImageView.ScaleType.CENTER);
            holder.itemView.setOnClickListener(v -> mOnAddPicClickListener.onAddPicClick());
            // Clears a long-click listener left over from a picture cell.
            holder.itemView.setOnLongClickListener(null);
            return;
        }
        LocalMedia media = list.get(position);
        // 压缩过或裁剪过的图片优先
        String path;
        // Example: cut and compressed gives the compress path; cut only gives the cut path;
        // neither gives the original path.
        if (media.isCut() && !media.isCompressed()) {
            path = media.getCutPath();
        } else if (media.isCompressed()) {
            path = media.getCompressPath();
        } else {
            path = media.getPath();
        }
        holder.iv_picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A content path of an untouched picture is loaded as a Uri; cut or compressed paths and
        // other paths are passed to Glide as strings.
        Glide.with(holder.itemView.getContext())
                .load(PictureMimeType.isContent(path) && !media.isCut() && !media.isCompressed() ? Uri.parse(path) : path)
                .placeholder(R.drawable.picture_image_placeholder)
                .into(holder.iv_picture);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time because the picture may have moved since this
            // bind.
            int adapterPosition = holder.getAdapterPosition();
            if (mItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                mItemClickListener.onItemClick(v, adapterPosition);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (mItemLongClickListener != null) {
                mItemLongClickListener.onItemLongClick(holder, holder.getAdapterPosition(), v);
            }
            // Returns true even without a listener, so a long press is always consumed and no
            // click follows it.
            return true;
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_picture;

        public ViewHolder(View itemView) {
            super(itemView);
            // The image view is found once per holder and reused on every bind.
            iv_picture = itemView.findViewById(R.id.iv_picture);
        }
    }
}

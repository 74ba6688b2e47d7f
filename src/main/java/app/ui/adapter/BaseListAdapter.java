/*
 * Base for ListView adapters over a list of items shown with one row layout. getView gets a
 * recycled or new CommonViewHolder for that layout, and subclasses fill it in convert. setData
 * swaps the list and asks the view to redraw.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanrinor.mnaapp.base.BaseActivity;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    public BaseActivity activity;
    public List<T> data;
    public int layoutId;

    public BaseListAdapter(BaseActivity activity, List<T> data, int layoutId) {
        this.activity = activity;
        LayoutInflater.from(activity);
        this.data = data;
        this.layoutId = layoutId;
    }

    public void setData(List<T> data){
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
       // A null list reports zero rows.
       if(data == null){
           return 0;
       }
       return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id changes when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the holder stored in convertView's tag when a row is passed in, otherwise
        // inflates layoutId into a new row.
        CommonViewHolder holder = CommonViewHolder.obtain(activity,convertView,parent,layoutId, position);
        convert(holder, getItem(position));
        return holder.getItemView();
    }
    public abstract void convert(CommonViewHolder holder, T item);
}

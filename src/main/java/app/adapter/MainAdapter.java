/*
 * Shows a page made of mixed data objects, each drawn by its own template view. getItemViewType
 * asks TemplateViewFactory for the object's template type, onCreateViewHolder has the factory
 * build a view of that type, and onBindViewHolder passes the object and position to the view
 * itself.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrinor.mnaapp.base.BaseActivity;

import app.template.TemplateViewFactory;
import app.template.listener.TemplateClickListener;

import java.util.ArrayList;

/**
 * 首页 Adapter, 每个数据模型对应一个模板view (101 广告, 102 名人榜, 103 明星制作, 104 活动)
 */
public class MainAdapter extends RecyclerView.Adapter<MainAdapter.TemplateViewHolder> {

    public BaseActivity activity;

    public ArrayList<Object> data;

    public LayoutInflater inflater;

    public MainAdapter(BaseActivity activity, ArrayList<Object> data) {
        this.activity = activity;
        this.data = data;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemViewType(int position) {
        // 模板类型即 view 类型
        return TemplateViewFactory.getInstance().getTemplateType(data.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items instead of failing.
        return data == null ? 0 : data.size();
    }

    @Override
    public TemplateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = TemplateViewFactory.getInstance().createView(viewType, activity, inflater);
        // 模板布局不依附 parent 创建, 宽度铺满列表
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TemplateViewHolder(itemView);
    }

    /**
     * A view that does not implement TemplateClickListener receives no data and keeps whatever it
     * showed before.
     */
    @Override
    public void onBindViewHolder(TemplateViewHolder holder, int position) {
        // 模板 view 通过 onItemClick 绑定数据
        if (holder.itemView instanceof TemplateClickListener) {
            ((TemplateClickListener) holder.itemView).onItemClick(data.get(position), position);
        }
    }

    /**
     * Holds only itemView; all binding happens inside the template view.
     */
    public static class TemplateViewHolder extends RecyclerView.ViewHolder {

        public TemplateViewHolder(View itemView) {
            super(itemView);
        }
    }
}

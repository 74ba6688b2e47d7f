/*
 * Feeds an expandable list of posts grouped by year. groupTitles fixes the order and count of
 * groups, and dataMap maps each title to that year's rows, so every child lookup goes from
 * position to title to list to row. updateData swaps both references, refreshes the list and then
 * opens every group. Ids are plain positions declared unstable, and each view method fills
 * whatever recycled view it is handed.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseActivity;
import com.lanrinor.mnaapp.bean.RingRows;
import com.lanrinor.mnaapp.view.HeaderFloatExpandListview;

import app.util.GlideUtils;
import app.util.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的动态 按年份分组的列表 Adapter
 * The group view is also used by HeaderFloatExpandListview to fill its floating header, so
 * getGroupView fills whatever convertView it is given.
 */
public class DyListAdapter extends BaseExpandableListAdapter {

    public BaseActivity activity;

    public LayoutInflater inflater;

    /**
     * 分组标题(年份)
     */
    public ArrayList<String> groupTitles;

    /**
     * 每个年份下的动态
     */
    public Map<String, ArrayList<RingRows>> dataMap;

    public HeaderFloatExpandListview listView;

    /**
     * Stores the given list and map themselves, not copies, so later edits to them appear after
     * notifyDataSetChanged.
     */
    public DyListAdapter(BaseActivity activity, ArrayList<String> groupTitles, Map<String, ArrayList<RingRows>> dataMap,
                         HeaderFloatExpandListview listView) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.groupTitles = groupTitles;
        this.dataMap = dataMap;
        this.listView = listView;
    }

    /**
     * 更新分组数据, 新出现的年份同样默认展开
     */
    public void updateData(ArrayList<String> groupTitles, Map<String, ArrayList<RingRows>> dataMap) {
        this.groupTitles = groupTitles;
        this.dataMap = dataMap;
        // Notifying first lets the list see the new group count before each index is expanded;
        // groups already open simply stay open.
        notifyDataSetChanged();
        for (int i = 0; i < groupTitles.size(); i++) {
            listView.expandGroup(i);
        }
    }

    @Override
    public int getGroupCount() {
        return groupTitles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A title whose list ListUtils.isEmpty reports as empty yields zero children, so that year
        // shows only its header.
        List<RingRows> rows = dataMap.get(groupTitles.get(groupPosition));
        return ListUtils.isEmpty(rows) ? 0 : rows.size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return groupTitles.get(groupPosition);
    }

    @Override
    public RingRows getChild(int groupPosition, int childPosition) {
        // Expects childPosition below getChildrenCount for the same group, so the title must have
        // a list in dataMap.
        return dataMap.get(groupTitles.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in every group, so different years share ids; hasStableIds
        // returning false keeps the list from relying on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_dy_list_group_view, parent, false);
        }
        TextView tv_year = convertView.findViewById(R.id.tv_year);
        tv_year.setText(getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_dy_list_child_view, parent, false);
        }
        RingRows item = getChild(groupPosition, childPosition);
        TextView tv_day = convertView.findViewById(R.id.tv_day);
        TextView tv_month = convertView.findViewById(R.id.tv_month);
        TextView tv_content = convertView.findViewById(R.id.tv_content);
        ImageView iv_image = convertView.findViewById(R.id.iv_image);
        tv_day.setText(item.getDay());
        tv_month.setText(item.getMonth());
        tv_content.setText(item.getContent());
        // 有图片时显示第一张
        List<String> images = item.images;
        // Only the first entry is checked: ["", "b.jpg"] shows no image, because the first URL is
        // empty.
        boolean hasImage = !ListUtils.isEmpty(images) && !TextUtils.isEmpty(images.get(0));
        // Visibility is set on both branches because rows are recycled; a row reused from one with
        // a picture would otherwise keep showing it.
        iv_image.setVisibility(hasImage ? View.VISIBLE : View.GONE);
        if (hasImage) {
            GlideUtils.loadUrlImageWithPlaceholder(images.get(0), iv_image, R.drawable.ic_ring_single_default);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child clicks reach the list's child click listener.
        return true;
    }
}

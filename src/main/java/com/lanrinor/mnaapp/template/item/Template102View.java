/*
 * Shows the home page celebrity ranking with two tabs, students and teachers, each backed by its
 * own horizontal list. initViews wires both tabs to this view's click handler and selects the
 * student tab. onClick switches which tab is selected and which list is shown. onItemClick takes a
 * Template102Bean and feeds its star list to the student list and its teacher list to the teacher
 * list. Each adapter is built on its first data and updated afterwards.
 */
package com.lanrinor.mnaapp.template.item;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseActivity;
import com.lanrinor.mnaapp.bean.StarInfo;
import com.lanrinor.mnaapp.bean.Template102Bean;
import com.lanrinor.mnaapp.template.base.BaseLinearTemplateView;

import app.adapter.StarAdapter;

import java.util.List;

/**
 * 首页列表-名人榜
 */

public class Template102View extends BaseLinearTemplateView {

    public Template102Bean bean;
    public TextView studentTab, teacherTab;//Tab
    public RecyclerView studentList, teacherList;
    public StarAdapter studentAdapter, teacherAdapter;

    public Template102View(Context context) {
        super(context);
    }

    public Template102View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Template102View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void release() {

    }

    @Override
    public void initViews() {
        studentTab = findViewById(R.id.template_102_tv_star_student);
        studentTab.setOnClickListener(this);
        teacherTab = findViewById(R.id.template_102_tv_star_teacher);
        teacherTab.setOnClickListener(this);
        studentList = findViewById(R.id.template_102_rv_star_student);
        teacherList = findViewById(R.id.template_102_rv_star_teacher);
        // Only the selection flag is set here. The visibility of the two lists is left as inflated
        // until a tab is clicked.
        studentTab.setSelected(true);
        studentList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        teacherList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public void onClick(View view) {
        // Clicking a tab selects it, deselects the other and shows only its list. Clicks on any
        // other id are ignored.
        switch (view.getId()) {
            case R.id.template_102_tv_star_student:
                studentTab.setSelected(true);
                teacherTab.setSelected(false);
                studentList.setVisibility(VISIBLE);
                teacherList.setVisibility(GONE);
                break;
            case R.id.template_102_tv_star_teacher:
                studentTab.setSelected(false);
                teacherTab.setSelected(true);
                studentList.setVisibility(GONE);
                teacherList.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(Object item, int position) {
        if (item != null && context != null && item instanceof Template102Bean) {
            setVisibility(View.VISIBLE);
            this.bean = (Template102Bean) item;
            // Both lists are bound from the same bean, so one update refreshes both tabs whichever
            // one is showing.
            setStudentAdapter(this.bean.starList);
            setTeacherAdapter(this.bean.teacherList);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * 设置名人榜，明星数据适配器
     */
    private void setStudentAdapter(List<StarInfo> list) {
        // StarAdapter receives the context cast to BaseActivity, so nothing is bound unless the
        // context is an activity.
        if (context != null && context instanceof Activity) {
            // A null or empty list leaves the current adapter and its old data as they are. Unlike
            // the banner templates, nothing is hidden here.
            if (list != null && !list.isEmpty()) {
                if (studentAdapter == null) {
                    // The last argument is 0 for the student list and 1 for the teacher list.
                    studentAdapter = new StarAdapter((BaseActivity) context, list, 0);
                    studentList.setAdapter(studentAdapter);
                } else {
                    studentAdapter.setData(list);
                }
            }
        }
    }

    /**
     * 设置名人榜，老师数据适配器
     */
    private void setTeacherAdapter(List<StarInfo> list) {
        if (context != null && context instanceof Activity) {
            if (list != null && !list.isEmpty()) {
                // This uses the same create-once-then-setData pattern as the student list, with 1
                // as the adapter's last argument.
                if (teacherAdapter == null) {
                    teacherAdapter = new StarAdapter((BaseActivity) context, list, 1);
                    teacherList.setAdapter(teacherAdapter);
                } else {
                    teacherAdapter.setData(list);
                }
            }
        }
    }

}

/*
 * Shows the host activity's class list in a RecyclerView and opens the study detail screen when a
 * class is tapped. The host must be a StudyListActivty: initView stores it and configures the
 * list, and getData passes the activity's subjectin to setClassData. Clicks read the list, cId,
 * payInfo and studyData from the activity when the click happens. A class opens only if the course
 * is bought or the class is primary, and the class is complete; otherwise a toast explains why.
 */
package com.lanrinor.mnaapp.ui.study;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseTransFragment;
import com.lanrinor.mnaapp.bean.ClassData;

import app.adapter.StudyListAdapter;
import app.config.IntentNavigator;
import app.util.ListUtils;
import app.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class StudyListFragment extends BaseTransFragment implements AdapterView.OnItemClickListener {

  public static final String TAG = StudyListFragment.class.getSimpleName();

  @BindView(R.id.rv_class)
  public RecyclerView rv_class;
  /**
   * Created by the first setClassData call and reused afterwards.
   */
  public StudyListAdapter studyListAdapter;
  public StudyListActivty studyListActivty;

  public static StudyListFragment newInstance() {
    return new StudyListFragment();
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_study_list;
  }

  @Override
  public void initView() {
    // The cast throws ClassCastException under any other activity type, and initView has to run
    // before getData or setClassData, which both rely on this field.
    studyListActivty = (StudyListActivty) getActivity();
    studyListActivty.initFullyLayoutManager(rv_class, true);
  }

  @Override
  public void setListener() {
  }

  @Override
  public void getData() {
    LogUtils.info("StudyListFragment getData");
    // With no list on the activity yet, nothing is shown until setClassData is called.
    if (studyListActivty != null && studyListActivty.subjectin != null) {
      LogUtils.info("StudyListFragment setAdapter");
      setClassData(studyListActivty.subjectin);
    }
  }

  /**
   * The first call builds the adapter and registers this fragment as its item listener; later
   * calls only swap the data, so the listener is registered once.
   */
  public final void setClassData(List<ClassData> subjectin) {
    if (studyListAdapter == null) {
      studyListAdapter = new StudyListAdapter(studyListActivty, subjectin);
      rv_class.setAdapter(studyListAdapter);
      studyListAdapter.setOnItemClickListener(this);
    } else {
      studyListAdapter.setData(subjectin);
    }
  }

  @Override
  public String getMTag() {
    return TAG;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // These values are read at click time, so they reflect the activity's current state, not the
    // state when the adapter was built.
    ArrayList<ClassData> subjectin = studyListActivty.subjectin;
    String cId = studyListActivty.cId;
    LogUtils.info("onItemClick cId = " + cId);
    // An empty list or empty cId ignores the click silently; position indexes subjectin, so the
    // adapter must show that same list.
    if (!ListUtils.isEmpty(subjectin) && !TextUtils.isEmpty(cId)) {
      ClassData data = subjectin.get(position);
      // Example: an unbought primary class that is complete opens, while a bought class that is
      // incomplete shows the lock hint.
      if (studyListActivty.payInfo.isBuy(cId) || data.isPrimary()) {
        if (data.isComplete()) {
          // Clicked view and its transition name for the shared-element animation
          Pair<View, String> coverPair = new Pair<>(view,
              studyListActivty.getStringRes(R.string.share_view));
          Intent intent = new Intent();
          intent.putExtra("c_data", data);
          intent.putExtra("c_pay_info", studyListActivty.payInfo);
          intent.putExtra("c_study_info", studyListActivty.studyData);
          IntentNavigator
              .getInstance()
              .startStudyDetail(studyListActivty, intent, coverPair);
        } else {
          showToast(studyListActivty.getStringRes(R.string.lock_hint));
        }
      } else {
        showToast(studyListActivty.getStringRes(R.string.not_buy_hint));
      }
    }
  }
}

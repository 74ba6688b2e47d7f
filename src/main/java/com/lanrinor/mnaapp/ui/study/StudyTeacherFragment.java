/*
 * Shows the host activity's teacher list in a RecyclerView. initView stores the host, which must
 * be a StudyListActivty, and configures the list. getData then passes the activity's teacherin to
 * setTeacherData when it is not null. No click handling is attached.
 */
package com.lanrinor.mnaapp.ui.study;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseTransFragment;
import com.lanrinor.mnaapp.bean.TeacherData;

import app.adapter.TeacherAdapter;
import app.util.LogUtils;

import java.util.ArrayList;

public class StudyTeacherFragment extends BaseTransFragment {

  public static final String TAG = StudyTeacherFragment.class.getSimpleName();

  @BindView(R.id.rv_teacher)
  public RecyclerView rv_teacher;
  public TeacherAdapter teacherIntroAdapter;
  public StudyListActivty studyListActivty;

  public static StudyTeacherFragment newInstance() {
    return new StudyTeacherFragment();
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_study_tercher;
  }

  @Override
  public void initView() {
    // initView must run before getData or setTeacherData, since both use this field, and the cast
    // fails under any other host.
    studyListActivty = ((StudyListActivty) getActivity());
    studyListActivty.initFullyLayoutManager(rv_teacher, true);
  }

  @Override
  public void setListener() {
  }

  @Override
  public void getData() {
    LogUtils.info("StudyTeacherFragment getData");
    if (studyListActivty != null && studyListActivty.teacherin != null) {
      LogUtils.info("StudyTeacherFragment setAdapter");
      setTeacherData(studyListActivty.teacherin);
    }
  }

  /**
   * The first call creates the adapter with the activity as its context and attaches it to
   * rv_teacher; later calls only hand the new list to the existing adapter.
   */
  public final void setTeacherData(ArrayList<TeacherData> teacherin) {
    if (teacherIntroAdapter == null) {
      teacherIntroAdapter = new TeacherAdapter(studyListActivty, teacherin);
      rv_teacher.setAdapter(teacherIntroAdapter);
    } else {
      teacherIntroAdapter.setData(teacherin);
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
}

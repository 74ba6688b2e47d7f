package com.lanrinor.mnaapp.base;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTransFragment extends BaseFragment {

    public boolean isFirst = true;
    public List<BaseFragment> fragments = new ArrayList<>();

    public abstract String getMTag();


    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            if (immersionBar != null) {
                initImmersionBar();
            }
            if (!isNeedLoad) {
                return;
            }

            // Posted to the view so the load runs after the show has been handled. After this,
            // isFirst no longer blocks reloads from onResume.
            view.post(new Runnable() {
                @Override
                public void run() {
                    getData();
                    isFirst = false;
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first load comes from onHiddenChanged, or in a ViewPager from BaseFragment once the
        // view is created. onResume only reloads after that, and only while visible.
        if (getUserVisibleHint() && !isFirst && isNeedLoad) {
            getData();
        }
        isFirst = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}

/*
 * Holds back the first load until the view is ready and the fragment is visible, and routes
 * getData to initData. onDestroyView resets both flags, so a recreated view loads once more.
 */
package com.lanrinor.mnaapp.base;

/**
 * 懒加载 Fragment：控件准备好并且对用户可见（ViewPager 当前页，或普通容器里）时才第一次 getData()，
 * 视图销毁后再次可见时重新加载。
 */
public abstract class BaseLazyFragment extends BaseFragment {

    public boolean isViewReady;
    public boolean isLoaded;

    public abstract void initData();

    public abstract void getDataInfo(boolean isRefresh);

    @Override
    public void getData() {
        initData();
    }

    /**
     * 所在页面切换到 position（子类按需处理）
     */
    public void tabChange(int position) {
    }

    @Override
    public void onViewReady() {
        isViewReady = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    public void lazyLoad() {
        // getUserVisibleHint is true by default, so a fragment outside a ViewPager loads as soon
        // as its view is ready. isLoaded is set before getData so a nested call cannot load twice.
        if (isViewReady && getUserVisibleHint() && !isLoaded) {
            isLoaded = true;
            getData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewReady = false;
        isLoaded = false;
    }
}

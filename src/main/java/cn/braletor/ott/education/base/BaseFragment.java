package cn.braletor.ott.education.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

/**
 * Fragment 基类，与 BaseActivity 相同的初始化顺序与页面跳转
 */
public abstract class BaseFragment<P extends IPresenter> extends Fragment {

    protected P presenter;
    protected View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutRes(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPresenter();
        initLifecycleObserver(getLifecycle());
        initView(view);
        initListener();
        initData();
    }

    /**
     * 初始化lifecycleOwner
     *
     * @param lifecycle
     */
    protected void initLifecycleObserver(Lifecycle lifecycle) {
        if (presenter != null) {
            presenter.setLifecycleOwner(this);
            lifecycle.addObserver(presenter);
        }
    }

    /**
     * 页面跳转，由所在的 BaseActivity 统一处理
     */
    protected void doAction(String action, Bundle bundle) {
        ((BaseActivity<?>) getActivity()).doAction(action, bundle);
    }

    /**
     * 绑定布局文件id
     */
    protected abstract int getLayoutRes();

    /**
     * 初始化View
     */
    protected abstract void initView(View view);

    /**
     * 初始化监听器
     */
    protected abstract void initListener();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化Presenter
     */
    protected abstract void initPresenter();
}

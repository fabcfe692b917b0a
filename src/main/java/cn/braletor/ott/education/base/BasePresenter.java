package cn.braletor.ott.education.base;

import androidx.lifecycle.LifecycleOwner;

import cn.braletor.ott.education.utils.RxLifecycleUtils;

import com.uber.autodispose.AutoDisposeConverter;

/**
 * 逻辑层基类
 *
 * @param <V> 视图
 * @param <M> 数据
 */
public class BasePresenter<V extends IView, M extends IModel> implements IPresenter {

    protected V mRootView;
    protected M mModel;

    private LifecycleOwner lifecycleOwner;

    public BasePresenter(V rootView, M model) {
        this.mRootView = rootView;
        this.mModel = model;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    /**
     * 绑定页面生命周期，页面销毁时自动解除订阅
     */
    protected <T> AutoDisposeConverter<T> bindLifecycle() {
        return RxLifecycleUtils.bindLifecycle(lifecycleOwner);
    }
}

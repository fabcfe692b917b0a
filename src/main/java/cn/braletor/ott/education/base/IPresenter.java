package cn.braletor.ott.education.base;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * MVP 逻辑层接口，随页面生命周期解除订阅
 */
public interface IPresenter extends LifecycleObserver {

    void setLifecycleOwner(LifecycleOwner lifecycleOwner);
}

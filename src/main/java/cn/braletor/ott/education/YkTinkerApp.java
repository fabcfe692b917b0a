/*
 * Starts the app through Tinker, passing the delegate application and the loader as class-name
 * strings that must match the real classes.
 */
package cn.braletor.ott.education;

import com.tencent.tinker.loader.app.TinkerApplication;

/**
 * 总入口
 */
public class YkTinkerApp extends TinkerApplication {
    public YkTinkerApp() {
        super(
                15,
                //设置代理类
                "cn.braletor.ott.education.base.DalnotraApp",
                //设置TinkerLoader，这是微信自定义的Loader
                "com.tencent.tinker.loader.TinkerLoader",
                false);
    }
}

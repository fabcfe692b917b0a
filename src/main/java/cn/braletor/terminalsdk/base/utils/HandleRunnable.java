package cn.braletor.terminalsdk.base.utils;

import cn.braletor.terminalsdk.minterface.MesageInterface;

import java.lang.reflect.Method;

/**
 * 在界面线程调用jar的 handle(String, int, MesageInterface)
 */
final class HandleRunnable implements Runnable {

    final Method method;
    final Object target;
    final String className;
    final int id;
    final MesageInterface handle;

    HandleRunnable(Method method, Object target, String className, int id, MesageInterface handle) {
        this.method = method;
        this.target = target;
        this.className = className;
        this.id = id;
        this.handle = handle;
    }

    @Override
    public final void run() {
        try {
            ReflectUtils.callMethod(method, target, className, id, handle);
        } catch (Exception e) {
            Lg.e("JarDirUtil", "JAR--handle--->>" + e);
        }
    }
}

package cn.braletor.terminalsdk.base.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 反射工具：访问隐藏的类、方法和字段
 */
public class ReflectUtils {

    /**
     * 按路径取值，如 "android.app.ActivityThread#currentActivityThread().mActivities"：
     * "#" 前是类名（从静态成员开始），之后以 "." 分段，"名字()" 调用无参方法，其余取字段
     */
    public static Object reflect(Object target, String path) throws ReflectException {
        try {
            Object current = target;
            Class<?> cls = target != null ? target.getClass() : null;
            String members = path;
            int index = path.indexOf('#');
            if (index >= 0) {
                cls = classForName(path.substring(0, index));
                current = null;
                members = path.substring(index + 1);
            }
            for (String member : members.split("\\.")) {
                if (cls == null) {
                    throw new ReflectException("null before " + member + " in " + path);
                }
                if (member.endsWith("()")) {
                    current = getMethod(cls, member.substring(0, member.length() - 2)).invoke(current);
                } else {
                    current = getField(cls, member).get(current);
                }
                cls = current != null ? current.getClass() : null;
            }
            return current;
        } catch (ReflectException e) {
            throw e;
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    /**
     * 在类及其父类里找方法，优先无参的同名方法
     */
    public static Method getMethod(Class cls, String name) throws NoSuchMethodException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                // 继续找父类
            }
        }
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name)) {
                    method.setAccessible(true);
                    return method;
                }
            }
        }
        throw new NoSuchMethodException(cls.getName() + "." + name);
    }

    public static Object callMethod(Method method, Object target, Object... args)
            throws IllegalAccessException, InvocationTargetException {
        method.setAccessible(true);
        return method.invoke(target, args);
    }

    public static Object getFieldValue(Object target, Class cls, String name)
            throws NoSuchFieldException, IllegalAccessException {
        return getField(cls, name).get(target);
    }

    public static Object getFieldValue(Object target, Field field) throws IllegalAccessException {
        field.setAccessible(true);
        return field.get(target);
    }

    /**
     * 在类及其父类里找字段
     */
    public static Field getField(Class cls, String name) throws NoSuchFieldException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // 继续找父类
            }
        }
        throw new NoSuchFieldException(cls.getName() + "." + name);
    }

    public static void setFieldValue(Object target, Field field, Object value) throws IllegalAccessException {
        field.setAccessible(true);
        field.set(target, value);
    }

    public static Constructor getConstructor(Class cls, Class... parameterTypes) throws NoSuchMethodException {
        Constructor constructor = cls.getDeclaredConstructor(parameterTypes);
        constructor.setAccessible(true);
        return constructor;
    }

    public static Class classForName(String name) throws ClassNotFoundException {
        return Class.forName(name);
    }

    public static boolean isValidClassPath(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static class ReflectException extends Exception {

        public ReflectException(String message) {
            super(message);
        }

        public ReflectException(Throwable cause) {
            super(cause);
        }
    }
}

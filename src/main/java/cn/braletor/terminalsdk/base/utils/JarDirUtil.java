package cn.braletor.terminalsdk.base.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import cn.braletor.terminalsdk.base.CibnBase;
import cn.braletor.terminalsdk.base.config.Constant;
import cn.braletor.terminalsdk.base.config.SystemConfig;
import cn.braletor.terminalsdk.base.lib.secret.JarUtils;
import cn.braletor.terminalsdk.minterface.MesageInterface;

import dalvik.system.DexClassLoader;
import dalvik.system.PathClassLoader;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Loads an external dex or jar through a DexClassLoader whose parent is the app's PathClassLoader,
 * then calls into it by reflection. Both loaders are cached statically, so only the dexPath of the
 * first call is ever used.
 */
public class JarDirUtil {

	private static DexClassLoader dexClassLoader;
	private static PathClassLoader pathLoader;
	private static String loaderName;
	private static final String TAG="JarDirUtil";
	public static String errorMsg;

	/**
	 * Falls back to the name saved under JAR_CLASS_NAME when none was set in this process, and
	 * returns "" if none was ever saved.
	 */
	private static String getLoaderName(){
		if(loaderName==null){
			loaderName= SharePrefUtils.getString("JAR_CLASS_NAME","");
		}
		return loaderName;
	}

	/**
	 * 加载jar包
	 */
	public static int initJarDirectory(Context context , String dexPath, String loaderName) {
		// A non-empty loaderName is kept in memory and in preferences, so later handle calls load
		// the same class even after a restart. Results: 1 on success, 2 if init threw, 3 on any
		// other exception, with the message in errorMsg.
		if(loaderName!=null&&!loaderName.equals("")){
			JarDirUtil.loaderName=loaderName;
			SharePrefUtils.saveString("JAR_CLASS_NAME",loaderName);
		}
		try {
			return createNewJarDirAboveEqualApiLevel14(context,dexPath, loaderName,0,0);
		} catch (Exception t) {
			setError(t.toString());
			Lg.d(TAG,"JAR--Throwable--->>"+t.toString());
			return 3;
		}
	}
	/**
	 * Hot variant: instead of calling init, it merges the dex into the app's own class loader.
	 * Returns 1 on success, 4 when the merge was refused or failed, and 3 on other exceptions.
	 */
	public static int initJarDirectoryHot(Context context , String dexPath, String loaderName) {
		if(loaderName!=null&&!loaderName.equals("")){
			JarDirUtil.loaderName=loaderName;
			SharePrefUtils.saveString("JAR_CLASS_NAME",loaderName);
		}
		try {
			return createNewJarDirHot(context,dexPath, loaderName);
		} catch (Exception t) {
			setError("HOT:"+t.toString());
			Lg.d(TAG,"JAR--Throwable--->>"+t.toString());
			return 3;
		}
	}

	private static int  createNewJarDirHot(Context context,String dexPath, String loaderName) {
		getClassLoader(context,dexPath);
		// addBDHot also returns 0 when a loader is missing, so only 4 counts as failure here.
		int isLoadSuccess=addBDHot();
		if(isLoadSuccess==4) return 4;

		return 1;
	}
	/**
	 * Returns 0 when nothing ran: hot mode without a registered interface, no file at
	 * JarUtils.getName(), a null className, or an exception. Exceptions here are only logged and
	 * errorMsg is left unchanged.
	 */
	public static int initJarDirectory(Context context ,final String className, final int id, final int handleMode, final MesageInterface handle) {
		if(SystemConfig.isHotJar()) {
			if (CibnBase.getInstance().getHotJarMsgInterface() != null) {
				return CibnBase.getInstance().getHotJarMsgInterface().initJarHandle(className, id, handle);
			}
		}else{
			try {
				String sdcardDexPath = JarUtils.getName();
				File odexFir = new File(sdcardDexPath);
				 if(odexFir.exists()) {
					 if(className!=null) {
						 return createNewJarDirAboveEqualApiLevel14(context, sdcardDexPath, className, id, handleMode, handle);
					 }
				 }
			} catch (Exception t) {
				Lg.d(TAG,"JAR--Throwable--->>"+t.toString());
			}
		}
		return 0;
	}
	private static int createNewJarDirAboveEqualApiLevel14(Context context ,String dexPath, String className, int id, int handleMode) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		return createNewJarDirAboveEqualApiLevel14(context,dexPath,className, id, handleMode, null);
	}
	/**
	 * handleMode 1 goes to handle and 0 goes to initJar. Any other value only creates the loader
	 * and returns 0.
	 */
	private static int createNewJarDirAboveEqualApiLevel14(Context context, String dexPath, String className, int id, int handleMode, MesageInterface handle) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		getClassLoader(context,dexPath);
		switch (handleMode) {
			case 1: {
				return handle(className, id, handle);
			}
			case 0: {
				return initJar(className);
			}
		}
		return 0;
	}

	/**
	 * Only the first call creates the loaders, and later calls with another dexPath reuse the
	 * cached DexClassLoader. The cast requires the context's loader to be a PathClassLoader.
	 */
	private static void getClassLoader(Context context,String dexPath){
		if (pathLoader == null) {
			pathLoader = (PathClassLoader) context.getClassLoader();
		}
		if (dexClassLoader == null) {
			String outputDirPath = Constant.getFileLibsDexPath(context);
			dexClassLoader = new DexClassLoader(dexPath, outputDirPath, null, pathLoader);
		}
	}


	/*调用jar*/
	public static int initJar(String className) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		// Requires getClassLoader to have run first, or dexClassLoader is null. The class needs a
		// public no-arg constructor and a declared init(Context). Missing members throw to the
		// caller, while an exception inside init returns 2.
		Class cdd = dexClassLoader.loadClass(className);
		Object dd = cdd.getConstructor().newInstance();
		Method md;
		{
			md = cdd.getDeclaredMethod("init", Context.class);
			md.setAccessible(true);
			try {
				ReflectUtils.callMethod(md, dd, SystemConfig.getContext());
			} catch (Exception t) {
				Lg.d(TAG,"JAR--Throwable--->>"+t.toString());
				setError(t.toString());
				return 2;
			}
		}

		return 1;
	}

	/*调用jar*/
	public static int handle(String className, int id,MesageInterface handle) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		// The loaded class always comes from the saved loader name, and className is only passed
		// on as handle's first argument.
		String loaderName=getLoaderName();//加载的类统一取保存的loaderName
		int result=0;
		Class cdd = dexClassLoader.loadClass(loaderName);
		Object dd = cdd.getConstructor().newInstance();

		Method md;

		// With a callback, the call is posted to the top activity's UI thread and this returns 0
		// at once. If no activity is on top, nothing is invoked. Without a callback the call runs
		// synchronously and its Integer result is returned.
		if(handle!=null) {

			md = cdd.getDeclaredMethod("handle", String.class, int.class, MesageInterface.class);
			md.setAccessible(true);
			Activity activity=ActivityProxy.getTopAcitivty();
			if(activity!=null) {
				activity.runOnUiThread(new HandleRunnable(md, dd, className,id,handle));
			}
			Lg.d(TAG,"JAR--YES1--->>" + md.toGenericString());
		}else {
			md = cdd.getDeclaredMethod("handle", String.class, int.class);
			md.setAccessible(true);
			result=  (Integer) ReflectUtils.callMethod(md, dd, className,id);
			Lg.d(TAG,"JAR--YES2--->>" + md.toGenericString());
		}
		return result;

	}

	/**
	 * After Utils.replaceBlank, messages longer than 50 characters are cut to the first 50. A null
	 * message is stored as null.
	 */
	private static void setError(String err){
		if(err!=null){
			String errmsg= Utils.replaceBlank(err);
			if(errmsg.length()>50){
				err=errmsg.substring(0,50);
			}else{
				err=errmsg.substring(0,errmsg.length()-1);
			}

		}
		errorMsg=err;
	}

	private static int addBDHot(){
		int updateResult= SharePrefUtils.getInt("JAR_UPDATE_RESULT",0);
		// On API 21 and below, a saved JAR_UPDATE_RESULT of 100 refuses the merge with result 4.
		if(Build.VERSION.SDK_INT<=21&&updateResult==100){
			setError("SDK_INT:"+Build.VERSION.SDK_INT);
			return 4;
		}
		Object pathList;
		try {
			if(dexClassLoader==null||pathLoader==null) return 0;
			pathList = getPathList(dexClassLoader);
			Object dexElements1 = getDexElements(pathList);
			pathList=getPathList(pathLoader);
			Object dexElements2 = getDexElements(pathList);
			// Loaded elements go first because the class loader searches dexElements from index 0,
			// so classes in the jar shadow same-named app classes.
			Object dexElements = combineArray(dexElements1, dexElements2);

			// The combined array replaces the app loader's dexElements, not the DexClassLoader's.
			pathList=getPathList(pathLoader);
			Class<?> classCls = pathList.getClass();
			setField(pathList, classCls, "dexElements", dexElements);
		} catch (Exception e) {
			setError("HOT:"+e.toString());
			return 4;
		}
		return 0;
	}

 	private static void setField(Object obj, Class<?> cl, String field, Object value)
			throws IllegalAccessException, NoSuchFieldException {

		Field declaredField = cl.getDeclaredField(field);
		declaredField.setAccessible(true);
		declaredField.set(obj, value);
	}

	private static Object getField(Object obj, Class<?> cl, String field)
			throws IllegalAccessException, NoSuchFieldException {

		Field localField = cl.getDeclaredField(field);
		localField.setAccessible(true);
		return localField.get(obj);
	}

	private static Object getPathList(Object baseDexClassLoader)
			throws IllegalArgumentException, NoSuchFieldException, IllegalAccessException,
            ClassNotFoundException {
		// pathList is declared on BaseDexClassLoader, and getDeclaredField does not search
		// superclasses, so the lookup names that class explicitly.
		return getField(baseDexClassLoader, Class.forName("dalvik.system.BaseDexClassLoader"), "pathList");
	}

	private static Object getDexElements(Object pathList)
			throws IllegalArgumentException, NoSuchFieldException, IllegalAccessException {
		return getField(pathList, pathList.getClass(), "dexElements");
	}

	//array1为加载的jar的，array2是系统的
    private static Object combineArray(Object array1, Object array2) {
        Class<?> localClass = array1.getClass().getComponentType();
        int i = Array.getLength(array1);
        int j = Array.getLength(array2);
        int k = i + j;
        Object result = Array.newInstance(localClass, k);
        System.arraycopy(array1, 0, result, 0, i);
        System.arraycopy(array2, 0, result, i, j);
        return result;
    }

}

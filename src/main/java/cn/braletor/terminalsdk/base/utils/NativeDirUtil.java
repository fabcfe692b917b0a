package cn.braletor.terminalsdk.base.utils;

import android.content.Context;
import android.os.Build;

import dalvik.system.DexFile;
import dalvik.system.PathClassLoader;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

/**
 * Adds the app's private "libs" directory to the native library search path of the app's own class
 * loader by rewriting its DexPathList fields.
 */
class NativeDirUtil {

	private static final String TAG="NativeDirUtil";

	/**
	 * Each field layout is tried in turn, and the next runs only if the previous one threw. All
	 * failures are swallowed, so the caller cannot tell whether any attempt succeeded.
	 */
	public static void initNativeDirectory(Context context) {
		if (hasDexClassLoader()) {
			try {
				createNewNativeDirAboveEqualApiLevel14(context);
				Lg.d(TAG,"----------SOS------initNativeDirectory--->>1");
			} catch (Throwable e) {
				try {
					createNewNativeDirAboveEqualApiLevel21(context);
					Lg.d(TAG,"----------SOS------initNativeDirectory--->>2");
				} catch (Throwable e1) {
					try {
						createNewNativeDirAboveEqualApiLevel26(context);
						Lg.d(TAG,"----------SOS------initNativeDirectory--->>3");
					} catch (Throwable e2) {
						Lg.d(TAG,"----------SOS------initNativeDirectory--->>4");
					}
				}
			}
		} else {
			try {
				createNewNativeDirBelowApiLevel14(context);
				Lg.d(TAG,"----------SOS------initNativeDirectory--->>5");
			} catch (Throwable e) {
			}
		}
	}

	/**
	 * Acts only when SDK_INT > 22. On lower versions it returns without throwing, so the level-26
	 * attempt is not reached.
	 */
	private static void createNewNativeDirAboveEqualApiLevel21(Context context)
			throws ClassNotFoundException, IllegalAccessException,
            InstantiationException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
		if (Build.VERSION.SDK_INT > 22) {
			PathClassLoader pathloader = (PathClassLoader) context
					.getClassLoader();
			Object pathList = getPathList(pathloader);

			Class<?> elementClass = ReflectUtils
					.classForName("dalvik.system.DexPathList$Element");
			Constructor<?> elementCon = ReflectUtils.getConstructor(
					elementClass, File.class, boolean.class, File.class,
					DexFile.class);
			Field systemNativeLibraryDirectories = ReflectUtils
                    .getField(pathList.getClass(), "systemNativeLibraryDirectories");
			Field nativeLibraryDirectories = ReflectUtils.getField(pathList
					.getClass(), "nativeLibraryDirectories");
			Field nativeLibraryPathElements = ReflectUtils
                    .getField(pathList.getClass(), "nativeLibraryPathElements");
			List<File> systemNativeDirectories = (List<File>) ReflectUtils
					.getFieldValue(pathList, systemNativeLibraryDirectories);

			List<File> nativeDirectories = (List<File>) ReflectUtils
					.getFieldValue(pathList, nativeLibraryDirectories);

			Object libPathelement[] = (Object[]) ReflectUtils.getFieldValue(
					pathList, nativeLibraryPathElements);
			Object newLibPathelement = Array.newInstance(elementClass,
					libPathelement.length + 1);
			// The directory is appended to both lists, where existing directories are searched
			// first, but it is put at index 0 of the element array below.
			systemNativeDirectories.add(context
					.getDir("libs", Context.MODE_PRIVATE));

			nativeDirectories.add(context
					.getDir("libs", Context.MODE_PRIVATE));

			ReflectUtils.setFieldValue(pathList,
					systemNativeLibraryDirectories, systemNativeDirectories);

			ReflectUtils.setFieldValue(pathList, nativeLibraryDirectories,
					nativeDirectories);

			// If no matching constructor was returned, the lists have already changed but
			// nativeLibraryPathElements stays as it was.
			if (elementCon != null) {
				Array.set(newLibPathelement, 0, elementCon.newInstance(new File(
						context.getDir("libs", Context.MODE_PRIVATE)
								.getAbsolutePath()), true, null, null));

				// Shifts each old element up one slot. For example, 3 old elements end at indices
				// 1 to 3 of a 4-slot array.
				for (int i = 1; i < libPathelement.length + 1; i++) {
					Array.set(newLibPathelement, i, libPathelement[i - 1]);
				}

				ReflectUtils.setFieldValue(pathList, nativeLibraryPathElements,
						newLibPathelement);
			}
		}
	}

	/**
	 * For SDK_INT > 25, where entries are NativeLibraryElement objects built from a single File.
	 * Otherwise it follows the same steps as the level-21 variant.
	 */
	private static void createNewNativeDirAboveEqualApiLevel26(Context context)
			throws ClassNotFoundException, IllegalAccessException,
            InstantiationException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
		if (Build.VERSION.SDK_INT > 25) {
			PathClassLoader pathloader = (PathClassLoader) context
					.getClassLoader();
			Object pathList = getPathList(pathloader);

			Class<?> elementClass = ReflectUtils
					.classForName("dalvik.system.DexPathList$NativeLibraryElement");
			Constructor<?> elementCon = ReflectUtils.getConstructor(
					elementClass, File.class);
			Field systemNativeLibraryDirectories = ReflectUtils
					.getField(pathList.getClass(), "systemNativeLibraryDirectories");
			Field nativeLibraryDirectories = ReflectUtils.getField(pathList
					.getClass(), "nativeLibraryDirectories");
			Field nativeLibraryPathElements = ReflectUtils
					.getField(pathList.getClass(), "nativeLibraryPathElements");
			List<File> systemNativeDirectories = (List<File>) ReflectUtils
					.getFieldValue(pathList, systemNativeLibraryDirectories);

			List<File> nativeDirectories = (List<File>) ReflectUtils
					.getFieldValue(pathList, nativeLibraryDirectories);

			Object libPathelement[] = (Object[]) ReflectUtils.getFieldValue(
					pathList, nativeLibraryPathElements);
			Object newLibPathelement = Array.newInstance(elementClass,
					libPathelement.length + 1);
			systemNativeDirectories.add(context
					.getDir("libs", Context.MODE_PRIVATE));

			nativeDirectories.add(context
					.getDir("libs", Context.MODE_PRIVATE));

			ReflectUtils.setFieldValue(pathList,
					systemNativeLibraryDirectories, systemNativeDirectories);

			ReflectUtils.setFieldValue(pathList, nativeLibraryDirectories,
					nativeDirectories);

			if (elementCon != null) {
				Array.set(newLibPathelement, 0, elementCon.newInstance(new File(
						context.getDir("libs", Context.MODE_PRIVATE)
								.getAbsolutePath())));

				for (int i = 1; i < libPathelement.length + 1; i++) {
					Array.set(newLibPathelement, i, libPathelement[i - 1]);
				}

				ReflectUtils.setFieldValue(pathList, nativeLibraryPathElements,
						newLibPathelement);
			}
		}
	}

	/**
	 * Older layout: the directory is prepended to PathClassLoader's mLibPaths string array, so it
	 * is searched before the existing paths.
	 */
	private static void createNewNativeDirBelowApiLevel14(Context context)
			throws IllegalAccessException, NoSuchFieldException {
		PathClassLoader pathloader = (PathClassLoader) context.getClassLoader();
		Field mnativeLibPath = ReflectUtils.getField(pathloader.getClass(),
				"mLibPaths");
		String[] libPathString = (String[]) ReflectUtils.getFieldValue(
				pathloader, mnativeLibPath);
		String newLibPathString[] = (String[]) Array
				.newInstance(String.class, libPathString.length + 1);
		Array.set(newLibPathString, 0, context
				.getDir("libs", Context.MODE_PRIVATE).getAbsolutePath());
		for (int i = 1; i < libPathString.length + 1; i++) {
			Array.set(newLibPathString, i, libPathString[i - 1]);
		}
		ReflectUtils.setFieldValue(pathloader, mnativeLibPath,
				newLibPathString);
	}

	/**
	 * Copies libsdk.so from assets into the libs directory and loads it by absolute path. Only
	 * Exceptions are caught, so an Error such as UnsatisfiedLinkError still propagates.
	 */
	private static void createNewNativewSo(Context context) {
		File file = context.getDir("libs", Context.MODE_PRIVATE);
		File out = new File(file, "libsdk.so");
		MeFileUtils.assetToFile(context, "libsdk.so", out);
		try {
			System.load(out.getAbsolutePath());
		} catch (Exception e) {
		}

	}

	/**
	 * Layout where nativeLibraryDirectories is a File[], with the new directory placed at index 0.
	 * Where the field is not a File[], the cast throws and initNativeDirectory moves on to the
	 * next layout.
	 */
	private static void createNewNativeDirAboveEqualApiLevel14(Context context)
			throws ClassNotFoundException, IllegalAccessException,
            NoSuchFieldException {
		PathClassLoader pathloader = (PathClassLoader) context.getClassLoader();
		Object pathList = getPathList(pathloader);
		Field nativeLibraryDirectories = ReflectUtils.getField(pathList
				.getClass(), "nativeLibraryDirectories");
		nativeLibraryDirectories.setAccessible(true);
		File[] mNativeLibraryDirectories = (File[]) ReflectUtils
				.getFieldValue(pathList, nativeLibraryDirectories);
		File[] newNativeLibraryDirectories = (File[]) Array
				.newInstance(File.class, mNativeLibraryDirectories.length + 1);
		Array.set(newNativeLibraryDirectories, 0, context.getDir("libs",
				Context.MODE_PRIVATE));
		for (int i = 1; i < mNativeLibraryDirectories.length + 1; i++) {
			Array.set(newNativeLibraryDirectories, i,
					mNativeLibraryDirectories[i - 1]);
		}
		ReflectUtils.setFieldValue(pathList, nativeLibraryDirectories,
				newNativeLibraryDirectories);
	}

	private static Object getPathList(Object baseDexClassLoader)
			throws ClassNotFoundException, IllegalAccessException,
            NoSuchFieldException {
		// pathList is declared on BaseDexClassLoader, so the field is looked up on that class
		// rather than on the runtime subclass.
		return ReflectUtils.getFieldValue(baseDexClassLoader, ReflectUtils
				.classForName("dalvik.system.BaseDexClassLoader"), "pathList");
	}

	private static boolean hasDexClassLoader() {
		// The presence of BaseDexClassLoader selects the pathList layouts over the mLibPaths one.
		return ReflectUtils.isValidClassPath("dalvik.system.BaseDexClassLoader");
	}
}

package cn.braletor.terminalsdk.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.braletor.terminalsdk.TerminalsSdk;
import cn.braletor.terminalsdk.base.lib.secret.JarUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Hot loading on this runtime: the app's class loader is no dalvik PathClassLoader and no dex can be loaded, so every
 * load is refused with the code JarDirUtil returns for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JarDirUtilTest {

    private Application app;

    @Before
    public void initSdk() {
        app = RuntimeEnvironment.getApplication();
        TerminalsSdk.getInstance().init(app, "JLJY_TV");
    }

    @Test
    public void loadingAJarIsRefusedWithCodeThreeAndItsErrorKept() throws Exception {
        File jar = new File(app.getFilesDir(), "cibnsdk.jar");
        assertTrue(jar.createNewFile());

        assertEquals(3, JarDirUtil.initJarDirectory(app, jar.getPath(), "com.cibn.Plugin"));
        assertTrue(JarDirUtil.errorMsg, JarDirUtil.errorMsg.startsWith("java.lang.ClassCastException"));
        assertEquals("com.cibn.Plugin", SharePrefUtils.getString("JAR_CLASS_NAME", ""));

        assertEquals(3, JarDirUtil.initJarDirectoryHot(app, jar.getPath(), "com.cibn.Plugin"));
        assertTrue(JarDirUtil.errorMsg, JarDirUtil.errorMsg.startsWith("HOT:java.lang.ClassCastException"));
    }

    @Test
    public void aMessageForTheSdcardJarIsNotHandedOnWhenItCannotBeLoaded() throws Exception {
        List<String> answers = new ArrayList<>();
        assertEquals(0, JarDirUtil.initJarDirectory(app, "{\"taskid\":3}", 28692, 1, (code, msg, category) -> answers.add(msg)));

        File sdcardJar = new File(JarUtils.getName());
        assertTrue(sdcardJar.getParentFile().mkdirs() && sdcardJar.createNewFile());
        assertEquals(0, JarDirUtil.initJarDirectory(app, "{\"taskid\":3}", 28692, 1, (code, msg, category) -> answers.add(msg)));
        assertTrue(answers.isEmpty());
    }
}

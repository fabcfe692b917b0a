package com.fenrerex.deviceapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

import product.info.MitvSystem;

@RunWith(RobolectricTestRunner.class)
public class DeviceApiTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void aXiaomiTvProductAndRegion() {
        // MitvSystem reads product and region once, when its class loads: every test here gives the same ones
        ShadowBuild.setProduct("dredd");
        ShadowSystemProperties.override("ro.mitv.region", "tw");
        ReflectionHelpers.setStaticField(DeviceApi.class, "device", null);
    }

    @Test
    public void aXiaomiMiuiTvIsAMiTvDeviceWithTheSystemsPlatformRegionAndName() {
        ShadowBuild.setBrand("Xiaomi");
        Settings.Global.putInt(app.getContentResolver(), "mi_platform_id", 606);
        Settings.Global.putString(app.getContentResolver(), Settings.Global.DEVICE_NAME, "客厅电视");

        IDevice device = DeviceApi.getDevice(app);

        assertEquals(MiTvDevice.class, device.getClass());
        assertEquals("606", device.getPlatform());
        assertEquals("tw", device.getLocale());
        assertEquals("客厅电视", device.getDeviceName());
        assertEquals(DeviceUtils2.md5Hex(device.getDeviceMac().getBytes()), device.getDeviceId());
        assertTrue(device.getAnonymousDeviceId().matches("[0-9a-f]{40}"));
    }

    @Test
    public void mitvSystemTellsTheProductRegionAndCategory() {
        assertEquals(MitvSystem.PRODUCT_DREDD, MitvSystem.getNormalizedProductCode());
        assertEquals(MitvSystem.PRODUCT_ALT_2, MitvSystem.getRegionCode());
        ShadowSystemProperties.override("ro.build.characteristics", "tv");
        assertEquals(MitvSystem.CATEGORY_TV_BOX, MitvSystem.getProductCategory());
        ShadowSystemProperties.override("ro.boot.mi.panel_buildin", "true");
        assertEquals(MitvSystem.CATEGORY_TV, MitvSystem.getProductCategory());
        ShadowSystemProperties.override("ro.build.characteristics", "tv,projector");
        assertEquals(MitvSystem.CATEGORY_PROJECTOR, MitvSystem.getProductCategory());
        ShadowSystemProperties.override("ro.build.characteristics", "tv,stb");
        assertEquals(MitvSystem.CATEGORY_BOX, MitvSystem.getProductCategory());
    }

    @Test
    public void anotherDeviceIsACommonAndroidDeviceWithTheChannelsPlatform() {
        ShadowBuild.setBrand("Skyworth");
        ShadowBuild.setVersionRelease("9");
        ShadowBuild.setVersionIncremental("V8-S61");

        IDevice device = DeviceApi.getDevice(app);

        assertEquals(CommonAndroidDevice.class, device.getClass());
        assertEquals("02:00:00:00:00:00", device.getDeviceMac());
        assertEquals(DeviceUtils2.md5Hex("02:00:00:00:00:00".getBytes()), device.getDeviceId());
        // the manifest's channel edutv-jinling is none of tcl, dalsaria, cibn
        assertEquals("11002", device.getPlatform());
        assertEquals("9.V8-S61", device.getRomVersion());
        assertEquals(Locale.getDefault().getCountry(), device.getLocale());
        assertEquals(1, device.getOperatorId());

        // a Xiaomi device without MIUI's TV rom is a common one too
        ReflectionHelpers.setStaticField(DeviceApi.class, "device", null);
        ShadowBuild.setBrand("Xiaomi");
        ShadowSystemProperties.override("ro.platform.mitv.miuirom", "false");
        assertEquals(CommonAndroidDevice.class, DeviceApi.getDevice(app).getClass());
    }
}

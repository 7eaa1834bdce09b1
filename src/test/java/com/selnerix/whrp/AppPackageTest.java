package com.selnerix.whrp;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.pm.PackageInfo;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPackageTest {

    @Test
    public void hostLoadsTheAppsManifestAndResources() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        // Robolectric has to load the app's merged manifest, so the package and versions match
        // BuildConfig and the name comes from the cbscore resources.
        assertEquals(BuildConfig.APPLICATION_ID, context.getPackageName());
        assertEquals(BuildConfig.VERSION_NAME, info.versionName);
        assertEquals(BuildConfig.VERSION_CODE, info.versionCode);
        assertEquals("WHRP", context.getString(com.selnerix.cbscore.R.string.app_name));
    }
}

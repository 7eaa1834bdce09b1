package com.velvetec.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;

import java.io.BufferedReader;
import java.io.FileReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GCIsolatedSecurityServiceTest {

    @Test
    public void boundServiceAnswersCheckMountsForAMountedNameAndAnAbsentOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName component = new ComponentName(context, GCIsolatedSecurityService.class);
        ServiceInfo info = context.getPackageManager().getServiceInfo(component, 0);
        // The manifest must declare the service as running in an isolated process.
        assertTrue((info.flags & ServiceInfo.FLAG_ISOLATED_PROCESS) != 0);

        Intent intent = new Intent().setComponent(component);
        IsolatedSecurityInterface checker = IsolatedSecurityInterface.Stub.asInterface(
                Robolectric.buildService(GCIsolatedSecurityService.class, intent).create().get().onBind(intent));
        String firstMount;
        // Reads the host machine's own mount table, so this test needs a Linux /proc.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/mounts"))) {
            firstMount = reader.readLine();
        }
        // the names are a comma list; the answer holds the first mount line that contains one
        assertEquals("true&&&" + firstMount, checker.checkMounts("no-such-mount," + firstMount.split(" ")[0]));
        // With no match, nothing follows the separator.
        assertEquals("false&&&", checker.checkMounts("no-such-mount"));
    }
}

package com.selnerix.whrp.run;

import android.content.Intent;

import com.velvetec.security.GCIsolatedSecurityService;
import com.velvetec.security.IsolatedSecurityInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Command 4 of the README, the host's part only: binds GCIsolatedSecurityService under Robolectric
 * and prints checkMounts' answer for the names in -Dnames (a comma list, as the service takes it).
 * Not named *Test, so plain `mvn test` skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceRun {

    @Test
    public void run() throws Exception {
        // Without -Dnames, it checks one likely mounted name and one absent name.
        String names = System.getProperty("names", "proc,nosuchmount");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GCIsolatedSecurityService.class);
        IsolatedSecurityInterface checker = IsolatedSecurityInterface.Stub.asInterface(
                Robolectric.buildService(GCIsolatedSecurityService.class, intent).create().get().onBind(intent));
        System.out.println("checkMounts(" + names + ") = " + checker.checkMounts(names));
    }
}

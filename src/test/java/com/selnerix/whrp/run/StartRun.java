package com.selnerix.whrp.run;

import com.wh.us.TestBackend;
import com.wh.us.activities.WHSplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Command 2: starts the app's launcher activity with the backend stand-in running, prints the
 * text on screen and saves a PNG of it (target/start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

    @Rule
    public TestBackend server = new TestBackend();

    @Test
    public void start() throws Exception {
        WHSplashActivity splash = Robolectric.buildActivity(WHSplashActivity.class).setup().get();
        TestBackend.waitFor(splash::isConfigurationLoaded);
        Screen.print(splash);
        Screen.save(splash, "target/start.png");
    }
}

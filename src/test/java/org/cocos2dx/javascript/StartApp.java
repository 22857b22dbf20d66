package org.cocos2dx.javascript;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// Starts the app under Robolectric, which stands in for the phone: mvn test -Dtest=StartApp
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @BeforeClass
    public static void logToStdout() {
        ShadowLog.stream = System.out;
    }

    @Test
    public void start() {
        Robolectric.buildActivity(AppActivity.class).setup();
    }
}

/*
 * Checks that ScreenSource.start is refused when the activation check fails. SdkAuth is pointed at
 * SdkAuthServer through the sdkauth.api property, start reports error 69894 to the SourceListener,
 * and AuthUtils still says the device is not activated.
 */
package com.selnolix.media.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.selnolix.media.library.auth.AuthUtils;
import com.selnolix.media.library.auth.SdkAuth;
import com.selnolix.media.library.auth.SdkAuthServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenSourceTest {

    @Test
    public void startIsRefusedByTheActivationCheckAndReportsTheError() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (SdkAuthServer server = new SdkAuthServer()) {
            // Set before the source is built, and cleared in finally after try-with-resources has
            // closed the server.
            System.setProperty("sdkauth.api", server.url());
            ScreenSource source = new ScreenSource(context);
            List<Integer> errors = new ArrayList<>();
            source.setSourceListener(new SourceListener() {
                @Override
                public void onError(int error) {
                    errors.add(error);
                }
            });
            source.start();
            // Runs the error callback posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of(69894), errors);
            assertFalse(AuthUtils.isActivateDevice(context));

            // the activation server's stand-in, where the setting points SdkAuth, refuses as well
            assertEquals("", SdkAuth.sdkHttpPost("", "", "", "02:00:00:00:00:01"));
            // The server counts one request in all, after both start and the direct post.
            assertEquals(1, server.requests());
        } finally {
            System.clearProperty("sdkauth.api");
        }
    }
}

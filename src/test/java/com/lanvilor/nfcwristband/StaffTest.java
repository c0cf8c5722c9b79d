package com.lanvilor.nfcwristband;

import com.lanvilor.nfcwristband.fragments.LoginFragment;
import com.lanvilor.nfcwristband.fragments.WaitingFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StaffTest extends AppTest {

    @Test
    public void wrongPasswordIsRefusedThenStaffLogsInAndOut() {
        // A refused login stays on the login screen with a toast.
        login("alice", "wrong");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("User ID or password is incorrect", ShadowToast.getTextOfLatestToast());
        assertTrue(screen() instanceof LoginFragment);

        login("alice", "alice123");
        waitUntil(() -> screen() instanceof WaitingFragment);
        assertEquals("Please tap a customer's wristband", text(R.id.waitingDescriptionTextView));

        activity.findViewById(R.id.logoutButton).performClick();
        idle();
        assertTrue(screen() instanceof LoginFragment);

        // After logout, back returns to the waiting screen, which the test then logs out from
        // again.
        activity.onBackPressed();
        idle();
        assertTrue(screen() instanceof WaitingFragment);
        activity.findViewById(R.id.logoutButton).performClick();
        idle();
        assertTrue(screen() instanceof LoginFragment);
    }

    @Test
    public void staffWhoseLanguageIsCGetsChineseScreens() {
        // wang's language gives Chinese texts on the waiting screen.
        login("wang", "wang123");
        waitUntil(() -> screen() instanceof WaitingFragment);
        assertEquals("请感应顾客的手环", text(R.id.waitingDescriptionTextView));
        assertEquals("登出", text(R.id.logoutButton));
    }

    @Test
    public void serverDownShowsTheError() throws IOException {
        whileServerDown(() -> {
            login("alice", "alice123");
            waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            // The toast carries the connection error's class name rather than a fixed message.
            assertTrue(ShadowToast.getTextOfLatestToast().contains("ConnectException"));
            assertTrue(screen() instanceof LoginFragment);
        });
    }
}

/*
 * Checks the login screen and the main menu on their own through Robolectric. An incomplete login
 * stays put with a warning. The register and recovery buttons open their screens. Each menu button
 * starts the screen it belongs to, passes the user's name along, and that screen can be built from
 * the intent it received.
 */
package com.alrolia.ssba_database_management_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

public class StartTest extends AppTestCase
{
    @Test
    public void loginWithAnEmptyFieldAsksToFillIt() throws Exception
    {
        // setup() takes the activity through create, start and resume, so its buttons respond to
        // clicks.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Only the username is typed, so the password is left empty.
        type(login, R.id.etUsername, "admin");
        click(login, R.id.bLogin);

        assertEquals("Plese do not leave empty field.", waitForDialog());
        // A refused login starts no other activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginOpensRegisterAndRecovery() throws Exception
    {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.bRegister);
        next(login, RegisterActivity.class);
        click(login, R.id.bForgot);
        next(login, ResetUsernameOrPasswordActivity.class);
    }

    @Test
    public void mainMenuOpensEachScreenWithTheName() throws Exception
    {
        Intent intent = new Intent().putExtra("name", "Admin One");
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class, intent).setup().get();
        // buttons and screens are parallel arrays, so the button at index i must open the screen
        // at index i.
        int[] buttons = {R.id.bStudentList, R.id.bClassList, R.id.bCoachList, R.id.bAttendanceRecord,
                R.id.bFeeOutstanding, R.id.bInbox, R.id.bEditUserProfile};
        List<Class<? extends Activity>> screens = Arrays.asList(StudentListActivity.class, ClassListActivity.class, CoachListActivity.class,
                AttendanceRecordActivity.class, FeeOutstandingActivity.class, InboxActivity.class,
                EditUserProfileActivity.class);
        for (int i = 0; i < buttons.length; i++)
        {
            click(menu, buttons[i]);
            // Each call takes the most recent started intent off Robolectric's queue, so the check
            // reads the screen that this button opened.
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens.get(i).getName(), started.getComponent().getClassName());
            assertEquals("Admin One", started.getStringExtra("name"));
            // Building the screen from the intent it was started with checks that it can set up
            // with the name extra.
            Robolectric.buildActivity(screens.get(i), started).setup();
        }
    }
}

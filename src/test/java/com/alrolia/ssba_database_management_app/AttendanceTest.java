/*
 * Drives class U1's attendance screens from the main menu through Robolectric, much as a user
 * would, and checks what each screen shows afterwards. Setup writes classes and students straight
 * through named endpoints with post, which skips the screens. Each test opens the screens with
 * helpers built on one another: sessionsOfU1 reaches the session list, add and edit open the
 * editor, and pickDate, fill and confirm act on it. The rows helper turns a table into a string
 * that one assertion can compare. Failure cases use breakEndpoint, then check the message shown
 * for a failed connection or an unreadable reply.
 */
package com.alrolia.ssba_database_management_app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Attendance records of class U1 (students Amy, Ben, Cal), from the main menu through the real screens. */
public class AttendanceTest extends AppTestCase
{
    @Before
    public void classWithStudents() throws Exception
    {
        // The roster is Amy, Ben and Cal in that order, so rows 0, 1 and 2 of the editor tables
        // belong to them, and the class size is 3 in every percentage below.
        addClass("U1");
        for (String name : new String[]{"Amy", "Ben", "Cal"})
        {
            // Class slots 2 and 3 carry " - ", the value these screens use for an empty slot, so
            // each student belongs only to U1.
            post("AddStudent", "studentName", name, "studentAge", "9", "studentContact1", "", "studentContact2", "",
                    "studentAddress", "", "studentClass1", "U1", "studentClass2", " - ", "studentClass3", " - ");
        }
    }

    @Test
    public void attendanceRecordListsTheClassesAndOpensOnesSessions() throws Exception
    {
        addClass("U2");
        // This session is written directly with its counts given as request values, so the 66%
        // here comes from the request and is not worked out by the app.
        post("AddSessionInClassnameAttendanceTable", "className", "U1", "sessionDate", "21/3/2017", "classSize", "3",
                "noOfAttendees", "2", "percentageAttendance", "66%");
        MainMenuActivity menu = loginAsAdmin();
        click(menu, R.id.bAttendanceRecord);
        AttendanceRecordActivity record = settled(next(menu, AttendanceRecordActivity.class));
        // Classes are listed in the order they were added, and each row ends with a " Click Here "
        // cell in column 3 that opens that class's sessions.
        assertEquals("[[U1, Monday, 7:00 PM to 9:00 PM,  Click Here ], [U2, Monday, 7:00 PM to 9:00 PM,  Click Here ]]",
                rows(record.tableD));

        // Row 1 is U2, which has no sessions, so its session screen opens with the "No attendance
        // record." dialog instead of an empty table.
        cell(record.tableD, 1, 3).performClick();
        next(record, AttendanceForOneClassActivity.class);
        assertEquals("No attendance record.", waitForDialog());

        cell(record.tableD, 0, 3).performClick();
        AttendanceForOneClassActivity sessions = settled(next(record, AttendanceForOneClassActivity.class));
        // Session rows read date, percentage, class size and attendee count.
        assertEquals("[[21/3/2017, 66%, 3, 2]]", rows(sessions.tableD));
    }

    @Test
    public void addSessionWithSelectAllAndRefuseNoOrTakenDate() throws Exception
    {
        AttendanceForOneClassActivity sessions = sessionsOfU1();
        click(sessions, R.id.bAddClass);
        AddAttendanceForOneSessionActivity add = settled(next(sessions, AddAttendanceForOneSessionActivity.class));
        // Confirming before a date is picked is refused, and the negative button only closes the
        // warning.
        click(add, R.id.bConfirm);
        assertEquals("Please pick a session date.", waitForDialog());
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);

        pickDate(add, 5);
        // The add screen has one spinner, found by walking its view tree. The result of 2
        // attendees out of 3 shows that item 1 ticks all three students, so the following click on
        // Ben's box unticks him.
        find(add.getWindow().getDecorView(), Spinner.class).setSelection(1);
        // Runs the main looper's queued work so that the selection's ticks are in place before
        // Ben's box is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        cell(add.tableD, 1, 1).performClick();
        ((EditText) cell(add.tableD, 0, 2)).setText("Late");
        sessions = confirm(add);
        // Day 5 in month index 2 shows as 5/3/2024. Two attendees out of 3 shows as 66%, which is
        // 200/3 cut down to a whole number, not rounded.
        assertEquals("[[5/3/2024, 66%, 3, 2]]", rows(sessions.tableD));

        click(sessions, R.id.bAddClass);
        add = settled(next(sessions, AddAttendanceForOneSessionActivity.class));
        pickDate(add, 5);
        click(add, R.id.bConfirm);
        // A second session on the same day passes the confirmation question and is refused only
        // after Yes.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Date picked already exist! Pick another date.", waitForDialog());
    }

    @Test
    public void viewSessionShowsAttendeesTicksAndRemarks() throws Exception
    {
        // Remarks "Late", null and "" tick Amy with a remark, leave Ben unticked and tick Cal with
        // no remark.
        AttendanceForOneClassActivity sessions = add(sessionsOfU1(), 5, "Late", null, "");
        cell(sessions.tableD, 0, 1).performClick();
        AttendanceForOneSessionActivity view = settled(next(sessions, AttendanceForOneSessionActivity.class));
        assertEquals("U1's 5/3/2024 attendance", view.getTitle().toString());
        // The read-only view shows attendance as "Yes" or " - " instead of a tick box.
        assertEquals("[[Amy, Yes, Late], [Ben,  - , ], [Cal, Yes, ]]", rows(view.tableD));
    }

    @Test
    public void editSessionPrefillsAndChangesTicksRemarksAndDate() throws Exception
    {
        AttendanceForOneClassActivity sessions = add(sessionsOfU1(), 5, "Late", null, "");
        EditAttendanceRecordActivity edit = edit(sessions);
        assertEquals("Date Picked: 5/3/2024", edit.tvDateView.getText().toString());
        // The editor starts with the stored ticks and remarks, and rows() prints its tick boxes as
        // true or false.
        assertEquals("[[Amy, true, Late], [Ben, false, ], [Cal, true, ]]", rows(edit.tableD));
        pickDate(edit, 6);
        // Unticks Amy and Cal and ticks Ben with remark "Back": 1 attendee out of 3 gives 33%.
        fill(edit.tableD, null, "Back", null);
        sessions = confirm(edit);
        // Only one row remains after the date change, so editing moves the session to the new date
        // and does not copy it.
        assertEquals("[[6/3/2024, 33%, 3, 1]]", rows(sessions.tableD));

        cell(sessions.tableD, 0, 1).performClick();
        AttendanceForOneSessionActivity view = settled(next(sessions, AttendanceForOneSessionActivity.class));
        assertEquals("[[Amy,  - , ], [Ben, Yes, Back], [Cal,  - , ]]", rows(view.tableD));

        edit = edit(sessions);
        // Empty remarks still tick, so all three attend and the list shows 3/3 as 100%.
        fill(edit.tableD, "", "", "Ok");
        sessions = confirm(edit);
        assertEquals("[[6/3/2024, 100%, 3, 3]]", rows(sessions.tableD));
    }

    @Test
    public void deleteTheTickedSessions() throws Exception
    {
        // When fewer remarks than students are given, the remaining rows are not touched and stay
        // unticked. The three sessions therefore have 1, 2 and 1 attendees.
        AttendanceForOneClassActivity sessions = add(add(add(sessionsOfU1(), 5, ""), 6, "", ""), 7, "", "", "");
        click(sessions, R.id.bDeleteClass);
        sessions.actionBarButton.performClick();
        // Pressing the action-bar button in delete mode with nothing ticked is refused.
        assertEquals("Please select at least 1 attendance record to delete.", waitForDialog());

        cell(sessions.tableC, 0, 0).performClick();
        // Ticks the first and third sessions (days 5 and 7), so only day 6 with 2 of 3 attendees
        // should remain.
        cell(sessions.tableC, 2, 0).performClick();
        sessions.actionBarButton.performClick();
        assertEquals("Are you sure to delete the selected attendance record?", waitForDialog());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // After the deletion the app opens the sessions list again, and started waits for it.
        sessions = started(sessions);
        assertEquals("[[6/3/2024, 66%, 3, 2]]", rows(sessions.tableD));
    }

    /** Failed requests and unreadable replies of every attendance screen close the progress dialog and say so. */
    @Test
    public void failedRequestsCloseTheirProgressDialogAndSaySo() throws Exception
    {
        AttendanceForOneClassActivity sessions = add(sessionsOfU1(), 5, "");
        // An endpoint broken with null leads to "Failed to connect to server."; one broken with an
        // HTML body leads to "Invalid reply from server.".
        breakEndpoint("AddEntryInClassnameDateAttendanceTable", null);
        click(sessions, R.id.bAddClass);
        AddAttendanceForOneSessionActivity add = settled(next(sessions, AddAttendanceForOneSessionActivity.class));
        pickDate(add, 6);
        assertEquals("Failed to connect to server.", confirmAndFail(add, R.id.bConfirm));

        breakEndpoint("RetrieveStudentForOneClass", null);
        click(sessions, R.id.bAddClass);
        // Here the student request fails while the add screen loads, so it is not waited on with
        // settled.
        add = next(sessions, AddAttendanceForOneSessionActivity.class);
        assertEquals("Failed to connect to server.", waitForFailure());
        pickDate(add, 7);
        click(add, R.id.bConfirm);
        // After that failed load the screen still asks its confirmation question, so the failure
        // leaves it usable.
        assertEquals("Add attendance for U1's 7/3/2024 session?", waitForDialog());

        EditAttendanceRecordActivity edit = edit(sessions);
        // The edit screen confirms twice in a row, once for each request it makes, so each one is
        // broken before its own confirm.
        breakEndpoint("EditClassnameDateAttendeesTableName", "<html>Internal Server Error</html>");
        assertEquals("Invalid reply from server.", confirmAndFail(edit, R.id.bConfirm));
        breakEndpoint("EditAttendanceRecordInClassnameAttendanceTable", "<html>Internal Server Error</html>");
        assertEquals("Invalid reply from server.", confirmAndFail(edit, R.id.bConfirm));

        click(sessions, R.id.bEditClass);
        breakEndpoint("RetrieveAttendanceForOneSession", null);
        cell(sessions.tableD, 0, 1).performClick();
        next(sessions, AttendanceForOneSessionActivity.class);
        assertEquals("Failed to connect to server.", waitForFailure());

        breakEndpoint("DeleteAttendanceRecord", null);
        click(sessions, R.id.bDeleteClass);
        cell(sessions.tableC, 0, 0).performClick();
        sessions.actionBarButton.performClick();
        waitForDialog();
        // The delete request is sent only after Yes in the confirmation dialog, so that is when
        // the failure shows.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Failed to connect to server.", waitForFailure());

        MainMenuActivity menu = loginAsAdmin();
        click(menu, R.id.bAttendanceRecord);
        AttendanceRecordActivity record = settled(next(menu, AttendanceRecordActivity.class));
        // The class list has already loaded before this break, so only the session screen opened
        // from it fails.
        breakEndpoint("RetrieveAttendanceForOneClass", null);
        cell(record.tableD, 0, 3).performClick();
        next(record, AttendanceForOneClassActivity.class);
        assertEquals("Failed to connect to server.", waitForFailure());
        breakEndpoint("RetrieveClass", null);
        // Reopens the class list from the same menu, this time with its class request broken.
        click(menu, R.id.bAttendanceRecord);
        next(menu, AttendanceRecordActivity.class);
        assertEquals("Failed to connect to server.", waitForFailure());
    }

    // ---- steps a user takes

    private static AttendanceForOneClassActivity sessionsOfU1() throws Exception
    {
        // Logs in, opens the attendance record and clicks U1's " Click Here " cell (row 0, column
        // 3), waiting at each screen until it has settled.
        MainMenuActivity menu = loginAsAdmin();
        click(menu, R.id.bAttendanceRecord);
        AttendanceRecordActivity record = settled(next(menu, AttendanceRecordActivity.class));
        cell(record.tableD, 0, 3).performClick();
        AttendanceForOneClassActivity sessions = settled(next(record, AttendanceForOneClassActivity.class));
        return sessions;
    }

    /** Adds a session on day/3/2024; one remark per student, null for one who did not attend. */
    private static AttendanceForOneClassActivity add(AttendanceForOneClassActivity sessions, int day,
                                                     String... remarks) throws Exception
    {
        // Every call adds exactly one session through the real add screen, so the day passed in
        // must not be taken already or confirm runs into the duplicate-date refusal.
        click(sessions, R.id.bAddClass);
        AddAttendanceForOneSessionActivity add = settled(next(sessions, AddAttendanceForOneSessionActivity.class));
        pickDate(add, day);
        fill(add.tableD, remarks);
        return confirm(add);
    }

    /** Opens the editor of the first session through its radio button and the action-bar button. */
    private static EditAttendanceRecordActivity edit(AttendanceForOneClassActivity sessions) throws Exception
    {
        // Edit mode turns table C's first column into selectors, so the row-0 button picks the
        // first listed session before the action-bar button opens it.
        click(sessions, R.id.bEditClass);
        cell(sessions.tableC, 0, 0).performClick();
        sessions.actionBarButton.performClick();
        EditAttendanceRecordActivity edit = settled(next(sessions, EditAttendanceRecordActivity.class));
        return edit;
    }

    /**
     * Opens the date picker and sets a date in March 2024, because month index 2 is March in the
     * zero-based picker. It then presses OK and runs the main looper so the screen receives the
     * chosen date.
     */
    private static void pickDate(Activity screen, int day)
    {
        click(screen, R.id.bPickDate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, 2, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Entry i belongs to table row i. A non-null remark means the student attended, and the box is
     * clicked only when its state differs, so calling fill twice gives the same result.
     */
    private static void fill(TableLayout tableD, String... remarks)
    {
        for (int i = 0; i < remarks.length; i++)
        {
            if (((CheckBox) cell(tableD, i, 1)).isChecked() != (remarks[i] != null))
            {
                cell(tableD, i, 1).performClick();
            }
            ((EditText) cell(tableD, i, 2)).setText(remarks[i] == null ? "" : remarks[i]);
        }
    }

    /** Confirms the add or edit screen with Yes and returns the sessions list it opens. */
    private static AttendanceForOneClassActivity confirm(Activity screen) throws Exception
    {
        // The first dialog is the confirmation question, and its text is not checked here.
        click(screen, R.id.bConfirm);
        waitForDialog();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        return started(screen);
    }

    private static AttendanceForOneClassActivity started(final Activity from) throws Exception
    {
        // Used after confirm or delete, when the sessions list is opened from the screen passed
        // in, not by a direct click.
        return settled(nextWhenStarted(from, AttendanceForOneClassActivity.class));
    }

    // ---- reading the screens

    /** The table's cells as text; a tick box as true/false. */
    private static String rows(TableLayout table)
    {
        // Turns each TableRow into a list of its cells, so the whole table prints as nested
        // brackets, such as "[[Amy, Yes, Late], [Ben,  - , ]]".
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++)
        {
            List<String> row = new ArrayList<>();
            for (int j = 0; j < ((TableRow) table.getChildAt(i)).getChildCount(); j++)
            {
                View v = cell(table, i, j);
                // Check boxes and radio buttons are CompoundButtons, which also extend TextView,
                // so they have to be tested first or their label would be printed instead of their
                // state.
                row.add(v instanceof CompoundButton ? String.valueOf(((CompoundButton) v).isChecked())
                        : ((TextView) v).getText().toString());
            }
            rows.add(row);
        }
        return rows.toString();
    }

    /**
     * Depth-first search that returns the view itself if it matches, otherwise the first match
     * among its descendants in child order, or null when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type)
    {
        if (type.isInstance(view))
        {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    // ---- setup straight on the stand-in

    private static void addClass(String name) throws Exception
    {
        // Every class meets Monday 7:00 PM to 9:00 PM with no coaches and a stated student count
        // of 0, which is what the record list shows for U1 and U2.
        post("AddClass", "className", name, "day", "Monday", "time", "7:00 PM to 9:00 PM", "venue", "",
                "student", "0", "mainCoach", " - ", "assistant1", " - ", "assistant2", " - ", "assistant3", " - ");
    }
}

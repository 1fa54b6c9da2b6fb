/*
 * Drives the student, class and coach screens through Robolectric, starting from the admin's main
 * menu, and checks their tables. student() and klass() write records straight through endpoints
 * with " - " in empty slots. Other helpers work the screens: open, addStudent, addClass, select,
 * type and tick. Reads come back through rows, column, fields and items. Three coaches are
 * registered before each test and two are approved, which fixes the coach spinners and the coach
 * list. The failure tests break one endpoint at a time and check that each screen reports the
 * failed connection.
 */
package com.alrolia.ssba_database_management_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Adapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Students, classes and coaches, from the main menu through their screens against the stand-in. */
public class StudentsClassesCoachesTest extends AppTestCase
{
    /**
     * The value the screens use for an empty class or coach slot, in spinners and in table cells
     * alike.
     */
    private static final String NONE = " - ";

    /** Two approved coaches and one still pending; the seeded admin is no coach. */
    @Before
    public void coaches() throws Exception
    {
        for (String name : new String[]{"Coach Ann", "Coach Ben", "Coach Pen"})
        {
            post("Register", "fullname", name, "username", name, "password", "pw", "email", name + "@club.example",
                    "contact", "012", "userType", "Coach");
        }
        post("ApproveUser", "fullname", "Coach Ann");
        post("ApproveUser", "fullname", "Coach Ben");
    }

    // ---- students

    @Test
    public void studentListShowsEveryStoredStudent() throws Exception
    {
        // student() gives every student age 10, contacts 0111 and 0222 and address Road, and fills
        // any unnamed class slot with " - ".
        student("Ann Lee", "Judo A");
        student("Bob Tan", "Judo A", "Karate");
        StudentListActivity list = open(R.id.bStudentList, StudentListActivity.class);
        assertEquals(Arrays.asList("Ann Lee|10|0111|0222|Road|Judo A| - | - ", "Bob Tan|10|0111|0222|Road|Judo A|Karate| - "),
                rows(list.tableD));
    }

    @Test
    public void addTwoStudentsWithClassesAndSeeThemListed() throws Exception
    {
        klass("Judo A", "Coach Ann");
        klass("Karate", "Coach Ben");
        // No students exist yet, so the list opens with its empty-list dialog. That dialog does
        // not stop the add button from working.
        StudentListActivity list = open(R.id.bStudentList, StudentListActivity.class);
        assertEquals("Student list is empty!", waitForDialog());
        list = addStudent(list, "Ann Lee", "Judo A", "Karate");
        // Choosing " - " for class 1 and Judo A for class 2 stores the class in the second slot,
        // so slots keep their place and are not packed together.
        list = addStudent(list, "Bob Tan", NONE, "Judo A");
        assertEquals(Arrays.asList("Ann Lee|12|0123||Hill|Judo A|Karate| - ", "Bob Tan|12|0123||Hill| - |Judo A| - "),
                rows(list.tableD));
    }

    @Test
    public void addingAStudentNameThatExistsIsRefused() throws Exception
    {
        student("Ann Lee");
        StudentListActivity list = open(R.id.bStudentList, StudentListActivity.class);
        click(list, R.id.bAddClass);
        AddStudentActivity add = settled(next(list, AddStudentActivity.class));
        type(add, R.id.etStudentName, "Ann Lee");
        // The check for a name already taken runs on Done, and the message appears as a dialog.
        assertEquals("Student name already exist!", clickForDialog(add, R.id.bDone));
    }

    @Test
    public void editStudentComesPrefilledAndTheChangeIsListed() throws Exception
    {
        klass("Judo A", "Coach Ann");
        klass("Karate", "Coach Ben");
        student("Ann Lee", "Judo A", "Karate");
        StudentListActivity list = open(R.id.bStudentList, StudentListActivity.class);
        click(list, R.id.bEditClass);
        // In edit mode the selector that replaced row 0's number picks the first student.
        tick(list.tableC, 0);
        list.actionBarButton.performClick();
        EditStudentActivity edit = settled(next(list, EditStudentActivity.class));
        // Text fields are read as typed text and spinners as the selected entry, so the class
        // slots prove the spinners were preselected from the stored record.
        assertEquals(Arrays.asList("Ann Lee", "10", "0111", "0222", "Road", "Judo A", "Karate", NONE), fields(edit,
                R.id.etStudentName, R.id.etAge, R.id.etContact1, R.id.etContact2, R.id.etAddress, R.id.sClass1, R.id.sClass2, R.id.sClass3));
        type(edit, R.id.etStudentName, "Ann Tan");
        // Clearing class 2 shows in the list as " - " in that column.
        select(edit, R.id.sClass2, NONE);
        click(edit, R.id.bDone);
        list = settled(nextWhenStarted(edit, StudentListActivity.class));
        assertEquals(Arrays.asList("Ann Tan|10|0111|0222|Road|Judo A| - | - "), rows(list.tableD));
    }

    @Test
    public void deleteTickedStudents() throws Exception
    {
        student("Ann Lee");
        student("Bob Tan");
        student("Cai Wen");
        StudentListActivity list = open(R.id.bStudentList, StudentListActivity.class);
        click(list, R.id.bDeleteClass);
        tick(list.tableC, 0);
        // Rows 0 and 2 are Ann Lee and Cai Wen, so Bob Tan alone should remain.
        tick(list.tableC, 2);
        list.actionBarButton.performClick();
        // The delete confirmation's text is not checked, only its Yes button.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        list = settled(nextWhenStarted(list, StudentListActivity.class));
        assertEquals(Arrays.asList("Bob Tan|10|0111|0222|Road| - | - | - "), rows(list.tableD));
    }

    @Test
    public void studentScreensCloseTheirProgressDialogAndSaySoWhenRequestsFail() throws Exception
    {
        student("Ann Lee");
        StudentListActivity list = open(R.id.bStudentList, StudentListActivity.class);
        click(list, R.id.bAddClass);
        AddStudentActivity add = settled(next(list, AddStudentActivity.class));
        // A null break makes the request fail, and the screen reports "Failed to connect to
        // server.".
        breakEndpoint("AddStudent", null);
        type(add, R.id.etStudentName, "Bob Tan");
        click(add, R.id.bDone);
        assertEquals("Failed to connect to server.", waitForFailure());
        // With class names broken, both the add and edit student screens fail while loading, so
        // they are not wrapped in settled.
        breakEndpoint("RetrieveClassName", null);
        click(list, R.id.bAddClass);
        next(list, AddStudentActivity.class);
        assertEquals("Failed to connect to server.", waitForFailure());
        click(list, R.id.bEditClass);
        tick(list.tableC, 0);
        list.actionBarButton.performClick();
        next(list, EditStudentActivity.class);
        assertEquals("Failed to connect to server.", waitForFailure());
        breakEndpoint("RetrieveStudent", null);
        open(R.id.bStudentList, StudentListActivity.class);
        assertEquals("Failed to connect to server.", waitForFailure());
    }

    // ---- classes

    @Test
    public void addTwoClassesWithApprovedCoachesFromTheSpinner() throws Exception
    {
        student("Ann Lee", "Judo A");
        ClassListActivity list = open(R.id.bClassList, ClassListActivity.class);
        assertEquals("Class list is empty!", waitForDialog());
        click(list, R.id.bAddClass);
        AddClassActivity add = settled(next(list, AddClassActivity.class));
        // Coach Pen is still pending and so is absent. The first entry is " - ", which stands for
        // no coach.
        assertEquals(Arrays.asList(NONE, "Coach Ann", "Coach Ben"), items(add, R.id.sMainCoachAddClass));
        list = addClass(add, "Judo A", "Coach Ann", "Coach Ben");
        click(list, R.id.bAddClass);
        list = addClass(settled(next(list, AddClassActivity.class)), "Judo B", "Coach Ben", NONE);
        // Judo A shows 1 student because Ann Lee was stored with that class before the class
        // existed, so the count comes from the students' class slots.
        assertEquals(Arrays.asList("Judo A|Tuesday|8:00 AM to 9:30 AM|Hall|1|Coach Ann|Coach Ben| - | - ",
                "Judo B|Tuesday|8:00 AM to 9:30 AM|Hall|0|Coach Ben| - | - | - "), rows(list.tableD));
    }

    @Test
    public void addingAClassNameThatExistsIsRefused() throws Exception
    {
        klass("Judo A", "Coach Ann");
        ClassListActivity list = open(R.id.bClassList, ClassListActivity.class);
        click(list, R.id.bAddClass);
        AddClassActivity add = settled(next(list, AddClassActivity.class));
        type(add, R.id.etClassNameAddClass, "Judo A");
        assertEquals("Class name already exist!", clickForDialog(add, R.id.bDoneAddClass));
    }

    @Test
    public void editClassComesPreselectedAndTheChangeIsListed() throws Exception
    {
        // Written directly with Friday and a 7:30 PM to 10:00 PM time. The edit screen has to
        // split that time into its two time spinners.
        post("AddClass", "className", "Judo A", "day", "Friday", "time", "7:30 PM to 10:00 PM", "venue", "Gym",
                "mainCoach", "Coach Ann", "assistant1", NONE, "assistant2", "Coach Ben", "assistant3", NONE);
        ClassListActivity list = open(R.id.bClassList, ClassListActivity.class);
        click(list, R.id.bEditClass);
        tick(list.tableC, 0);
        list.actionBarButton.performClick();
        EditClassActivity edit = settled(next(list, EditClassActivity.class));
        assertEquals(Arrays.asList("Judo A", "Friday", "7:30 PM", "10:00 PM", "Gym", "Coach Ann", NONE, "Coach Ben", NONE),
                fields(edit, R.id.etClassNameAddClass, R.id.sDayAddClass, R.id.sTimeFromAddClass, R.id.sTimeToAddClass,
                        R.id.etVenueAddClass, R.id.sMainCoachAddClass, R.id.sAssistant1AddClass, R.id.sAssistant2AddClass,
                        R.id.sAssistant3AddClass));
        type(edit, R.id.etClassNameAddClass, "Judo X");
        select(edit, R.id.sMainCoachAddClass, "Coach Ben");
        select(edit, R.id.sAssistant2AddClass, "Coach Ann");
        click(edit, R.id.bDoneAddClass);
        list = settled(nextWhenStarted(edit, ClassListActivity.class));
        // The student count is 0 because no student names Judo X.
        assertEquals(Arrays.asList("Judo X|Friday|7:30 PM to 10:00 PM|Gym|0|Coach Ben| - |Coach Ann| - "), rows(list.tableD));
    }

    @Test
    public void deleteTickedClasses() throws Exception
    {
        klass("Judo A", "Coach Ann");
        klass("Judo B", "Coach Ann");
        klass("Judo C", "Coach Ben");
        ClassListActivity list = open(R.id.bClassList, ClassListActivity.class);
        click(list, R.id.bDeleteClass);
        // Ticks Judo B and Judo C, leaving only Judo A.
        tick(list.tableC, 1);
        tick(list.tableC, 2);
        list.actionBarButton.performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        list = settled(nextWhenStarted(list, ClassListActivity.class));
        assertEquals(Arrays.asList("Judo A|Tuesday|8:00 AM to 9:30 AM|Hall|0|Coach Ann| - | - | - "), rows(list.tableD));
    }

    @Test
    public void tappingANonZeroStudentCountOpensTheClassStudents() throws Exception
    {
        klass("Judo A", "Coach Ann");
        klass("Judo B", "Coach Ann");
        student("Ann Lee", "Judo B");
        student("Bob Tan", "Karate", "Judo B");
        ClassListActivity list = open(R.id.bClassList, ClassListActivity.class);
        // Column 4 holds the student count. Judo A has 0, so the click opens nothing.
        cell(list.tableD, 0, 4).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
        cell(list.tableD, 1, 4).performClick();
        StudentListForOneClassActivity students = settled(next(list, StudentListForOneClassActivity.class));
        // Bob Tan appears through his second slot, so a student is counted in a class whatever
        // slot names it.
        assertEquals(Arrays.asList("Ann Lee", "Bob Tan"), column(students.tableD, 0));
    }

    // ---- coaches

    @Test
    public void coachListShowsApprovedCoachesWithClassCounts() throws Exception
    {
        klass("Judo A", "Coach Ann", "Coach Ben");
        klass("Judo B", "Coach Ann");
        CoachListActivity list = open(R.id.bCoachList, CoachListActivity.class);
        // Columns are name, contact, email, classes led and classes assisted. Ann leads 2 and
        // assists none, while Ben leads none and assists Judo A.
        assertEquals(Arrays.asList("Coach Ann|012|Coach Ann@club.example|2|0", "Coach Ben|012|Coach Ben@club.example|0|1"),
                rows(list.tableD));
        cell(list.tableD, 0, 4).performClick();
        // A zero in the assisted column opens nothing.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void coachCountsOpenClassesLedAndAssistedAndTheirStudents() throws Exception
    {
        klass("Judo A", "Coach Ann", "Coach Ben");
        klass("Judo B", "Coach Ann");
        // Ben leads Judo C and Ann is its second assistant, so Ann now leads Judo A and Judo B and
        // assists Judo C.
        klass("Judo C", "Coach Ben", NONE, "Coach Ann");
        student("Ann Lee", "Judo C");
        CoachListActivity list = open(R.id.bCoachList, CoachListActivity.class);
        // Column 3 (classes led) opens the led classes, and column 4 opens the assisted ones.
        cell(list.tableD, 0, 3).performClick();
        ClassInChargeMainListForOneCoachActivity led = settled(next(list, ClassInChargeMainListForOneCoachActivity.class));
        assertEquals(Arrays.asList("Judo A", "Judo B"), column(led.tableD, 0));
        cell(list.tableD, 0, 4).performClick();
        ClassInChargeAssistantListForOneCoachActivity assisted =
                settled(next(list, ClassInChargeAssistantListForOneCoachActivity.class));
        assertEquals(Arrays.asList("Judo C|Tuesday|8:00 AM to 9:30 AM|Hall|1|Coach Ben| - |Coach Ann| - "),
                rows(assisted.tableD));
        // Column 4 of an assisted-class row is that class's student count, and Judo C has 1.
        cell(assisted.tableD, 0, 4).performClick();
        StudentListForOneClassActivity students = settled(next(assisted, StudentListForOneClassActivity.class));
        assertEquals(Arrays.asList("Ann Lee"), column(students.tableD, 0));
    }

    @Test
    public void classScreensCloseTheirProgressDialogAndSaySoWhenRequestsFail() throws Exception
    {
        // Makes Ann an assistant so that her coach-list row has a non-zero assisted count to click
        // later.
        klass("Judo A", "Coach Ben", NONE, "Coach Ann");
        ClassListActivity list = open(R.id.bClassList, ClassListActivity.class);
        click(list, R.id.bAddClass);
        AddClassActivity add = settled(next(list, AddClassActivity.class));
        breakEndpoint("AddClass", null);
        type(add, R.id.etClassNameAddClass, "Judo B");
        click(add, R.id.bDoneAddClass);
        assertEquals("Failed to connect to server.", waitForFailure());
        // The coach names feed both the add and edit class screens, so breaking that one request
        // makes both fail while loading.
        breakEndpoint("RetrieveCoachName", null);
        click(list, R.id.bAddClass);
        next(list, AddClassActivity.class);
        assertEquals("Failed to connect to server.", waitForFailure());
        click(list, R.id.bEditClass);
        tick(list.tableC, 0);
        list.actionBarButton.performClick();
        next(list, EditClassActivity.class);
        assertEquals("Failed to connect to server.", waitForFailure());
        breakEndpoint("RetrieveClassForOneAssistantCoach", null);
        CoachListActivity coaches = open(R.id.bCoachList, CoachListActivity.class);
        cell(coaches.tableD, 0, 4).performClick();
        next(coaches, ClassInChargeAssistantListForOneCoachActivity.class);
        assertEquals("Failed to connect to server.", waitForFailure());
    }

    // ---- screens

    private <T extends Activity> T open(int menuButton, Class<T> screen) throws Exception
    {
        // Each call logs in again, which gives a fresh main menu to start from.
        MainMenuActivity menu = loginAsAdmin();
        click(menu, menuButton);
        return settled(next(menu, screen));
    }

    /**
     * Fills name, age 12, first contact and address, and leaves the second contact empty, which
     * the list shows as an empty cell. It then waits for the list that opens after Done.
     */
    private StudentListActivity addStudent(StudentListActivity list, String name, String class1, String class2)
            throws Exception
    {
        click(list, R.id.bAddClass);
        AddStudentActivity add = settled(next(list, AddStudentActivity.class));
        type(add, R.id.etStudentName, name);
        type(add, R.id.etAge, "12");
        type(add, R.id.etContact1, "0123");
        type(add, R.id.etAddress, "Hill");
        select(add, R.id.sClass1, class1);
        select(add, R.id.sClass2, class2);
        click(add, R.id.bDone);
        return settled(nextWhenStarted(add, StudentListActivity.class));
    }

    /**
     * Uses Tuesday 8:00 AM to 9:30 AM at Hall to match klass(), so rows added both ways compare
     * alike. Only the main coach and first assistant are chosen.
     */
    private ClassListActivity addClass(AddClassActivity add, String name, String main, String assistant1) throws Exception
    {
        type(add, R.id.etClassNameAddClass, name);
        select(add, R.id.sDayAddClass, "Tuesday");
        select(add, R.id.sTimeFromAddClass, "8:00 AM");
        select(add, R.id.sTimeToAddClass, "9:30 AM");
        type(add, R.id.etVenueAddClass, "Hall");
        select(add, R.id.sMainCoachAddClass, main);
        select(add, R.id.sAssistant1AddClass, assistant1);
        click(add, R.id.bDoneAddClass);
        return settled(nextWhenStarted(add, ClassListActivity.class));
    }

    private static String clickForDialog(Activity activity, int id) throws Exception
    {
        click(activity, id);
        return waitForDialog();
    }

    /**
     * Selects the entry by its text. The assertion names the entry and lists the spinner's
     * contents when the entry is missing.
     */
    private static void select(Activity activity, int id, String item)
    {
        Spinner spinner = (Spinner) activity.findViewById(id);
        List<String> items = items(activity, id);
        assertTrue(item + " in " + items, items.contains(item));
        spinner.setSelection(items.indexOf(item));
    }

    private static List<String> items(Activity activity, int id)
    {
        // Reads every adapter entry through toString, so the list matches what the spinner offers,
        // " - " included.
        Adapter adapter = ((Spinner) activity.findViewById(id)).getAdapter();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++)
        {
            items.add(adapter.getItem(i).toString());
        }
        return items;
    }

    /** The text of each EditText, or the selected entry of each Spinner. */
    private static List<String> fields(Activity activity, int... ids)
    {
        List<String> values = new ArrayList<>();
        for (int id : ids)
        {
            Object view = activity.findViewById(id);
            // Any view that is not an EditText is cast to Spinner, so only those two kinds may be
            // passed in.
            values.add(view instanceof EditText ? ((EditText) view).getText().toString()
                    : String.valueOf(((Spinner) view).getSelectedItem()));
        }
        return values;
    }

    /** Ticks the checkbox or radio button that replaced the row number in table C. */
    private static void tick(TableLayout tableC, int row)
    {
        ((CompoundButton) ((TableRow) tableC.getChildAt(row)).getChildAt(0)).performClick();
    }

    private static List<String> rows(TableLayout table)
    {
        List<String> rows = new ArrayList<>();
        for (int r = 0; r < table.getChildCount(); r++)
        {
            StringBuilder row = new StringBuilder();
            for (int c = 0; c < ((TableRow) table.getChildAt(r)).getChildCount(); c++)
            {
                // Each cell is read as TextView text and joined with "|", such as "Ann
                // Lee|10|0111|0222|Road|Judo A| - | - ".
                row.append(c == 0 ? "" : "|").append(((TextView) cell(table, r, c)).getText());
            }
            rows.add(row.toString());
        }
        return rows;
    }

    /**
     * Returns one column's text per row, such as the class or student names in column 0.
     */
    private static List<String> column(TableLayout table, int column)
    {
        List<String> values = new ArrayList<>();
        for (int r = 0; r < table.getChildCount(); r++)
        {
            values.add(((TextView) cell(table, r, column)).getText().toString());
        }
        return values;
    }

    // ---- data put straight into the stand-in

    /** A class on Tuesday 8:00 AM to 9:30 AM at Hall; unnamed assistant slots are " - ". */
    private static void klass(String name, String mainCoach, String... assistants) throws Exception
    {
        // copyOf pads the array with null up to three slots, or cuts it to three, and every null
        // slot becomes " - ". So klass(n, m, NONE, "Coach Ann") stores assistants " - ", "Coach
        // Ann", " - ".
        String[] a = Arrays.copyOf(assistants, 3);
        post("AddClass", "className", name, "day", "Tuesday", "time", "8:00 AM to 9:30 AM", "venue", "Hall",
                "mainCoach", mainCoach, "assistant1", a[0] == null ? NONE : a[0], "assistant2", a[1] == null ? NONE : a[1],
                "assistant3", a[2] == null ? NONE : a[2]);
    }

    private static void student(String name, String... classes) throws Exception
    {
        // Pads the classes the same way, so student("Bob Tan", "Judo A", "Karate") stores " - " as
        // class 3.
        String[] c = Arrays.copyOf(classes, 3);
        post("AddStudent", "studentName", name, "studentAge", "10", "studentContact1", "0111", "studentContact2", "0222",
                "studentAddress", "Road", "studentClass1", c[0] == null ? NONE : c[0],
                "studentClass2", c[1] == null ? NONE : c[1], "studentClass3", c[2] == null ? NONE : c[2]);
    }
}

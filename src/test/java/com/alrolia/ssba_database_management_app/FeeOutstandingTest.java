/*
 * Drives the fee-outstanding screens for class U10 (students Ann, Ben and Cal) through
 * Robolectric: the class list, a class's months, and the add, edit, view and delete flows. Months
 * are either stored directly by month() or created through the add screen. The screens are then
 * read back with row(), spinners() and monthView(). Helpers chain like a user's path: openClass or
 * started opens a screen, edit picks a row, fill types an amount and remark, and confirm answers
 * the question and waits for the month list to return. Failure cases break one endpoint at a time
 * and check the message shown.
 */
package com.alrolia.ssba_database_management_app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

public class FeeOutstandingTest extends AppTestCase
{
    @Before
    public void classWithStudents() throws Exception
    {
        // The seeded class has no coaches and a stated count of 0 students, and the three students
        // below join it as their only class.
        post("AddClass", "className", "U10", "day", "Monday", "time", "7:00 AM to 8:00 AM", "venue", "Hall",
                "student", "0", "mainCoach", " - ", "assistant1", " - ", "assistant2", " - ", "assistant3", " - ");
        for (String name : new String[]{"Ann", "Ben", "Cal"})
        {
            post("AddStudent", "studentName", name, "studentAge", "9", "studentContact1", "", "studentContact2", "",
                    "studentAddress", "", "studentClass1", "U10", "studentClass2", " - ", "studentClass3", " - ");
        }
    }

    @Test
    public void feeOutstandingListsClassesAndAClassItsMonths() throws Exception
    {
        month("January 2024", "AnnYes", "50", "cash");
        FeeOutstandingActivity classes = started(loginAsAdmin(), R.id.bFeeOutstanding, FeeOutstandingActivity.class);
        // Class rows show name, day, time and the " Click Here " link that opens that class's
        // months.
        assertEquals("U10|Monday|7:00 AM to 8:00 AM| Click Here ", row(classes.tableD, 0));

        cell(classes.tableD, 0, 3).performClick();
        FeeOutstandingForOneClassActivity months = settled(next(classes, FeeOutstandingForOneClassActivity.class));
        assertEquals(1, months.tableD.getChildCount());
        // Month rows show period, percentage paid, class size and number paid. The January row,
        // with one payer out of 3, shows 33%.
        assertEquals("January 2024|33%|3|1", row(months.tableD, 0));
    }

    @Test
    public void addMonthListsItWithItsCountsAndRejectsMissingAmountAndSameMonth() throws Exception
    {
        FeeOutstandingForOneClassActivity months = openClass();
        // A class with no months opens with the "No fee outstanding record." dialog.
        assertEquals("No fee outstanding record.", waitForDialog());
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);

        AddFeeOutstandingForOneMonthActivity add = started(months, R.id.bAddClass, AddFeeOutstandingForOneMonthActivity.class);
        Calendar now = Calendar.getInstance();
        // The add screen defaults to the current month and year in English month names, so the
        // expected text is built from the running clock.
        String current = new DateFormatSymbols(Locale.ENGLISH).getMonths()[now.get(Calendar.MONTH)] + " " + now.get(Calendar.YEAR);
        assertEquals(current, spinners(add));
        // A new month starts with every student unticked and with empty amount and remark cells.
        assertEquals("Ann|[ ]||", row(add.tableD, 0));
        ((Spinner) add.findViewById(R.id.spinner)).setSelection(1);
        // Runs the queued main-looper work so that the selection's ticks are in place before Ben's
        // box is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        cell(add.tableD, 1, 1).performClick();
        fill(add.tableD, 0, "50", "cash");
        fill(add.tableD, 2, "", "late");
        click(add, R.id.bConfirm);
        // A ticked student needs a fee amount, and the first one missing is named in the warning.
        assertEquals("Please enter 'Fee Amount(RM)' for Cal.", waitForDialog());
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);

        fill(add.tableD, 2, "45.50", "late");
        months = confirm(add, "Add fee record for U10's " + current + "?");
        // Two payers out of 3 gives 66%, because 200/3 is cut down, not rounded.
        assertEquals(current + "|66%|3|2", row(months.tableD, 0));
        // In the month view, unpaid shows as " - ", and Ben's amount and remark are empty.
        assertEquals("Ann|Yes|50|cash|Ben| - |||Cal|Yes|45.50|late", monthView(months, 0));

        add = started(months, R.id.bAddClass, AddFeeOutstandingForOneMonthActivity.class);
        click(add, R.id.bConfirm);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Adding the same month again is refused only after Yes in the question dialog, and
        // reopening the class still lists a single month.
        assertEquals("Month & year picked already exist! Pick another period.", waitForDialog());
        assertEquals(1, settled(openClass()).tableD.getChildCount());
    }

    @Test
    public void monthViewShowsEachStudentsPaidMarkAmountAndRemark() throws Exception
    {
        // Entries are read three at a time: name with its paid flag, amount, remark. Ann and Cal
        // end in "Yes", so 2 are counted as paid.
        month("March 2024", "AnnYes", "50", "cash", "Ben - ", "", "away", "CalYes", "40", "");
        FeeOutstandingForOneClassActivity months = settled(openClass());
        cell(months.tableD, 0, 1).performClick();
        FeeOutstandingForOneMonthActivity view = settled(next(months, FeeOutstandingForOneMonthActivity.class));

        assertEquals("U10's March 2024 fee record", view.getTitle().toString());
        assertEquals(3, view.tableD.getChildCount());
        assertEquals("Ann|Yes|50|cash", row(view.tableD, 0));
        assertEquals("Ben| - ||away", row(view.tableD, 1));
        assertEquals("Cal|Yes|40|", row(view.tableD, 2));
    }

    @Test
    public void editMonthChangesTicksAmountsAndMonthAndKeepsTheMonthToo() throws Exception
    {
        month("January 2024", "AnnYes", "50", "cash", "Ben - ", "", "", "Cal - ", "", "");
        month("May 2024", "Ann - ", "", "", "Ben - ", "", "", "Cal - ", "", "");
        EditFeeOutstandingActivity edit = edit(settled(openClass()), 0);
        assertEquals("January 2024", spinners(edit));
        // The editor comes filled from the stored month, with Ann's paid box ticked ([x]) and her
        // amount and remark in place.
        assertEquals("Ann|[x]|50|cash", row(edit.tableD, 0));
        assertEquals("Ben|[ ]||", row(edit.tableD, 1));

        // The clicks flip all three boxes: Ann becomes unpaid, while Ben and Cal become paid.
        cell(edit.tableD, 0, 1).performClick();
        cell(edit.tableD, 1, 1).performClick();
        cell(edit.tableD, 2, 1).performClick();
        fill(edit.tableD, 1, "60", "");
        fill(edit.tableD, 2, "70", "card");
        ((Spinner) edit.findViewById(R.id.sMonth)).setSelection(1);
        FeeOutstandingForOneClassActivity months = confirm(edit, "Update fee outstanding record?");
        assertEquals("February 2024|66%|3|2", row(months.tableD, 0));
        // Months stay in calendar order after the move, and May is untouched.
        assertEquals("May 2024|0%|3|0", row(months.tableD, 1));
        // Unticking Ann keeps her amount and remark. Only her paid mark changes.
        assertEquals("Ann| - |50|cash|Ben|Yes|60||Cal|Yes|70|card", monthView(months, 0));

        edit = edit(months, 0);
        // The month is kept when the spinner is not touched.
        assertEquals("February 2024", spinners(edit));
        // Only the amount and remark change, so the paid count stays at 2 out of 3.
        fill(edit.tableD, 0, "", "refunded");
        months = confirm(edit, "Update fee outstanding record?");
        assertEquals("February 2024|66%|3|2", row(months.tableD, 0));
        assertEquals("Ann| - ||refunded|Ben|Yes|60||Cal|Yes|70|card", monthView(months, 0));
    }

    @Test
    public void deleteRemovesTheTickedMonths() throws Exception
    {
        month("January 2024", "AnnYes", "50", "");
        month("February 2024", "AnnYes", "50", "");
        month("March 2024", "AnnYes", "50", "");
        FeeOutstandingForOneClassActivity months = settled(openClass());
        click(months, R.id.bDeleteClass);
        assertEquals("Delete Fee Outstanding Record", months.getTitle().toString());
        // Ticking rows 0 and 2 deletes January and March, leaving February with one payer, which
        // shows as 33%.
        cell(months.tableC, 0, 0).performClick();
        cell(months.tableC, 2, 0).performClick();
        months.actionBarButton.performClick();
        assertEquals("Are you sure to delete the selected fee outstanding record?", waitForDialog());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // After a deletion the app opens the month list again, and the test waits for that new
        // screen.
        FeeOutstandingForOneClassActivity after = settled(nextWhenStarted(months, FeeOutstandingForOneClassActivity.class));
        assertEquals(1, after.tableD.getChildCount());
        assertEquals("February 2024|33%|3|1", row(after.tableD, 0));
    }

    @Test
    public void failedRequestsCloseTheirProgressDialogAndSaySo() throws Exception
    {
        month("January 2024", "AnnYes", "50", "cash");
        FeeOutstandingForOneClassActivity months = settled(openClass());
        AddFeeOutstandingForOneMonthActivity add = started(months, R.id.bAddClass, AddFeeOutstandingForOneMonthActivity.class);
        breakEndpoint("AddEntryInClassnameMonthFeeRecordTable", null);
        // An endpoint broken with null reports a failed connection; one replying {"success":false}
        // reports that the add or edit failed.
        assertEquals("Failed to connect to server.", confirmAndFail(add, R.id.bConfirm));
        breakEndpoint("AddMonthInClassnameFeeRecordTable", "{\"success\":false}");
        Spinner month = (Spinner) add.findViewById(R.id.sMonth);
        // Moves to the next month, wrapping position 11 back to 0, so this second confirm is for a
        // month other than the one just tried.
        month.setSelection((month.getSelectedItemPosition() + 1) % 12);
        assertEquals("Add fee record failed!", confirmAndFail(add, R.id.bConfirm));

        // An empty student list still lets the add screen reach its question dialog.
        breakEndpoint("RetrieveStudentForOneClass", "[]");
        add = started(months, R.id.bAddClass, AddFeeOutstandingForOneMonthActivity.class);
        click(add, R.id.bConfirm);
        assertEquals("Add fee record for U10's " + spinners(add) + "?", waitForDialog());

        breakEndpoint("EditClassnameMonthFeeRecordTableName", "{\"success\":false}");
        assertEquals("Edit fee outstanding record failed!", confirmAndFail(edit(months, 0), R.id.bConfirm));

        breakEndpoint("RetrieveFeeOutstandingForOneClass", null);
        // openClass does not wait for settled here, because its month request is the one that
        // fails.
        openClass();
        assertEquals("Failed to connect to server.", waitForFailure());
    }

    // ---- helpers

    /** Stores a month for U10 through the stand-in: entries are name+flag, amount, remark triples. */
    private void month(String month, String... entries) throws Exception
    {
        // The three writes run in this order for each month: create the month's table, add the
        // month row with its paid count, then add the student entries.
        post("CreateFeeOutstandingRecordTableForOneMonth", "className", "U10", "month", month);
        int paid = 0;
        // Four fixed values plus a name/value pair for each entry, so 9 entries make 22 strings.
        String[] params = new String[4 + entries.length * 2];
        params[0] = "className";
        params[1] = "U10";
        params[2] = "month";
        params[3] = month;
        for (int i = 0; i < entries.length; i++)
        {
            // Field names cycle per student with the student's index added: entries 0 to 2 become
            // studentName0, feeAmount0 and remark0, and entries 3 to 5 become studentName1 and so
            // on.
            params[4 + 2 * i] = new String[]{"studentName", "feeAmount", "remark"}[i % 3] + i / 3;
            params[5 + 2 * i] = entries[i];
            // Only the name entry of a triple counts, and only when it ends in "Yes". Ann "AnnYes"
            // counts and "Ben - " does not.
            paid += i % 3 == 0 && entries[i].endsWith("Yes") ? 1 : 0;
        }
        // Class size is fixed at 3, so one payer gives 100/3 = 33% and two give 66%.
        post("AddMonthInClassnameFeeRecordTable", "className", "U10", "month", month, "classSize", "3",
                "noOfPaidStudent", String.valueOf(paid), "percentagePaid", paid * 100 / 3 + "%");
        post("AddEntryInClassnameMonthFeeRecordTable", params);
    }

    /**
     * Returns without waiting for the month list's reply, so callers either wrap it in settled or
     * check the failure or empty-record dialog themselves.
     */
    private static FeeOutstandingForOneClassActivity openClass() throws Exception
    {
        FeeOutstandingActivity classes = started(loginAsAdmin(), R.id.bFeeOutstanding, FeeOutstandingActivity.class);
        cell(classes.tableD, 0, 3).performClick();
        return next(classes, FeeOutstandingForOneClassActivity.class);
    }

    /** Clicks the button, starts the screen it opens and waits for its first reply. */
    private static <T extends Activity> T started(Activity from, int button, Class<T> screen) throws Exception
    {
        click(from, button);
        return settled(next(from, screen));
    }

    private static EditFeeOutstandingActivity edit(FeeOutstandingForOneClassActivity months, int row) throws Exception
    {
        click(months, R.id.bEditClass);
        cell(months.tableC, row, 0).performClick();
        months.actionBarButton.performClick();
        return settled(next(months, EditFeeOutstandingActivity.class));
    }

    /** Confirms the add or edit screen and returns the month list it goes back to. */
    private static FeeOutstandingForOneClassActivity confirm(Activity screen, String question) throws Exception
    {
        click(screen, R.id.bConfirm);
        // The question text differs for adding and editing, so callers pass the one they expect.
        assertEquals(question, waitForDialog());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        return settled(nextWhenStarted(screen, FeeOutstandingForOneClassActivity.class));
    }

    /** Opens the month view of the given row and returns its rows, joined. */
    private static String monthView(FeeOutstandingForOneClassActivity months, int row) throws Exception
    {
        // Column 1 of a month row opens that month's view. Its rows are joined with "|" into one
        // string, the same as row() does within a row.
        cell(months.tableD, row, 1).performClick();
        FeeOutstandingForOneMonthActivity view = settled(next(months, FeeOutstandingForOneMonthActivity.class));
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < view.tableD.getChildCount(); i++)
        {
            rows.append(i == 0 ? "" : "|").append(row(view.tableD, i));
        }
        return rows.toString();
    }

    private static String spinners(Activity screen)
    {
        // The add and edit screens pick the period with two spinners, which read back as, for
        // example, "January 2024".
        return ((Spinner) screen.findViewById(R.id.sMonth)).getSelectedItem() + " "
                + ((Spinner) screen.findViewById(R.id.sYear)).getSelectedItem();
    }

    private static void fill(TableLayout table, int row, String amount, String remark)
    {
        ((TextView) cell(table, row, 2)).setText(amount);
        ((TextView) cell(table, row, 3)).setText(remark);
    }

    /** A row's cells joined by "|", a tick box as [x] or [ ]. */
    private static String row(TableLayout table, int row)
    {
        StringBuilder text = new StringBuilder();
        for (int j = 0; j < ((TableRow) table.getChildAt(row)).getChildCount(); j++)
        {
            View v = cell(table, row, j);
            // A CheckBox is also a TextView, so it has to be tested first or its label would be
            // printed instead of its state.
            text.append(j == 0 ? "" : "|").append(v instanceof CheckBox ? (((CheckBox) v).isChecked() ? "[x]" : "[ ]")
                    : ((TextView) v).getText());
        }
        return text.toString();
    }
}

/*
 * Lets a user edit one class's fee record for one month. It loads each student's paid flag, fee
 * amount and remark from the server, shows them in an editable grid, and sends the changes back
 * once the user confirms. The grid is four tables in one relative layout: a corner header (A), a
 * column header row (B), a row-number column (C) and the body (D). Their scroll views mirror each
 * other's offsets, and their cell sizes are matched once the window gains focus. Rows are added to
 * C and D only together, so row i of C and row i of D describe the same student, and loops over D
 * use C's row count. Saving runs three server requests in a chain, each sent only after the
 * previous one reports success, and then opens the class's fee overview screen.
 */
package com.alrolia.ssba_database_management_app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.alrolia.ssba_database_management_app.Requests.EditClassnameMonthFeeRecordTableNameRequest;
import com.alrolia.ssba_database_management_app.Requests.EditEntryInClassnameMonthFeeRecordTableRequest;
import com.alrolia.ssba_database_management_app.Requests.EditFeeOutstandingRecordRequest;
import com.alrolia.ssba_database_management_app.Requests.RetrieveFeeOutstandingRecordForOneMonthRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the four grid tables and their scroll views as fields so the menu spinner, the focus
 * handler and the scroll subclasses can reach them after onCreate returns.
 */
public class EditFeeOutstandingActivity extends AppCompatActivity {
    TableLayout tableA, tableB, tableC, tableD;
    /**
     * Table C sits alone in scrollViewC, while table D sits in horizontalScrollViewD inside
     * scrollViewD, so the body scrolls both ways and the number column scrolls only vertically.
     */
    ScrollView scrollViewC, scrollViewD;
    /**
     * Table B sits in horizontalScrollViewB and scrolls only sideways, kept at the same x offset
     * as the body's horizontal view.
     */
    HorizontalScrollView horizontalScrollViewB, horizontalScrollViewD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the add-month layout, which supplies the month and year spinners, the confirm
        // button and the relative layout the grid is built into.
        setContentView(R.layout.activity_add_fee_outstanding_for_one_month);
        setTitle("Edit Fee Outstanding Record");

        final RelativeLayout rlRelativeLayoutClass = findViewById(R.id.rlRelativelayoutClass);
        final Spinner sMonth = findViewById(R.id.sMonth);
        final Spinner sYear = findViewById(R.id.sYear);
        Button bConfirm = findViewById(R.id.bConfirm);

        final String className = getIntent().getStringExtra("className");
        // Expected as a month name, a space and a four-digit year; this original value identifies
        // the existing record in the requests below even when the user picks a different month.
        final String monthPeriod_Original = getIntent().getExtras().getString("monthPeriod");

        // Splits the period on its fixed-width year: for "March 2020" (length 10), characters 0 to
        // 5 give "March" and characters 6 to 10 give "2020", and each piece selects the matching
        // spinner entry.
        sMonth.setSelection(((ArrayAdapter<String>) sMonth.getAdapter()).getPosition(monthPeriod_Original.substring(0, monthPeriod_Original.length() - 5)));
        sYear.setSelection(((ArrayAdapter<String>) sYear.getAdapter()).getPosition(monthPeriod_Original.substring(monthPeriod_Original.length() - 4, monthPeriod_Original.length())));

        // Shown before the load request is queued; the response handler dismisses it first, and
        // the error listener also receives it.
        final ProgressDialog progressDialog = ProgressDialog.show(EditFeeOutstandingActivity.this, "Please wait...", "Retrieving student list...", true);
        progressDialog.setCanceledOnTouchOutside(false);

        tableA = new TableLayout(this);
        tableB = new TableLayout(this);
        tableC = new TableLayout(this);
        tableD = new TableLayout(this);
        // These subclasses forward their scroll offset to a partner view, which they pick by
        // comparing the tags set below.
        horizontalScrollViewB = new MyHorizontalScrollView(this);
        horizontalScrollViewD = new MyHorizontalScrollView(this);
        scrollViewC = new MyScrollView(this);
        scrollViewD = new MyScrollView(this);

        // IDs are needed because the RIGHT_OF, BELOW and ABOVE rules below refer to these views by
        // ID; the views nested inside scroll views need none.
        tableA.setId(R.id.tableA);
        horizontalScrollViewB.setId(R.id.horizontalScrollViewB);
        scrollViewC.setId(R.id.scrollViewC);
        scrollViewD.setId(R.id.scrollViewD);
        // The scroll subclasses compare against these exact strings, so renaming a tag here means
        // changing the matching comparison too.
        horizontalScrollViewB.setTag("horizontal scroll view b");
        horizontalScrollViewD.setTag("horizontal scroll view d");
        scrollViewC.setTag("scroll view c");
        scrollViewD.setTag("scroll view d");

        horizontalScrollViewB.addView(tableB);
        scrollViewC.addView(tableC);
        scrollViewD.addView(horizontalScrollViewD);
        horizontalScrollViewD.addView(tableD);
        // Places A under the year spinner, B to its right, C under A, and D to the right of C and
        // under B; C and D stop above the confirm button so the button stays on screen while the
        // list scrolls.
        RelativeLayout.LayoutParams componentA_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        componentA_Params.addRule(RelativeLayout.BELOW, R.id.sYear);
        RelativeLayout.LayoutParams componentB_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        componentB_Params.addRule(RelativeLayout.RIGHT_OF, tableA.getId());
        componentB_Params.addRule(RelativeLayout.BELOW, R.id.sYear);
        RelativeLayout.LayoutParams componentC_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        componentC_Params.addRule(RelativeLayout.BELOW, tableA.getId());
        componentC_Params.addRule(RelativeLayout.ABOVE, R.id.bConfirm);
        RelativeLayout.LayoutParams componentD_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        componentD_Params.addRule(RelativeLayout.RIGHT_OF, scrollViewC.getId());
        componentD_Params.addRule(RelativeLayout.BELOW, horizontalScrollViewB.getId());
        componentD_Params.addRule(RelativeLayout.ABOVE, R.id.bConfirm);
        rlRelativeLayoutClass.addView(tableA, componentA_Params);
        rlRelativeLayoutClass.addView(horizontalScrollViewB, componentB_Params);
        rlRelativeLayoutClass.addView(scrollViewC, componentC_Params);
        rlRelativeLayoutClass.addView(scrollViewD, componentD_Params);

        // One label per body column, in the same order addRowToTableCandD adds cells (name, paid
        // checkbox, fee, remark), because onWindowFocusChanged matches B and D by column index.
        final String[] tableBLabel = new String[]{" Student Name ", " Paid ", " Fee Amount (RM) ", " Remark "};
        // Insert the header rows into table A and B
        setupTableAandB(" No. ", tableBLabel);

        // List each student of the month in table C and D with their current fee record
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            // Fills the body once the student list arrives, one C and D row per student.
            @Override
            public void onResponse(String response) {
                try {
                    progressDialog.dismiss();
                    // The response is a JSON array: element 0 holds the success flag, and elements
                    // 1 to 4 are parallel arrays of names, paid flags, fee amounts and remarks,
                    // indexed by student.
                    JSONArray jsonResponse = new JSONArray(response);
                    boolean success = jsonResponse.getJSONObject(0).getBoolean("success");
                    // One buffer is reused for every row; this works because addRowToTableCandD
                    // copies each value into a view before the next pass overwrites it.
                    String[] tableDLabel = new String[4];
                    if (success) {
                        // The row count comes from the name array, and row numbers start at 1, so
                        // the third student is labelled "3".
                        for (int i = 0; i < jsonResponse.getJSONArray(1).length(); i++) {
                            tableDLabel[0] = jsonResponse.getJSONArray(1).getString(i);
                            tableDLabel[1] = jsonResponse.getJSONArray(2).getString(i);
                            tableDLabel[2] = jsonResponse.getJSONArray(3).getString(i);
                            tableDLabel[3] = jsonResponse.getJSONArray(4).getString(i);
                            addRowToTableCandD(Integer.toString(i + 1), tableDLabel);
                        }
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(EditFeeOutstandingActivity.this);
                        // A false success flag adds no rows, so C stays empty and the focus
                        // handler skips its size matching.
                        builder.setMessage("No attendance record.").setNegativeButton("Ok", null).create().show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed response goes to the same handler as a network failure, wrapped
                    // as a Volley ParseError, which also gets the dialog to close.
                    new ServerErrorListener(EditFeeOutstandingActivity.this, progressDialog).onErrorResponse(new ParseError(e));
                }
            }
        };

        // Loads by the original period rather than the spinners, because nothing has been changed
        // yet.
        RetrieveFeeOutstandingRecordForOneMonthRequest request = new RetrieveFeeOutstandingRecordForOneMonthRequest(className, monthPeriod_Original, responseListener, new ServerErrorListener(EditFeeOutstandingActivity.this, progressDialog));
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(request);

        bConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three raw lists filled in row order; adding at index i to a list that already
                // holds i items just appends, so index i of each list matches row i of the grid.
                ArrayList studentName = new ArrayList(), feeAmount = new ArrayList(), remark = new ArrayList();
                // classSize counts table C rows, which equals the number of students loaded.
                int noOfPaidStudent = 0, classSize = tableC.getChildCount();
                // The new period is rebuilt in the same "Month Year" form the original arrives in;
                // for example, "April" and "2021" give "April 2021".
                final String month = sMonth.getSelectedItem().toString() + " " + sYear.getSelectedItem().toString();
                for (int i = 0; i < tableC.getChildCount(); i++) {
                    CheckBox paidStatus = (CheckBox) ((TableRow) tableD.getChildAt(i)).getChildAt(1);
                    // Obtain each student name and their paid status
                    if (paidStatus.isChecked()) {
                        // A ticked student with an empty fee field stops the whole save: the
                        // dialog names the student, and return exits before any list is complete
                        // or any request is built. Unticked students may leave the fee empty.
                        if (((EditText) ((TableRow) tableD.getChildAt(i)).getChildAt(2)).getText().toString().equals("")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(EditFeeOutstandingActivity.this);
                            builder.setMessage("Please enter 'Fee Amount(RM)' for " + ((TextView) ((TableRow) tableD.getChildAt(i)).getChildAt(0)).getText().toString() + ".").setNegativeButton("Retry", null).setCancelable(false).create().show();
                            return;
                        }
                        // The paid status travels inside the name entry: a ticked row sends the
                        // name followed directly by "Yes", and an unticked row sends the name
                        // followed by " - ".
                        studentName.add(i, ((TextView) ((TableRow) tableD.getChildAt(i)).getChildAt(0)).getText().toString() + "Yes");
                        noOfPaidStudent++;
                    } else {
                        studentName.add(i, ((TextView) ((TableRow) tableD.getChildAt(i)).getChildAt(0)).getText().toString() + " - ");
                    }
                    // Obtain fee amount and remark of the student as well
                    feeAmount.add(i, ((EditText) ((TableRow) tableD.getChildAt(i)).getChildAt(2)).getText().toString());
                    // Fee and remark are collected for every row, ticked or not, so all three
                    // lists end with classSize entries.
                    remark.add(i, ((EditText) ((TableRow) tableD.getChildAt(i)).getChildAt(3)).getText().toString());
                }
                // A whole-number percentage using truncating division: 7 paid of 20 gives 700 / 20
                // = 35, and 2 of 3 gives 66. An empty class yields 0 instead of dividing by zero.
                final int percentagePaid = classSize == 0 ? 0 : (noOfPaidStudent * 100 / classSize);
                // Copied into a final local so the anonymous listener below can capture it.
                final int finalNoOfPaidStudent = noOfPaidStudent;

                // Runs the three-step save only after the user answers Yes.
                DialogInterface.OnClickListener ConfirmationClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This second dialog covers all three requests; each failure branch, the
                        // last response and the error listeners are the points that dismiss it.
                        final ProgressDialog progressDialog = ProgressDialog.show(EditFeeOutstandingActivity.this, "Please wait...", "Updating fee record...", true);
                        progressDialog.setCanceledOnTouchOutside(false);
                        Response.Listener<String> responseListener1 = new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject jsonResponse = new JSONObject(response);
                                    // Success here means the month-level record was updated, which
                                    // gates the table rename.
                                    boolean success = jsonResponse.getBoolean("success");

                                    if (success) {
                                        Response.Listener<String> responseListener2 = new Response.Listener<String>() {
                                            @Override
                                            public void onResponse(String response) {
                                                try {
                                                    JSONObject jsonResponse = new JSONObject(response);
                                                    boolean success = jsonResponse.getBoolean("success");

                                                    if (success) {
                                                        Response.Listener<String> responseListener3 = new Response.Listener<String>() {
                                                            @Override
                                                            public void onResponse(String response) {
                                                                try {
                                                                    progressDialog.dismiss();
                                                                    JSONObject jsonResponse = new JSONObject(response);
                                                                    boolean success = jsonResponse.getBoolean("success");

                                                                    if (success) {
                                                                        // When all three steps succeed, the class overview
                                                                        // opens with the name extra this screen received and
                                                                        // the class name.
                                                                        Intent intent = new Intent(EditFeeOutstandingActivity.this, FeeOutstandingForOneClassActivity.class);
                                                                        intent.putExtra("name", getIntent().getStringExtra("name"));
                                                                        intent.putExtra("className", className);
                                                                        startActivity(intent);
                                                                    } else {
                                                                        AlertDialog.Builder builder = new AlertDialog.Builder(EditFeeOutstandingActivity.this);
                                                                        builder.setMessage("Edit fee outstanding record failed!").setNegativeButton("Retry", null).create().show();
                                                                    }
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                    new ServerErrorListener(EditFeeOutstandingActivity.this, progressDialog).onErrorResponse(new ParseError(e));
                                                                }
                                                            }
                                                        };

                                                        // Step three writes each student's entry into the
                                                        // month table under the new period name, so it runs
                                                        // only after the rename has succeeded.
                                                        EditEntryInClassnameMonthFeeRecordTableRequest request = new EditEntryInClassnameMonthFeeRecordTableRequest(className, month, studentName, feeAmount, remark, responseListener3, new ServerErrorListener(EditFeeOutstandingActivity.this, progressDialog));
                                                        RequestQueue queue = Volley.newRequestQueue(EditFeeOutstandingActivity.this);
                                                        queue.add(request);

                                                    } else {
                                                        // A failed rename stops the chain before any student
                                                        // entries are written.
                                                        progressDialog.dismiss();
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(EditFeeOutstandingActivity.this);
                                                        builder.setMessage("Edit fee outstanding record failed!").setNegativeButton("Retry", null).create().show();
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    new ServerErrorListener(EditFeeOutstandingActivity.this, progressDialog).onErrorResponse(new ParseError(e));
                                                }
                                            }
                                        };
                                        // Step two renames the per-month fee table from the
                                        // original period to the chosen one; when the month is
                                        // unchanged, both arguments are equal.
                                        EditClassnameMonthFeeRecordTableNameRequest request = new EditClassnameMonthFeeRecordTableNameRequest(className, monthPeriod_Original, month, responseListener2, new ServerErrorListener(EditFeeOutstandingActivity.this, progressDialog));
                                        RequestQueue queue = Volley.newRequestQueue(EditFeeOutstandingActivity.this);
                                        queue.add(request);

                                    } else {
                                        progressDialog.dismiss();
                                        AlertDialog.Builder builder = new AlertDialog.Builder(EditFeeOutstandingActivity.this);
                                        // A failure on step one is reported to the user as the
                                        // chosen period already existing, and nothing else is
                                        // sent.
                                        builder.setMessage("Month period picked already exist! Pick another month period.").setNegativeButton("Retry", null).create().show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    new ServerErrorListener(EditFeeOutstandingActivity.this, progressDialog).onErrorResponse(new ParseError(e));
                                }
                            }
                        };

                        // Step one sends the class, the old and new periods, the paid count and
                        // the percentage with a % sign appended, such as "35%".
                        EditFeeOutstandingRecordRequest request = new EditFeeOutstandingRecordRequest(className, monthPeriod_Original, month, Integer.toString(finalNoOfPaidStudent), Integer.toString(percentagePaid) + "%", responseListener1, new ServerErrorListener(EditFeeOutstandingActivity.this, progressDialog));
                        RequestQueue queue = Volley.newRequestQueue(EditFeeOutstandingActivity.this);
                        queue.add(request);
                    }
                };
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(EditFeeOutstandingActivity.this);
                // Nothing is sent until the user answers Yes; No only closes the dialog and leaves
                // the edits in the grid.
                builder.setMessage("Update fee outstanding record?").setPositiveButton("Yes", ConfirmationClickListener).setNegativeButton("No", null).create().show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Puts a spinner in the action bar, filled from a string-array resource, that acts as a
        // bulk selector for the Paid column.
        getMenuInflater().inflate(R.menu.add_attendance_actionbar, menu);
        MenuItem item = menu.findItem(R.id.spinner);
        Spinner spinner = (Spinner) MenuItemCompat.getActionView(item);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(EditFeeOutstandingActivity.this, R.array.selection_arrays, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
                // Position 1 ticks every student's checkbox and position 2 clears every one; any
                // other position leaves the boxes as they are.
                if (position == 1) {
                    for (int i = 0; i < tableC.getChildCount(); i++) {
                        ((CheckBox) ((TableRow) tableD.getChildAt(i)).getChildAt(1)).setChecked(true);
                    }
                } else if (position == 2) {
                    for (int i = 0; i < tableC.getChildCount(); i++) {
                        ((CheckBox) ((TableRow) tableD.getChildAt(i)).getChildAt(1)).setChecked(false);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Nothing to undo when the selection clears, since bulk changes are applied only
                // on a selection.
                return;
            }
        });

        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Widths and heights are only known after layout, so matching runs here instead of in
        // onCreate. It is skipped while no student rows exist, because the code reads row 0 of C
        // and D.
        if (tableC.getChildCount() != 0) {
            // Synchronize the width between table A and C
            if (tableA.getWidth() > tableC.getWidth()) {
                ((TableRow) tableC.getChildAt(0)).getChildAt(0).setMinimumWidth(((TableRow) tableA.getChildAt(0)).getChildAt(0).getWidth());
            } else {
                ((TableRow) tableA.getChildAt(0)).getChildAt(0).setMinimumWidth(((TableRow) tableC.getChildAt(0)).getChildAt(0).getWidth());
            }

            // Synchronize the width between table B and D
            for (int i = 0; i < ((TableRow) tableB.getChildAt(0)).getChildCount(); i++) {
                // Only the first body row is compared with the header row, column by column; the
                // wider cell of each pair sets the other's minimum width, and a table column then
                // widens to its widest cell.
                if (((TableRow) tableB.getChildAt(0)).getChildAt(i).getWidth() > ((TableRow) tableD.getChildAt(0)).getChildAt(i).getWidth()) {
                    ((TableRow) tableD.getChildAt(0)).getChildAt(i).setMinimumWidth(((TableRow) tableB.getChildAt(0)).getChildAt(i).getWidth());
                } else {
                    ((TableRow) tableB.getChildAt(0)).getChildAt(i).setMinimumWidth(((TableRow) tableD.getChildAt(0)).getChildAt(i).getWidth());
                }
            }

            // Synchronize the height between table C and D
            for (int i = 0; i < tableC.getChildCount(); i++) {
                ((TableRow) tableC.getChildAt(i)).getChildAt(0).setMinimumHeight(((TableRow) tableD.getChildAt(i)).getChildAt(0).getHeight());
            }
        }
    }

    /**
     * A header cell; the 1-pixel margin on every side lets the row's accent background show
     * through as grid lines around the primary-coloured cell.
     */
    TextView headerTextView(String label) {
        TextView headerTextView = new TextView(this);
        headerTextView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        headerTextView.setText(label);
        headerTextView.setGravity(Gravity.CENTER);
        headerTextView.setTextColor(getResources().getColor(R.color.colorAccent));
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
        params.setMargins(1, 1, 1, 1);
        headerTextView.setLayoutParams(params);
        return headerTextView;
    }

    /**
     * A body cell built the same way as a header cell, but white with black text, so the accent
     * row background again forms the grid lines.
     */
    TextView contentTextView(String label) {
        TextView contentTextView = new TextView(this);
        contentTextView.setBackgroundColor(Color.WHITE);
        contentTextView.setText(label);
        contentTextView.setGravity(Gravity.CENTER);
        contentTextView.setTextColor(Color.BLACK);
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
        params.setMargins(1, 1, 1, 1);
        contentTextView.setLayoutParams(params);
        return contentTextView;
    }

    /**
     * Gives A and B one header row each; that row is the row 0 onWindowFocusChanged compares
     * against the body.
     */
    private void setupTableAandB(String tableALabel, String tableBLabel[]) {
        //table A
        TableRow componentATableRow = new TableRow(this);
        TextView textView = headerTextView(tableALabel);
        componentATableRow.addView(textView);
        componentATableRow.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        tableA.addView(componentATableRow);

        //table B
        TableRow componentBTableRow = new TableRow(this);
        // Adds one header cell per label, in label order, so column i of B lines up with child i
        // of each D row.
        for (int x = 0; x < tableBLabel.length; ) {
            textView = headerTextView(tableBLabel[x]);
            componentBTableRow.addView(textView);
            x++;
        }
        componentBTableRow.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        tableB.addView(componentBTableRow);
    }

    /**
     * Appends one student: a number cell to C, and a row to D whose children are, by index, 0 name
     * text, 1 paid checkbox, 2 fee field and 3 remark field. The confirm handler, the menu spinner
     * and the size matching all read cells by these indexes.
     */
    private void addRowToTableCandD(String tableCLabel, String tableDLabel[]) {
        //table C
        TableRow componentCTableRow = new TableRow(this);
        TextView textView = contentTextView(tableCLabel);
        componentCTableRow.addView(textView);
        componentCTableRow.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        tableC.addView(componentCTableRow);

        //table D
        TableRow componentDTableRow = new TableRow(this);
        textView = contentTextView(tableDLabel[0]);
        componentDTableRow.addView(textView);
        // The checkbox shares the margin layout params with both edit fields below, so the whole
        // row keeps the same 1-pixel grid gaps.
        CheckBox cb = new CheckBox(getApplicationContext());
        cb.setBackgroundColor(Color.WHITE);
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
        params.setMargins(1, 1, 1, 1);
        cb.setLayoutParams(params);
        //This line is to make the blank rectangular can be visible
        cb.setHeight((tableC.getChildAt(0).getHeight()) - 2);
        // Only the exact string "Yes" ticks the box; any other paid value leaves it unticked.
        if (tableDLabel[1].equals("Yes")) {
            cb.setChecked(true);
        }
        componentDTableRow.addView(cb);

        EditText etFeeAmount = new EditText(this);
        etFeeAmount.setBackgroundColor(Color.WHITE);
        etFeeAmount.setText(tableDLabel[2]);
        etFeeAmount.setGravity(Gravity.CENTER);
        etFeeAmount.setTextColor(Color.BLACK);
        etFeeAmount.setLayoutParams(params);
        // Numeric keyboard that allows a decimal point, so a fee such as 45.50 can be typed.
        etFeeAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        etFeeAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        componentDTableRow.addView(etFeeAmount);

        EditText etRemark = new EditText(this);
        etRemark.setBackgroundColor(Color.WHITE);
        etRemark.setText(tableDLabel[3]);
        etRemark.setGravity(Gravity.CENTER);
        etRemark.setTextColor(Color.BLACK);
        etRemark.setLayoutParams(params);
        // Free text with the first letter of each sentence capitalised by the keyboard.
        etRemark.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        etRemark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        componentDTableRow.addView(etRemark);

        componentDTableRow.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        tableD.addView(componentDTableRow);
    }

    /**
     * A vertical scroll view that copies its y offset to its partner: the one tagged as C moves D,
     * and any other moves C, so both move together whichever is dragged. The echo back stops
     * because scrolling a view to its current offset changes nothing.
     */
    class MyScrollView extends ScrollView {
        public MyScrollView(Context context) {
            super(context);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            // getTag must return a String here; both instances are tagged in onCreate before they
            // are added to the layout.
            if (((String) getTag()).equalsIgnoreCase("scroll view c"))
                scrollViewD.scrollTo(0, t);
            else
                scrollViewC.scrollTo(0, t);
        }
    }

    /**
     * The horizontal counterpart, keeping the header row B and the body D at the same x offset so
     * each column header stays above its column.
     */
    class MyHorizontalScrollView extends HorizontalScrollView {
        public MyHorizontalScrollView(Context context) {
            super(context);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            // The view tagged as B moves D's horizontal view, and any other moves B; only x is
            // passed, and y stays 0 because these views scroll sideways only.
            if (((String) getTag()).equalsIgnoreCase("horizontal scroll view b"))
                horizontalScrollViewD.scrollTo(l, 0);
            else
                horizontalScrollViewB.scrollTo(l, 0);
        }
    }
}

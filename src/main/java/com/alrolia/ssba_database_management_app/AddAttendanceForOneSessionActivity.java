/*
 * Builds an attendance sheet for one class session, lets the user pick a date and tick who
 * attended, and saves it to the server. onCreate lays out four tables as a grid with frozen
 * headers: a fixed corner cell, a column-header row that scrolls sideways, a row-number column
 * that scrolls vertically, and a body that scrolls both ways, with the scroll subclasses keeping
 * each pair in step. The student list comes from one request, and each name becomes a body row
 * holding a name, a checkbox and a remark field. Confirming sends three requests in a fixed order:
 * a per-date table, then the session summary, then the per-student entries. Each request starts
 * only after the previous one reports success, and the last success opens
 * AttendanceForOneClassActivity.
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
import com.alrolia.ssba_database_management_app.Requests.AddEntryInClassnameDateAttendanceTableRequest;
import com.alrolia.ssba_database_management_app.Requests.AddSessionInClassnameAttendanceTableRequest;
import com.alrolia.ssba_database_management_app.Requests.CreateAttendanceTableForOneSessionRequest;
import com.alrolia.ssba_database_management_app.Requests.RetrieveStudentForOneClassRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddAttendanceForOneSessionActivity extends AppCompatActivity {

    /**
     * Holds the picked date after the "Date Picked: " prefix; its exact placeholder text is what
     * the confirm handler uses to tell whether a date was chosen.
     */
    TextView tvDateView;
    /**
     * Assigned only in showStartDateDialog and replaced on each call, so confirm reads the year,
     * month and day from the most recently opened picker.
     */
    StartDatePicker dialogFragment;

    /**
     * A is the fixed corner header, B the column headers, C the row numbers and D the body; row i
     * of C and row i of D are always added together, so their child counts match.
     */
    TableLayout tableA;
    TableLayout tableB;
    TableLayout tableC;
    TableLayout tableD;

    /**
     * B only scrolls sideways and D both ways; their horizontal offsets are mirrored by
     * MyHorizontalScrollView.
     */
    HorizontalScrollView horizontalScrollViewB;
    HorizontalScrollView horizontalScrollViewD;

    /**
     * C and D's vertical offsets are mirrored by MyScrollView.
     */
    ScrollView scrollViewC;
    ScrollView scrollViewD;

    /**
     * Copied from the picker at confirm time and joined as day_month_year to name the per-date
     * table, e.g. day 5, month 3, year 2020 gives "5_3_2020".
     */
    int startYear;
    int startMonth;
    int startDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_attendance_for_one_session);

        setTitle("Add Attendance");

        RelativeLayout rlRelativeLayoutClass = (RelativeLayout) findViewById(R.id.rlRelativelayoutClass);
        tvDateView = (TextView) findViewById(R.id.tvDateView);
        Button bPickDate = (Button) findViewById(R.id.bPickDate);
        Button bConfirm = (Button) findViewById(R.id.bConfirm);

        tvDateView.setText("Date Picked: -");

        // Stays on screen until the student list response arrives; the same dialog is also handed
        // to the error listener.
        final ProgressDialog progressDialog = ProgressDialog.show(this, "Please wait...", "Retrieving student list...", true);
        progressDialog.setCanceledOnTouchOutside(false);

        tableA = new TableLayout(this);
        tableB = new TableLayout(this);
        tableC = new TableLayout(this);
        tableD = new TableLayout(this);
        horizontalScrollViewB = new MyHorizontalScrollView(this);
        horizontalScrollViewD = new MyHorizontalScrollView(this);
        scrollViewC = new MyScrollView(this);
        scrollViewD = new MyScrollView(this);

        // Ids are required because the RelativeLayout rules below anchor to tableA,
        // horizontalScrollViewB and scrollViewC through getId().
        tableA.setId(R.id.tableA);
        horizontalScrollViewB.setId(R.id.horizontalScrollViewB);
        scrollViewC.setId(R.id.scrollViewC);
        scrollViewD.setId(R.id.scrollViewD);

        // The scroll subclasses read these tags to decide which partner view to move, so the
        // strings must match the ones compared in onScrollChanged.
        horizontalScrollViewB.setTag("horizontal scroll view b");
        horizontalScrollViewD.setTag("horizontal scroll view d");
        scrollViewC.setTag("scroll view c");
        scrollViewD.setTag("scroll view d");

        // D sits inside a horizontal scroller inside a vertical one, so the body scrolls both
        // ways, while B and C each get one axis and A never scrolls.
        horizontalScrollViewB.addView(tableB);
        scrollViewC.addView(tableC);
        scrollViewD.addView(horizontalScrollViewD);
        horizontalScrollViewD.addView(tableD);

        // A sits under the date text, B to its right, C under A and above the confirm button, and
        // D right of C and under B, so the headers stay put while the body moves.
        RelativeLayout.LayoutParams componentA_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        componentA_Params.addRule(RelativeLayout.BELOW, R.id.tvDateView);

        RelativeLayout.LayoutParams componentB_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        componentB_Params.addRule(RelativeLayout.RIGHT_OF, tableA.getId());
        componentB_Params.addRule(RelativeLayout.BELOW, R.id.tvDateView);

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

        // The column order here must match the child order of each D row (name at 0, checkbox at
        // 1, remark at 2), since the confirm handler, the spinner and the width sync read cells by
        // those indices.
        final String [] tableBLabel = {" Student Name ", " Attended ", " Remark "};

        setupTableAandB(" No. ", tableBLabel);

        // Expects a JSON array whose element 0 is an object with a boolean "success" and whose
        // element 1 is an array of student names.
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    progressDialog.dismiss();

                    JSONArray jsonResponse = new JSONArray(response);

                    boolean success = jsonResponse.getJSONObject(0).getBoolean("success");

                    if (success) {
                        // Rows are numbered from 1, so the third name gets the label "3" in column
                        // C.
                        for (int i = 0; i < jsonResponse.getJSONArray(1).length(); i++) {
                            String tableDLabel = jsonResponse.getJSONArray(1).getString(i);

                            addRowToTableCandD(Integer.toString(i + 1), tableDLabel);
                        }
                    }
                    else {
                        // A false "success" is shown as an empty student list, and dismissing it
                        // closes the activity, because there is nothing to mark.
                        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        };

                        AlertDialog.Builder builder = new AlertDialog.Builder(AddAttendanceForOneSessionActivity.this);
                        builder.setMessage("Student list is empty!")
                                .setNegativeButton("Ok", onClickListener)
                                .setCancelable(false)
                                .create()
                                .show();
                    }
                }
                catch (JSONException e) {
                    // A malformed body is routed through the same error listener as network
                    // failures, wrapped as a Volley ParseError.
                    e.printStackTrace();
                    new ServerErrorListener(AddAttendanceForOneSessionActivity.this, progressDialog).onErrorResponse(new ParseError(e));
                }
            }
        };

        // The class name arrives as the "className" intent extra and is reused by every request in
        // this activity.
        RetrieveStudentForOneClassRequest retrieveStudentRequest = new RetrieveStudentForOneClassRequest(getIntent().getStringExtra("className"), responseListener, new ServerErrorListener(AddAttendanceForOneSessionActivity.this, progressDialog));
        RequestQueue queue = Volley.newRequestQueue(AddAttendanceForOneSessionActivity.this);
        queue.add(retrieveStudentRequest);

        bPickDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStartDateDialog();
            }
        });

        // Validates the date, collects one entry and one remark per student, asks for
        // confirmation, and only then starts the request chain.
        bConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares against the exact placeholder set in onCreate; if either string changes
                // without the other, an unpicked date would pass this check.
                if (tvDateView.getText().toString().equals("Date Picked: -")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AddAttendanceForOneSessionActivity.this);
                    builder.setMessage("Please pick a session date.")
                            .setNegativeButton("Retry", null)
                            .setCancelable(false)
                            .create()
                            .show();
                }
                else {
                    final ArrayList<String> studentName = new ArrayList<>();
                    final ArrayList<String> remark = new ArrayList<>();
                    int noOfAttendees = 0;
                    int classSize = tableC.getChildCount();
                    // Strips the label so only the picked date text is sent as the session date in
                    // the summary request.
                    final String sessionDate = tvDateView.getText().toString().replace("Date Picked: ", "");

                    // Safe only because a changed date label implies showStartDateDialog ran and
                    // assigned dialogFragment.
                    startYear = dialogFragment.getStartYear();
                    startMonth = dialogFragment.getStartMonth();
                    startDay = dialogFragment.getStartDay();

                    // Iterates by C's row count, which equals D's because addRowToTableCandD adds
                    // to both.
                    for (int i = 0; i < tableC.getChildCount(); i++) {
                        if (((CheckBox) ((TableRow)tableD.getChildAt(i)).getChildAt(1)).isChecked()) {
                            // Each entry is the name with "Yes" appended directly when ticked, or
                            // " - " appended when not, so "Ann" becomes "AnnYes" or "Ann - "; add
                            // at index i simply appends, because the list already holds i items.
                            studentName.add(i, ((TextView)((TableRow)tableD.getChildAt(i)).getChildAt(0)).getText().toString() + "Yes");
                            noOfAttendees++;
                        }
                        else {
                            studentName.add(i, ((TextView)((TableRow)tableD.getChildAt(i)).getChildAt(0)).getText().toString() + " - ");
                        }
                        // The remark list stays parallel to studentName, one entry per row in the
                        // same order.
                        remark.add(i, ((EditText)((TableRow)tableD.getChildAt(i)).getChildAt(2)).getText().toString());
                    }

                    // Integer division truncates, so 7 of 9 present gives 700 / 9 = 77, sent as
                    // "77%". An empty class has no percentage to divide out.
                    final int percentageAttendance = classSize == 0 ? 0 : (noOfAttendees * 100) / classSize;

                    // A final copy is needed because noOfAttendees is reassigned in the loop and
                    // so cannot be captured by the anonymous listener below.
                    final int finalNoOfAttendees = noOfAttendees;
                    // Runs the three saves in sequence; the progress dialog created here is kept
                    // open across the first two steps and is dismissed on any failure or once the
                    // last response arrives.
                    DialogInterface.OnClickListener ConfirmationClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Each nested listener declares its own responseListener, jsonResponse
                            // and success, hiding the outer ones, so each step reads only its own
                            // server reply.
                            final ProgressDialog progressDialog = ProgressDialog.show(AddAttendanceForOneSessionActivity.this, "Please wait...", "Adding attendance...", true);
                            progressDialog.setCanceledOnTouchOutside(false);

                            Response.Listener<String> responseListener = new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        JSONObject jsonResponse = new JSONObject(response);
                                        boolean success = jsonResponse.getBoolean("success");

                                        // A false "success" from the first step is reported as the
                                        // date already existing, so nothing else is sent for that
                                        // date.
                                        if (success) {
                                            Response.Listener<String> responseListener = new Response.Listener<String>() {
                                                @Override
                                                public void onResponse(String response) {
                                                    try {
                                                        JSONObject jsonResponse = new JSONObject(response);
                                                        boolean success = jsonResponse.getBoolean("success");

                                                        if (success) {
                                                            // Third step: after the summary row is stored, the
                                                            // per-student entries are written into the per-date
                                                            // table.
                                                            Response.Listener<String> responseListener = new Response.Listener<String>() {
                                                                @Override
                                                                public void onResponse(String response) {
                                                                    try {
                                                                        progressDialog.dismiss();
                                                                        JSONObject jsonResponse = new JSONObject(response);
                                                                        boolean success = jsonResponse.getBoolean("success");

                                                                        if (success) {
                                                                            // Passes on the "name" and "className" extras that
                                                                            // this activity received, so the attendance list
                                                                            // opens for the same class.
                                                                            Intent intent = new Intent(AddAttendanceForOneSessionActivity.this, AttendanceForOneClassActivity.class);
                                                                            intent.putExtra("name", getIntent().getStringExtra("name"));
                                                                            intent.putExtra("className", getIntent().getStringExtra("className"));
                                                                            startActivity(intent);
                                                                        }
                                                                        else {
                                                                            AlertDialog.Builder builder = new AlertDialog.Builder(AddAttendanceForOneSessionActivity.this);
                                                                            builder.setMessage("Add attendance failed!")
                                                                                    .setNegativeButton("Retry", null)
                                                                                    .create()
                                                                                    .show();
                                                                        }
                                                                    }
                                                                    catch (JSONException e) {
                                                                        e.printStackTrace();
                                                                        new ServerErrorListener(AddAttendanceForOneSessionActivity.this, progressDialog).onErrorResponse(new ParseError(e));
                                                                    }
                                                                }
                                                            };

                                                            // Uses the same day_month_year key as the table
                                                            // created in the first step, so the entries land in
                                                            // that table.
                                                            AddEntryInClassnameDateAttendanceTableRequest addEntryInClassnameDateAttendanceTableRequest = new AddEntryInClassnameDateAttendanceTableRequest(getIntent().getStringExtra("className"), startDay + "_" + startMonth + "_" + startYear, studentName, remark, responseListener, new ServerErrorListener(AddAttendanceForOneSessionActivity.this, progressDialog));
                                                            RequestQueue queue = Volley.newRequestQueue(AddAttendanceForOneSessionActivity.this);
                                                            queue.add(addEntryInClassnameDateAttendanceTableRequest);
                                                        }
                                                        else {
                                                            progressDialog.dismiss();

                                                            AlertDialog.Builder builder = new AlertDialog.Builder(AddAttendanceForOneSessionActivity.this);
                                                            builder.setMessage("Add attendance failed!")
                                                                    .setNegativeButton("Retry", null)
                                                                    .create()
                                                                    .show();
                                                        }
                                                    }
                                                    catch (JSONException e) {
                                                        e.printStackTrace();
                                                        new ServerErrorListener(AddAttendanceForOneSessionActivity.this, progressDialog).onErrorResponse(new ParseError(e));
                                                    }
                                                }
                                            };

                                            // Second step: sends the class size, attendee count
                                            // and percentage as strings, with a "%" appended to
                                            // the percentage, e.g. 7 of 9 gives "7", "9" and
                                            // "77%".
                                            AddSessionInClassnameAttendanceTableRequest request = new AddSessionInClassnameAttendanceTableRequest(getIntent().getStringExtra("className"), sessionDate, Integer.toString(classSize), Integer.toString(finalNoOfAttendees), Integer.toString(percentageAttendance) + "%", responseListener, new ServerErrorListener(AddAttendanceForOneSessionActivity.this, progressDialog));
                                            RequestQueue queue = Volley.newRequestQueue(AddAttendanceForOneSessionActivity.this);
                                            queue.add(request);
                                        }
                                        else {
                                            // Dismissed here because this branch ends the chain,
                                            // and the later steps that would otherwise dismiss it
                                            // never run.
                                            progressDialog.dismiss();

                                            AlertDialog.Builder builder = new AlertDialog.Builder(AddAttendanceForOneSessionActivity.this);
                                            builder.setMessage("Date picked already exist! Pick another date.")
                                                    .setNegativeButton("Retry", null)
                                                    .create()
                                                    .show();
                                        }
                                    }
                                    catch (JSONException e) {
                                        e.printStackTrace();
                                        new ServerErrorListener(AddAttendanceForOneSessionActivity.this, progressDialog).onErrorResponse(new ParseError(e));
                                    }
                                }
                            };

                            // First step of the chain; its reply decides whether the session
                            // summary and entries are sent at all.
                            CreateAttendanceTableForOneSessionRequest createAttendanceTableForOneSessionRequest = new CreateAttendanceTableForOneSessionRequest(getIntent().getStringExtra("className"), startDay + "_" + startMonth + "_" + startYear, responseListener, new ServerErrorListener(AddAttendanceForOneSessionActivity.this, progressDialog));
                            RequestQueue queue = Volley.newRequestQueue(AddAttendanceForOneSessionActivity.this);
                            queue.add(createAttendanceTableForOneSessionRequest);
                        }
                    };

                    // Nothing is sent unless the user answers "Yes"; "No" just closes the dialog.
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(AddAttendanceForOneSessionActivity.this);
                    builder.setMessage("Add attendance for " + getIntent().getStringExtra("className") + "'s " + sessionDate + " session?")
                            .setPositiveButton("Yes", ConfirmationClickListener)
                            .setNegativeButton("No", null)
                            .create()
                            .show();
                }
            }
        });
    }

    /**
     * A new picker is created each time and given the activity and tvDateView, so a later pick
     * replaces the values read at confirm.
     */
    public void showStartDateDialog() {
        dialogFragment = new StartDatePicker();
        dialogFragment.setContext(this);
        dialogFragment.setTextview(tvDateView);
        dialogFragment.show(getFragmentManager(), "start_date_picker");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_attendance_actionbar, menu);

        // The spinner is an action view in the action bar; its entries come from
        // R.array.selection_arrays.
        Spinner spinner = (Spinner) MenuItemCompat.getActionView(menu.findItem(R.id.spinner));

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(AddAttendanceForOneSessionActivity.this, R.array.selection_arrays, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        // Spinner fires onItemSelected for its first selection and not when the current item is
        // picked again, so reselecting the same entry will not reapply it.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);

                // Position 1 ticks every checkbox in D and position 2 clears them all; any other
                // position leaves the ticks as they are.
                if (position == 1) {
                    for (int i = 0; i < tableC.getChildCount(); i++) {
                        ((CheckBox) ((TableRow) tableD.getChildAt(i)).getChildAt(1)).setChecked(true);
                    }
                }
                else if (position == 2) {
                    for (int i = 0; i < tableC.getChildCount(); i++) {
                        ((CheckBox) ((TableRow) tableD.getChildAt(i)).getChildAt(1)).setChecked(false);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return true;
    }

    /**
     * Closes the activity without saving anything that was ticked or typed.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Widths and heights are only known after layout, so the cells are aligned here rather than in
     * onCreate, and this runs again on each focus change, such as after a dialog closes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Skipped when no student rows exist, since getChildAt(0) on C or D would return null.
        if (tableC.getChildCount() != 0) {
            // The narrower of A's cell and C's first cell gets the other's width as its minimum;
            // because a table column is as wide as its widest cell, the row-number column lines up
            // with the corner.
            if (tableA.getWidth() > tableC.getWidth()) {
                ((TableRow) tableC.getChildAt(0)).getChildAt(0).setMinimumWidth(((TableRow) tableA.getChildAt(0)).getChildAt(0).getWidth());
            }
            else {
                ((TableRow) tableA.getChildAt(0)).getChildAt(0).setMinimumWidth(((TableRow) tableC.getChildAt(0)).getChildAt(0).getWidth());
            }

            // Per column, the narrower of the header cell and D's first-row cell is raised to the
            // wider one, e.g. a 200 px " Attended " header and an 80 px checkbox make that D
            // column at least 200 px wide.
            for (int i = 0; i < ((TableRow) tableB.getChildAt(0)).getChildCount(); i++) {
                if (((TableRow) tableB.getChildAt(0)).getChildAt(i).getWidth() > ((TableRow) tableD.getChildAt(0)).getChildAt(i).getWidth()) {
                    ((TableRow) tableD.getChildAt(0)).getChildAt(i).setMinimumWidth(((TableRow) tableB.getChildAt(0)).getChildAt(i).getWidth());
                }
                else {
                    ((TableRow) tableB.getChildAt(0)).getChildAt(i).setMinimumWidth(((TableRow) tableD.getChildAt(0)).getChildAt(i).getWidth());
                }
            }

            // Each row-number cell takes the height of its D row, so numbers stay level with names
            // when a remark field makes a row taller.
            for (int i = 0; i < tableC.getChildCount(); i++) {
                ((TableRow) tableC.getChildAt(i)).getChildAt(0).setMinimumHeight(((TableRow) tableD.getChildAt(i)).getChildAt(0).getHeight());
            }
        }
    }

    /**
     * An inner class so it can reach the outer scrollViewC and scrollViewD fields.
     */
    class MyScrollView extends ScrollView {
        public MyScrollView(Context context) {
            super(context);
        }

        /**
         * Echoing back ends after one round, because scrollTo triggers onScrollChanged only when
         * the position actually changes.
         */
        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            // Only the vertical offset t is copied, since C and D share rows but not columns.
            if (((String)getTag()).equalsIgnoreCase("scroll view c")) {
                scrollViewD.scrollTo(0, t);
            }
            else {
                scrollViewC.scrollTo(0, t);
            }
        }
    }

    /**
     * Works like MyScrollView, but copies the horizontal offset l between B and D, which share
     * columns.
     */
    class MyHorizontalScrollView extends HorizontalScrollView {
        public MyHorizontalScrollView(Context context) {
            super(context);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            if (((String)getTag()).equalsIgnoreCase("horizontal scroll view b")) {
                horizontalScrollViewD.scrollTo(l, 0);
            }
            else {
                horizontalScrollViewB.scrollTo(l, 0);
            }
        }
    }

    /**
     * Header cells use the primary colour with accent text; the 1-pixel margins let the row's
     * accent background show through as grid lines.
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
     * The body counterpart of headerTextView: white cells with black text and the same 1-pixel
     * gaps.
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
     * Called once in onCreate before any rows exist, giving A and B a single header row each,
     * which onWindowFocusChanged later reads as child 0.
     */
    private void setupTableAandB(String tableALabel, String[] tableBLabel) {
        TableRow componentATableRow = new TableRow(this);
        TextView textView = headerTextView(tableALabel);
        componentATableRow.addView(textView);
        componentATableRow.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        tableA.addView(componentATableRow);

        TableRow componentBTableRow = new TableRow(this);
        for (int x = 0; x < tableBLabel.length; x++) {
            TextView textView1 = headerTextView(tableBLabel[x]);
            componentBTableRow.addView(textView1);
        }
        componentBTableRow.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        tableB.addView(componentBTableRow);
    }

    /**
     * Adds one C row and one D row as a pair; D's children must stay in the order name, checkbox,
     * remark for the index-based reads elsewhere.
     */
    private void addRowToTableCandD(String tableCLabel, String tableDLabel) {
        TableRow componentCTableRow = new TableRow(this);
        TextView textView = contentTextView(tableCLabel);
        componentCTableRow.addView(textView);
        componentCTableRow.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        tableC.addView(componentCTableRow);

        TableRow componentDTableRow = new TableRow(this);
        TextView textView1 = contentTextView(tableDLabel);
        componentDTableRow.addView(textView1);

        CheckBox cb = new CheckBox(getApplicationContext());
        cb.setBackgroundColor(Color.WHITE);
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
        params.setMargins(1, 1, 1, 1);
        cb.setLayoutParams(params);
        // The height is C's first row height minus 2, to allow for the 1-pixel top and bottom
        // margins.
        cb.setHeight(tableC.getChildAt(0).getHeight() - 2);
        componentDTableRow.addView(cb);

        // The remark field reuses the checkbox's LayoutParams object, so both share the same
        // margins and any change to params affects both.
        EditText etRemark = new EditText(this);
        etRemark.setBackgroundColor(Color.WHITE);
        etRemark.setLayoutParams(params);
        etRemark.setTextColor(Color.BLACK);
        etRemark.setGravity(Gravity.CENTER);
        // A single-line text field that capitalises the start of each sentence.
        etRemark.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        etRemark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        componentDTableRow.addView(etRemark);

        componentDTableRow.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        tableD.addView(componentDTableRow);
    }
}

/*
 * Shows one class's attendance sessions as a scrollable grid with a fixed header row and a fixed
 * row-number column, and lets the user add, delete or edit sessions. onCreate builds four tables
 * (A the corner header, B the column headers, C the row numbers, D the session data) and places
 * them in a relative layout. It then fills C and D from the response of a retrieve request for the
 * class named in the intent. The field activity_mode holds the current mode; the Delete and Edit
 * buttons switch it and swap the row-number cells for check boxes or radio buttons, and the
 * action-bar button built in onCreateOptionsMenu acts on the selected rows according to that mode.
 * onWindowFocusChanged matches header and data column widths after layout, and the two scroll view
 * subclasses copy each other's scroll offsets so the headers follow the data.
 */
package com.alrolia.ssba_database_management_app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.RadioButton;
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
import com.alrolia.ssba_database_management_app.Requests.DeleteAttendanceRecordRequest;
import com.alrolia.ssba_database_management_app.Requests.RetrieveAttendanceForOneClassRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceForOneClassActivity extends AppCompatActivity {

    /**
     * Four tables that together form the grid: A is the top-left corner, B the header row, C the
     * row-number column and D the data. Row i of C and row i of D describe the same session, and
     * the mode handlers rely on that shared index.
     */
    TableLayout tableA, tableB, tableC, tableD;
    /**
     * Vertical scrollers for the number column and the data; each copies its offset to the other
     * through MyScrollView.
     */
    ScrollView scrollViewC, scrollViewD;
    /**
     * Horizontal scrollers for the header row and the data; MyHorizontalScrollView keeps their
     * offsets equal.
     */
    HorizontalScrollView horizontalScrollViewB, horizontalScrollViewD;
    /**
     * Action-bar views assigned only in onCreateOptionsMenu; the mode handlers and
     * onWindowFocusChanged use them, so they depend on the menu having been created first.
     */
    ImageButton actionBarButton;
    Spinner spinner;
    /**
     * Current screen mode: ATTENDANCE_RECORD, DELETE_ATTENDANCE or EDIT_ATTENDANCE. It is compared
     * with == against these literals, so any new assignment must use the same literals for the
     * checks to match.
     */
    String activity_mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The class-list layout supplies the root RelativeLayout and the Add, Edit and Delete
        // buttons reused on this screen.
        setContentView(R.layout.activity_class_list);
        setTitle(getIntent().getStringExtra("className") + "'s attendance record");
        activity_mode = "ATTENDANCE_RECORD";

        /* Initialize components */
        RelativeLayout rlRelativeLayoutClass = (RelativeLayout) findViewById(R.id.rlRelativelayoutClass);
        Button bAdd = (Button) findViewById(R.id.bAddClass);
        final Button bEdit = (Button) findViewById(R.id.bEditClass);
        final Button bDelete = (Button) findViewById(R.id.bDeleteClass);
        // Indeterminate dialog shown until the retrieve response or error arrives; tapping outside
        // it does not close it.
        final ProgressDialog progressDialog = ProgressDialog.show(AttendanceForOneClassActivity.this, "Please wait...", "Retrieving attendance record...", true);
        progressDialog.setCanceledOnTouchOutside(false);
        tableA = new TableLayout(this); // header component row ;  No. ; first column
        tableB = new TableLayout(this); // Session information ; header component row
        tableC = new TableLayout(this); // row numbers ; first column
        tableD = new TableLayout(this); // Attendance records
        // The subclasses are used instead of plain scroll views so that scrolling one pane moves
        // its partner; the partner is chosen from the tag set below.
        horizontalScrollViewB = new MyHorizontalScrollView(this); // allow horizontal scroll for tableB
        horizontalScrollViewD = new MyHorizontalScrollView(this); // allow horizontal scroll for tableD
        scrollViewC = new MyScrollView(this); // allow vertical scroll for tableC
        scrollViewD = new MyScrollView(this); // allow vertical scroll for tableD
        // Ids are set only on the views that RelativeLayout rules refer to; horizontalScrollViewD
        // sits inside scrollViewD and needs none.
        tableA.setId(R.id.tableA);
        horizontalScrollViewB.setId(R.id.horizontalScrollViewB);
        scrollViewC.setId(R.id.scrollViewC);
        scrollViewD.setId(R.id.scrollViewD);
        // The tags are read in onScrollChanged to tell the two instances of each subclass apart;
        // every instance needs one because that code casts the tag to String.
        horizontalScrollViewB.setTag("horizontal scroll view b");
        horizontalScrollViewD.setTag("horizontal scroll view d");
        scrollViewC.setTag("scroll view c");
        scrollViewD.setTag("scroll view d");
        horizontalScrollViewB.addView(tableB);
        scrollViewC.addView(tableC);
        // The data table is wrapped twice, vertical outside and horizontal inside, so it scrolls
        // in both directions while C and B each scroll in one.
        scrollViewD.addView(horizontalScrollViewD);
        horizontalScrollViewD.addView(tableD);

        /* Set LayoutParams */
        RelativeLayout.LayoutParams componentB_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Resulting arrangement: A top-left, B to its right, C under A, and D under B and right of
        // C, which gives a frozen header row and a frozen first column.
        componentB_Params.addRule(RelativeLayout.RIGHT_OF, tableA.getId());
        RelativeLayout.LayoutParams componentC_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        componentC_Params.addRule(RelativeLayout.BELOW, tableA.getId());
        RelativeLayout.LayoutParams componentD_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        componentD_Params.addRule(RelativeLayout.RIGHT_OF, scrollViewC.getId());
        componentD_Params.addRule(RelativeLayout.BELOW, horizontalScrollViewB.getId());

        /* Add views to the relative layout root */
        rlRelativeLayoutClass.addView(tableA);
        rlRelativeLayoutClass.addView(horizontalScrollViewB, componentB_Params);
        rlRelativeLayoutClass.addView(scrollViewC, componentC_Params);
        rlRelativeLayoutClass.addView(scrollViewD, componentD_Params);

        /* Construct and paste the top labels of tableA and tableB */
        String[] tableBLabel = {" Session Date ", " Attendance (%) ", " Total Students ", " Attendees "};
        // Headers are created before any data so that row 0 of tableB exists when
        // onWindowFocusChanged compares column widths.
        setupTableAandB(" No. ", tableBLabel);

        /* Add rows to tableC and tableD */
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    progressDialog.dismiss();
                    // Expected response: element 0 is an object with a success flag, and elements
                    // 1 to 4 are parallel arrays holding each session's date, attendance
                    // percentage, total students and attendees, in the order of the four header
                    // labels.
                    JSONArray jsonResponse = new JSONArray(response);
                    boolean success = jsonResponse.getJSONObject(0).getBoolean("success");
                    // One array is reused for every row. This works because addRowToTableCandD
                    // copies each value into a TextView and captures the date into its own final
                    // variable before the next iteration overwrites it.
                    String[] tableDLabel = new String[4];
                    if (success) {
                        // The row count comes from array 1 only, and arrays 2 to 4 are read at the
                        // same index. For three sessions, rows numbered 1, 2 and 3 are added to C
                        // with the matching values in D.
                        for (int i = 0; i < jsonResponse.getJSONArray(1).length(); i++) {
                            tableDLabel[0] = jsonResponse.getJSONArray(1).getString(i);
                            tableDLabel[1] = jsonResponse.getJSONArray(2).getString(i);
                            tableDLabel[2] = jsonResponse.getJSONArray(3).getString(i);
                            tableDLabel[3] = jsonResponse.getJSONArray(4).getString(i);
                            addRowToTableCandD(Integer.toString(i + 1), tableDLabel);
                        }
                    } else {

                        // A false success flag is shown as an empty record, not as an error.
                        AlertDialog.Builder builder = new AlertDialog.Builder(AttendanceForOneClassActivity.this);
                        builder.setMessage("No attendance record.")
                                .setNegativeButton("Ok", null)
                                .create()
                                .show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON is wrapped in a ParseError and passed to the same error
                    // listener used for network failures, with the same progress dialog.
                    new ServerErrorListener(AttendanceForOneClassActivity.this, progressDialog).onErrorResponse(new ParseError(e));
                }
            }
        };
        // The class name from the launching intent selects which class's records are fetched.
        RetrieveAttendanceForOneClassRequest retrieveAttendanceForOneClassRequest = new RetrieveAttendanceForOneClassRequest(getIntent().getStringExtra("className"), responseListener, new ServerErrorListener(AttendanceForOneClassActivity.this, progressDialog));
        RequestQueue queue = Volley.newRequestQueue(this);
        // A new queue is created for this call and the request runs asynchronously; rows appear
        // only when the listener runs.
        queue.add(retrieveAttendanceForOneClassRequest);

        /* Add new attendance record */
        bAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AttendanceForOneClassActivity.this, AddAttendanceForOneSessionActivity.class);
                // The user name and class name are forwarded so the next screen receives the same
                // extras this one was started with.
                intent.putExtra("name", getIntent().getStringExtra("name"));
                intent.putExtra("className", getIntent().getStringExtra("className"));
                startActivity(intent);
            }
        });

        /* Start delete attendance record mode */
        bDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no rows the mode switch is refused, because entering a mode sizes the new
                // cells from row 0 of tableD and tableA.
                if (tableC.getChildCount() != 0) {
                    // The button's own label decides the direction: Cancel means delete mode is
                    // active and is being left.
                    if (bDelete.getText() == "Cancel") {
                        /*
                        Back to check attendance record mode
                         */
                        bAdd.setVisibility(View.VISIBLE);
                        bEdit.setVisibility(View.VISIBLE);
                        spinner.setVisibility(View.GONE);
                        actionBarButton.setVisibility(View.GONE);
                        bDelete.setText("Delete");
                        activity_mode = "ATTENDANCE_RECORD";
                        setTitle(getIntent().getStringExtra("className") + "'s attendance record");

                        /* Remove all checkboxes in tableC */
                        for (int i = 0; i < tableC.getChildCount(); i++) {
                            // Each number cell is rebuilt from its row index, so the labels are
                            // 1-based again. The width is the corner header's width less 2 for the
                            // 1-pixel margins on each side, which keeps the column aligned with
                            // the header.
                            TextView textView = contentTextView(Integer.toString(i + 1));
                            textView.setWidth(tableA.getChildAt(0).getWidth() - 2);
                            ((TableRow) tableC.getChildAt(i)).removeAllViews();
                            ((TableRow) tableC.getChildAt(i)).addView(textView);
                        }
                    } else {
                        /*
                        Enter delete attendance record mode
                         */
                        bAdd.setVisibility(View.GONE);
                        bEdit.setVisibility(View.GONE);
                        spinner.setVisibility(View.VISIBLE);
                        actionBarButton.setVisibility(View.VISIBLE);
                        actionBarButton.setImageResource(R.drawable.delete);
                        bDelete.setText("Cancel");
                        activity_mode = "DELETE_ATTENDANCE";
                        setTitle("Delete Attendance");

                        /* Create and add new checkboxes to tableC */
                        for (int i = 0; i < tableC.getChildCount(); i++) {
                            CheckBox cb = new CheckBox(getApplicationContext());
                            cb.setBackgroundColor(Color.WHITE);
                            TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
                            params.setMargins(1, 1, 1, 1);
                            cb.setLayoutParams(params);
                            cb.setHeight(tableD.getChildAt(0).getHeight() - 2);
                            cb.setWidth(tableA.getChildAt(0).getWidth() - 2);
                            ((TableRow) tableC.getChildAt(i)).removeAllViews();
                            ((TableRow) tableC.getChildAt(i)).addView(cb);
                        }
                    }
                } else {
                    // Same refusal as above when there are no rows to select.
                    AlertDialog.Builder builder = new AlertDialog.Builder(AttendanceForOneClassActivity.this);
                    builder.setMessage("Attendance record is empty!")
                            .setNegativeButton("Ok", null)
                            .create()
                            .show();
                }
            }
        });

        bEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tableC.getChildCount() != 0) {
                    // Same label-based toggle as Delete. The spinner is not shown in this mode,
                    // since a single record is edited at a time.
                    if (bEdit.getText() == "Cancel") {
                        /*
                        Back to check attendance record mode
                         */
                        bAdd.setVisibility(View.VISIBLE);
                        bDelete.setVisibility(View.VISIBLE);
                        actionBarButton.setVisibility(View.GONE);
                        bEdit.setText("Edit");
                        activity_mode = "ATTENDANCE_RECORD";
                        setTitle(getIntent().getStringExtra("className") + "'s attendance record");

                        /* Remove all radio buttons in tableC */
                        for (int i = 0; i < tableC.getChildCount(); i++) {
                            // Rebuilds the 1-based number cells in the same way as the Delete
                            // cancel path.
                            TextView textView = contentTextView(Integer.toString(i + 1));
                            textView.setWidth(tableA.getChildAt(0).getWidth() - 2);
                            ((TableRow) tableC.getChildAt(i)).removeAllViews();
                            ((TableRow) tableC.getChildAt(i)).addView(textView);
                        }
                    } else {
                        /*
                        Enter edit attendance record mode
                         */
                        bAdd.setVisibility(View.GONE);
                        bDelete.setVisibility(View.GONE);
                        actionBarButton.setVisibility(View.VISIBLE);
                        actionBarButton.setImageResource(R.drawable.edit);
                        bEdit.setText("Cancel");
                        activity_mode = "EDIT_ATTENDANCE";
                        setTitle("Edit Attendance");

                        /* Create and add new radio buttons to tableC */
                        for (int i = 0; i < tableC.getChildCount(); i++) {
                            RadioButton rb = new RadioButton(getApplicationContext());
                            rb.setBackgroundColor(Color.WHITE);
                            TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
                            params.setMargins(1, 1, 1, 1);
                            rb.setLayoutParams(params);
                            rb.setHeight(tableD.getChildAt(0).getHeight() - 2);
                            rb.setWidth(tableA.getChildAt(0).getWidth() - 2);
                            ((TableRow) tableC.getChildAt(i)).removeAllViews();
                            ((TableRow) tableC.getChildAt(i)).addView(rb);
                        }
                        /* Only one record can be selected at a time */
                        for (int k = 0; k < tableC.getChildCount(); k++) {
                            // A final copy of the loop index lets the anonymous listener capture
                            // it.
                            final int finalK = k;
                            RadioButton rb = (RadioButton) ((TableRow) tableC.getChildAt(k)).getChildAt(0);
                            rb.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    for (int j = 0; j < tableC.getChildCount(); j++) {
                                        // Compares view identities so that the clicked button is
                                        // the one left checked.
                                        if (((TableRow) tableC.getChildAt(j)).getChildAt(0) != ((TableRow) tableC.getChildAt(finalK)).getChildAt(0)) {

                                            RadioButton isrb = (RadioButton) ((TableRow) tableC.getChildAt(j)).getChildAt(0);
                                            isrb.setChecked(false);
                                        }
                                    }
                                }
                            });
                        }

                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AttendanceForOneClassActivity.this);
                    builder.setMessage("Attendance record is empty!")
                            .setNegativeButton("Ok", null)
                            .create()
                            .show();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu provides both the spinner and the action button as action views; this is the
        // only place those fields are assigned.
        getMenuInflater().inflate(R.menu.android_action_bar_spinner_menu, menu);

        /* Initialize components */
        spinner = (Spinner) MenuItemCompat.getActionView(menu.findItem(R.id.spinner));
        actionBarButton = (ImageButton) MenuItemCompat.getActionView(menu.findItem(R.id.actionbarButton));
        actionBarButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        /* Set selection arrays to spinner */
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.selection_arrays, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                /* Set spinner text color */
                ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);

                // The casts to CheckBox assume delete mode, which is the only mode that makes the
                // spinner visible.
                if (position == 1) {
                    /* Select all the check boxes */
                    for (int i = 0; i < tableC.getChildCount(); i++) {
                        CheckBox cb = (CheckBox) ((TableRow) tableC.getChildAt(i)).getChildAt(0);
                        cb.setChecked(true);
                    }
                } else if (position == 2) {
                    /* Unselect all the check boxes */
                    for (int i = 0; i < tableC.getChildCount(); i++) {
                        CheckBox cb = (CheckBox) ((TableRow) tableC.getChildAt(i)).getChildAt(0);
                        cb.setChecked(false);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        actionBarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action button is shared by both modes; activity_mode decides whether it
                // deletes the checked rows or opens the editor for the selected one.
                if (activity_mode == "DELETE_ATTENDANCE") {
                    Boolean Atleastoneischecked = false;
                    /* The presence of atleast one checked attendance */
                    for (int i = 0; i < tableC.getChildCount(); i++) {
                        CheckBox cb = (CheckBox) ((TableRow) tableC.getChildAt(i)).getChildAt(0);
                        if (cb.isChecked()) {
                            Atleastoneischecked = true;
                        }
                    }
                    if (Atleastoneischecked) {
                        /*
                        The selected attendance records are going to be removed
                         */
                        DialogInterface.OnClickListener deleteConfirmationClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                final ProgressDialog progressDialog = ProgressDialog.show(AttendanceForOneClassActivity.this, "Please wait...", "Deleting attendance...");
                                // Unlike the loading dialog, this one also ignores the back key
                                // while the delete runs.
                                progressDialog.setCancelable(false);
                                // Each session date is read from column 0 of the tableD row with
                                // the same index as the checked box, so the list keeps the
                                // on-screen order.
                                ArrayList sessionDate = new ArrayList();
                                for (int i = 0; i < tableC.getChildCount(); i++) {
                                    CheckBox cb = (CheckBox) ((TableRow) tableC.getChildAt(i)).getChildAt(0);
                                    if (cb.isChecked()) {
                                        sessionDate.add(((TextView) ((TableRow) tableD.getChildAt(i)).getChildAt(0)).getText().toString());
                                    }
                                }
                                /*
                                Send request with class name and the selected session dates to be removed
                                 */
                                Response.Listener<String> responseListener = new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            progressDialog.dismiss();
                                            // The delete response is a single JSON object, unlike
                                            // the array returned by the retrieve request.
                                            JSONObject jsonResponse = new JSONObject(response);
                                            boolean success = jsonResponse.getBoolean("success");
                                            if (success) {
                                                /* Refresh the View */
                                                Intent intent = new Intent(AttendanceForOneClassActivity.this, AttendanceForOneClassActivity.class);
                                                intent.putExtra("name", getIntent().getStringExtra("name"));
                                                intent.putExtra("className", getIntent().getStringExtra("className"));
                                                startActivity(intent);
                                            } else {
                                                // Retry only closes the dialog; the boxes stay
                                                // checked, so the user can press the action button
                                                // again.
                                                AlertDialog.Builder builder = new AlertDialog.Builder(AttendanceForOneClassActivity.this);
                                                AlertDialog alertDialog = builder
                                                        .setMessage("Delete attendance failed!")
                                                        .setNegativeButton("Retry", null)
                                                        .create();
                                                alertDialog.show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            new ServerErrorListener(AttendanceForOneClassActivity.this, progressDialog).onErrorResponse(new ParseError(e));
                                        }
                                    }
                                };
                                DeleteAttendanceRecordRequest deleteAttendanceRecordRequest = new DeleteAttendanceRecordRequest(getIntent().getStringExtra("className"), sessionDate, responseListener, new ServerErrorListener(AttendanceForOneClassActivity.this, progressDialog));
                                RequestQueue queue = Volley.newRequestQueue(AttendanceForOneClassActivity.this);
                                queue.add(deleteAttendanceRecordRequest);
                            }
                        };
                        // The confirmation uses the framework AlertDialog, while the other dialogs
                        // use the support one.
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(AttendanceForOneClassActivity.this);
                        android.app.AlertDialog deleteAttendanceConfirmationDialog = builder
                                .setMessage("Are you sure to delete the selected attendance record?")
                                .setPositiveButton("Yes", deleteConfirmationClickListener)
                                .setNegativeButton("No", null)
                                .create();
                        deleteAttendanceConfirmationDialog.show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(AttendanceForOneClassActivity.this);
                        AlertDialog alertDialog = builder
                                .setMessage("Please select at least 1 attendance record to delete.")
                                .setNegativeButton("Ok", null)
                                .create();
                        alertDialog.show();
                    }
                } else if (activity_mode == "EDIT_ATTENDANCE") {
                    Boolean Atleastoneischecked = false;
                    // Holds the last checked row found. The manual exclusion above leaves at most
                    // one row checked, so this index is the selected record.
                    int indexChecked = 0;
                    /* The presence of atleast one checked attendance */
                    for (int i = 0; i < tableC.getChildCount(); i++) {
                        RadioButton rb = (RadioButton) ((TableRow) tableC.getChildAt(i)).getChildAt(0);
                        if (rb.isChecked()) {
                            Atleastoneischecked = true;
                            indexChecked = i;
                        }
                    }
                    if (Atleastoneischecked) {
                        Intent intent = new Intent(AttendanceForOneClassActivity.this, EditAttendanceRecordActivity.class);
                        intent.putExtra("className", getIntent().getStringExtra("className"));
                        // The editor receives the session date from column 0 of the matching
                        // tableD row, together with the class and user names.
                        intent.putExtra("SessionDate", ((TextView) ((TableRow) tableD.getChildAt(indexChecked)).getChildAt(0)).getText().toString());
                        intent.putExtra("name",getIntent().getStringExtra("name"));
                        startActivity(intent);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(AttendanceForOneClassActivity.this);
                        AlertDialog alertDialog = builder
                                .setMessage("Please select attendance record to edit.")
                                .setNegativeButton("Ok", null)
                                .create();
                        alertDialog.show();
                    }
                }
            }
        });

        // Returning true makes the menu visible.
        return true;
    }

    @Override
    public void onBackPressed() {
        // In record mode, back opens the attendance-record screen with the user name. In edit or
        // delete mode the key does nothing, so those modes are left with Cancel. The default back
        // handling is not invoked in either case.
        if ((activity_mode != "EDIT_ATTENDANCE") && (activity_mode != "DELETE_ATTENDANCE")) {
            Intent intent = new Intent(AttendanceForOneClassActivity.this, AttendanceRecordActivity.class);
            intent.putExtra("name", getIntent().getStringExtra("name"));
            startActivity(intent);
        }
    }

    /* Align the column widths of the header and content tables once the window has focus */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The action views start visible from the menu, so they are hidden here on each focus
        // change while in record mode.
        if (activity_mode == "ATTENDANCE_RECORD") {
            spinner.setVisibility(View.GONE);
            actionBarButton.setVisibility(View.GONE);
        }
        // Widths are known only after layout, which is why alignment happens here rather than in
        // onCreate; with no data rows there is nothing to align.
        if (tableC.getChildCount() != 0) {
            /* Make header and content columns the same width */
            if (tableA.getWidth() > tableC.getWidth()) {
                ((TableRow) tableC.getChildAt(0)).getChildAt(0).setMinimumWidth(((TableRow) tableA.getChildAt(0)).getChildAt(0).getWidth());
            } else {
                ((TableRow) tableA.getChildAt(0)).getChildAt(0).setMinimumWidth(((TableRow) tableC.getChildAt(0)).getChildAt(0).getWidth());
            }
            // For each column, the narrower of the header cell and the first data cell gets the
            // other's width as its minimum. A TableLayout sizes a column to its widest cell, so
            // raising row 0 of tableD widens that column in every row. A 180-pixel header over a
            // 90-pixel data cell gives a 180-pixel data column.
            for (int i = 0; i < ((TableRow) tableB.getChildAt(0)).getChildCount(); i++) {
                if (((TableRow) tableB.getChildAt(0)).getChildAt(i).getWidth() > ((TableRow) tableD.getChildAt(0)).getChildAt(i).getWidth()) {
                    ((TableRow) tableD.getChildAt(0)).getChildAt(i).setMinimumWidth(((TableRow) tableB.getChildAt(0)).getChildAt(i).getWidth());
                } else {
                    ((TableRow) tableB.getChildAt(0)).getChildAt(i).setMinimumWidth(((TableRow) tableD.getChildAt(0)).getChildAt(i).getWidth());
                }
            }
        }
    }

    /**
     * Header cell with primary background, accent text and centered label. The 1-pixel margins let
     * the row's accent background show between cells as grid lines, and MATCH_PARENT height makes
     * each cell as tall as its row.
     */
    TextView headerTextView(String label) {
        TextView headerTextView = new TextView(this);

        headerTextView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        headerTextView.setText(label);
        headerTextView.setGravity(Gravity.CENTER);
        headerTextView.setTextColor(getResources().getColor(R.color.colorAccent));

        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT); // height : MATCH_PARENT
        params.setMargins(1, 1, 1, 1);
        headerTextView.setLayoutParams(params);

        return headerTextView;
    }

    /**
     * Data cell with the same margin and height rules as the headers, on white with black text; it
     * is also used to rebuild the number column when a mode is cancelled.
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
     * Builds the single header row of tableA and of tableB, each with the accent background that
     * shows through the cell margins. The number of labels sets how many columns
     * onWindowFocusChanged compares against tableD.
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
     * Appends one row to tableC and the matching row to tableD in the same call, which keeps row
     * indexes aligned between the two tables.
     */
    private void addRowToTableCandD(String tableCLabel, String[] tableDLabel) {
        TableRow componentCTableRow = new TableRow(this);
        TextView textView = contentTextView(tableCLabel);
        componentCTableRow.addView(textView);
        componentCTableRow.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        tableC.addView(componentCTableRow);

        TableRow componentDTableRow = new TableRow(this);
        for (int x = 0; x < tableDLabel.length; x++) {
            final TextView textView1 = contentTextView(tableDLabel[x]);
            // Column 1, the attendance percentage, is styled and wired as a link to that session's
            // details.
            if (x == 1) {
                /* Add underline and bold */
                textView1.setPaintFlags(textView1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                textView1.setPaintFlags(textView1.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);

                /* Set link colors */
                int[][] states = {
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_enabled},
                };
                // The pressed state comes first because a ColorStateList uses the first entry
                // matching the view's state; a pressed view is also enabled, so the reverse order
                // would never show green.
                int[] colors = {
                        Color.parseColor("#008000"), // green if pressed
                        Color.parseColor("#0000FF") // blue if not pressed
                };
                ColorStateList colorStateList = new ColorStateList(states, colors);
                StateListDrawable drawable = new StateListDrawable();
                // The same ordering rule applies to the background: gray while pressed, white
                // otherwise.
                drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.GRAY)); // pressed
                drawable.addState(new int[]{android.R.attr.state_enabled}, new ColorDrawable(Color.WHITE));// unpressed

                /* Set layout to textView */
                textView1.setBackground(drawable);
                textView1.setTextColor(colorStateList);
                textView1.setClickable(true);
                // Clickable but not focusable in touch mode, so the first tap triggers the click
                // rather than only moving focus.
                textView1.setFocusableInTouchMode(false);

                /* Set onclick event to textView */
                final String sessionDate = tableDLabel[0];
                textView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the single-session screen for this row's date, passing the class
                        // and user names along.
                        Intent intent = new Intent(AttendanceForOneClassActivity.this, AttendanceForOneSessionActivity.class);
                        intent.putExtra("className", getIntent().getStringExtra("className"));
                        intent.putExtra("SessionDate", sessionDate);
                        intent.putExtra("name", getIntent().getStringExtra("name"));
                        startActivity(intent);
                    }
                });
            }
            componentDTableRow.addView(textView1);
        }
        componentDTableRow.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        tableD.addView(componentDTableRow);
    }


    /* Synchronize the vertical scrolling of tableC and tableD */
    class MyScrollView extends ScrollView {
        public MyScrollView(Context context) {
            super(context);
        }

        /**
         * Whichever of C or D scrolls copies its vertical offset t to the other. The partner's own
         * callback then scrolls the first view to the offset it already has, and View.scrollTo
         * does nothing when the position is unchanged, so the exchange stops after one round.
         */
        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            // The tag set in onCreate identifies this instance; any other tag is treated as the
            // data view.
            if (((String) this.getTag()).equalsIgnoreCase("scroll view c")) {
                scrollViewD.scrollTo(0, t);
            } else {
                scrollViewC.scrollTo(0, t);
            }
        }
    }

    /* Synchronize the horizontal scrolling of tableB and tableD */
    class MyHorizontalScrollView extends HorizontalScrollView {
        public MyHorizontalScrollView(Context context) {
            super(context);
        }

        /**
         * Horizontal counterpart: B and D exchange the horizontal offset l, so the header columns
         * stay above their data.
         */
        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            // Tags decide the partner here too; any tag other than the header's is treated as the
            // data view.
            if (((String) this.getTag()).equalsIgnoreCase("horizontal scroll view b")) {
                horizontalScrollViewD.scrollTo(l, 0);
            } else {
                horizontalScrollViewB.scrollTo(l, 0);
            }
        }
    }
}

/*
 * Shows one class session's attendance in an editable grid and sends the edited list, and
 * optionally a new date, back to the server. onCreate builds four tables inside the layout: a
 * corner header, a scrolling header row, a scrolling row-number column and a scrolling body. It
 * then fetches the session with a Volley request and adds one row per student. The custom scroll
 * views keep the header row and number column in step with the body, and onWindowFocusChanged
 * matches their cell sizes once views are measured. Pressing Update asks for confirmation, then
 * runs three requests in sequence, each sent only after the one before reports success, and
 * finally opens the class attendance screen.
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
import com.alrolia.ssba_database_management_app.Requests.EditAttendanceRecordRequest;
import com.alrolia.ssba_database_management_app.Requests.EditClassnameDateAttendeesTableNameRequest;
import com.alrolia.ssba_database_management_app.Requests.EditEntryInClassnameDateAttendanceTableRequest;
import com.alrolia.ssba_database_management_app.Requests.RetrieveAttendanceForOneSessionRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below are created and wired up in onCreate; the menu, focus and scroll callbacks read
 * them and assume onCreate has already run.
 */
public class EditAttendanceRecordActivity extends AppCompatActivity{
    /**
     * The four tables form the grid: A is the fixed corner header, B the column headers, C the row
     * numbers and D the body with name, check box and remark. C and D gain rows only together, so
     * row i of one matches row i of the other.
     */
    TableLayout tableA;
    TableLayout tableB;
    TableLayout tableC;
    TableLayout tableD;
    /**
     * Holds "Date Picked: " followed by the date; Update strips that prefix to get the date to
     * send, so anything that rewrites this label must keep the same prefix.
     */
    TextView tvDateView;
    /**
     * C and D scroll vertically, and B and the view inside D scroll horizontally; each pair is
     * kept in step by the subclasses at the end of the class.
     */
    ScrollView scrollViewC;
    ScrollView scrollViewD;
    HorizontalScrollView horizontalScrollViewB;
    HorizontalScrollView horizontalScrollViewD;

    int startYear;
    int startMonth;
    int startDay;

    /**
     * Expects the intent extras className and SessionDate. The date is shown at once and is also
     * kept as the original date, which the update requests receive alongside the newly picked one.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the add-attendance layout, so the two buttons are relabelled below for editing.
        setContentView(R.layout.activity_add_attendance_for_one_session);

        setTitle("Edit Attendance");

        final RelativeLayout rlRelativeLayoutClass = (RelativeLayout)findViewById(R.id.rlRelativelayoutClass);
        tvDateView = (TextView)findViewById(R.id.tvDateView);
        Button bPickDate = (Button)findViewById(R.id.bPickDate);
        Button bConfirm = (Button)findViewById(R.id.bConfirm);

        bPickDate.setText("Change Date");
        bConfirm.setText("Update");

        final String className = getIntent().getStringExtra("className");
        final String sessionDateOriginal = getIntent().getStringExtra("SessionDate");
        tvDateView.setText("Date Picked: " + sessionDateOriginal);

        // Covers the screen until the student list arrives, and touches outside do not cancel it.
        // The success listener dismisses it, and the error listener is handed it.
        final ProgressDialog progressDialog = ProgressDialog.show(EditAttendanceRecordActivity
                .this,"Please wait...","Retrieving student list...",true);
        progressDialog.setCanceledOnTouchOutside(false);

        tableA = new TableLayout(this);
        tableB = new TableLayout(this);
        tableC = new TableLayout(this);
        tableD = new TableLayout(this);
        horizontalScrollViewB = new MyHorizontalScrollView(this);
        horizontalScrollViewD = new MyHorizontalScrollView(this);
        scrollViewC = new MyScrollView(this);
        scrollViewD = new MyScrollView(this);

        // Only views that RelativeLayout rules refer to get IDs, since a rule can position a view
        // only against an ID.
        tableA.setId(R.id.tableA);
        horizontalScrollViewB.setId(R.id.horizontalScrollViewB);
        scrollViewC.setId(R.id.scrollViewC);
        scrollViewD.setId(R.id.scrollViewD);

        // The tags let one scroll-view subclass tell which of its two instances is scrolling;
        // these strings must match the ones tested in onScrollChanged.
        horizontalScrollViewB.setTag("horizontal scroll view b");
        horizontalScrollViewD.setTag("horizontal scroll view d");
        scrollViewC.setTag("scroll view c");
        scrollViewD.setTag("scroll view d");

        horizontalScrollViewB.addView(tableB);
        scrollViewC.addView(tableC);
        // D nests a horizontal scroll view inside a vertical one so the body scrolls both ways,
        // while B moves only sideways and C only up and down.
        scrollViewD.addView(horizontalScrollViewD);
        horizontalScrollViewD.addView(tableD);

        // Placement: A sits under the date label and B to A's right; C sits under A and above the
        // Update button, and D right of C and under B. This gives a grid whose header row and
        // number column stay in view.
        RelativeLayout.LayoutParams componentA_Params = new RelativeLayout.LayoutParams(RelativeLayout
                .LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        componentA_Params.addRule(RelativeLayout.BELOW, R.id.tvDateView);
        RelativeLayout.LayoutParams componentB_Params = new RelativeLayout.LayoutParams(RelativeLayout
                .LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        componentB_Params.addRule(RelativeLayout.RIGHT_OF, tableA.getId());
        componentB_Params.addRule(RelativeLayout.BELOW, R.id.tvDateView);
        RelativeLayout.LayoutParams componentC_Params = new RelativeLayout.LayoutParams(RelativeLayout
                .LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        componentC_Params.addRule(RelativeLayout.BELOW, tableA.getId());
        componentC_Params.addRule(RelativeLayout.ABOVE, R.id.bConfirm);
        RelativeLayout.LayoutParams componentD_Params = new RelativeLayout.LayoutParams(RelativeLayout
                .LayoutParams.WRAP_CONTENT,  RelativeLayout.LayoutParams.WRAP_CONTENT);
        componentD_Params.addRule(RelativeLayout.RIGHT_OF, scrollViewC.getId());
        componentD_Params.addRule(RelativeLayout.BELOW, horizontalScrollViewB.getId());
        componentD_Params.addRule(RelativeLayout.ABOVE, R.id.bConfirm);

        rlRelativeLayoutClass.addView(tableA, componentA_Params);
        rlRelativeLayoutClass.addView(horizontalScrollViewB, componentB_Params);
        rlRelativeLayoutClass.addView(scrollViewC, componentC_Params);
        rlRelativeLayoutClass.addView(scrollViewD, componentD_Params);

        // The header cells are built before the request goes out, so the grid shows column titles
        // even when no record comes back.
        String[] tableBLabel = {" Student Name "," Attended "," Remark "};
        setupTableAandB(" No. ",tableBLabel);
        // The reply is a JSON array. Element 0 holds the success flag, and elements 1, 2 and 3 are
        // parallel arrays of names, attended values and remarks, indexed by student.
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Dismissed first, so the dialog closes on success, on a false flag and on a
                    // parse failure alike.
                    progressDialog.dismiss();

                    JSONArray jsonResponse = new JSONArray(response);
                    boolean success = jsonResponse.getJSONObject(0).getBoolean("success");

                    // One label array is reused for every row. This works because
                    // addRowToTableCandD puts the strings into new views before the next iteration
                    // overwrites them.
                    String[] tableDLabel = new String[3];

                    if (success){
                        for (int i = 0;i<(jsonResponse.getJSONArray(1)).length();i++){
                            tableDLabel[0] = (jsonResponse.getJSONArray(1)).getString(i);
                            tableDLabel[1] = (jsonResponse.getJSONArray(2)).getString(i);
                            tableDLabel[2] = (jsonResponse.getJSONArray(3)).getString(i);
                            // Row numbers start at 1: index 0 becomes "1" in the C column.
                            addRowToTableCandD(Integer.toString(i+1), tableDLabel);
                        }
                    }else{
                        // A false flag leaves only the headers on screen; Update would then send
                        // empty lists with 0 attendees and "0%".
                        AlertDialog.Builder builder = new AlertDialog.Builder(EditAttendanceRecordActivity.this);
                        builder.setMessage("No attendance record.")
                                .setNegativeButton("Ok",null)
                                .create()
                                .show();
                    }
                } catch (JSONException e) {
                    // Malformed JSON is wrapped as a Volley ParseError, so it goes through the
                    // same error listener as a network failure.
                    e.printStackTrace();
                    new ServerErrorListener(EditAttendanceRecordActivity.this, progressDialog).onErrorResponse(new ParseError(e));
                }
            }
        };
        // The retrieve request sends the date with each "/" turned into "_", so d/m/y becomes
        // d_m_y, while the edit requests below send the dates as shown.
        RetrieveAttendanceForOneSessionRequest retrieveAttendanceForOneSessionRequest =
                new RetrieveAttendanceForOneSessionRequest(className,
                        sessionDateOriginal.replace("/","_"), responseListener, new ServerErrorListener(EditAttendanceRecordActivity.this, progressDialog));
        // A fresh Volley queue is created for each request, both here and in the update chain.
        RequestQueue queue = Volley.newRequestQueue(EditAttendanceRecordActivity.this);
        queue.add(retrieveAttendanceForOneSessionRequest);

        // Picking a date sends nothing by itself; a new date takes effect only when Update reads
        // the label.
        bPickDate.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                showStartDateDialog();
            }
        });
        // Update collects the grid into lists, asks for confirmation and, on Yes, runs the
        // three-step server update.
        bConfirm.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                final ArrayList studentName = new ArrayList();
                // Filled after the loop as attendees × 100 / classSize: 3 of 4 ticked gives 300 /
                // 4 = 75, sent as "75%". Integer division drops the fraction, so 2 of 3 gives 66.
                int percentageAttendance;
                ArrayList remark = new ArrayList();
                int noOfAttendees = 0;
                // The row count comes from C, which matches D row for row, so it serves as both
                // the class size and the loop bound.
                final int classSize = tableC.getChildCount();

                // Read at click time, so a date changed with the picker is used; if the date was
                // not changed, this equals the original date.
                final String sessionDate = tvDateView.getText().toString().replace("Date Picked: ","");

                // Each D row holds the name at child 0, the check box at 1 and the remark at 2;
                // these casts depend on the order set in addRowToTableCandD.
                for (int i = 0;i<tableC.getChildCount();i++){
                    if (((CheckBox)((TableRow)tableD.getChildAt(i)).getChildAt(1)).isChecked()){
                        // Each studentName entry carries the attendance inside the string: the
                        // name followed by "Yes" when ticked, or by " - " when not.
                        studentName.add(((TextView)((TableRow)tableD.getChildAt(i)).getChildAt(0)).getText()
                                .toString() + "Yes");
                        noOfAttendees++;
                    }else{
                        studentName.add(((TextView)((TableRow)tableD.getChildAt(i)).getChildAt(0)).getText()
                                .toString() + " - ");
                    }
                    // remark is filled in step with studentName, so both lists share indexes.
                    remark.add(i, ((EditText)((TableRow)tableD.getChildAt(i)).getChildAt(2)).getText()
                            .toString());
                }
                // an empty class has no attendance percentage to divide out
                percentageAttendance = classSize == 0 ? 0 : (noOfAttendees*100)/classSize;

                // noOfAttendees changes inside the loop, so it is not effectively final; this copy
                // lets the anonymous listener read it.
                final int finalNoOfAttendees = noOfAttendees;
                final DialogInterface.OnClickListener ConfirmationClickListener = new
                        DialogInterface.OnClickListener(){

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A second progress dialog covers the whole chain and is shared by
                                // all three listeners. Each branch that ends the chain either
                                // dismisses it or hands it to the error listener.
                                final ProgressDialog progressDialog = ProgressDialog.show(EditAttendanceRecordActivity.this,"Please wait...",
                                        "Updating attendance...",true);
                                progressDialog.setCanceledOnTouchOutside(false);
                                // Handles step one, which sends the original and new dates with
                                // the attendee count and percentage. A false success is reported
                                // as the new date already existing, and the chain stops there.
                                final Response.Listener<String> responseListener1 = new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            JSONObject jsonResponse = new JSONObject(response);
                                            boolean success = jsonResponse.getBoolean("success");
                                            if (success){
                                                // Step two is sent only after step one succeeds and
                                                // passes the original and new dates again.
                                                final Response.Listener<String> responseListener2 = new Response.Listener<String>() {
                                                    @Override
                                                    public void onResponse(String response) {
                                                        try {
                                                            JSONObject jsonResponse = new JSONObject(response);
                                                            boolean success = jsonResponse.getBoolean("success");
                                                            if (success){
                                                                // Step three is sent only after step two succeeds.
                                                                // It sends the per-student strings and remarks under
                                                                // the new date, and its success opens the class
                                                                // attendance screen.
                                                                final Response.Listener<String> responseListener3 = new Response.
                                                                        Listener<String>() {
                                                                    @Override
                                                                    public void onResponse(String response) {
                                                                        try {
                                                                            progressDialog.dismiss();
                                                                            JSONObject jsonResponse = new JSONObject(response);
                                                                            boolean success = jsonResponse.getBoolean("success");
                                                                            if (success){
                                                                                // The caller's "name" extra is passed on unchanged,
                                                                                // together with the class name, so the next screen
                                                                                // shows the same class.
                                                                                Intent intent = new Intent(EditAttendanceRecordActivity.this,
                                                                                        AttendanceForOneClassActivity.class);
                                                                                intent.putExtra("name", getIntent().
                                                                                        getStringExtra("name"));
                                                                                intent.putExtra("className", className);
                                                                                startActivity(intent);
                                                                            }else{
                                                                                // Retry only closes the message; pressing Update
                                                                                // again restarts the chain from step one.
                                                                                AlertDialog.Builder builder = new
                                                                                        AlertDialog.Builder(EditAttendanceRecordActivity.this);
                                                                                builder.setMessage("Edit attendance failed!")
                                                                                        .setNegativeButton("Retry",null)
                                                                                        .create()
                                                                                        .show();
                                                                            }
                                                                        } catch (JSONException e) {
                                                                            e.printStackTrace();
                                                                            new ServerErrorListener(EditAttendanceRecordActivity.this, progressDialog).onErrorResponse(new ParseError(e));
                                                                        }
                                                                    }
                                                                };
                                                                EditEntryInClassnameDateAttendanceTableRequest
                                                                        editEntryInClassnameDateAttendanceTableRequest = new
                                                                        EditEntryInClassnameDateAttendanceTableRequest(className,
                                                                        sessionDate, studentName, remark, responseListener3, new ServerErrorListener(EditAttendanceRecordActivity.this, progressDialog));
                                                                RequestQueue queue = Volley.newRequestQueue
                                                                        (EditAttendanceRecordActivity.this);
                                                                queue.add(editEntryInClassnameDateAttendanceTableRequest);
                                                            }else{
                                                                progressDialog.dismiss();
                                                                AlertDialog.Builder builder = new AlertDialog.
                                                                        Builder(EditAttendanceRecordActivity.this);
                                                                builder.setMessage("Edit attendance failed!")
                                                                        .setNegativeButton("Retry",null)
                                                                        .create()
                                                                        .show();
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                            new ServerErrorListener(EditAttendanceRecordActivity.this, progressDialog).onErrorResponse(new ParseError(e));
                                                        }
                                                    }
                                                };
                                                EditClassnameDateAttendeesTableNameRequest editClassnameDateAttendeesTableNameRequest =
                                                        new EditClassnameDateAttendeesTableNameRequest(className, sessionDateOriginal, sessionDate, responseListener2, new ServerErrorListener(EditAttendanceRecordActivity.this, progressDialog));
                                                RequestQueue queue = Volley.newRequestQueue(EditAttendanceRecordActivity.this);
                                                queue.add(editClassnameDateAttendeesTableNameRequest);
                                            }else{
                                                progressDialog.dismiss();
                                                AlertDialog.Builder builder = new AlertDialog.Builder(EditAttendanceRecordActivity.this);
                                                builder.setMessage("Date picked already exist! Pick another date.")
                                                        .setNegativeButton("Retry",null)
                                                        .create()
                                                        .show();
                                            }
                                    } catch (JSONException e) {
                                         e.printStackTrace();
                                         new ServerErrorListener(EditAttendanceRecordActivity.this, progressDialog).onErrorResponse(new ParseError(e));
                                    }
                                 }
                                };
                                // Step one is queued here, when Yes is tapped. The listeners above
                                // then run in order, each queuing the next request from its
                                // success branch.
                                EditAttendanceRecordRequest editAttendanceRecordRequest = new EditAttendanceRecordRequest(className,
                                        sessionDateOriginal, sessionDate, Integer.toString(finalNoOfAttendees), Integer.toString(percentageAttendance)+"%",
                                        responseListener1, new ServerErrorListener(EditAttendanceRecordActivity.this, progressDialog));
                                RequestQueue queue = Volley.newRequestQueue(EditAttendanceRecordActivity.this);
                                queue.add(editAttendanceRecordRequest);
                            }
                        };
                // Nothing is sent unless the user taps Yes; No just closes the prompt.
                final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(EditAttendanceRecordActivity.this);
                builder.setMessage("Update attendance?")
                        .setPositiveButton("Yes", ConfirmationClickListener)
                        .setNegativeButton("No",null)
                        .create()
                        .show();
            }
        });
    }

    /**
     * Opens the date picker fragment, handing it this activity and the date label. It is shown
     * through the framework fragment manager under the tag start_date_picker.
     */
    public void showStartDateDialog() {
        StartDatePicker dialogFragment = new StartDatePicker();
        dialogFragment.setContext(this);
        dialogFragment.setTextview(tvDateView);
        dialogFragment.show(getFragmentManager(),"start_date_picker");
    }

    /**
     * Puts a spinner in the action bar, filled from selection_arrays. Choosing item 1 ticks every
     * check box and item 2 clears them all, while any other position, such as 0, changes nothing.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        getMenuInflater().inflate(R.menu.add_attendance_actionbar,menu);

        Spinner spinner = (Spinner)MenuItemCompat.getActionView(menu.findItem(R.id.spinner));
        ArrayAdapter<CharSequence> adapter = ArrayAdapter
                .createFromResource(this, R.array.selection_arrays, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position==1){
                    // Both loops are bounded by C's row count but act on D's rows, relying on the
                    // two tables having equal length.
                    for (int i=0;i<tableC.getChildCount();i++) {
                        ((CheckBox) ((TableRow) tableD.getChildAt(i)).getChildAt(1)).setChecked(true);
                    }
                }else if(position==2){
                    for (int i=0;i<tableC.getChildCount();i++) {
                        ((CheckBox) ((TableRow) tableD.getChildAt(i)).getChildAt(1)).setChecked(false);
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        return true;
    }

    /**
     * Runs when window focus changes, after views have real sizes, and lines the scrolling parts
     * up with their headers. With no body rows it does nothing, because row 0 of C and D would not
     * exist.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        if (tableC.getChildCount()!=0) {
            // The corner cell and the first number cell take the larger of their two widths as a
            // minimum. Since a table column is as wide as its widest cell, widening one cell
            // widens the whole number column. For example, a 60 px header over 40 px numbers makes
            // the number cell at least 60 px wide.
            if (tableA.getWidth() > tableC.getWidth())
                ((TableRow) tableC.getChildAt(0)).getChildAt(0).setMinimumWidth(((TableRow) tableA.getChildAt(0)).getChildAt(0).getWidth());
            else
                ((TableRow) tableA.getChildAt(0)).getChildAt(0).setMinimumWidth(((TableRow) tableC.getChildAt(0)).getChildAt(0).getWidth());

            // Does the same for each header cell against the first body row: header i and body
            // cell i take the larger width, so headers and body columns line up while scrolling
            // sideways.
            for (int i = 0; i < ((TableRow) tableB.getChildAt(0)).getChildCount(); i++)
                if (((TableRow) tableB.getChildAt(0)).getChildAt(i).getWidth() > ((TableRow) tableD.getChildAt(0)).getChildAt(i).getWidth())
                    ((TableRow) tableD.getChildAt(0)).getChildAt(i).setMinimumWidth(((TableRow) tableB.getChildAt(0)).getChildAt(i).getWidth());
                else
                    ((TableRow) tableB.getChildAt(0)).getChildAt(i).setMinimumWidth(((TableRow) tableD.getChildAt(0)).getChildAt(i).getWidth());

            // Each number cell gets the height of the matching body row's name cell, so row
            // numbers stay level with body rows that grow taller.
            for (int i = 0; i < tableC.getChildCount(); i++) {
                ((TableRow) tableC.getChildAt(i)).getChildAt(0).setMinimumHeight(((TableRow) tableD.getChildAt(i)).getChildAt(0).getHeight());
            }
        }
    }

    /**
     * Builds a centred header cell with white text on the primary colour. The 1 px margins leave
     * the row's black background showing between cells as grid lines, and MATCH_PARENT height
     * makes each cell fill its row.
     */
    TextView headerTextView(String label) {
        //centered text in header
        TextView headerTextView = new TextView(this);
        headerTextView.setBackgroundColor(getResources().getColor(R.color.colorPrimary)); //set the header colour
        headerTextView.setText(label);
        headerTextView.setGravity(Gravity.CENTER);
        headerTextView.setTextColor(Color.WHITE);
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.MATCH_PARENT);
        params.setMargins(1, 1, 1, 1);
        headerTextView.setLayoutParams(params);
        return headerTextView;
    }

    /**
     * Works like headerTextView but with black text on white; it is used for row numbers and
     * names.
     */
    TextView contentTextView(String label) {
        //centered text in content
        TextView contentTextView = new TextView(this);
        contentTextView.setBackgroundColor(Color.WHITE); //set the content colour
        contentTextView.setText(label);
        contentTextView.setGravity(Gravity.CENTER);
        contentTextView.setTextColor(Color.BLACK);
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.MATCH_PARENT);
        params.setMargins(1, 1, 1, 1);
        contentTextView.setLayoutParams(params);
        return contentTextView;
    }

    /**
     * Adds one header row to A and one header cell per label to B. It is called once in onCreate,
     * and onWindowFocusChanged reads row 0 of both tables.
     */
    private void setupTableAandB(String tableALabel, String[] tableBLabel){
        TableRow componentATableRow = new TableRow(this);
        TextView textView = headerTextView(tableALabel);
        componentATableRow.addView(textView);
        componentATableRow.setBackgroundColor(Color.BLACK); //set table border colour
        tableA.addView(componentATableRow);

        TableRow componentBTableRow = new TableRow(this);
        for (int x=0;x<tableBLabel.length;x++){
            TextView textView1 = headerTextView(tableBLabel[x]);
            componentBTableRow.addView(textView1);
        }
        componentBTableRow.setBackgroundColor(Color.BLACK);
        tableB.addView(componentBTableRow);
    }

    /**
     * Adds one row to C and the matching row to D in a single call, which keeps the two tables the
     * same length.
     */
    private void addRowToTableCandD(String tableCLabel, String[] tableDLabel){
        TableRow componentCTableRow = new TableRow(this);
        TextView textView = contentTextView(tableCLabel);
        componentCTableRow.addView(textView);
        componentCTableRow.setBackgroundColor(Color.BLACK);
        tableC.addView(componentCTableRow);

        TableRow componentDTableRow = new TableRow(this);
        TextView textView1 = contentTextView(tableDLabel[0]);
        componentDTableRow.addView(textView1);

        CheckBox cb = new CheckBox(this.getApplicationContext());
        cb.setBackgroundColor(Color.WHITE);
        // These params, with 1 px margins, are shared by the check box and the remark field.
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.MATCH_PARENT);
        params.setMargins(1, 1, 1, 1);
        cb.setLayoutParams(params);
        cb.setHeight(tableC.getChildAt(0).getHeight()-2);
        // Only the exact, case-sensitive string "Yes" ticks the box; any other value, including
        // "yes", leaves it clear.
        if (tableDLabel[1].equals("Yes")){
            cb.setChecked(true);
        }
        componentDTableRow.addView(cb);

        EditText etRemark = new EditText(this);
        etRemark.setBackgroundColor(Color.WHITE); //set the content colour
        etRemark.setText(tableDLabel[2]);
        etRemark.setGravity(Gravity.CENTER);
        etRemark.setTextColor(Color.BLACK);
        etRemark.setLayoutParams(params);
        // Remarks are single-line text with sentence capitalisation, shown at 14 sp.
        etRemark.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        etRemark.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        componentDTableRow.addView(etRemark);

        componentDTableRow.setBackgroundColor(Color.BLACK); //set the border colour
        tableD.addView(componentDTableRow);
    }

    /**
     * One class serves as both C and D: the tag set in onCreate decides which one this is, and the
     * vertical offset t is copied to the other. The echo ends there, because scrollTo a position
     * the view already has reports no further scroll.
     */
    class MyScrollView extends ScrollView {

        public MyScrollView(Context context) {
            super(context);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            if(((String)getTag()).equalsIgnoreCase("scroll view c")){
                //sync d
                scrollViewD.scrollTo(0, t);
            }else{
                //sync c
                scrollViewC.scrollTo(0, t);
            }
        }
    }

    /**
     * The horizontal counterpart, used for B and for the view inside D. It copies the horizontal
     * offset l so the column headers move with the body.
     */
    class MyHorizontalScrollView extends HorizontalScrollView {
        public MyHorizontalScrollView(Context context) {
            super(context);
        }
        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            if(((String)getTag()).equalsIgnoreCase("horizontal scroll view b")){
                //sync d
                horizontalScrollViewD.scrollTo(l, 0);
            }else{
                //sync b
                horizontalScrollViewB.scrollTo(l, 0);
            }
        }
    }

}

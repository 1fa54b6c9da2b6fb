/*
 * Shows every student in a four-pane grid with frozen headers, then lets the user add, edit or
 * delete students through the action bar. In onCreate the panes are built and a Volley request is
 * sent; its response fills one row per student into the row-number pane (tableC) and the body pane
 * (tableD). The Edit and Delete buttons switch activity_mode and swap the row-number cells for
 * radio buttons or check boxes. The action-bar button then reads the selection by row index from
 * tableD and either opens EditStudentActivity or posts a delete request. Every pane relies on row
 * i of tableC and row i of tableD describing the same student.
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
import com.alrolia.ssba_database_management_app.Requests.DeleteStudentRequest;
import com.alrolia.ssba_database_management_app.Requests.RetrieveStudentRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each screen change here forwards the "name" extra it received, so the next activity gets the
 * same value.
 */
public class StudentListActivity extends AppCompatActivity {

    /**
     * Vertical scrollers for the row-number pane (C) and the body pane (D); each one scrolls the
     * other so the rows stay level.
     */
    ScrollView scrollViewC, scrollViewD;
    /**
     * Horizontal scrollers for the column header (B) and the body (D); B follows D sideways and D
     * follows B, so the headers stay over their columns.
     */
    HorizontalScrollView horizontalScrollViewB, horizontalScrollViewD;
    /**
     * The grid panes: A is the top-left corner cell, B the column headers, C the row numbers, and
     * D the student data with one TableRow per student.
     */
    TableLayout tableA, tableB, tableC, tableD;
    /**
     * The spinner and the image button are action views from the options menu, so they are null
     * until onCreateOptionsMenu has run.
     */
    Spinner spinner;
    ImageButton actionBarButton;
    /**
     * Holds "STUDENT_LIST", "EDIT_STUDENT" or "DELETE_STUDENT"; the action-bar button, the back
     * key and the focus handler all branch on it.
     */
    String activity_mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shared with the class list; the add, edit and delete buttons reuse its
        // bAddClass, bEditClass and bDeleteClass ids.
        setContentView(R.layout.activity_class_list);
        setTitle("Student List");

        activity_mode = "STUDENT_LIST";

        RelativeLayout rlRelativeLayoutClass = (RelativeLayout) findViewById(R.id.rlRelativelayoutClass);

        final Button bAddStudent = (Button) findViewById(R.id.bAddClass);
        final Button bEditStudent = (Button) findViewById(R.id.bEditClass);
        final Button bDeleteStudent = (Button) findViewById(R.id.bDeleteClass);

        // The dialog is indeterminate and can't be closed by an outside touch; either the response
        // listener or the ServerErrorListener it is handed dismisses it.
        final ProgressDialog progressDialog = ProgressDialog.show(StudentListActivity.this, "Please wait...", "Retrieving student list...", true);
        progressDialog.setCanceledOnTouchOutside(false);

        tableA = new TableLayout(this);
        tableB = new TableLayout(this);
        tableC = new TableLayout(this);
        tableD = new TableLayout(this);

        horizontalScrollViewB =  new MyHorizontalScrollView(this);
        horizontalScrollViewD = new MyHorizontalScrollView(this);
        scrollViewC = new MyScrollView(this);
        scrollViewD = new MyScrollView(this);

        // The ids matter because the RelativeLayout rules below place the other panes by id;
        // horizontalScrollViewD needs none because it sits inside scrollViewD.
        tableA.setId(R.id.tableA);
        horizontalScrollViewB.setId(R.id.horizontalScrollViewB);
        scrollViewC.setId(R.id.scrollViewC);
        scrollViewD.setId(R.id.scrollViewD);

        // MyScrollView and MyHorizontalScrollView read these tags to choose which partner to
        // scroll, so the strings must match the ones checked in onScrollChanged.
        horizontalScrollViewB.setTag("horizontal scroll view b");
        horizontalScrollViewD.setTag("horizontal scroll view d");
        scrollViewC.setTag("scroll view c");
        scrollViewD.setTag("scroll view d");

        horizontalScrollViewB.addView(tableB);
        scrollViewC.addView(tableC);
        // The body is nested in a vertical and then a horizontal scroller, so it can move both
        // ways while C moves only vertically and B only horizontally.
        scrollViewD.addView(horizontalScrollViewD);
        horizontalScrollViewD.addView(tableD);

        RelativeLayout.LayoutParams componentB_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        componentB_Params.addRule(RelativeLayout.RIGHT_OF, tableA.getId());

        RelativeLayout.LayoutParams componentC_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        componentC_Params.addRule(RelativeLayout.BELOW, tableA.getId());
        // Anchoring above the Edit button keeps the scrolling panes from running under the button
        // bar.
        componentC_Params.addRule(RelativeLayout.ABOVE, R.id.bEditClass);

        RelativeLayout.LayoutParams componentD_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        componentD_Params.addRule(RelativeLayout.RIGHT_OF, scrollViewC.getId());
        componentD_Params.addRule(RelativeLayout.BELOW, horizontalScrollViewB.getId());
        // D sits to the right of the row numbers and below the headers, which completes the
        // two-by-two grid.
        componentD_Params.addRule(RelativeLayout.ABOVE, R.id.bEditClass);

        rlRelativeLayoutClass.addView(tableA);
        rlRelativeLayoutClass.addView(horizontalScrollViewB, componentB_Params);
        rlRelativeLayoutClass.addView(scrollViewC, componentC_Params);
        rlRelativeLayoutClass.addView(scrollViewD, componentD_Params);

        // The order of these eight labels must match the column order that the response loop
        // writes into tableDLabel.
        String[] tableBLabel = {" Name ", " Age ", " Contact No. 1 ", " Contact No. 2 ", " Home Address ", " Class 1 ", " Class 2 ", " Class 3 "};
        // The header row is built before any data arrives, so onWindowFocusChanged can always read
        // row 0 of tableA and tableB.
        setupTableAandB(" No. ", tableBLabel);

        // Get list of students
        Response.Listener<String> responseListener = new Response.Listener<String>(){
            @Override
            public void onResponse(String response){
                try{
                    progressDialog.dismiss();
                    JSONArray jsonResponse = new JSONArray(response);
                    // Element 0 of the response is an object carrying "success", and elements 1 to
                    // 8 are parallel arrays with one column each, indexed by student.
                    boolean success = jsonResponse.getJSONObject(0).getBoolean("success");
                    // One buffer is reused for every row; this is possible because
                    // addRowToTableCandD copies each entry into a new TextView right away.
                    String[] tableDLabel = new String[8];
                    if(success){
                        // The row count comes from the name array only; for example, three names
                        // give rows numbered "1", "2" and "3", and each row takes index i from
                        // arrays 2 to 8.
                        for(int i = 0; i<jsonResponse.getJSONArray(1).length(); i++){
                            tableDLabel[0] = jsonResponse.getJSONArray(1).getString(i);
                            tableDLabel[1] = jsonResponse.getJSONArray(2).getString(i);
                            tableDLabel[2] = jsonResponse.getJSONArray(3).getString(i);
                            tableDLabel[3] = jsonResponse.getJSONArray(4).getString(i);
                            tableDLabel[4] = jsonResponse.getJSONArray(5).getString(i);
                            tableDLabel[5] = jsonResponse.getJSONArray(6).getString(i);
                            tableDLabel[6] = jsonResponse.getJSONArray(7).getString(i);
                            tableDLabel[7] = jsonResponse.getJSONArray(8).getString(i);
                            addRowToTableCandD(Integer.toString(i+1), tableDLabel);
                        }
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(StudentListActivity.this);
                        builder.setMessage("Student list is empty!")
                                .setNegativeButton("Ok", null)
                                .create()
                                .show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed response is wrapped in a ParseError and passed to the same error
                    // listener as network failures, so both cases are reported in one place.
                    new ServerErrorListener(StudentListActivity.this, progressDialog).onErrorResponse(new ParseError(e));
                }

            }
        };

        RetrieveStudentRequest retrieveStudentRequest = new RetrieveStudentRequest(responseListener, new ServerErrorListener(StudentListActivity.this, progressDialog));
        // A new request queue is created here for this single request.
        RequestQueue queue = Volley.newRequestQueue(StudentListActivity.this);
        queue.add(retrieveStudentRequest);

        bAddStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StudentListActivity.this, AddStudentActivity.class);
                intent.putExtra("name", getIntent().getStringExtra("name"));     // send the name when change page
                StudentListActivity.this.startActivity(intent);
            }
        });

        bDeleteStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no rows there is nothing to mark, so the user sees the empty-list message
                // and the mode does not change.
                if(tableC.getChildCount() != 0){
                    // The button label doubles as the mode flag; "Cancel" means delete mode is on
                    // and this click leaves it.
                    if(bDeleteStudent.getText() == "Cancel"){
                        bAddStudent.setVisibility(View.VISIBLE);
                        bEditStudent.setVisibility(View.VISIBLE);
                        spinner.setVisibility(View.GONE);
                        actionBarButton.setVisibility(View.GONE);
                        bDeleteStudent.setText("Delete");
                        activity_mode = "STUDENT_LIST";
                        setTitle("Student List");

                        // Leaving delete mode puts back plain row numbers, with i+1 matching the
                        // numbering from the first load.
                        for(int i=0; i<tableC.getChildCount(); i++){
                            TextView textView = contentTextView(Integer.toString(i+1));
                            // The corner row's width minus 2 removes the one-pixel left and right
                            // margins, so each cell lines up with the corner header.
                            textView.setWidth(tableA.getChildAt(0).getWidth() - 2);

                            ((TableRow)tableC.getChildAt(i)).removeAllViews();
                            ((TableRow)tableC.getChildAt(i)).addView(textView);
                        }
                    } else {
                        // Add and Edit are hidden so that only one selection mode can be active;
                        // the spinner offers bulk check and uncheck for the boxes.
                        bAddStudent.setVisibility(View.GONE);
                        bEditStudent.setVisibility(View.GONE);
                        spinner.setVisibility(View.VISIBLE);
                        actionBarButton.setVisibility(View.VISIBLE);
                        actionBarButton.setImageResource(R.drawable.delete);
                        bDeleteStudent.setText("Cancel");
                        activity_mode = "DELETE_STUDENT";
                        setTitle("Delete Student");

                        for(int i=0; i<tableC.getChildCount(); i++) {
                            CheckBox cb = new CheckBox(getApplicationContext());
                            cb.setBackgroundColor(Color.WHITE);

                            TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
                            params.setMargins(1, 1, 1, 1);
                            cb.setLayoutParams(params);
                            // Row 0 of tableD sets the height of every check box, so all rows are
                            // assumed to match the first row's height.
                            cb.setHeight(tableD.getChildAt(0).getHeight() - 2);
                            cb.setWidth(tableA.getChildAt(0).getWidth() - 2);
                            ((TableRow)tableC.getChildAt(i)).removeAllViews();
                            ((TableRow)tableC.getChildAt(i)).addView(cb);
                        }
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(StudentListActivity.this);
                    builder.setMessage("Student list is empty!")
                            .setNegativeButton("Ok", null)
                            .create()
                            .show();
                }
            }
        });

        bEditStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tableC.getChildCount() != 0){
                    // Same toggle as Delete: the label "Cancel" marks edit mode, and this click
                    // leaves it.
                    if(bEditStudent.getText() == "Cancel"){
                        bAddStudent.setVisibility(View.VISIBLE);
                        bDeleteStudent.setVisibility(View.VISIBLE);
                        actionBarButton.setVisibility(View.GONE);
                        bEditStudent.setText("Edit");
                        activity_mode = "STUDENT_LIST";
                        setTitle("Student List");

                        for(int i=0; i<tableC.getChildCount(); i++){
                            TextView textView = contentTextView(Integer.toString(i+1));
                            textView.setWidth(tableA.getChildAt(0).getWidth() - 2);

                            ((TableRow)tableC.getChildAt(i)).removeAllViews();
                            ((TableRow)tableC.getChildAt(i)).addView(textView);
                        }
                    } else {
                        // The spinner stays hidden in edit mode because its select-all handler
                        // casts cells to CheckBox.
                        bAddStudent.setVisibility(View.GONE);
                        bDeleteStudent.setVisibility(View.GONE);
                        actionBarButton.setVisibility(View.VISIBLE);
                        actionBarButton.setImageResource(R.drawable.edit);
                        bEditStudent.setText("Cancel");
                        activity_mode = "EDIT_STUDENT";
                        setTitle("Edit Student");

                        // Each radio button sits in its own TableRow, so no RadioGroup links them,
                        // and the listeners below keep the choice to a single row.
                        for(int i=0; i<tableC.getChildCount(); i++) {
                            RadioButton rb = new RadioButton(getApplicationContext());
                            rb.setBackgroundColor(Color.WHITE);

                            TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
                            params.setMargins(1, 1, 1, 1);
                            rb.setLayoutParams(params);
                            rb.setHeight(tableD.getChildAt(0).getHeight() - 2);
                            rb.setWidth(tableA.getChildAt(0).getWidth() - 2);
                            ((TableRow)tableC.getChildAt(i)).removeAllViews();
                            ((TableRow)tableC.getChildAt(i)).addView(rb);
                        }

                        // finalK captures the loop index so each listener knows which row it
                        // belongs to.
                        for(int k=0; k<tableC.getChildCount(); k++){
                            final int finalK = k;
                            ((RadioButton)((TableRow)tableC.getChildAt(k)).getChildAt(0)).setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    // Clicking row k unchecks every other row's radio button; row
                                    // k's own button stays as the click left it.
                                    for(int j=0; j<tableC.getChildCount(); j++){
                                        if(((TableRow)tableC.getChildAt(j)).getChildAt(0) == ((TableRow)tableC.getChildAt(finalK)).getChildAt(0)){

                                        } else {
                                            ((RadioButton)((TableRow)tableC.getChildAt(j)).getChildAt(0)).setChecked(false);
                                        }
                                    }
                                }
                            });
                        }
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(StudentListActivity.this);
                    builder.setMessage("Student list is empty!")
                            .setNegativeButton("Ok", null)
                            .create()
                            .show();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.android_action_bar_spinner_menu, menu);
        // These fields are filled here, after onCreate, so the mode-switch handlers and
        // onWindowFocusChanged can use them only once the menu exists.
        spinner = (Spinner) MenuItemCompat.getActionView(menu.findItem(R.id.spinner));
        actionBarButton = (ImageButton) MenuItemCompat.getActionView(menu.findItem(R.id.actionbarButton));
        // The button's background is set to the primary colour so it blends into the action bar.
        actionBarButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.selection_arrays, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);

                // Position 1 checks every row and position 2 unchecks every row; any other
                // position leaves the boxes as they are.
                if (position == 1) {
                    for (int i = 0; i < tableC.getChildCount(); i++) {
                        ((CheckBox)((TableRow)tableC.getChildAt(i)).getChildAt(0)).setChecked(true);
                    }
                } else if (position == 2) {
                    for (int i = 0; i < tableC.getChildCount(); i++) {
                        ((CheckBox)((TableRow)tableC.getChildAt(i)).getChildAt(0)).setChecked(false);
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
                // The cells in tableC are cast to CheckBox or RadioButton according to the mode,
                // so this check has to match the widgets that the mode switch put in place.
                if(activity_mode == "DELETE_STUDENT"){
                    // The loop scans every row without breaking early, and any single checked box
                    // is enough to go on.
                    Boolean Atleastoneischecked = false;
                    for (int i = 0; i < tableC.getChildCount(); i++) {
                        if (((CheckBox)((TableRow) tableC.getChildAt(i)).getChildAt(0)).isChecked()) {
                            Atleastoneischecked = true;
                        }
                    }
                    if (Atleastoneischecked) {
                        DialogInterface.OnClickListener deleteConfirmationClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                final ProgressDialog progressDialog = ProgressDialog.show(StudentListActivity.this, "Please wait...", "Deleting student...");
                                progressDialog.setCancelable(false);

                                ArrayList<String> studentName = new ArrayList<String>();

                                // Names are taken from column 0 of the tableD row with the same
                                // index as each checked box, and that list is what the delete
                                // request sends.
                                for(int i = 0; i< tableC.getChildCount(); i++){
                                    if(((CheckBox)((TableRow) tableC.getChildAt(i)).getChildAt(0)).isChecked()){
                                        studentName.add(((TextView)((TableRow) tableD.getChildAt(i)).getChildAt(0)).getText().toString());
                                    }
                                }

                                Response.Listener<String> responseListener = new Response.Listener<String>(){
                                    @Override
                                    public void onResponse(String response){
                                        try{
                                            progressDialog.dismiss();
                                            JSONObject jsonResponse = new JSONObject(response);
                                            boolean success = jsonResponse.getBoolean("success");
                                            if(success){
                                                // On success the activity relaunches itself, which
                                                // sends the retrieve request again and rebuilds the
                                                // list without the deleted students.
                                                Intent intent = new Intent(StudentListActivity.this, StudentListActivity.class);
                                                intent.putExtra("name", getIntent().getStringExtra("name"));
                                                StudentListActivity.this.startActivity(intent);
                                            } else {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(StudentListActivity.this);
                                                builder.setMessage("Delete student failed!")
                                                        .setNegativeButton("Retry", null)
                                                        .create()
                                                        .show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            new ServerErrorListener(StudentListActivity.this, progressDialog).onErrorResponse(new ParseError(e));
                                        }
                                    }
                                };

                                DeleteStudentRequest deleteStudentRequest = new DeleteStudentRequest(studentName, responseListener, new ServerErrorListener(StudentListActivity.this, progressDialog));
                                RequestQueue queue = Volley.newRequestQueue(StudentListActivity.this);
                                queue.add(deleteStudentRequest);
                            }
                        };

                        // The confirmation uses the platform AlertDialog builder, unlike the
                        // support-library builder used for the other messages.
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(StudentListActivity.this);
                        builder.setMessage("Are you sure to delete the selected students?")
                                .setPositiveButton("Yes", deleteConfirmationClickListener)
                                .setNegativeButton("No", null)
                                .create()
                                .show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(StudentListActivity.this);
                        builder.setMessage("Please select at least 1 student to delete.")
                                .setNegativeButton("Ok", null)
                                .create()
                                .show();
                    }
                } else if (activity_mode == "EDIT_STUDENT"){
                    Boolean Atleastoneischecked = false;
                    // The fields start empty and are overwritten by the checked row; if several
                    // were checked, the last one in the scan would win.
                    String NameToEdit = "";
                    String AgeToEdit = "";
                    String Contact1ToEdit = "";
                    String Contact2ToEdit = "";
                    String AddressToEdit = "";
                    String Class1ToEdit = "";
                    String Class2ToEdit = "";
                    String Class3ToEdit = "";

                    for(int i = 0; i< tableC.getChildCount(); i++){
                        if(((RadioButton)((TableRow) tableC.getChildAt(i)).getChildAt(0)).isChecked()){
                            Atleastoneischecked = true;
                            // Columns 0 to 7 of the tableD row follow the header order: name, age,
                            // two contact numbers, address and three classes.
                            NameToEdit = ((TextView)((TableRow) tableD.getChildAt(i)).getChildAt(0)).getText().toString();
                            AgeToEdit = ((TextView)((TableRow) tableD.getChildAt(i)).getChildAt(1)).getText().toString();
                            Contact1ToEdit = ((TextView)((TableRow) tableD.getChildAt(i)).getChildAt(2)).getText().toString();
                            Contact2ToEdit = ((TextView)((TableRow) tableD.getChildAt(i)).getChildAt(3)).getText().toString();
                            AddressToEdit = ((TextView)((TableRow) tableD.getChildAt(i)).getChildAt(4)).getText().toString();
                            Class1ToEdit = ((TextView)((TableRow) tableD.getChildAt(i)).getChildAt(5)).getText().toString();
                            Class2ToEdit = ((TextView)((TableRow) tableD.getChildAt(i)).getChildAt(6)).getText().toString();
                            Class3ToEdit = ((TextView)((TableRow) tableD.getChildAt(i)).getChildAt(7)).getText().toString();
                        }
                    }

                    if (Atleastoneischecked) {
                        // EditStudentActivity gets every column as its own extra, so it can
                        // prefill the form without another request.
                        Intent intent = new Intent(StudentListActivity.this, EditStudentActivity.class);
                        intent.putExtra("NameToEdit", NameToEdit);
                        intent.putExtra("AgeToEdit", AgeToEdit);
                        intent.putExtra("Contact1ToEdit", Contact1ToEdit);
                        intent.putExtra("Contact2ToEdit", Contact2ToEdit);
                        intent.putExtra("AddressToEdit", AddressToEdit);
                        intent.putExtra("Class1ToEdit", Class1ToEdit);
                        intent.putExtra("Class2ToEdit", Class2ToEdit);
                        intent.putExtra("Class3ToEdit", Class3ToEdit);
                        intent.putExtra("name", getIntent().getStringExtra("name"));     // send the name when change page
                        StudentListActivity.this.startActivity(intent);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(StudentListActivity.this);
                        builder.setMessage("Please select student to edit.")
                                .setNegativeButton("Ok", null)
                                .create()
                                .show();
                    }
                }
            }
        });
        return true;
    }

    @Override
    public void onBackPressed() {
        // In edit or delete mode the back key does nothing at all, so the user has to press Cancel
        // to leave the mode.
        if(activity_mode == "EDIT_STUDENT" || activity_mode == "DELETE_STUDENT"){

        } else {
            // Otherwise back opens MainMenuActivity as a new screen and does not call the default
            // back behaviour.
            Intent intent = new Intent(StudentListActivity.this, MainMenuActivity.class);
            intent.putExtra("name", getIntent().getStringExtra("name"));     // send the name when change page
            StudentListActivity.this.startActivity(intent);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The menu is created after onCreate, so its action views are hidden here in list mode,
        // each time the window gains focus.
        if(activity_mode == "STUDENT_LIST"){
            spinner.setVisibility(View.GONE);
            actionBarButton.setVisibility(View.GONE);
        }

        // Alignment runs only once rows exist, because it reads the widths of row 0 in tableC and
        // tableD after layout.
        if(tableC.getChildCount() != 0){
            // The narrower of the corner cell and the first row-number cell gets the wider one's
            // width as its minimum; for example, a 40px corner and a 30px number cell give the
            // number cell a minimum of 40.
            if(tableA.getWidth() > tableC.getWidth()){
                ((TableRow) tableC.getChildAt(0)).getChildAt(0).setMinimumWidth((((TableRow) tableA.getChildAt(0)).getChildAt(0).getWidth()));
            } else {
                ((TableRow) tableA.getChildAt(0)).getChildAt(0).setMinimumWidth(((TableRow) tableC.getChildAt(0)).getChildAt(0).getWidth());
            }
            // Each header cell is compared with the body cell in the same column of row 0, and the
            // narrower one is widened; for example, a 90px "Name" header against a 140px first
            // name makes the header at least 140px wide.
            for(int i = 0; i < ((TableRow) tableB.getChildAt(0)).getChildCount(); i++){
                if (((TableRow) tableB.getChildAt(0)).getChildAt(i).getWidth() > ((TableRow) tableD.getChildAt(0)).getChildAt(i).getWidth()){
                    ((TableRow) tableD.getChildAt(0)).getChildAt(i).setMinimumWidth(((TableRow) tableB.getChildAt(0)).getChildAt(i).getWidth());
                } else {
                    ((TableRow) tableB.getChildAt(0)).getChildAt(i).setMinimumWidth((((TableRow) tableD.getChildAt(0)).getChildAt(i).getWidth()));
                }
            }
        }
    }

    /**
     * Builds a header cell in the theme colours. The 1px margins let the accent background of the
     * enclosing row show through as grid lines.
     */
    TextView headerTextView(String label){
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
     * Builds a white data cell; it uses the same 1px margins as the header cells, so the grid
     * lines and column widths line up.
     */
    TextView contentTextView(String label){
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
     * Row 0 of tableA and of tableB is the only row those tables ever hold; the width code in
     * onWindowFocusChanged and in the mode switches reads it directly.
     */
    private void setupTableAandB(String tableALabel, String[] tableBLabel) {
        //  Setup table A as header (row number)
        TableRow componentATableRow = new TableRow(this);
        TextView textView = headerTextView(tableALabel);
        componentATableRow.addView(textView);
        componentATableRow.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        tableA.addView(componentATableRow);

        //  Setup table B as header (column names)
        TableRow componentBTableRow = new TableRow(this);
        // One header cell per label, so the column count of tableB equals tableBLabel.length,
        // which the width loop later matches against tableD.
        for (int x = 0; x < tableBLabel.length; x++) {
            TextView textView1 = headerTextView(tableBLabel[x]);
            componentBTableRow.addView(textView1);
        }
        componentBTableRow.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        tableB.addView(componentBTableRow);
    }

    /**
     * Adds a matching row to C and to D at the same time. Calling it for every student keeps the
     * two tables index-aligned, which the selection code depends on.
     */
    private void addRowToTableCandD(String tableCLabel, String[] tableDLabel) {
        TableRow componentCTableRow = new TableRow(this);
        TextView textView = contentTextView(tableCLabel);
        componentCTableRow.addView(textView);
        componentCTableRow.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        tableC.addView(componentCTableRow);

        TableRow componentDTableRow = new TableRow(this);
        // Each entry becomes its own cell, so the body row has as many columns as the array passed
        // in, eight for a student.
        for (int x = 0; x < tableDLabel.length; x++) {
            TextView textView1 = contentTextView(tableDLabel[x]);
            componentDTableRow.addView(textView1);
        }
        componentDTableRow.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        tableD.addView(componentDTableRow);
    }

    /**
     * A vertical scroller that hands its vertical offset on to its partner pane.
     */
    class MyScrollView extends ScrollView {
        public MyScrollView(Context context) {
            super(context);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            // The "scroll view c" tag scrolls D to the same top offset, and any other tag scrolls
            // C. When the echo lands on the partner's current position, scrollTo does not change
            // the offset, so the two do not loop forever.
            if(((String) getTag()).equalsIgnoreCase("scroll view c")){
                scrollViewD.scrollTo(0, t);
            } else {
                scrollViewC.scrollTo(0, t);
            }
        }
    }

    /**
     * A horizontal scroller that hands its horizontal offset on to its partner pane.
     */
    class MyHorizontalScrollView extends HorizontalScrollView {
        public MyHorizontalScrollView(Context context) {
            super(context);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            // The header scroller moves the body to the same left offset, and the body moves the
            // header, so the column labels stay over their columns.
            if(((String) getTag()).equalsIgnoreCase("horizontal scroll view b")){
                horizontalScrollViewD.scrollTo(l, 0);
            } else {
                horizontalScrollViewB.scrollTo(l, 0);
            }
        }
    }
}

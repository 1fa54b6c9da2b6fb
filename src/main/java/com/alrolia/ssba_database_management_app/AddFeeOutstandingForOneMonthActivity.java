/*
 * Lets a teacher record, for one class and one chosen month and year, which students have paid
 * their fee, how much, and with what remark. onCreate builds a grid of four tables in code with a
 * frozen header row and number column. It then fetches the students of the class named by the
 * "className" intent extra and adds one row per student. The custom scroll views keep header,
 * numbers and body aligned while scrolling, and onWindowFocusChanged matches their cell sizes once
 * laid out. On confirmation three server requests run strictly one after another, each sent only
 * from the previous one's success branch, and the last success opens
 * FeeOutstandingForOneClassActivity.
 */
package com.alrolia.ssba_database_management_app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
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
import com.alrolia.ssba_database_management_app.Requests.AddEntryInClassnameMonthFeeRecordTableRequest;
import com.alrolia.ssba_database_management_app.Requests.AddMonthInClassnameFeeRecordTableRequest;
import com.alrolia.ssba_database_management_app.Requests.CreateFeeOutstandingRecordTableForOneMonthRequest;
import com.alrolia.ssba_database_management_app.Requests.RetrieveStudentForOneClassRequest;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the grid tables and scroll containers as fields so the scroll subclasses, the menu spinner
 * and the sizing pass can all reach them after onCreate has returned.
 */
public class AddFeeOutstandingForOneMonthActivity extends AppCompatActivity
{
    /**
     * A is the fixed top-left header cell, B the header row of column titles, C the column of row
     * numbers and D the body with one row per student; row i of C and row i of D describe the same
     * student because addRowToTableCandD always adds them together.
     */
    TableLayout tableA, tableB, tableC, tableD;
    /**
     * B scrolls sideways on its own; D sits inside scrollViewD so the body can scroll both ways,
     * and the horizontal offsets of B and D are mirrored onto each other.
     */
    HorizontalScrollView horizontalScrollViewB, horizontalScrollViewD;
    /**
     * C scrolls vertically in step with scrollViewD so each row number stays beside its student.
     */
    ScrollView scrollViewC, scrollViewD;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_fee_outstanding_for_one_month);
        setTitle("Add Fee Outstanding Record");

        // Container that receives the four grid components, placed below the month and year
        // spinners.
        final RelativeLayout rlRelativeLayoutClass = (RelativeLayout) findViewById(R.id.rlRelativelayoutClass);
        final Spinner sMonth = (Spinner) findViewById(R.id.sMonth);
        final Spinner sYear = (Spinner) findViewById(R.id.sYear);
        Button bConfirm = (Button) findViewById(R.id.bConfirm);

        //to make default month selected correspond to current month
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so for example 3 maps to April; the name must match a
        // spinner entry exactly for getPosition to find it.
        int month = c.get(Calendar.MONTH);
        String monthStr = "";
        if(month == 0) monthStr = "January";
        else if(month == 1) monthStr = "February";
        else if(month == 2) monthStr = "March";
        else if(month == 3) monthStr = "April";
        else if(month == 4) monthStr = "May";
        else if(month == 5) monthStr = "June";
        else if(month == 6) monthStr = "July";
        else if(month == 7) monthStr = "August";
        else if(month == 8) monthStr = "September";
        else if(month == 9) monthStr = "October";
        else if(month == 10) monthStr = "November";
        else if(month == 11) monthStr = "December";
        // The cast requires the month spinner's adapter to be an ArrayAdapter of String; the
        // current month name is looked up there and its position selected, and the year spinner
        // below is handled the same way with the year as text.
        sMonth.setSelection(((ArrayAdapter<String>) sMonth.getAdapter()).getPosition(monthStr));

        //to make default year selected correspond to current year
        sYear.setSelection(((ArrayAdapter<String>) sYear.getAdapter()).getPosition(Integer.toString(c.get(Calendar.YEAR))));

        // The dialog stays up until the student list response arrives and is dismissed at the
        // start of onResponse, or until the request fails. Touching outside it does not close it.
        final ProgressDialog progressDialog = ProgressDialog.show(AddFeeOutstandingForOneMonthActivity.this, "Please wait...",
            "Retrieving student list...", true);
        progressDialog.setCanceledOnTouchOutside(false);

        //programmatically create 4 tables
        tableA = new TableLayout(AddFeeOutstandingForOneMonthActivity.this);
        tableB = new TableLayout(AddFeeOutstandingForOneMonthActivity.this);
        tableC = new TableLayout(AddFeeOutstandingForOneMonthActivity.this);
        tableD = new TableLayout(AddFeeOutstandingForOneMonthActivity.this);
        // The custom subclasses are used for every scrolling part so that scrolling one moves its
        // partner; the tags set below tell each instance which partner to move.
        horizontalScrollViewB = new MyHorizontalScrollView(AddFeeOutstandingForOneMonthActivity.this);
        horizontalScrollViewD = new MyHorizontalScrollView(AddFeeOutstandingForOneMonthActivity.this);
        scrollViewC = new MyScrollView(AddFeeOutstandingForOneMonthActivity.this);
        scrollViewD = new MyScrollView(AddFeeOutstandingForOneMonthActivity.this);

        //set ID for the tables
        tableA.setId(R.id.tableA);
        // The layout rules below read these IDs through getId, so the IDs must be assigned before
        // those rules are built.
        horizontalScrollViewB.setId(R.id.horizontalScrollViewB);
        scrollViewC.setId(R.id.scrollViewC);
        scrollViewD.setId(R.id.scrollViewD);

        //set tag for the horizontal and vertical scroll view
        horizontalScrollViewB.setTag("horizontal scroll view b");
        // The tags are the only thing the scroll subclasses check to pick a partner, so these
        // strings must stay equal, ignoring case, to the ones tested in their onScrollChanged
        // methods.
        horizontalScrollViewD.setTag("horizontal scroll view d");
        scrollViewC.setTag("scroll view c");
        scrollViewD.setTag("scroll view d");

        //add the table to the relevant component
        horizontalScrollViewB.addView(tableB);
        scrollViewC.addView(tableC);
        // scrollViewD holds horizontalScrollViewD, which holds tableD, giving the body both
        // vertical and horizontal scrolling while B and C each scroll in one direction only.
        scrollViewD.addView(horizontalScrollViewD);
        horizontalScrollViewD.addView(tableD);

        //add layout params to the table by programmatically
        RelativeLayout.LayoutParams componentA_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A goes directly under the year spinner; B sits right of A on the same line, C under A,
        // and D right of C and under B, with C and D both ending above the Confirm button.
        componentA_Params.addRule(RelativeLayout.BELOW, R.id.sYear);

        RelativeLayout.LayoutParams componentB_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
        componentB_Params.addRule(RelativeLayout.RIGHT_OF, tableA.getId());
        componentB_Params.addRule(RelativeLayout.BELOW, R.id.sYear);

        RelativeLayout.LayoutParams componentC_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
        componentC_Params.addRule(RelativeLayout.BELOW, tableA.getId());
        componentC_Params.addRule(RelativeLayout.ABOVE, R.id.bConfirm);

        RelativeLayout.LayoutParams componentD_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
        componentD_Params.addRule(RelativeLayout.RIGHT_OF, scrollViewC.getId());
        componentD_Params.addRule(RelativeLayout.BELOW, horizontalScrollViewB.getId());
        componentD_Params.addRule(RelativeLayout.ABOVE, R.id.bConfirm);

        //add the table to the bottom
        rlRelativeLayoutClass.addView(tableA, componentA_Params);
        rlRelativeLayoutClass.addView(horizontalScrollViewB, componentB_Params);
        rlRelativeLayoutClass.addView(scrollViewC, componentC_Params);
        rlRelativeLayoutClass.addView(scrollViewD, componentD_Params);

        //generate data for table A and B
        String tableALabel  = " No. ";
        // These four titles pair by index with the four cells addRowToTableCandD puts in each body
        // row (name, check box, fee field, remark field), which is how onWindowFocusChanged
        // matches column widths.
        String[] tableBLabel = { " Student Name ", " Paid ", " Fee Amount (RM) ", " Remark "};

        // Headers are added before any request is sent, so row 0 of A and B exists whatever the
        // student request returns.
        setupTableAandB(tableALabel, tableBLabel);

        //php retrieve student from student table with className = picked class name
        Response.Listener<String> responseListener = new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                try
                {
                    progressDialog.dismiss();
                    // The reply is a JSON array: element 0 is an object carrying the success flag,
                    // and element 1 is an array of student names in display order.
                    JSONArray jsonResponse = new JSONArray(response);
                    boolean success = jsonResponse.getJSONObject(0).getBoolean("success");

                    if(success)
                    {
                        //to populate the table with retrieved student name
                        for(int i=0; i<jsonResponse.getJSONArray(1).length(); i++)
                        {
                            String tableDLabel = jsonResponse.getJSONArray(1).getString(i);
                            // Rows are numbered from 1, so the third name returned gets the number
                            // 3 in table C.
                            addRowToTableCandD(Integer.toString(i + 1), tableDLabel);
                        }
                    }
                    else
                    {
                        //tell the teacher that student list is empty
                        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                finish();
                            }
                        };

                        android.support.v7.app.AlertDialog.Builder failBuilder = new android.support.v7.app.AlertDialog.Builder(AddFeeOutstandingForOneMonthActivity.this);
                        failBuilder.setMessage("Student list is empty!").setNegativeButton("Ok", onClickListener)
                            .setCancelable(false).create().show();
                    }


                }
                catch (JSONException e)
                {
                    // The progress dialog was already dismissed before parsing, so a parse error
                    // leaves the screen showing only the header rows, and says so.
                    e.printStackTrace();
                    new ServerErrorListener(AddFeeOutstandingForOneMonthActivity.this, progressDialog).onErrorResponse(new ParseError(e));
                }
            }
        };
        // Sends the class name taken from the launching intent; the ServerErrorListener is given
        // this activity and the progress dialog for the failure path.
        RetrieveStudentForOneClassRequest retrieveStudentRequest = new RetrieveStudentForOneClassRequest(getIntent()
            .getStringExtra("className"), responseListener, new ServerErrorListener(AddFeeOutstandingForOneMonthActivity.this, progressDialog));
        // A new queue is created here, and each later request in this activity builds its own
        // queue the same way.
        RequestQueue retrieveStudentQueue = Volley.newRequestQueue(AddFeeOutstandingForOneMonthActivity.this);
        retrieveStudentQueue.add(retrieveStudentRequest);

        bConfirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The three lists are parallel: index i of each describes body row i of table D.
                final ArrayList<String> studentName = new ArrayList<>();
                final ArrayList<String> feeAmount = new ArrayList<>();
                final ArrayList<String> remark = new ArrayList<>();
                int noOfPaidStudent = 0;
                // C's row count equals the number of students, since C and D each get one row per
                // student.
                final int classSize = tableC.getChildCount();
                // For example April and the chosen year give "April", a space, then the year; this
                // same string names the month in all three requests of the chain.
                final String month = sMonth.getSelectedItem().toString() + " " + sYear.getSelectedItem().toString();

                // Validation stops at the first ticked row with an empty fee: a dialog naming that
                // student appears and nothing is sent. Unticked rows need no fee and send whatever
                // was typed, even if empty.
                for(int i=0; i<tableC.getChildCount(); i++)
                {
                    //get ready ArrayList of studentName with paid status, fee amount and remark
                    if(((CheckBox)((TableRow)tableD.getChildAt(i)).getChildAt(1)).isChecked())
                    {
                        if(((EditText)((TableRow)tableD.getChildAt(i)).getChildAt(2)).getText().toString().equals(""))
                        {
                            android.support.v7.app.AlertDialog.Builder failBuilder = new android.support.v7.app.AlertDialog.Builder(
                                AddFeeOutstandingForOneMonthActivity.this);
                            failBuilder.setMessage("Please enter 'Fee Amount(RM)' for " + ((TextView)((TableRow)tableD.getChildAt(i))
                                    .getChildAt(0)).getText().toString()
                                + ".").setNegativeButton("Retry", null).setCancelable(false).create().show();
                            return;
                        }
                        // Paid rows send the name with "Yes" appended and are counted; unpaid rows
                        // below send the name with " - " appended, so the paid state travels
                        // inside the name string.
                        studentName.add(i, ((TextView) ((TableRow) tableD.getChildAt(i)).getChildAt(0)).getText()
                            .toString() + "Yes");
                        noOfPaidStudent++;
                    }
                    else
                    {
                        studentName.add(i, ((TextView) ((TableRow) tableD.getChildAt(i)).getChildAt(0)).getText().toString() + " - ");
                    }

                    feeAmount.add(i, ((EditText)((TableRow)tableD.getChildAt(i)).getChildAt(2)).getText().toString());
                    remark.add(i, ((EditText) ((TableRow) tableD.getChildAt(i)).getChildAt(3)).getText().toString());
                }
                // Integer division truncates; for example, 2 paid out of 3 gives 66, which is sent
                // as "66%". An empty class has no percentage to divide out.
                final int percentagePaid = classSize == 0 ? 0 : noOfPaidStudent * 100 /classSize;
                // Copied into a final local so the anonymous confirmation listener can capture it.
                final int finalNoOfPaidStudent = noOfPaidStudent;

                // Runs only after the teacher answers Yes in the confirmation dialog built at the
                // end of this click handler.
                DialogInterface.OnClickListener ConfirmationClickListener = new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // This dialog shadows the outer one; the first two steps leave it showing
                        // on success while the next request runs, and dismiss it on a false
                        // success before showing the failure message.
                        final ProgressDialog progressDialog = ProgressDialog.show(AddFeeOutstandingForOneMonthActivity.this, "Please wait...",
                            "Adding fee record...", true);
                        progressDialog.setCanceledOnTouchOutside(false);

                        //create "className month fee record" table and "className fee record" table if not exist
                        Response.Listener<String> responseListener = new Response.Listener<String>()
                        {
                            @Override
                            public void onResponse(String response)
                            {
                                try
                                {
                                    // Every reply in this chain is a single JSON object with a
                                    // boolean success field.
                                    JSONObject jsonResponse = new JSONObject(response);
                                    boolean success = jsonResponse.getBoolean("success");

                                    if(success)
                                    {
                                        //add new entry in newly created table or to existing table
                                        Response.Listener<String> responseListener = new Response.Listener<String>()
                                        {
                                            @Override
                                            public void onResponse(String response)
                                            {
                                                try
                                                {
                                                    JSONObject jsonResponse = new JSONObject(response);
                                                    boolean success = jsonResponse.getBoolean("success");

                                                    if(success)
                                                    {
                                                        //add month to existing fee record table or newly created fee record table
                                                        Response.Listener<String> responseListener = new Response.Listener<String>()
                                                        {
                                                            @Override
                                                            public void onResponse(String response)
                                                            {
                                                                try
                                                                {
                                                                    progressDialog.dismiss();
                                                                    JSONObject jsonResponse = new JSONObject(response);
                                                                    boolean success = jsonResponse.getBoolean("success");

                                                                    if(success)
                                                                    {
                                                                        //return to FeeOutstandingForOneClassActivity if successfully added
                                                                        Intent intent = new Intent(
                                                                            AddFeeOutstandingForOneMonthActivity.this, FeeOutstandingForOneClassActivity.class);
                                                                        // Both extras are copied from this activity's own
                                                                        // intent so the next screen opens on the same
                                                                        // teacher name and class.
                                                                        intent.putExtra("name", getIntent().getStringExtra("name"));
                                                                        intent.putExtra("className", getIntent().getStringExtra("className"));
                                                                        startActivity(intent);
                                                                    }
                                                                    else
                                                                    {
                                                                        //tell the teacher adding failed
                                                                        android.support.v7.app.AlertDialog.Builder failBuilder = new android.support.v7.app.AlertDialog.Builder(
                                                                            AddFeeOutstandingForOneMonthActivity.this);
                                                                        // Retry only closes the dialog; pressing Confirm
                                                                        // again rebuilds the lists and reruns the chain from
                                                                        // step one.
                                                                        failBuilder.setMessage("Add fee record failed!").setNegativeButton("Retry", null)
                                                                            .create().show();
                                                                    }

                                                                }
                                                                catch (JSONException e)
                                                                {
                                                                    e.printStackTrace();
                                                                    new ServerErrorListener(AddFeeOutstandingForOneMonthActivity.this, progressDialog).onErrorResponse(new ParseError(e));
                                                                }
                                                            }
                                                        };
                                                        // Sends the month and the three parallel lists built
                                                        // from the table, in body row order.
                                                        AddEntryInClassnameMonthFeeRecordTableRequest request = new AddEntryInClassnameMonthFeeRecordTableRequest(
                                                            getIntent().getStringExtra("className"), month, studentName, feeAmount, remark, responseListener, new ServerErrorListener(AddFeeOutstandingForOneMonthActivity.this, progressDialog));
                                                        RequestQueue queue = Volley.newRequestQueue(AddFeeOutstandingForOneMonthActivity.this);
                                                        queue.add(request);
                                                    }
                                                    else
                                                    {
                                                        progressDialog.dismiss();
                                                        //tell the teacher adding failed
                                                        android.support.v7.app.AlertDialog.Builder failBuilder = new android.support.v7.app.AlertDialog.Builder(
                                                            AddFeeOutstandingForOneMonthActivity.this);
                                                        failBuilder.setMessage("Add fee record failed!").setNegativeButton("Retry", null)
                                                            .create().show();
                                                    }
                                                }
                                                catch (JSONException e)
                                                {
                                                    e.printStackTrace();
                                                    new ServerErrorListener(AddFeeOutstandingForOneMonthActivity.this, progressDialog).onErrorResponse(new ParseError(e));
                                                }
                                            }
                                        };

                                        //to add entry to existing table or a newly created table
                                        AddMonthInClassnameFeeRecordTableRequest request = new AddMonthInClassnameFeeRecordTableRequest(
                                            getIntent().getStringExtra("className"), month, Integer.toString(classSize),
                                            Integer.toString(finalNoOfPaidStudent), Integer.toString(percentagePaid) + "%", responseListener, new ServerErrorListener(AddFeeOutstandingForOneMonthActivity.this, progressDialog));
                                        RequestQueue queue = Volley.newRequestQueue(AddFeeOutstandingForOneMonthActivity.this);
                                        queue.add(request);
                                    }
                                    else
                                    {
                                        progressDialog.dismiss();
                                        //tell the teacher that the month and year picked already exist
                                        android.support.v7.app.AlertDialog.Builder failBuilder = new android.support.v7.app.AlertDialog.Builder(
                                            AddFeeOutstandingForOneMonthActivity.this);
                                        failBuilder.setMessage("Month & year picked already exist! Pick another period.")
                                            .setNegativeButton("Retry", null).create().show();
                                    }

                                }
                                catch (JSONException e)
                                {
                                    e.printStackTrace();
                                    new ServerErrorListener(AddFeeOutstandingForOneMonthActivity.this, progressDialog).onErrorResponse(new ParseError(e));
                                }
                            }
                        };

                        // Step one of the chain starts here; each following request is queued only
                        // inside the previous success branch, so the three never overlap.
                        CreateFeeOutstandingRecordTableForOneMonthRequest createFeeOutstandingRecordTableForOneMonthRequest = new CreateFeeOutstandingRecordTableForOneMonthRequest(
                            getIntent().getStringExtra("className"), month, responseListener, new ServerErrorListener(AddFeeOutstandingForOneMonthActivity.this, progressDialog));
                        RequestQueue queue = Volley.newRequestQueue(AddFeeOutstandingForOneMonthActivity.this);
                        queue.add(createFeeOutstandingRecordTableForOneMonthRequest);
                    }
                };

                android.app.AlertDialog.Builder ConfirmationBuilder = new android.app.AlertDialog.Builder(
                    AddFeeOutstandingForOneMonthActivity.this);
                // The question names the class from the intent and the chosen month text; No just
                // closes the dialog and nothing is sent.
                ConfirmationBuilder.setMessage("Add fee record for " + getIntent().getStringExtra("className") + "'s "
                    + month + "?").setPositiveButton("Yes", ConfirmationClickListener)
                    .setNegativeButton("No", null)
                    .create().show();
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // Ends this activity directly when back is pressed.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.add_attendance_actionbar, menu);
        // The menu item with id spinner carries a Spinner as its action view, filled from the
        // selection_arrays resource.
        final Spinner spinner = (Spinner) MenuItemCompat.getActionView(menu.findItem(R.id.spinner));

        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
            R.array.selection_arrays, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);

                // The selected entry's text is shown in white. Position 1 ticks every Paid box and
                // position 2 clears them all; any other position leaves the boxes as they are.
                // Picking the entry already selected does not call this method again, as with any
                // Spinner.
                if(position == 1)
                {
                    //set all to paid
                    for(int i = 0; i<tableC.getChildCount(); i++)
                    {
                        ((CheckBox)((TableRow)tableD.getChildAt(i)).getChildAt(1)).setChecked(true);
                    }
                }
                else if(position == 2)
                {
                    //set all to unpaid
                    for(int i = 0; i<tableC.getChildCount(); i++)
                    {
                        ((CheckBox)((TableRow)tableD.getChildAt(i)).getChildAt(1)).setChecked(false);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        // Returning true lets the menu show.
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Runs after layout when the window gains or loses focus, so real sizes are available;
        // with no students there is no body row to match. A and C are compared by whole-table
        // width, and the narrower side's first cell takes the other's first-cell width as its
        // minimum.
        if(tableC.getChildCount() != 0) //if there are students added
        {
            //get the width for every column of table A and C and use the widest for both to set the minimum width later
            if(tableA.getWidth() > tableC.getWidth())
            {
                ((TableRow)tableC.getChildAt(0)).getChildAt(0).setMinimumWidth(((TableRow)tableA.getChildAt(0)).getChildAt(0).getWidth());
            }
            else
            {
                ((TableRow)tableA.getChildAt(0)).getChildAt(0).setMinimumWidth(((TableRow)tableC.getChildAt(0)).getChildAt(0).getWidth());
            }

            // For each column, the narrower of header cell i and first body cell i takes the wider
            // one's width as its minimum; for example a 120-pixel header and a 90-pixel body cell
            // raise the body cell to 120. In a TableLayout a column takes its widest cell's width,
            // so widening row 0 widens that whole column of D.
            for(int i = 0; i<((TableRow)tableB.getChildAt(0)).getChildCount(); i++)
            {
                if(((TableRow) tableB.getChildAt(0)).getChildAt(i).getWidth() > ((TableRow) tableD.getChildAt(0)).getChildAt(i).getWidth())
                    ((TableRow) tableD.getChildAt(0)).getChildAt(i).setMinimumWidth(((TableRow)tableB.getChildAt(0)).getChildAt(i).getWidth());
                else
                    ((TableRow) tableB.getChildAt(0)).getChildAt(i).setMinimumWidth(((TableRow)tableD.getChildAt(0)).getChildAt(i).getWidth());
            }
            // Each number cell in C takes the height of the name cell in the matching D row, so
            // the number stays level with its student even though D's rows also hold a check box
            // and text fields.
            for(int i = 0; i<tableC.getChildCount(); i++)
            {
                ((TableRow)tableC.getChildAt(i)).getChildAt(0).setMinimumHeight(((TableRow)tableD.getChildAt(i)).getChildAt(0).getHeight());
            }
        }
    }

    //function that sets up the header text view
    TextView headerTextView(String label)
    {
        //set up the header textView
        TextView headerTextView = new TextView(AddFeeOutstandingForOneMonthActivity.this);
        headerTextView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        headerTextView.setText(label);
        headerTextView.setGravity(Gravity.CENTER);
        headerTextView.setTextColor(getResources().getColor(R.color.colorAccent));
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
            TableRow.LayoutParams.MATCH_PARENT);
        // One-pixel margins on every side leave a gap around the cell where the row's accent
        // background shows through as grid lines.
        params.setMargins(1,1,1,1);
        headerTextView.setLayoutParams(params);
        return headerTextView;
    }

    //function that sets up the content text view
    TextView contentTextView(String label)
    {
        // Same as headerTextView but a white cell with black text, used for body cells in C and D.
        TextView contentTextView = new TextView(AddFeeOutstandingForOneMonthActivity.this);
        contentTextView.setBackgroundColor(Color.WHITE);
        contentTextView.setText(label);
        contentTextView.setGravity(Gravity.CENTER);
        contentTextView.setTextColor(Color.BLACK);
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
            TableRow.LayoutParams.MATCH_PARENT);
        params.setMargins(1,1,1,1);
        contentTextView.setLayoutParams(params);
        return contentTextView;
    }

    //class extend that change the behavior of "onScrollChanged" method
    //to achieve the effect of synchronizing horizontal scrolling
    class MyHorizontalScrollView extends HorizontalScrollView
    {
        public MyHorizontalScrollView(Context context)
        {
            super(context);
        }

        /**
         * Mirrors only the horizontal offset onto the partner chosen by tag, B onto D or D onto B.
         * The partner's own onScrollChanged then mirrors back, but as its position already
         * matches, scrollTo makes no further change and the echo ends.
         */
        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt)
        {
            //check on tag and scroll the relevant table
            if(((String)getTag()).equalsIgnoreCase("horizontal scroll view b"))
                horizontalScrollViewD.scrollTo(l, 0);
            else
                horizontalScrollViewB.scrollTo(l, 0);
        }
    }


    //class extend that change the behavior of "onScrollChanged" method
    //to achieve the effect of synchronizing vertical scrolling
    class MyScrollView extends ScrollView
    {
        public MyScrollView(Context context)
        {
            super(context);
        }

        /**
         * Same pairing for vertical offsets between C and scrollViewD, so the row numbers follow
         * the body rows up and down.
         */
        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt)
        {
            //check on tag and scroll the relevant table
            if(((String)getTag()).equalsIgnoreCase("scroll view c"))
                scrollViewD.scrollTo(0, t);
            else
                scrollViewC.scrollTo(0, t);
        }
    }

    /**
     * Builds the single header row of A and of B; it runs before any body rows exist, and the
     * sizing pass later reads row 0 of both.
     */
    private void setupTableAandB(String tableALabel, String[] tableBLabel)
    {
        //set up first row
        TableRow componentATableRow = new TableRow(AddFeeOutstandingForOneMonthActivity.this);
        TextView textView;

        //set up each header text view
        textView = headerTextView(tableALabel);

        //add text view to row and add row to table
        componentATableRow.addView(textView);
        // The accent background fills the one-pixel gaps left around each header cell.
        componentATableRow.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        tableA.addView(componentATableRow);

        TableRow componentBTableRow = new TableRow(AddFeeOutstandingForOneMonthActivity.this);
        for(int x = 0; x<tableBLabel.length; x++)
        {
            //set up each header text view
            textView = headerTextView(tableBLabel[x]);

            //add text view to row
            componentBTableRow.addView(textView);
        }

        //add row to table
        componentBTableRow.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        tableB.addView(componentBTableRow);
    }

    /**
     * Adds one student as a matching pair of rows: the number cell in C and, in D, the name, a
     * Paid check box, a fee field and a remark field, in the cell order that the Confirm handler
     * and the menu spinner index into.
     */
    private void addRowToTableCandD(String tableCLabel, String tableDLabel)
    {
        TextView textView;

        //set up the view
        TableRow componentCTableRow = new TableRow(AddFeeOutstandingForOneMonthActivity.this);
        textView = contentTextView(tableCLabel);
        componentCTableRow.addView(textView);
        componentCTableRow.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        tableC.addView(componentCTableRow);

        TableRow componentDTableRow = new TableRow(AddFeeOutstandingForOneMonthActivity.this);
        textView = contentTextView(tableDLabel);
        componentDTableRow.addView(textView);

        CheckBox cb = new CheckBox(getApplicationContext());
        cb.setBackgroundColor(Color.WHITE);
        // One LayoutParams instance is shared by the check box and both text fields of the row.
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
            TableRow.LayoutParams.MATCH_PARENT);
        params.setMargins(1,1,1,1);
        cb.setLayoutParams(params);
        // Sets the check box height to the height of C's first row minus 2.
        cb.setHeight(tableC.getChildAt(0).getHeight() - 2);
        componentDTableRow.addView(cb);

        EditText etFeeAmount = new EditText(AddFeeOutstandingForOneMonthActivity.this);
        etFeeAmount.setBackgroundColor(Color.WHITE);
        etFeeAmount.setLayoutParams(params);
        etFeeAmount.setTextColor(Color.BLACK);
        etFeeAmount.setGravity(Gravity.CENTER);
        // Numeric keyboard that also accepts a decimal point, so amounts such as 12.50 can be
        // typed.
        etFeeAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        etFeeAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        componentDTableRow.addView(etFeeAmount);

        EditText etRemark = new EditText(AddFeeOutstandingForOneMonthActivity.this);
        etRemark.setBackgroundColor(Color.WHITE);
        etRemark.setLayoutParams(params);
        etRemark.setTextColor(Color.BLACK);
        etRemark.setGravity(Gravity.CENTER);
        // Free text that capitalises the first letter of each sentence.
        etRemark.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        etRemark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        componentDTableRow.addView(etRemark);

        componentDTableRow.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        // Adding to D last keeps D's row count equal to C's once each call returns, which the
        // Confirm loop and the spinner rely on when they index D by C's count.
        tableD.addView(componentDTableRow);
    }
}

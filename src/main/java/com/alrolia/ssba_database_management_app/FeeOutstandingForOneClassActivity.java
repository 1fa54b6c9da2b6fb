/*
 * Shows one class's fee outstanding record as a grid whose header row and row-number column stay
 * lined up with a body that scrolls both ways, and lets the user add, edit or delete monthly
 * records. onCreate builds four tables, fetches the records with a Volley request and adds one row
 * per month. onCreateOptionsMenu wires the action-bar spinner and button that act on the rows the
 * user selects. The shared activity_mode string decides what that button, the back key and the
 * focus handler do. Rows of tables C and D are only ever added together, so row i of C's selection
 * controls matches row i of D's data.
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
import com.alrolia.ssba_database_management_app.Requests.DeleteFeeOutstandingRecordRequest;
import com.alrolia.ssba_database_management_app.Requests.RetrieveFeeOutstandingForOneClassRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeeOutstandingForOneClassActivity extends AppCompatActivity {

    /**
     * The four tables form one grid: A is the fixed top-left corner, B the header row that scrolls
     * sideways, C the row-number column that scrolls vertically, and D the body, which sits in
     * both a vertical and a horizontal scroller.
     */
    ScrollView scrollViewC, scrollViewD;
    HorizontalScrollView horizontalScrollViewB, horizontalScrollViewD;
    TableLayout tableA, tableB, tableC, tableD;
    /**
     * Holds FEE_OUTSTANDING_RECORD, EDIT_FEE_OUTSTANDING or DELETE_FEE_OUTSTANDING; the action-bar
     * button, onBackPressed and onWindowFocusChanged branch on it.
     */
    String activity_mode;
    /**
     * Both are assigned only in onCreateOptionsMenu, so they are null until the options menu has
     * been created.
     */
    Spinner spinner;
    ImageButton actionBarButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_list);
        // The class name passed in by the starting screen is used here for the title, for the
        // fetch request and for every screen this one starts.
        setTitle(getIntent().getStringExtra("className") + "'s fee outstanding record");

        activity_mode = "FEE_OUTSTANDING_RECORD";

        //Main UI layout
        RelativeLayout rlRelativeLayoutClass = (RelativeLayout) findViewById(R.id.rlRelativelayoutClass);

         /* None Scrolling Parts */
        //Buttons
        final Button bAdd = (Button) findViewById(R.id.bAddClass);
        final Button bEdit = (Button) findViewById(R.id.bEditClass);
        final Button bDelete = (Button) findViewById(R.id.bDeleteClass);

        // Shown indeterminate before the request is queued; the success path dismisses it first,
        // and the same dialog is handed to the error listener.
        final ProgressDialog progressDialog = ProgressDialog.show(FeeOutstandingForOneClassActivity.this, "Please wait...", "Retrieving fee outstanding record...", true);
        progressDialog.setCanceledOnTouchOutside(false);

        //Scrolling parts
        //TableLayout
        tableA = new TableLayout(this);
        tableB = new TableLayout(this);
        tableC = new TableLayout(this);
        tableD = new TableLayout(this);

        //HorizontalScrollView
        horizontalScrollViewB = new MyHorizontalScrollView(this);
        horizontalScrollViewD = new MyHorizontalScrollView(this);

        //ScrollView
        scrollViewC = new MyScrollView(this);
        scrollViewD = new MyScrollView(this);

        //id
        tableA.setId(R.id.tableA);
        horizontalScrollViewB.setId(R.id.horizontalScrollViewB);
        scrollViewC.setId(R.id.scrollViewC);
        scrollViewD.setId(R.id.scrollViewD);

        // The tags are how the shared scroller subclasses tell which instance is scrolling and
        // therefore which partner to move.
        horizontalScrollViewB.setTag("horizontal scroll view b");
        horizontalScrollViewD.setTag("horizontal scroll view d");
        scrollViewC.setTag("scroll view c");
        scrollViewD.setTag("scroll view d");

        //Adding View
        horizontalScrollViewB.addView(tableB);
        scrollViewC.addView(tableC);

        // D is wrapped vertical outside, horizontal inside, so the body scrolls on both axes while
        // B and C each follow only one of them.
        scrollViewD.addView(horizontalScrollViewD);
        horizontalScrollViewD.addView(tableD);

        //Setup Scrolling UI Part Layout
        RelativeLayout.LayoutParams componentB_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        componentB_Params.addRule(RelativeLayout.RIGHT_OF, tableA.getId());

        RelativeLayout.LayoutParams componentC_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        componentC_Params.addRule(RelativeLayout.BELOW, tableA.getId());

        RelativeLayout.LayoutParams componentD_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        componentD_Params.addRule(RelativeLayout.RIGHT_OF, scrollViewC.getId());
        componentD_Params.addRule(RelativeLayout.BELOW, horizontalScrollViewB.getId());

        //Adding to layout
        rlRelativeLayoutClass.addView(tableA);
        rlRelativeLayoutClass.addView(horizontalScrollViewB, componentB_Params);
        rlRelativeLayoutClass.addView(scrollViewC, componentC_Params);
        rlRelativeLayoutClass.addView(scrollViewD, componentD_Params);

        // Four header columns, matching the four parallel arrays read from the response and the
        // four cells added to each row of D.
        String tableBLabel[] = {" Month ", " Fee Collected (%) ", " Total Students ", " Student Paid "};

        // Header rows must exist before any data row, because onWindowFocusChanged compares the
        // first row of B against the first row of D cell by cell.
        setupTableAandB(" No. ", tableBLabel);

        //Retrieve fee outstanding record from database
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    progressDialog.dismiss();

                    // The response is a JSON array: element 0 is an object carrying the success
                    // flag, and elements 1 to 4 are parallel arrays, one per column, indexed by
                    // row.
                    JSONArray jsonResponse = new JSONArray(response);
                    boolean success = jsonResponse.getJSONObject(0).getBoolean("success");
                    // One array is reused for every row; this works because addRowToTableCandD
                    // copies the strings into new TextViews and captures the month as its own
                    // final value before the next pass overwrites the array.
                    String tableDLabel[] = new String[4];

                    if(success==true) {
                        // The row count comes from element 1 alone, so arrays 2 to 4 must be at
                        // least as long; a shorter one makes getString throw a JSONException,
                        // which goes to the catch below. For example, three months give rows
                        // numbered 1, 2 and 3.
                        for(int i=0; i<jsonResponse.getJSONArray(1).length(); i++) {
                            tableDLabel[0] = jsonResponse.getJSONArray(1).getString(i);
                            tableDLabel[1] = jsonResponse.getJSONArray(2).getString(i);
                            tableDLabel[2] = jsonResponse.getJSONArray(3).getString(i);
                            tableDLabel[3] = jsonResponse.getJSONArray(4).getString(i);

                            addRowToTableCandD(Integer.toString(i+1), tableDLabel);
                        }
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(FeeOutstandingForOneClassActivity.this);
                        builder.setMessage("No fee outstanding record.")
                                .setNegativeButton("Ok", null)
                                .create()
                                .show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed body is reported through the same listener used for network
                    // errors, wrapped as a Volley ParseError.
                    new ServerErrorListener(FeeOutstandingForOneClassActivity.this, progressDialog).onErrorResponse(new ParseError(e));
                }
            }
        };

        // A fresh request queue is created for this single request.
        RetrieveFeeOutstandingForOneClassRequest retrieveFeeOutstandingRequest = new RetrieveFeeOutstandingForOneClassRequest(getIntent().getStringExtra("className"), responseListener, new ServerErrorListener(FeeOutstandingForOneClassActivity.this, progressDialog));
        RequestQueue queue = Volley.newRequestQueue(FeeOutstandingForOneClassActivity.this);
        queue.add(retrieveFeeOutstandingRequest);

        //OnClickListener
        bAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes along the "name" extra so each following screen can carry it on.
                Intent intent = new Intent(FeeOutstandingForOneClassActivity.this, AddFeeOutstandingForOneMonthActivity.class);
                intent.putExtra("name", getIntent().getStringExtra("name"));
                intent.putExtra("className", getIntent().getStringExtra("className"));
                startActivity(intent);
            }
        });

        bDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode switching needs at least one row, since the control sizing below reads the
                // first rows of tables A and D.
                if(tableC.getChildCount() != 0) {
                    if (bDelete.getText() == "Cancel") {
                        // This branch restores the normal view: the other buttons return, the
                        // selection controls go, and each row of C gets its plain row number back.
                        bAdd.setVisibility(View.VISIBLE);
                        bEdit.setVisibility(View.VISIBLE);
                        spinner.setVisibility(View.GONE);
                        actionBarButton.setVisibility(View.GONE);
                        bDelete.setText("Delete");

                        activity_mode = "FEE_OUTSTANDING_RECORD";
                        setTitle(getIntent().getStringExtra("className") + "'s fee outstanding record");

                        for (int i = 0; i < tableC.getChildCount(); i++) {
                            // Row numbers are rebuilt from the index, i + 1, the same numbering
                            // onResponse used when the rows were first added.
                            TextView textView = contentTextView(Integer.toString(i + 1));
                            // The width is the corner cell's width minus 2 for the 1-pixel left
                            // and right margins set in contentTextView, so the column keeps the
                            // header's width; a 60-pixel corner cell gives a 58-pixel number cell.
                            textView.setWidth(tableA.getChildAt(0).getWidth() - 2);
                            ((TableRow) tableC.getChildAt(i)).removeAllViews();
                            ((TableRow) tableC.getChildAt(i)).addView(textView);
                        }
                    } else {
                        // This branch enters delete mode: Add and Edit are hidden, the spinner for
                        // checking or clearing every row is shown, and the action-bar button gets
                        // the delete icon.
                        bAdd.setVisibility(View.GONE);
                        bEdit.setVisibility(View.GONE);
                        spinner.setVisibility(View.VISIBLE);
                        actionBarButton.setVisibility(View.VISIBLE);
                        actionBarButton.setImageResource(R.drawable.delete);
                        bDelete.setText("Cancel");

                        activity_mode = "DELETE_FEE_OUTSTANDING";
                        setTitle("Delete Fee Outstanding Record");

                        for (int i = 0; i < tableC.getChildCount(); i++) {
                            // Each number cell is replaced by a checkbox sized to the first body
                            // row's height and the corner cell's width, each minus the 2 pixels of
                            // margin, so the grid's rows stay aligned with table D.
                            CheckBox cb = new CheckBox(getApplicationContext());
                            cb.setBackgroundColor(Color.WHITE);
                            TableRow.LayoutParams params = new TableRow.LayoutParams(
                                    TableRow.LayoutParams.WRAP_CONTENT,
                                    TableRow.LayoutParams.MATCH_PARENT);
                            params.setMargins(1, 1, 1, 1);
                            cb.setLayoutParams(params);
                            cb.setHeight(tableD.getChildAt(0).getHeight() - 2);
                            cb.setWidth(tableA.getChildAt(0).getWidth() - 2);

                            ((TableRow) tableC.getChildAt(i)).removeAllViews();
                            ((TableRow) tableC.getChildAt(i)).addView(cb);
                        }
                    }
                }
                else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(FeeOutstandingForOneClassActivity.this);
                    builder.setMessage("Fee outstanding record is empty!")
                            .setNegativeButton("Ok", null)
                            .create()
                            .show();
                }
            }
        });

        bEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tableC.getChildCount() != 0) {
                    if (bEdit.getText() == "Cancel") {
                        bAdd.setVisibility(View.VISIBLE);
                        bDelete.setVisibility(View.VISIBLE);
                        actionBarButton.setVisibility(View.GONE);
                        bEdit.setText("Edit");

                        activity_mode = "FEE_OUTSTANDING_RECORD";
                        setTitle(getIntent().getStringExtra("className") + "'s fee outstanding record");

                        for (int i = 0; i < tableC.getChildCount(); i++) {
                            TextView textView = contentTextView(Integer.toString(i + 1));
                            textView.setWidth(tableA.getChildAt(0).getWidth() - 2);
                            ((TableRow) tableC.getChildAt(i)).removeAllViews();
                            ((TableRow) tableC.getChildAt(i)).addView(textView);
                        }
                    } else {
                        // This branch enters edit mode; unlike delete mode the spinner is not
                        // shown, since only one record can be edited at a time.
                        bAdd.setVisibility(View.GONE);
                        bDelete.setVisibility(View.GONE);
                        actionBarButton.setVisibility(View.VISIBLE);
                        actionBarButton.setImageResource(R.drawable.edit);
                        bEdit.setText("Cancel");

                        activity_mode = "EDIT_FEE_OUTSTANDING";
                        setTitle("Edit Fee Outstanding Record");

                        for (int i = 0; i < tableC.getChildCount(); i++) {
                            // Each number cell becomes a radio button; every button sits in its
                            // own table row rather than in a RadioGroup, so nothing makes them
                            // exclusive automatically.
                            RadioButton rb = new RadioButton(getApplicationContext());
                            rb.setBackgroundColor(Color.WHITE);
                            TableRow.LayoutParams params = new TableRow.LayoutParams(
                                    TableRow.LayoutParams.WRAP_CONTENT,
                                    TableRow.LayoutParams.MATCH_PARENT);
                            params.setMargins(1, 1, 1, 1);
                            rb.setLayoutParams(params);
                            rb.setHeight(tableD.getChildAt(0).getHeight() - 2);
                            rb.setWidth(tableA.getChildAt(0).getWidth() - 2);

                            ((TableRow) tableC.getChildAt(i)).removeAllViews();
                            ((TableRow) tableC.getChildAt(i)).addView(rb);
                        }

                        //Only allow 1 RadioButton to be selected at a time
                        for (int k = 0; k < tableC.getChildCount(); k++) {
                            final int finalK = k;
                            ((RadioButton)((TableRow) tableC.getChildAt(k)).getChildAt(0)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    for(int j=0; j<tableC.getChildCount(); j++) {
                                        if(((TableRow) tableC.getChildAt(j)).getChildAt(0) != ((TableRow) tableC.getChildAt(finalK)).getChildAt(0))
                                            ((RadioButton)((TableRow) tableC.getChildAt(j)).getChildAt(0)).setChecked(false);
                                    }
                                }
                            });
                        }
                    }
                }
                else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(FeeOutstandingForOneClassActivity.this);
                    builder.setMessage("Fee outstanding record is empty!")
                            .setNegativeButton("Ok", null)
                            .create()
                            .show();
                }
            }
        });
    }

    /* ACTION BAR */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.android_action_bar_spinner_menu, menu);
        // The spinner and image button are action views of menu items, taken from the inflated
        // menu; this is the only place they are assigned.
        spinner = (Spinner) MenuItemCompat.getActionView(menu.findItem(R.id.spinner));
        actionBarButton = (ImageButton) MenuItemCompat.getActionView(menu.findItem(R.id.actionbarButton));

        // getColor(int) on Resources is deprecated on newer platforms but still returns the
        // colour.
        actionBarButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        // The choices come from a string array resource; the listener below acts on positions 1
        // and 2, and position 0 does nothing.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.selection_arrays, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        // Processing the spinner selection
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);

                // Position 1 checks every row's checkbox and position 2 clears them all. The casts
                // assume delete mode, the only mode in which the spinner is shown.
                if(position==1) {
                    for(int i=0; i<tableC.getChildCount(); i++) {
                        ((CheckBox)((TableRow) tableC.getChildAt(i)).getChildAt(0)).setChecked(true);
                    }
                } else if(position==2) {
                    for(int i=0; i<tableC.getChildCount(); i++) {
                        ((CheckBox)((TableRow) tableC.getChildAt(i)).getChildAt(0)).setChecked(false);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Processing the action bar buttons
        actionBarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity_mode == "DELETE_FEE_OUTSTANDING") {
                    Boolean Atleastoneischecked = false;

                    //Check if user checked at least 1 checkbox
                    for (int i = 0; i < tableC.getChildCount(); i++) {
                        if (((CheckBox) ((TableRow) tableC.getChildAt(i)).getChildAt(0)).isChecked()) {
                            Atleastoneischecked = true;
                        }
                    }

                    if (Atleastoneischecked) {
                        DialogInterface.OnClickListener deleteConfirmationClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Made non-cancellable so the user cannot leave the dialog while
                                // the delete request is running.
                                final ProgressDialog progressDialog = ProgressDialog.show(FeeOutstandingForOneClassActivity.this, "Please wait...", "Deleting fee outstanding record...");
                                progressDialog.setCancelable(false);

                                ArrayList month = new ArrayList();

                                // For each checked row of C, the month text is read from the first
                                // cell of the matching row of D, relying on rows of C and D
                                // sharing the same index.
                                for(int i=0; i<tableC.getChildCount(); i++) {
                                    if(((CheckBox)((TableRow) tableC.getChildAt(i)).getChildAt(0)).isChecked()) {
                                        month.add(((TextView)((TableRow) tableD.getChildAt(i)).getChildAt(0)).getText().toString());
                                    }
                                }

                                Response.Listener<String> responseListener = new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            progressDialog.dismiss();
                                            // Unlike the fetch, the delete response is a single
                                            // JSON object with a success flag.
                                            JSONObject jsonResponse = new JSONObject(response);
                                            boolean success = jsonResponse.getBoolean("success");

                                            if(success==true) {
                                                // On success this activity starts a new copy of
                                                // itself with the same extras, which reloads the
                                                // table from the server without the deleted months.
                                                Intent intent = new Intent(FeeOutstandingForOneClassActivity.this, FeeOutstandingForOneClassActivity.class);
                                                intent.putExtra("name", getIntent().getStringExtra("name"));
                                                intent.putExtra("className", getIntent().getStringExtra("className"));
                                                startActivity(intent);
                                            } else {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(FeeOutstandingForOneClassActivity.this);
                                                builder.setMessage("Delete fee outstanding record failed!")
                                                        .setNegativeButton("Retry", null)
                                                        .create()
                                                        .show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            new ServerErrorListener(FeeOutstandingForOneClassActivity.this, progressDialog).onErrorResponse(new ParseError(e));
                                        }
                                    }
                                };

                                // All checked months go in one request, together with the class
                                // name.
                                DeleteFeeOutstandingRecordRequest deleteFeeOutstandingRecordRequest = new DeleteFeeOutstandingRecordRequest(getIntent().getStringExtra("className"), month, responseListener, new ServerErrorListener(FeeOutstandingForOneClassActivity.this, progressDialog));
                                RequestQueue queue = Volley.newRequestQueue(FeeOutstandingForOneClassActivity.this);
                                queue.add(deleteFeeOutstandingRecordRequest);
                            }
                        };

                        // This confirmation dialog is built with the platform AlertDialog, not the
                        // support one used elsewhere in the file; either shows the same Yes/No
                        // choice.
                        new android.app.AlertDialog.Builder(FeeOutstandingForOneClassActivity.this)
                                .setMessage("Are you sure to delete the selected fee outstanding record?")
                                .setPositiveButton("Yes", deleteConfirmationClickListener)
                                .setNegativeButton("No", null)
                                .create()
                                .show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(FeeOutstandingForOneClassActivity.this);
                        builder.setMessage("Please select at least 1 fee outstanding record to delete.")
                                .setNegativeButton("Ok", null)
                                .create()
                                .show();
                    }
                } else if (activity_mode == "EDIT_FEE_OUTSTANDING") {
                    Boolean Atleastoneischecked = false;
                    int indexChecked = 0;

                    //Check if user checked a radio button
                    for (int i = 0; i < tableC.getChildCount(); i++) {
                        if (((RadioButton)((TableRow) tableC.getChildAt(i)).getChildAt(0)).isChecked()) {
                            Atleastoneischecked = true;
                            indexChecked = i;
                        }
                    }

                    if (Atleastoneischecked) {
                        Intent intent = new Intent(FeeOutstandingForOneClassActivity.this, EditFeeOutstandingActivity.class);
                        intent.putExtra("className", getIntent().getStringExtra("className"));
                        // The month is taken from the first cell of D at the checked row's index
                        // and passed on as "monthPeriod", the same key used by the link cells in
                        // table D.
                        intent.putExtra("monthPeriod", ((TextView)((TableRow) tableD.getChildAt(indexChecked)).getChildAt(0)).getText().toString());
                        intent.putExtra("name", getIntent().getStringExtra("name"));
                        startActivity(intent);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(FeeOutstandingForOneClassActivity.this);
                        builder.setMessage("Please select fee outstanding record to edit.")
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
        // In normal mode back opens the fee outstanding screen with the "name" extra; in edit or
        // delete mode nothing happens, so the user leaves those modes with the Cancel button.
        if(activity_mode != "EDIT_FEE_OUTSTANDING" && activity_mode != "DELETE_FEE_OUTSTANDING") {
            Intent intent = new Intent(FeeOutstandingForOneClassActivity.this, FeeOutstandingActivity.class);
            intent.putExtra("name", getIntent().getStringExtra("name"));
            startActivity(intent);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Widths are only known once layout has run, so the column alignment is done when the
        // window gains or loses focus, not in onCreate.
        super.onWindowFocusChanged(hasFocus);

        // Hides the action-bar controls in normal mode; this handler can run after the menu is
        // created, at which point spinner and actionBarButton exist.
        if(activity_mode=="FEE_OUTSTANDING_RECORD") {
            spinner.setVisibility(View.GONE);
            actionBarButton.setVisibility(View.GONE);
        }

        // Nothing is aligned while the table is empty, because the code below reads the first row
        // of C and D.
        if(tableC.getChildCount() != 0) {
            // Whichever of the corner cell and the first number cell is narrower gets the other's
            // width as its minimum, so column A and column C line up.
            if(tableA.getWidth() > tableC.getWidth()) {
                ((TableRow) tableC.getChildAt(0)).getChildAt(0).setMinimumWidth(((TableRow) tableA.getChildAt(0)).getChildAt(0).getWidth());
            } else {
                ((TableRow) tableA.getChildAt(0)).getChildAt(0).setMinimumWidth(((TableRow) tableC.getChildAt(0)).getChildAt(0).getWidth());
            }

            // Each header cell is compared with the body cell under it in D's first row and the
            // narrower one is widened. A TableLayout gives a whole column the width of its widest
            // cell, so setting the first body row widens every body row. For example, a 120-pixel
            // "Month" header over a 90-pixel body cell sets the body minimum to 120.
            for(int i=0; i<((TableRow) tableB.getChildAt(0)).getChildCount(); i++) {
                if(((TableRow) tableB.getChildAt(0)).getChildAt(i).getWidth() > ((TableRow) tableD.getChildAt(0)).getChildAt(i).getWidth()) {
                    ((TableRow) tableD.getChildAt(0)).getChildAt(i).setMinimumWidth(((TableRow) tableB.getChildAt(0)).getChildAt(i).getWidth());
                } else {
                    ((TableRow) tableB.getChildAt(0)).getChildAt(i).setMinimumWidth(((TableRow) tableD.getChildAt(0)).getChildAt(i).getWidth());
                }
            }
        }
    }

    //Function React to Scrolling Events
    class MyHorizontalScrollView extends HorizontalScrollView {
        public MyHorizontalScrollView(Context context) {
            super(context);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            if(((String)getTag()).equalsIgnoreCase("horizontal scroll view b")) {
                // Only the horizontal offset l is copied, so the header row and body scroll
                // sideways together and the header never moves vertically.
                horizontalScrollViewD.scrollTo(l, 0);
            } else {
                horizontalScrollViewB.scrollTo(l, 0);
            }
        }
    }

    /**
     * The vertical counterpart: C and D share this class and copy only the vertical offset t to
     * each other.
     */
    class MyScrollView extends ScrollView {
        public MyScrollView(Context context) {
            super(context);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            if(((String) getTag()).equalsIgnoreCase("scroll view c")) {
                // Copying only t keeps each row number level with its body row while the number
                // column stays fixed horizontally.
                scrollViewD.scrollTo(0, t);
            } else {
                scrollViewC.scrollTo(0, t);
            }
        }
    }

    //TextView style
    TextView headerTextView(String label) {  //Header's TextView
        TextView headerTextView = new TextView(this);
        headerTextView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        headerTextView.setText(label);
        headerTextView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        headerTextView.setTextColor(getResources().getColor(R.color.colorAccent));

        TableRow.LayoutParams params = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.MATCH_PARENT);
        // The 1-pixel margin on every side is why the sizing code elsewhere subtracts 2 from
        // widths and heights.
        params.setMargins(1, 1, 1, 1);
        headerTextView.setLayoutParams(params);

        return headerTextView;
    }

    /**
     * Body cells are black on white with the same 1-pixel margins, so the accent row background
     * shows as cell borders.
     */
    TextView contentTextView(String label) {  //Records's TextView
        TextView contentTextView = new TextView(this);
        contentTextView.setBackgroundColor(Color.WHITE);
        contentTextView.setText(label);
        contentTextView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        contentTextView.setTextColor(Color.BLACK);

        TableRow.LayoutParams params = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.MATCH_PARENT);
        params.setMargins(1, 1, 1, 1);
        contentTextView.setLayoutParams(params);

        return contentTextView;
    }

    //Set up table headers
    private void setupTableAandB(String tableALabel, String tableBLabel[]) {
        //Setting up components of Table A (Non-Scrolling)
        TableRow componentATableRow = new TableRow(this);  //Create another component row of Table A

        TextView textView = headerTextView(tableALabel);
        componentATableRow.addView(textView);

        componentATableRow.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        tableA.addView(componentATableRow);  //Add the componentTableRow into Table A

        //Setting up components of Table B (Horizontal-Scrolling)
        TableRow componentBTableRow = new TableRow(this);

        // The order of the labels is the column order that the data cells in D must follow.
        for(int x=0; x<tableBLabel.length; x++) {
            TextView textView1 = headerTextView(tableBLabel[x]);
            componentBTableRow.addView(textView1);
        }

        componentBTableRow.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        tableB.addView(componentBTableRow);
    }

    /**
     * Adds one record: the row number as the only cell of a new row in C, and the four values as a
     * new row in D. Both are appended together, which keeps row i of C matched to row i of D.
     */
    private void addRowToTableCandD(String tableCLabel, String tableDLabel[]) {
        //Setting up components of Table C (Vertical-Scrolling)
        TableRow componentCTableRow = new TableRow(this);  //Create another component row of Table C

        TextView textView = contentTextView(tableCLabel);
        componentCTableRow.addView(textView);

        componentCTableRow.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        tableC.addView(componentCTableRow);  //Add the componentTableRow into Table C

        //Setting up components of Table D (Horizontal and Vertical-Scrolling)
        TableRow componentDTableRow = new TableRow(this);

        for(int x=0; x<tableDLabel.length; x++) {
            TextView textView1 = contentTextView(tableDLabel[x]);
            // Column 1, the collected-fee percentage, is styled as a link: underlined, bolded, and
            // coloured by press state.
            if(x==1) {
                textView1.setPaintFlags(textView1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                textView1.setPaintFlags(textView1.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);

                // A ColorStateList takes the first state set that matches, so pressed gives green
                // text and any other enabled state gives blue; the background works the same way
                // with gray and white.
                int[][] states = new int[][] {
                        new int[] {android.R.attr.state_pressed},
                        new int[] {android.R.attr.state_enabled},
                };

                int[] colors = new int[] {
                        Color.parseColor("#008000"),
                        Color.parseColor("#0000FF"),
                };

                ColorStateList colorStateList = new ColorStateList(states, colors);

                StateListDrawable drawable = new StateListDrawable();
                drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.GRAY));
                drawable.addState(new int[]{android.R.attr.state_enabled}, new ColorDrawable(Color.WHITE));

                textView1.setBackground(drawable);
                textView1.setTextColor(colorStateList);

                textView1.setClickable(true);
                // Set false so a tap fires the click listener at once instead of first taking
                // focus.
                textView1.setFocusableInTouchMode(false);

                // The month is copied into a final local because the listener runs later, after
                // onResponse has overwritten tableDLabel with later rows.
                final String monthPeriod = tableDLabel[0];

                textView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the detail screen for this month, passing the class name, the
                        // month and the "name" extra.
                        Intent intent = new Intent(FeeOutstandingForOneClassActivity.this, FeeOutstandingForOneMonthActivity.class);
                        intent.putExtra("className", getIntent().getStringExtra("className"));
                        intent.putExtra("monthPeriod", monthPeriod);
                        intent.putExtra("name", getIntent().getStringExtra("name"));
                        startActivity(intent);
                    }
                });
            }

            componentDTableRow.addView(textView1);
        }

        // The accent background shows between cells through their 1-pixel margins, drawing the
        // grid lines of the body.
        componentDTableRow.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        tableD.addView(componentDTableRow);
    }
}

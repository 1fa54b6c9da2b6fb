/*
 * Shows every student of one class in a grid whose header row and number column stay in place
 * while the body scrolls. onCreate arranges four tables in a two-by-two RelativeLayout and fills
 * the header. It then fetches the students over Volley, and the response listener adds one row per
 * student. onWindowFocusChanged later matches header and body column widths once views have been
 * measured. The two inner scroll view classes mirror each scroll offset onto a partner view, so
 * the header and number column follow the body.
 */
package com.alrolia.ssba_database_management_app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.alrolia.ssba_database_management_app.Requests.RetrieveStudentForOneClassRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentListForOneClassActivity extends AppCompatActivity {

    /**
     * tableA holds the single corner cell, tableB the column headers, tableC the row numbers and
     * tableD the student data. onCreate, onWindowFocusChanged and the row builders all share these
     * fields.
     */
    TableLayout tableA, tableB, tableC, tableD;
    /**
     * The inner scroll classes read these fields to find the partner they mirror, so they must be
     * assigned before any scrolling happens.
     */
    HorizontalScrollView horizontalScrollViewB, horizontalScrollViewD;
    ScrollView scrollViewC, scrollViewD;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.empty_page);

        Intent intent = getIntent();
        // The class name comes from the starting intent and is used for both the title and the
        // request. If the extra is missing it is null, and the title reads "null Students".
        final String className = intent.getStringExtra("className");


        setTitle(className+" Students");

        RelativeLayout rlRelativeLayoutClass = (RelativeLayout) findViewById(R.id.rlRelativelayoutClass);

        // The dialog is indeterminate and is dismissed at the start of the response listener. It
        // is also handed to ServerErrorListener on the error paths.
        final ProgressDialog progressDialog = ProgressDialog.show(StudentListForOneClassActivity.this, "Please wait...", "Retrieving student list...", true);
        // Touching outside the dialog does not close it, so it stays up until the request
        // finishes.
        progressDialog.setCanceledOnTouchOutside(false);


        tableA = new TableLayout(this);
        tableB = new TableLayout(this);
        tableC = new TableLayout(this);
        tableD = new TableLayout(this);

        // Custom subclasses are used so that scrolling one view moves its partner: B pairs with D
        // horizontally, and C pairs with D vertically.
        horizontalScrollViewB = new MyHorizontalScrollView(this);
        horizontalScrollViewD = new MyHorizontalScrollView(this);
        scrollViewC = new MyScrollView(this);
        scrollViewD = new MyScrollView(this);


        // IDs are required because the RelativeLayout rules below position views relative to
        // tableA, scrollViewC and horizontalScrollViewB by ID.
        tableA.setId(R.id.tableA);
        horizontalScrollViewB.setId(R.id.horizontalScrollViewB);
        scrollViewC.setId(R.id.scrollViewC);
        scrollViewD.setId(R.id.scrollViewD);
        // onScrollChanged compares these exact strings, ignoring case, to pick which partner to
        // move. The text here and the text there must stay identical.
        horizontalScrollViewB.setTag("horizontal scroll view b");
        horizontalScrollViewD.setTag("horizontal scroll view d");
        scrollViewC.setTag("scroll view c");
        scrollViewD.setTag("scroll view d");

        // tableD sits inside a horizontal scroll view inside a vertical one, so the body scrolls
        // both ways, while B scrolls only sideways and C only vertically.
        horizontalScrollViewB.addView(tableB);
        scrollViewC.addView(tableC);
        scrollViewD.addView(horizontalScrollViewD);
        horizontalScrollViewD.addView(tableD);

        RelativeLayout.LayoutParams componentB_Params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // B goes right of the corner, C below it, and D right of C and below B. Together they form
        // the two-by-two grid.
        componentB_Params.addRule(RelativeLayout.RIGHT_OF, tableA.getId());

        RelativeLayout.LayoutParams componentC_Params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        componentC_Params.addRule(RelativeLayout.BELOW, tableA.getId());

        RelativeLayout.LayoutParams componentD_Params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        componentD_Params.addRule(RelativeLayout.RIGHT_OF, scrollViewC.getId());
        componentD_Params.addRule(RelativeLayout.BELOW, horizontalScrollViewB.getId());

        // tableA gets no rules, so it sits at the top-left of the layout.
        rlRelativeLayoutClass.addView(tableA);
        rlRelativeLayoutClass.addView(horizontalScrollViewB, componentB_Params);
        rlRelativeLayoutClass.addView(scrollViewC, componentC_Params);
        rlRelativeLayoutClass.addView(scrollViewD, componentD_Params);

        // There are eight labels, matching the eight values each data row gets in the listener.
        // onWindowFocusChanged pairs column i of B with column i of D, so the counts must stay
        // equal.
        final String[] tableBLabel = {" Name ", " Age ", " Contact No. 1 ", " Contact No. 2 ", " Home Address ", " Class 1 ", " Class 2 ", " Class 3 "};

        // The header row is built before the request is sent, so it shows while the list loads.
        setupTableAandB(" No. ", tableBLabel);

        Response.Listener<String> responseListener = new Response.Listener<String>(){
            @Override
            public void onResponse(String response) {
                try {
                    progressDialog.dismiss();
                    // Element 0 of the response is an object with the success flag. Elements 1 to
                    // 8 are parallel arrays, one per column, and row i takes index i from each. If
                    // any array is shorter than array 1, getString throws a JSONException, which
                    // the catch below handles.
                    JSONArray jsonResponse = new JSONArray(response);
                    JSONObject jsonObject = jsonResponse.getJSONObject(0);
                    boolean success = jsonObject.getBoolean("success");
                    // One array is reused for every row. addRowToTableCandD copies each string
                    // into a new TextView before the next iteration overwrites the entry.
                    String[] tableDLabel = new String[8];
                    if(success) {

                        for (int i = 0; i < jsonResponse.getJSONArray(1).length(); i++) {
                            tableDLabel[0] = jsonResponse.getJSONArray(1).getString(i);
                            tableDLabel[1] = jsonResponse.getJSONArray(2).getString(i);
                            tableDLabel[2] = jsonResponse.getJSONArray(3).getString(i);
                            tableDLabel[3] = jsonResponse.getJSONArray(4).getString(i);
                            tableDLabel[4] = jsonResponse.getJSONArray(5).getString(i);
                            tableDLabel[5] = jsonResponse.getJSONArray(6).getString(i);
                            tableDLabel[6] = jsonResponse.getJSONArray(7).getString(i);
                            tableDLabel[7] = jsonResponse.getJSONArray(8).getString(i);
                            // Row numbers are one-based, so index 0 is shown as 1.
                            addRowToTableCandD(Integer.toString(i + 1), tableDLabel);

                        }

                    }else{
                        // A false success flag is reported to the user as an empty student list.
                        AlertDialog.Builder builder = new AlertDialog.Builder(StudentListForOneClassActivity.this);
                        builder.setMessage("Student list is empty!")
                                .setNegativeButton("Ok", null)
                                .create()
                                .show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse failures are wrapped in a Volley ParseError and sent to the same
                    // listener type used for network errors, so both kinds of failure share one
                    // handling path.
                    new ServerErrorListener(StudentListForOneClassActivity.this, progressDialog).onErrorResponse(new ParseError(e));
                }
            }
        };

        RetrieveStudentForOneClassRequest retrieveStudentRequest = new RetrieveStudentForOneClassRequest(className, responseListener, new ServerErrorListener(StudentListForOneClassActivity.this, progressDialog));
        // A new request queue is created each time the activity is created.
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(retrieveStudentRequest);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Widths are only known after layout, and a window focus change comes after that.
        // Alignment runs only when focus changes, so rows that arrive after focus is gained are
        // sized at the next focus change.
        super.onWindowFocusChanged(hasFocus);

        // With no data rows, tableD has no first row and the code below would dereference null, so
        // nothing is aligned.
        if(tableC.getChildCount()!=0) {

            // The narrower of the corner cell and the first row-number cell gets the wider one's
            // width as its minimum. A table column is as wide as its widest cell, so if the corner
            // is 80 px and the number cell 60 px, the whole number column grows to 80 px.
            if (tableA.getWidth() > tableC.getWidth()) {
                ((TableRow)tableC.getChildAt(0)).getChildAt(0).setMinimumWidth(((TableRow) tableA.getChildAt(0)).getChildAt(0).getWidth());

            } else {
                ((TableRow) tableA.getChildAt(0)).getChildAt(0).setMinimumWidth(((TableRow) tableC.getChildAt(0)).getChildAt(0).getWidth());
            }

            // For each of the eight columns, the narrower of the header cell and the first body
            // cell is given the wider width. For example, a 200 px header over a 150 px body cell
            // widens that whole body column to 200 px.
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
     * The cell uses the primary colour with accent text. Its one-pixel margins let the accent row
     * background show through as grid lines, and MATCH_PARENT height keeps every cell in a row the
     * same height.
     */
    TextView headerTextView(String label){
        TextView headerTextView = new TextView(this);
        headerTextView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        headerTextView.setText(label);
        headerTextView.setGravity(Gravity.CENTER);
        headerTextView.setTextColor(getResources().getColor(R.color.colorAccent));
        TableRow.LayoutParams params = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(1, 1, 1, 1);
        headerTextView.setLayoutParams(params);

        return headerTextView;
    }

    /**
     * Same sizing and margins as headerTextView, but with black text on white for data cells.
     */
    TextView contentTextView(String label){
        TextView contentTextView = new TextView(this);
        contentTextView.setBackgroundColor(Color.WHITE);
        contentTextView.setText(label);
        contentTextView.setGravity(Gravity.CENTER);
        contentTextView.setTextColor(Color.BLACK);
        TableRow.LayoutParams params = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(1, 1, 1, 1);
        contentTextView.setLayoutParams(params);

        return contentTextView;
    }

    /**
     * Builds the one header row in tableA and the one in tableB. It is called once, before any
     * data rows exist, so later code can treat child 0 of each table as the header.
     */
    private void setupTableAandB(String tableALabel, String[] tableBLabel){

        TableRow componentATableRow = new TableRow(this);

        TextView textView = headerTextView(tableALabel);
        componentATableRow.addView(textView);

        // The accent background shows only in the one-pixel gaps between cells, which gives a
        // border effect.
        componentATableRow.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        tableA.addView(componentATableRow);

        TableRow componentBTableRow = new TableRow(this);

        for(int x=0; x<tableBLabel.length; x++){

            TextView view = headerTextView(tableBLabel[x]);
            componentBTableRow.addView(view);

        }

        componentBTableRow.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        tableB.addView(componentBTableRow);

    }

    /**
     * Appends one row number to tableC and one data row to tableD. The label array should have as
     * many entries as the header so that the width matching lines up.
     */
    private void addRowToTableCandD(String tableCLabel, String[] tableDLabel){

        TableRow componentCTableRow = new TableRow(this);

        TextView textView = contentTextView(tableCLabel);
        componentCTableRow.addView(textView);

        componentCTableRow.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        tableC.addView(componentCTableRow);

        TableRow componentDTableRow = new TableRow(this);

        for(int x=0; x<tableDLabel.length; x++){

            TextView view = contentTextView(tableDLabel[x]);
            componentDTableRow.addView(view);

        }

        componentDTableRow.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        tableD.addView(componentDTableRow);

    }

    //classes for synchronized scrolling

    class MyHorizontalScrollView extends HorizontalScrollView {
        public MyHorizontalScrollView(Context context) {
            super(context);
        }

        /**
         * Only the horizontal offset is copied. The partner's scrollTo fires the partner's own
         * onScrollChanged, which calls back with an offset that is already current. View.scrollTo
         * does nothing when the position is unchanged, so the echo stops there.
         */
        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            // The tag is cast to String, so every instance needs a string tag before its first
            // scroll. Both instances get one in onCreate.
            if(((String)(getTag())).equalsIgnoreCase("horizontal scroll view b")){
                horizontalScrollViewD.scrollTo(l,0);
            }else{
                horizontalScrollViewB.scrollTo(l,0);
            }
        }
    }

    class MyScrollView extends ScrollView {
        public MyScrollView(Context context) {
            super(context);
        }

        /**
         * Only the vertical offset is copied. The same echo back to this view stops because
         * scrollTo to the current position makes no change.
         */
        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            // Any tag other than "scroll view c" is treated as scrollViewD, so only these two
            // instances may use this class.
            if(((String)(getTag())).equalsIgnoreCase("scroll view c")){
                scrollViewD.scrollTo(0,t);
            }else{
                scrollViewC.scrollTo(0,t);
            }
        }
    }

}

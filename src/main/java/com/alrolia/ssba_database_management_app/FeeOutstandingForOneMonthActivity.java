/*
 * Fetches the fee records of one class for one month, named by the "className" and "monthPeriod"
 * extras, and shows them in a table whose header row and number column stay fixed while the body
 * scrolls. onCreate builds four tables in a RelativeLayout grid: A the corner "No." cell, B the
 * column headers, C the row numbers and D the body. The Volley response adds one row per record to
 * C and D through addRowToTableCandD. The scroll-view subclasses mirror offsets between partner
 * views, and onWindowFocusChanged widens cells so header and body columns line up.
 */
package com.alrolia.ssba_database_management_app;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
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
import com.alrolia.ssba_database_management_app.Requests.RetrieveFeeOutstandingRecordForOneMonthRequest;

import org.json.JSONArray;
import org.json.JSONException;

public class FeeOutstandingForOneMonthActivity extends AppCompatActivity {
    /**
     * Fields so the inner scroll views and onWindowFocusChanged can reach them after onCreate
     * returns.
     */
    TableLayout tableA, tableB, tableC, tableD;
    HorizontalScrollView horizontalScrollViewB, horizontalScrollViewD;
    ScrollView scrollViewC, scrollViewD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.empty_page);
        // Java string concatenation turns a missing extra into the text "null" in the title.
        setTitle(getIntent().getStringExtra("className") + "'s " + getIntent().getStringExtra("monthPeriod") + " fee record");

        //retrieve parent layout
        RelativeLayout rlRelativeLayoutClass = (RelativeLayout) findViewById(R.id.rlRelativelayoutClass);

        // Create a progress dialog
        final ProgressDialog progressDialog = ProgressDialog.show(this, "Please wait...", "Retrieving fee record...", true);
        // Dismissed in the response listener, or handed to ServerErrorListener on failure.
        progressDialog.setCanceledOnTouchOutside(false);

        //initialize table, adjust margin and scrollview
        tableA = new TableLayout(this);
        tableB = new TableLayout(this);
        tableC = new TableLayout(this);
        tableD = new TableLayout(this);

        horizontalScrollViewB = new MyHorizontalScrollView(this);
        horizontalScrollViewD = new MyHorizontalScrollView(this);

        scrollViewC = new MyScrollView(this);
        scrollViewD = new MyScrollView(this);

        tableA.setId(R.id.tableA);
        // Ids are set only on views named in the layout rules below.
        horizontalScrollViewB.setId(R.id.horizontalScrollViewB);
        scrollViewC.setId(R.id.scrollViewC);
        scrollViewD.setId(R.id.scrollViewD);

        //assign tag for the scroll view
        horizontalScrollViewB.setTag("horizontal scroll view b");
        // onScrollChanged in the inner classes compares these tags to tell the two views of a pair
        // apart, so they must match those literals.
        horizontalScrollViewD.setTag("horizontal scroll view d");
        scrollViewC.setTag("scroll view c");
        scrollViewD.setTag("scroll view d");

        //add the componentTable in the  scroll view
        horizontalScrollViewB.addView(tableB);
        scrollViewC.addView(tableC);
        // Horizontal inside vertical lets the body scroll both ways, mirrored to C vertically and
        // to B horizontally.
        scrollViewD.addView(horizontalScrollViewD);
        horizontalScrollViewD.addView(tableD);

        //table params
        RelativeLayout.LayoutParams componentB_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Grid: B right of A, C below A, D right of C and below B.
        componentB_Params.addRule(RelativeLayout.RIGHT_OF, tableA.getId());
        RelativeLayout.LayoutParams componentC_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        componentC_Params.addRule(RelativeLayout.BELOW, tableA.getId());
        RelativeLayout.LayoutParams componentD_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        componentD_Params.addRule(RelativeLayout.RIGHT_OF, scrollViewC.getId());
        componentD_Params.addRule(RelativeLayout.BELOW, horizontalScrollViewB.getId());

        //add componentTable in layout
        rlRelativeLayoutClass.addView(tableA);
        rlRelativeLayoutClass.addView(horizontalScrollViewB, componentB_Params);
        rlRelativeLayoutClass.addView(scrollViewC, componentC_Params);
        rlRelativeLayoutClass.addView(scrollViewD, componentD_Params);

        // Four labels, one per body cell; onWindowFocusChanged pairs them with D's first row by
        // index.
        String[] tableBLabel = {" Student Name ", " Paid ", " Paid Amount (RM) ", " Remark "};
        setupTableAandB(" No. ", tableBLabel);

        // Expects element 0 to hold "success" and elements 1 to 4 to be parallel arrays in header
        // order; the loop runs over element 1's length, so a shorter array throws JSONException.
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Closed first so it is gone whatever follows.
                    progressDialog.dismiss();
                    JSONArray jsonResponse = new JSONArray(response);
                    boolean success = jsonResponse.getJSONObject(0).getBoolean("success");
                    // Reused for each row; each call copies the values into new TextViews, so
                    // overwriting does not alter earlier rows.
                    String[] tableDLabel = new String[4];

                    if(success){
                        for (int i=0; i<jsonResponse.getJSONArray(1).length(); i++){
                            // For i = 2 the row is numbered "3" and shows the third entry of each
                            // of arrays 1 to 4.
                            tableDLabel[0] = jsonResponse.getJSONArray(1).getString(i);
                            tableDLabel[1] = jsonResponse.getJSONArray(2).getString(i);
                            tableDLabel[2] = jsonResponse.getJSONArray(3).getString(i);
                            tableDLabel[3] = jsonResponse.getJSONArray(4).getString(i);
                            addRowToTableCandD(Integer.toString(i+1), tableDLabel);
                        }
                    }else{
                        // The OK button has no listener, so the dialog just closes and the
                        // activity stays, showing only the header row.
                        AlertDialog.Builder builder = new AlertDialog.Builder(FeeOutstandingForOneMonthActivity.this);
                        builder.setMessage("No fee outstanding record.").setNegativeButton("Ok", null).create().show();
                    }
                } catch(JSONException e){
                    e.printStackTrace();
                    // Parse failures go to the same handler as network errors, wrapped in
                    // ParseError.
                    new ServerErrorListener(FeeOutstandingForOneMonthActivity.this, progressDialog).onErrorResponse(new ParseError(e));
                }
            }
        };

        //Fetching the server
        RetrieveFeeOutstandingRecordForOneMonthRequest request = new RetrieveFeeOutstandingRecordForOneMonthRequest(getIntent().getStringExtra("className"), getIntent().getStringExtra("monthPeriod"), responseListener, new ServerErrorListener(FeeOutstandingForOneMonthActivity.this, progressDialog));
        RequestQueue queue = Volley.newRequestQueue(FeeOutstandingForOneMonthActivity.this);
        queue.add(request);
    }

    /**
     * The 1-pixel margins expose the row's accent background as grid lines; MATCH_PARENT height
     * keeps a row's cells equal in height.
     */
    TextView headerTextView(String label){
        TextView headerTextView = new TextView(this);
        headerTextView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        headerTextView.setText(label);
        headerTextView.setGravity(Gravity.CENTER);
        headerTextView.setTextColor(getResources().getColor(R.color.colorAccent));
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
        params.setMargins(1,1,1,1);
        headerTextView.setLayoutParams(params);
        return headerTextView;
    }

    /**
     * Body cell: black on white with the same margins so borders line up with the headers.
     */
    TextView contentTextView(String label){
        TextView contentTextView = new TextView(this);
        contentTextView.setBackgroundColor(Color.WHITE);
        contentTextView.setText(label);
        contentTextView.setGravity(Gravity.CENTER);
        contentTextView.setTextColor(Color.BLACK);
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
        params.setMargins(1,1,1,1);
        contentTextView.setLayoutParams(params);
        return contentTextView;
    }

    /**
     * Header rows become child 0 of A and B, which onWindowFocusChanged reads.
     */
    private void setupTableAandB(String tableALabel, String[]tableBLabel){
        TableRow componentATableRow = new TableRow(this);
        TextView textView = headerTextView(tableALabel);
        componentATableRow.addView(textView);
        componentATableRow.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        tableA.addView(componentATableRow);

        TableRow componentBTableRow = new TableRow(this);
        for(int x=0; x<tableBLabel.length; x++){
            TextView textView1 = headerTextView(tableBLabel[x]);
            componentBTableRow.addView(textView1);
        }
        componentBTableRow.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        tableB.addView(componentBTableRow);
    }

    /**
     * One row into each of C and D per call keeps both tables at equal row counts, row n of C
     * numbering row n of D; every cell here is plain text.
     */
    private void addRowToTableCandD(String tableCLabel, final String[]tableDLabel){
        TableRow componentCTableRow = new TableRow(this);
        TextView textView = contentTextView(tableCLabel);
        componentCTableRow.addView(textView);
        componentCTableRow.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        tableC.addView(componentCTableRow);

        TableRow componentDTableRow = new TableRow(this);
        for(int x=0; x<tableDLabel.length; x++){
            TextView textView1 = contentTextView(tableDLabel[x]);
            componentDTableRow.addView(textView1);
        }
        componentDTableRow.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        tableD.addView(componentDTableRow);
    }

    /**
     * Runs on each window focus change, after layout has given the views their widths.
     */
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);

        // Skipped until a successful response adds rows, since D's first row would otherwise be
        // null. A and C are compared first: if A is 80 px wide and C 40 px, C's first cell gets a
        // minimum of 80, widening that column.
        if(tableC.getChildCount()!=0) {
            //set componentTableA and componentTableC with the same width
            if (tableA.getWidth() > tableC.getWidth()) {
                ((TableRow) tableC.getChildAt(0)).getChildAt(0).setMinimumWidth(((TableRow) tableA.getChildAt(0)).getChildAt(0).getWidth());
            } else {
                ((TableRow) tableA.getChildAt(0)).getChildAt(0).setMinimumWidth(((TableRow) tableC.getChildAt(0)).getChildAt(0).getWidth());
            }

            //set componentTableB and componentTableD with the same width
            for (int i = 0; i < ((TableRow) tableB.getChildAt(0)).getChildCount(); i++) {
                // Header cell i and cell i of D's first row are paired, and the narrower gets the
                // wider width as its minimum.
                if (((TableRow) tableB.getChildAt(0)).getChildAt(i).getWidth() > ((TableRow) tableD.getChildAt(0)).getChildAt(i).getWidth()) {
                    ((TableRow) tableD.getChildAt(0)).getChildAt(i).setMinimumWidth(((TableRow) tableB.getChildAt(0)).getChildAt(i).getWidth());
                } else {
                    ((TableRow) tableB.getChildAt(0)).getChildAt(i).setMinimumWidth(((TableRow) tableD.getChildAt(0)).getChildAt(i).getWidth());
                }
            }
        }
    }

    /**
     * Mirrors vertical scrolling between C and D; scrollTo to an unchanged position fires no
     * callback, so the echo from the partner stops there.
     */
    class MyScrollView extends ScrollView{
        public MyScrollView (Context context){
            super(context);
        }

        protected void onScrollChanged(int l, int t, int oldl, int oldt){
            if(((String)getTag()).equalsIgnoreCase("scroll view c")){
                scrollViewD.scrollTo(0, t);
            } else {
                scrollViewC.scrollTo(0, t);
            }
        }
    }

    /**
     * Same for horizontal scrolling between B and the horizontal view inside D, copying only the x
     * offset.
     */
    class MyHorizontalScrollView extends HorizontalScrollView{
        public MyHorizontalScrollView (Context context){
            super(context);
        }

        protected void onScrollChanged(int l, int t, int oldl, int oldt){
            if(((String)getTag()).equalsIgnoreCase("horizontal scroll view b")){
                horizontalScrollViewD.scrollTo(l, 0);
            } else {
                horizontalScrollViewB.scrollTo(l, 0);
            }
        }
    }
}

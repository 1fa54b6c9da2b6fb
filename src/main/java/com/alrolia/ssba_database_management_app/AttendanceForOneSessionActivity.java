/*
 * Shows one class's attendance for a single session as a table whose header row and number column
 * stay in place while the body scrolls. The grid is four TableLayouts placed in a RelativeLayout:
 * A is the corner header, B the column headers, C the row numbers and D the record cells. B and D
 * scroll together sideways, and C and D scroll together vertically, through two nested scroll-view
 * subclasses. Headers are built in onCreate, and body rows are added when the attendance request
 * answers. onWindowFocusChanged then matches column widths between the fixed parts and the body.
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
import com.alrolia.ssba_database_management_app.Requests.RetrieveAttendanceForOneSessionRequest;

import org.json.JSONArray;
import org.json.JSONException;

public class AttendanceForOneSessionActivity extends AppCompatActivity
{
    /**
     * These are fields so the scroll subclasses and onWindowFocusChanged can reach them after
     * onCreate returns.
     */
    TableLayout tableA, tableB, tableC, tableD;
    ScrollView scrollViewD, scrollViewC;
    HorizontalScrollView horizontalScrollViewB, horizontalScrollViewD;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.empty_page);

        setTitle(getIntent().getStringExtra("className") + "'s " + getIntent().getStringExtra("SessionDate") + " attendance");

        RelativeLayout rlRelativeLayoutClass = (RelativeLayout) findViewById(R.id.rlRelativelayoutClass);

        // The fourth argument makes the dialog indeterminate. Touching outside it does not close
        // it.
        final ProgressDialog progressDialog = ProgressDialog.show(AttendanceForOneSessionActivity.this,"Please wait...", "Retrieving attendance record...",true);
        progressDialog.setCanceledOnTouchOutside(false);

        // actual view
        tableA = new TableLayout(this);
        tableB = new TableLayout(this);
        tableC = new TableLayout(this);
        tableD = new TableLayout(this);
        // Custom subclasses let each scroll view copy its movement onto its partner.
        horizontalScrollViewB = new MyHorizontalScrollView(this);
        horizontalScrollViewD = new MyHorizontalScrollView(this);
        scrollViewC = new MyScrollView(this);
        scrollViewD = new MyScrollView(this);

        // Only views that serve as anchors in RelativeLayout rules get ids. Nothing is positioned
        // relative to tables B to D or to horizontalScrollViewD, so they need none.
        tableA.setId(R.id.tableA);
        horizontalScrollViewB.setId(R.id.horizontalScrollViewB);
        scrollViewC.setId(R.id.scrollViewC);
        scrollViewD.setId(R.id.scrollViewD);

        // These tags are the strings MyScrollView and MyHorizontalScrollView compare to pick the
        // partner to scroll, so the two must stay identical.
        horizontalScrollViewB.setTag("horizontal scroll view b");
        horizontalScrollViewD.setTag("horizontal scroll view d");
        scrollViewC.setTag("scroll view c");
        scrollViewD.setTag("scroll view d");

        // add table to the scroll view
        horizontalScrollViewB.addView(tableB);
        scrollViewC.addView(tableC);
        // D sits in a horizontal scroll view inside a vertical one, so the body scrolls both ways,
        // while B scrolls only sideways and C only vertically.
        scrollViewD.addView(horizontalScrollViewD);
        horizontalScrollViewD.addView(tableD);

        // format scroll view
        RelativeLayout.LayoutParams componentB_Params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        componentB_Params.addRule(RelativeLayout.RIGHT_OF, tableA.getId());
        RelativeLayout.LayoutParams componentC_Params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        componentC_Params.addRule(RelativeLayout.BELOW, tableA.getId());
        RelativeLayout.LayoutParams componentD_Params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        componentD_Params.addRule(RelativeLayout.RIGHT_OF, scrollViewC.getId());
        componentD_Params.addRule(RelativeLayout.BELOW, horizontalScrollViewB.getId());

        // add table a and the scroll views to the relative layout
        rlRelativeLayoutClass.addView(tableA);
        rlRelativeLayoutClass.addView(horizontalScrollViewB, componentB_Params);
        rlRelativeLayoutClass.addView(scrollViewC, componentC_Params);
        rlRelativeLayoutClass.addView(scrollViewD, componentD_Params);

        String[] tableBLabel = {" Student Name ", " Attended ", " Remark "};
        // Headers are added before the request is sent, so they show even if no records arrive.
        // The three B labels line up with the three values placed in each D row.
        setupTableAandB(" No. ", tableBLabel);


        // retrieve attendance records and insert into table c and d
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    progressDialog.dismiss();
                    JSONArray jsonResponse = new JSONArray(response);

                    // The reply is an array. Element 0 holds "success", and elements 1, 2 and 3
                    // are parallel arrays of names, attended values and remarks, read at the same
                    // index.
                    boolean success = jsonResponse.getJSONObject(0).getBoolean("success");
                    // One label array is reused for every row. Each string is put into a new
                    // TextView before the next pass overwrites the slot.
                    String[] tableDLabel = new String[3];
                    if (success){
                        // The row count comes from the names array. Numbering starts at 1, so the
                        // record at index 0 is labelled "1".
                        for (int i = 0; i < jsonResponse.getJSONArray(1).length(); i++) {
                            tableDLabel[0] = jsonResponse.getJSONArray(1).getString(i);
                            tableDLabel[1] = jsonResponse.getJSONArray(2).getString(i);
                            tableDLabel[2] = jsonResponse.getJSONArray(3).getString(i);

                            addRowToTableCandD(Integer.toString(i+1), tableDLabel);
                        }
                    }
                    else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(AttendanceForOneSessionActivity.this);
                        builder.setMessage("No attendance record.")
                                .setNegativeButton("Ok", null)
                                .create()
                                .show();
                    }
                } catch (JSONException e) { e.printStackTrace(); new ServerErrorListener(AttendanceForOneSessionActivity.this, progressDialog).onErrorResponse(new ParseError(e));}
            }
        };
        // Each slash in the session date is replaced by an underscore before it is sent, so a date
        // with two slashes goes out with two underscores.
        RetrieveAttendanceForOneSessionRequest retrieveAttendanceForOneSessionRequest = new RetrieveAttendanceForOneSessionRequest(getIntent().getStringExtra("className"), getIntent().getStringExtra("SessionDate").replace("/", "_"), responseListener, new ServerErrorListener(AttendanceForOneSessionActivity.this, progressDialog));
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(retrieveAttendanceForOneSessionRequest);

    }

    /**
     * triggers when the window focus changes
     * compare the width between table a and c then fill in the minimum width for the narrower column
     * compare the width between table b and d then fill in the minimum width for the narrower column
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        // By the time focus changes, layout has given the tables real widths. With no rows in C
        // nothing is compared. TableLayout sizes a column to its widest cell, so setting a minimum
        // on a first-row cell widens the whole column.
        super.onWindowFocusChanged(hasFocus);
        // set minimum width for a and c
        if(tableC.getChildCount() != 0)
        {
            // check if table a width bigger than table c
            if(tableA.getWidth() > tableC.getWidth())
            {
                ((TableRow)tableC.getChildAt(0)).getChildAt(0).setMinimumWidth(((TableRow)tableA.getChildAt(0)).getChildAt(0).getWidth());
            }
            else
            {
                ((TableRow)tableA.getChildAt(0)).getChildAt(0).setMinimumWidth(((TableRow)tableC.getChildAt(0)).getChildAt(0).getWidth());
            }
            // check if table b width bigger than table d
            for (int i = 0; i < ((TableRow)tableB.getChildAt(0)).getChildCount(); i++)
            {
                // Cell i of B's single header row is compared with cell i of D's first row. The
                // narrower one gets the wider one's width as its minimum: a 80 px header over a
                // 120 px cell sets the header minimum to 120.
                if (((TableRow)tableB.getChildAt(0)).getChildAt(i).getWidth() > ((TableRow)tableD.getChildAt(0)).getChildAt(i).getWidth())
                {
                    ((TableRow)tableD.getChildAt(0)).getChildAt(i).setMinimumWidth(((TableRow)tableB.getChildAt(0)).getChildAt(i).getWidth());
                }
                else
                {
                    ((TableRow)tableB.getChildAt(0)).getChildAt(i).setMinimumWidth(((TableRow)tableD.getChildAt(0)).getChildAt(i).getWidth());
                }
            }
        }
    }

    /**
     * default output for each header
     */
    TextView headerTextView(final String label)
    {
        TextView headerTextView = new TextView(this);
        // Header cells use the primary colour for background and the accent colour for text.
        headerTextView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        headerTextView.setText(label);
        headerTextView.setGravity(Gravity.CENTER);
        headerTextView.setTextColor(getResources().getColor(R.color.colorAccent));

        // WRAP_CONTENT width lets each column fit its text until onWindowFocusChanged evens it
        // out. The 1 px margins leave gaps around each cell where the row's accent background
        // shows.
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
        params.setMargins(1, 1, 1, 1);

        headerTextView.setLayoutParams(params);

        return headerTextView;
    }

    /**
     * default output for each content
     */
    TextView contentTextView(final String label)
    {
        TextView contentTextView = new TextView(this);
        // Body cells are black text on white, unlike the coloured headers.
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
     * default setting for table a and b
     * table a and b only need one row
     */
    private void setupTableAandB(String tableALabel, String[] tableBLabel)
    {
        // table a
        TableRow componentATableRow = new TableRow(this);
        // Table A holds a single row with one header cell.
        TextView textView = headerTextView(tableALabel);
        componentATableRow.addView(textView);
        componentATableRow.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        tableA.addView(componentATableRow);

        // table b
        TableRow componentBTableRow = new TableRow(this);
        // Each label becomes one header cell, in order, so column i matches label i.
        for (int x = 0; x < tableBLabel.length; x++)
        {
            TextView textView1 = headerTextView(tableBLabel[x]);
            componentBTableRow.addView(textView1);
        }
        componentBTableRow.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        tableB.addView(componentBTableRow);
    }

    /**
     * default setting for table c and d
     * add a row into table c and d
     */
    private void addRowToTableCandD(String tableCLabel, String[] tableDLabel)
    {
        // table c
        TableRow componentCTableRow = new TableRow(this);
        // The row number goes into C as a one-cell row, which keeps it aligned with the D row
        // added next.
        TextView textView = contentTextView(tableCLabel);
        componentCTableRow.addView(textView);
        componentCTableRow.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        tableC.addView(componentCTableRow);


        // table d
        TableRow componentDTableRow = new TableRow(this);
        // One cell per value, in the same order as the B headers.
        for (int x = 0; x < tableDLabel.length; x++)
        {
            TextView textView1 = contentTextView(tableDLabel[x]);
            componentDTableRow.addView(textView1);
        }
        componentDTableRow.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        tableD.addView(componentDTableRow);
    }

    /**
     * allow scroll view c and d to synchronise with each other
     */
    class MyScrollView extends ScrollView
    {
        public MyScrollView(Context context)
        {
            super(context);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt)
        {
            // The tag identifies this instance, and any tag other than "scroll view c" is treated
            // as D. Only the vertical offset t is copied. Scrolling the partner to the offset it
            // already has triggers no further change, so the two stop after one exchange.
            if (((String)getTag()).equalsIgnoreCase("scroll view c"))
            {
                scrollViewD.scrollTo(0, t);
            }
            else
            {
                scrollViewC.scrollTo(0, t);
            }
        }
    }

    /**
     * allow horizontal scroll view b and d to synchronise with each other
     */
    class MyHorizontalScrollView extends HorizontalScrollView
    {
        public MyHorizontalScrollView(Context context)
        {
            super(context);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt)
        {
            // Same as the vertical case, but only the horizontal offset l is copied between B and
            // D.
            if (((String)getTag()).equalsIgnoreCase("horizontal scroll view b"))
            {
                horizontalScrollViewD.scrollTo(l, 0);
            }
            else
            {
                horizontalScrollViewB.scrollTo(l, 0);
            }
        }
    }
}

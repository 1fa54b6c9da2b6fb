/*
 * Builds a spreadsheet-like screen with frozen headers and fills it with the class list fetched
 * from the server. It is made of a fixed corner cell (tableA), a header row that scrolls sideways
 * (tableB), a row-number column that scrolls vertically (tableC) and a body that scrolls both ways
 * (tableD), all placed in one RelativeLayout. onCreate builds this grid and writes the headers,
 * then sends a Volley request. The response listener adds one numbered row per class. The two
 * scroll-view subclasses copy each scroll onto their partner view, and onWindowFocusChanged
 * matches column widths between the headers and the first body row once layout has measured them.
 * Tapping a row's last cell opens AttendanceForOneClassActivity for that class.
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
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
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
import com.alrolia.ssba_database_management_app.Requests.RetrieveClassRequest;

import org.json.JSONArray;
import org.json.JSONException;

public class AttendanceRecordActivity extends AppCompatActivity {

    /**
     * A is the top-left header cell, B the header row, C the row-number column and D the body. All
     * are created in onCreate and later read by the scroll subclasses and by onWindowFocusChanged.
     */
    TableLayout tableA, tableB, tableC, tableD;
    /**
     * These wrap B, C and D. The inner scroll classes use the pairs B/D horizontally and C/D
     * vertically to keep headers aligned with the body.
     */
    HorizontalScrollView horizontalScrollViewB, horizontalScrollViewD;
    ScrollView scrollViewC, scrollViewD;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // empty_page supplies the RelativeLayout rlRelativelayoutClass, which receives all four
        // parts of the grid.
        setContentView(R.layout.empty_page);
        setTitle("Attendance Record");

        RelativeLayout rlRelativeLayoutClass = (RelativeLayout) findViewById(R.id.rlRelativelayoutClass);

        // Indeterminate, and blocked from outside-touch cancel. It is dismissed when the response
        // arrives, or handed to ServerErrorListener for the failure paths.
        final ProgressDialog progressDialog = ProgressDialog.show(this, "Please wait...", "Retrieving class list...", true);
        progressDialog.setCanceledOnTouchOutside(false);

        tableA = new TableLayout(this);
        tableB = new TableLayout(this);
        tableC = new TableLayout(this);
        tableD = new TableLayout(this);
        horizontalScrollViewB = new MyHorizontalScrollView(this);
        horizontalScrollViewD = new MyHorizontalScrollView(this);
        scrollViewC = new MyScrollView(this);
        scrollViewD = new MyScrollView(this);

        // Only the views used as anchors in the RelativeLayout rules below need IDs;
        // horizontalScrollViewD and tables B to D are never referenced by ID.
        tableA.setId(R.id.tableA);
        horizontalScrollViewB.setId(R.id.horizontalScrollViewB);
        scrollViewC.setId(R.id.scrollViewC);
        scrollViewD.setId(R.id.scrollViewD);

        // The tags let one subclass tell which view it is inside onScrollChanged. These strings
        // must match the equalsIgnoreCase checks there, or the view scrolls the wrong partner.
        horizontalScrollViewB.setTag("horizontal scroll view b");
        horizontalScrollViewD.setTag("horizontal scroll view d");
        scrollViewC.setTag("scroll view c");
        scrollViewD.setTag("scroll view d");

        horizontalScrollViewB.addView(tableB);
        scrollViewC.addView(tableC);
        // The body sits in a vertical scroll view that holds a horizontal one, so it can scroll in
        // both directions while B and C each scroll in one.
        scrollViewD.addView(horizontalScrollViewD);
        horizontalScrollViewD.addView(tableD);

        // Places B right of A, C below A, and D right of C and below B, giving a two-by-two
        // arrangement.
        RelativeLayout.LayoutParams componentB_Params = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        componentB_Params.addRule(RelativeLayout.RIGHT_OF, tableA.getId());

        RelativeLayout.LayoutParams componentC_Params = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        componentC_Params.addRule(RelativeLayout.BELOW, tableA.getId());

        RelativeLayout.LayoutParams componentD_Params = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        componentD_Params.addRule(RelativeLayout.RIGHT_OF, scrollViewC.getId());
        componentD_Params.addRule(RelativeLayout.BELOW, horizontalScrollViewB.getId());


        rlRelativeLayoutClass.addView(tableA);
        rlRelativeLayoutClass.addView(horizontalScrollViewB, componentB_Params);
        rlRelativeLayoutClass.addView(scrollViewC, componentC_Params);
        rlRelativeLayoutClass.addView(scrollViewD, componentD_Params);


        // The header has four columns. onWindowFocusChanged matches columns by index, so each body
        // row must have at least as many cells; tableDLabel below has length 4.
        String[] tableBLabel  = {" Class ", " Day ", " Time ", " Attendance Record "};
        setupTableAandB(" No. ", tableBLabel);


        Response.Listener<String> responseListener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    progressDialog.dismiss();

                    // Index 0 holds an object with "success", and indexes 1 to 3 are parallel
                    // arrays (class, day, time) indexed by row. The row count comes from array 1.
                    // A missing key or a shorter array throws JSONException, which the catch below
                    // handles.
                    JSONArray jsonResponse = new JSONArray(response);
                    boolean success = jsonResponse.getJSONObject(0).getBoolean("success");
                    // One array is reused for every row. addRowToTableCandD turns its strings into
                    // TextViews right away, and the click listener captures className in its own
                    // final local, so overwriting the array on the next pass leaves earlier rows
                    // unchanged.
                    String[] tableDLabel = new String[4];

                    if (success) {
                        for(int i = 0; i < jsonResponse.getJSONArray(1).length(); i++) {

                            tableDLabel[0] = jsonResponse.getJSONArray(1).getString(i);
                            tableDLabel[1] = jsonResponse.getJSONArray(2).getString(i);
                            tableDLabel[2] = jsonResponse.getJSONArray(3).getString(i);
                            tableDLabel[3] = " Click Here ";
                            // Row numbers are one-based: i = 0 is shown as "1".
                            addRowToTableCandD(Integer.toString(i+1), tableDLabel);
                        }

                    } else {

                        // The dialog cannot be cancelled, so its Ok button, which finishes this
                        // activity, is the only way out of the empty-list state.
                        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        };

                        AlertDialog.Builder builder = new AlertDialog.Builder(AttendanceRecordActivity.this);
                        builder.setMessage("Class list is empty!")
                                .setNegativeButton("Ok", onClickListener)
                                .setCancelable(false)
                                .create()
                                .show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON is wrapped in a Volley ParseError so it goes through the same
                    // handler as network errors.
                    new ServerErrorListener(AttendanceRecordActivity.this, progressDialog).onErrorResponse(new ParseError(e));
                }
            }
        };

        // The same ServerErrorListener type handles request failures. A new request queue is
        // created each time onCreate runs.
        RetrieveClassRequest retrieveClassRequest = new RetrieveClassRequest(responseListener, new ServerErrorListener(AttendanceRecordActivity.this, progressDialog));
        RequestQueue queue = Volley.newRequestQueue(AttendanceRecordActivity.this);
        queue.add(retrieveClassRequest);

    }

    @Override
    public void onBackPressed() {
        // Starts MainMenuActivity and passes on the "name" extra this activity received. super is
        // not called, so this activity is not finished here.
        Intent intent = new Intent(AttendanceRecordActivity.this, MainMenuActivity.class);
        intent.putExtra("name", getIntent().getStringExtra("name"));
        startActivity(intent);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Nothing is aligned until rows exist, because this also runs on focus changes before the
        // response arrives. TableLayout sizes a column to its widest cell, so setting one cell's
        // minimum is enough. For example, if A is 60px wide and C is 40px, C's first cell gets a
        // minimum of 60px.
        if (tableC.getChildCount() != 0) {
            if (tableA.getWidth() > tableC.getWidth()) {
                ((TableRow) tableC.getChildAt(0)).getChildAt(0).setMinimumWidth( ((TableRow) tableA.getChildAt(0)).getChildAt(0).getWidth() );
            } else {
                ((TableRow) tableA.getChildAt(0)).getChildAt(0).setMinimumWidth( ((TableRow) tableC.getChildAt(0)).getChildAt(0).getWidth() );
            }

            // Each header cell i is compared with cell i of the first body row, and the narrower
            // one gets the wider width as its minimum.
            for (int i = 0; i < ((TableRow) tableB.getChildAt(0)).getChildCount(); i++) {
                if (((TableRow) tableB.getChildAt(0)).getChildAt(i).getWidth() > ((TableRow) tableD.getChildAt(0)).getChildAt(i).getWidth()) {
                    ( (TableRow) tableD.getChildAt(0)).getChildAt(i).setMinimumWidth ( ( (TableRow) tableB.getChildAt(0)).getChildAt(i).getWidth() );
                } else {
                    ( (TableRow) tableB.getChildAt(0)).getChildAt(i).setMinimumWidth ( ( (TableRow) tableD.getChildAt(0)).getChildAt(i).getWidth() );
                }
            }
        }
    }

    /**
     * Mirrors its horizontal offset onto its partner: B drives D and any other tag drives B.
     */
    class MyHorizontalScrollView extends HorizontalScrollView {

        public MyHorizontalScrollView(Context context) {
            super(context);
        }

        /**
         * l is the new horizontal offset. The partner is scrolled to x = l with y = 0, since these
         * views only scroll sideways.
         */
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {

            if ( ( (String) getTag() ).equalsIgnoreCase("horizontal scroll view b") ) {
                horizontalScrollViewD.scrollTo(l, 0);
            } else {
                horizontalScrollViewB.scrollTo(l, 0);
            }
        }
    }

    /**
     * The vertical counterpart: C drives D and any other tag drives C, keeping row numbers level
     * with body rows.
     */
    class MyScrollView extends ScrollView {

        public MyScrollView(Context context) {
            super(context);
        }

        protected void onScrollChanged(int l, int t, int oldl, int oldt) {

            if ( ( (String) getTag() ).equalsIgnoreCase("scroll view c") ) {
                scrollViewD.scrollTo(0, t);
            } else {
                scrollViewC.scrollTo(0, t);
            }
        }
    }

    /**
     * Header cell with primary background and accent text. The 1px margins let the row's accent
     * background show between cells as grid lines.
     */
    TextView headerTextView(String label) {
        TextView headerTextView = new TextView(AttendanceRecordActivity.this);
        headerTextView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        headerTextView.setText(label);
        headerTextView.setGravity(Gravity.CENTER);
        headerTextView.setTextColor(getResources().getColor(R.color.colorAccent));

        TableRow.LayoutParams params = new TableRow.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(1, 1, 1, 1);
        headerTextView.setLayoutParams(params);

        return headerTextView;
    }


    /**
     * Body cell with black text on white. It uses the same 1px margins, so the accent row
     * background forms the grid lines.
     */
    TextView  contentTextView(String label) {
        TextView  contentTextView = new TextView (AttendanceRecordActivity.this);
        contentTextView.setBackgroundColor(Color.WHITE);
        contentTextView.setText(label);
        contentTextView.setGravity(Gravity.CENTER);
        contentTextView.setTextColor(Color.BLACK);

        TableRow.LayoutParams params = new TableRow.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(1, 1, 1, 1);
        contentTextView.setLayoutParams(params);

        return contentTextView;
    }

    /**
     * Creates the single row of A and of B. These are the row 0 that onWindowFocusChanged reads.
     */
    private void setupTableAandB(String tableALabel, String[] tableBLabel)
    {
        TableRow  componentATableRow = new TableRow(AttendanceRecordActivity.this);
        TextView  textView = headerTextView(tableALabel);
        componentATableRow.addView(textView);
        componentATableRow.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        tableA.addView(componentATableRow);

        TableRow componentBTableRow = new TableRow(AttendanceRecordActivity.this);

        for (int x = 0; x < tableBLabel.length; x++) {
            TextView  textView1 = headerTextView(tableBLabel[x]);
            componentBTableRow.addView(textView1);
        }

        componentBTableRow.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        tableB.addView(componentBTableRow);
    }

    /**
     * Appends the row number to C and one cell per label to D, so C and D keep the same row count
     * and order.
     */
    private void addRowToTableCandD(String tableCLabel, final String[] tableDLabel) {

        TableRow  componentCTableRow = new TableRow(AttendanceRecordActivity.this);
        TextView  textView = contentTextView(tableCLabel);
        componentCTableRow.addView(textView);
        componentCTableRow.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        tableC.addView(componentCTableRow);

        TableRow componentDTableRow = new TableRow(AttendanceRecordActivity.this);


        for (int x = 0; x < tableDLabel.length; x++) {
            TextView  textView1 = contentTextView(tableDLabel[x]);

            // Styles the attendance cell like a link: underlined, fake bold, with text and
            // background that change while pressed.
            if (x == 3) { //index 3 is at "Attendance Record" column
                textView1.setPaintFlags(textView1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                textView1.setPaintFlags(textView1.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);

                // Pressed is listed before enabled because the first matching state set wins and a
                // pressed view is also enabled. In the reverse order the pressed colours would
                // never show.
                int[][] states = {{android.R.attr.state_pressed}, {android.R.attr.state_enabled}};
                int colors[] = {Color.parseColor("#008000"), Color.parseColor("#0000FF")};

                ColorStateList colorStateList = new ColorStateList(states, colors);
                StateListDrawable stateListDrawable = new StateListDrawable();
                stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.GRAY));
                stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, new ColorDrawable(Color.WHITE));
                textView1.setBackground(stateListDrawable);
                textView1.setTextColor(colorStateList);
                textView1.setClickable(true);
                textView1.setFocusableInTouchMode(false);

                // Captured per row so each listener opens its own class, whatever the shared array
                // holds later.
                final String className = tableDLabel[0];

                textView1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(AttendanceRecordActivity.this, AttendanceForOneClassActivity.class);
                        intent.putExtra("className", className);
                        // Passes on the "name" extra, as onBackPressed does, so the next screen
                        // receives it too.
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


}

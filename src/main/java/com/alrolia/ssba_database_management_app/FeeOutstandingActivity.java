/*
 * Fetches the class list from the server and shows it as a table whose header row and number
 * column stay fixed while the body scrolls. onCreate builds four tables in a RelativeLayout grid:
 * A holds the corner "No." cell, B the column headers, C the row numbers and D the body, with B, C
 * and D inside scroll views. The Volley response adds one row per class to C and D through
 * addRowToTableCandD, whose last cell starts FeeOutstandingForOneClassActivity for that class. The
 * scroll-view subclasses copy each scroll offset to the partner view, and onWindowFocusChanged
 * widens cells so header and body columns line up.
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

public class FeeOutstandingActivity extends AppCompatActivity {
    /**
     * Kept as fields rather than locals because the inner scroll-view classes and
     * onWindowFocusChanged reach them after onCreate returns.
     */
    TableLayout tableA, tableB, tableC, tableD;
    HorizontalScrollView horizontalScrollViewB, horizontalScrollViewD;
    ScrollView scrollViewC, scrollViewD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.empty_page);
        setTitle("Fee Outstanding Record");

        //retrieve parent layout
        RelativeLayout rlRelativeLayoutClass = (RelativeLayout) findViewById(R.id.rlRelativelayoutClass);

        // Create a progress dialog
        final ProgressDialog progressDialog = ProgressDialog.show(this, "Please wait...", "Retrieving class list...", true);
        // The dialog stays up until the response listener dismisses it or it is handed to
        // ServerErrorListener on failure.
        progressDialog.setCanceledOnTouchOutside(false);

        //initialize table, adjust margin and scrollview
        tableA = new TableLayout(this);
        tableB = new TableLayout(this);
        tableC = new TableLayout(this);
        tableD = new TableLayout(this);

        // The inner subclasses are used so that scrolling B or D horizontally, or C or D
        // vertically, moves the partner view too.
        horizontalScrollViewB = new MyHorizontalScrollView(this);
        horizontalScrollViewD = new MyHorizontalScrollView(this);

        scrollViewC = new MyScrollView(this);
        scrollViewD = new MyScrollView(this);

        // Ids let the RelativeLayout rules below refer to these views; horizontalScrollViewD and
        // tables B to D are only positioned through their parents and get none.
        tableA.setId(R.id.tableA);
        horizontalScrollViewB.setId(R.id.horizontalScrollViewB);
        scrollViewC.setId(R.id.scrollViewC);
        scrollViewD.setId(R.id.scrollViewD);

        //assign tag for the scroll view
        horizontalScrollViewB.setTag("horizontal scroll view b");
        // onScrollChanged in the inner classes compares these tags to tell which view of a pair
        // moved, so the strings must match those literals (case is ignored).
        horizontalScrollViewD.setTag("horizontal scroll view d");
        scrollViewC.setTag("scroll view c");
        scrollViewD.setTag("scroll view d");

        //add the componentTable in the  scroll view
        horizontalScrollViewB.addView(tableB);
        scrollViewC.addView(tableC);
        // D sits in a horizontal scroll view inside a vertical one, so the body scrolls both ways;
        // its vertical offset is mirrored to C and its horizontal offset to B.
        scrollViewD.addView(horizontalScrollViewD);
        horizontalScrollViewD.addView(tableD);

        //table params
        RelativeLayout.LayoutParams componentB_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Together these rules form a two-by-two grid: A top left, B right of A, C below A, and D
        // right of C and below B.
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

        // Four header labels to match the four cells each body row gets; onWindowFocusChanged
        // pairs B's header cells with D's first row by index.
        String[] tableBLabel = {" Class ", " Day ", " Time ", " Fee Outstanding Record "};
        setupTableAandB(" No. ", tableBLabel);

        // Expects a JSON array whose element 0 is an object carrying "success" and whose elements
        // 1 to 3 are parallel arrays (class, day, time); the row count comes from element 1, so a
        // shorter element 2 or 3 throws JSONException and reaches the catch.
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Dismissed before parsing, so the dialog is gone whichever branch or
                    // exception follows.
                    progressDialog.dismiss();//enable the user's interaction
                    JSONArray jsonResponse = new JSONArray(response);
                    boolean success = jsonResponse.getJSONObject(0).getBoolean("success");
                    // One array is reused for every row; addRowToTableCandD puts the values into
                    // new TextViews and copies the class name into a local at once, so later
                    // overwrites leave earlier rows unchanged.
                    String[] tableDLabel = new String[4];

                    if(success){
                        for (int i=0; i<jsonResponse.getJSONArray(1).length(); i++){
                            // For i = 0 this builds row "1" with the first class name, day and
                            // time, followed by the link cell.
                            tableDLabel[0] = jsonResponse.getJSONArray(1).getString(i);
                            tableDLabel[1] = jsonResponse.getJSONArray(2).getString(i);
                            tableDLabel[2] = jsonResponse.getJSONArray(3).getString(i);
                            // Column index 3 is the one addRowToTableCandD turns into a clickable
                            // link.
                            tableDLabel[3] = " Click Here ";
                            addRowToTableCandD(Integer.toString(i+1), tableDLabel);
                        }
                    }else{
                        // The only button finishes the activity and setCancelable(false) blocks
                        // any other dismissal, so after this message the user can only leave the
                        // screen.
                        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                FeeOutstandingActivity.this.finish();
                            }
                        };

                        AlertDialog.Builder builder = new AlertDialog.Builder(FeeOutstandingActivity.this);
                        builder.setMessage("Class list is empty!").setNegativeButton("Ok", onClickListener).setCancelable(false).create().show();
                    }

                } catch (JSONException e){
                    e.printStackTrace();
                    // Parse failures are wrapped in ParseError and sent to the same handler as
                    // network errors.
                    new ServerErrorListener(FeeOutstandingActivity.this, progressDialog).onErrorResponse(new ParseError(e));
                }
            }
        };
        // A new queue is made for this screen; Volley delivers the response on the main thread, so
        // the listener may add views directly.
        RetrieveClassRequest retrieveClassRequest = new RetrieveClassRequest(responseListener, new ServerErrorListener(FeeOutstandingActivity.this, progressDialog));
        RequestQueue queue = Volley.newRequestQueue(FeeOutstandingActivity.this);
        queue.add(retrieveClassRequest);
    }

    /**
     * Builds a header cell; the 1-pixel margins let the row's accent background show between cells
     * as grid lines, and MATCH_PARENT height keeps cells in a row equally tall.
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
     * Body cell, styled like headerTextView but black on white, with the same margins so borders
     * match.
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
     * Adds one header row to A and one to B; these become child 0 of each table, which
     * onWindowFocusChanged reads.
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
     * Adds a row to C and a row to D on each call, so both tables keep the same row count and row
     * n of C numbers row n of D.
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
            // Only the fourth cell acts as a link: underlined, bold, coloured by press state and
            // clickable.
            if(x==3) {
                textView1.setPaintFlags(textView1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                textView1.setPaintFlags(textView1.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);

                //create the state list color, changes as application state changes
                int[][] states = new int[][] {
                        new int[] { android.R.attr.state_pressed},//when touch and hold on textview
                        new int[] { android.R.attr.state_enabled},//when user can touch the textview
                };
                // ColorStateList uses the first state set that matches, so state_pressed is listed
                // before state_enabled: text is green while pressed and blue otherwise.
                int[] colors = new int[] {
                        Color.parseColor("#008000"),//green color
                        Color.parseColor("#0000FF")//blue color
                };
                ColorStateList colorStateList = new ColorStateList(states, colors);

                //create the drawable state list object, changes as the state change
                StateListDrawable drawable = new StateListDrawable();
                // Same first-match order for the background: grey while pressed, white otherwise.
                drawable.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(Color.GRAY));
                drawable.addState(new int[] { android.R.attr.state_enabled }, new ColorDrawable(Color.WHITE));

                textView1.setBackground(drawable);
                textView1.setTextColor(colorStateList);

                textView1.setClickable(true);//must setup clickable to true in order to click on the item
                // Without focus in touch mode the first tap triggers the click instead of just
                // taking focus.
                textView1.setFocusableInTouchMode(false);

                // Captured per row because tableDLabel is overwritten for the next row before any
                // click can happen.
                final String className = tableDLabel[0];
                //set onclick listener for the class
                textView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the chosen class's screen, passing the class name and forwarding
                        // the "name" extra.
                        Intent intent = new Intent(FeeOutstandingActivity.this, FeeOutstandingForOneClassActivity.class);
                        intent.putExtra("className", className);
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

    /**
     * super is not called, so this activity is not finished; back instead starts MainMenuActivity
     * with the "name" extra.
     */
    public void onBackPressed(){
        Intent intent = new Intent(FeeOutstandingActivity.this, MainMenuActivity.class);
        intent.putExtra("name", getIntent().getStringExtra("name"));
        startActivity(intent);
    }

    /**
     * Widths are only known after layout, and this runs each time the window gains or loses focus,
     * which can repeat, for example after a dialog closes.
     */
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);

        // C only has rows after a successful response; until then there is nothing to align and
        // D's first row would be null. A and C widths are compared and the narrower side's first
        // cell gets the wider width as minimum: A at 80 px and C at 40 px gives C's first cell a
        // minimum of 80, which widens that whole column.
        if(tableC.getChildCount()!=0) {
            //set componentTableA and componentTableC with the same width
            if (tableA.getWidth() > tableC.getWidth()) {
                ((TableRow) tableC.getChildAt(0)).getChildAt(0).setMinimumWidth(((TableRow) tableA.getChildAt(0)).getChildAt(0).getWidth());
            } else {
                ((TableRow) tableA.getChildAt(0)).getChildAt(0).setMinimumWidth(((TableRow) tableC.getChildAt(0)).getChildAt(0).getWidth());
            }

            //set componentTableB and componentTableD with the same width
            for (int i = 0; i < ((TableRow) tableB.getChildAt(0)).getChildCount(); i++) {
                // Header cell i of B is matched with cell i of D's first row and the narrower is
                // widened: a 200 px " Fee Outstanding Record " header and a 90 px " Click Here "
                // cell give the D cell a minimum of 200.
                if (((TableRow) tableB.getChildAt(0)).getChildAt(i).getWidth() > ((TableRow) tableD.getChildAt(0)).getChildAt(i).getWidth()) {
                    ((TableRow) tableD.getChildAt(0)).getChildAt(i).setMinimumWidth(((TableRow) tableB.getChildAt(0)).getChildAt(i).getWidth());
                } else {
                    ((TableRow) tableB.getChildAt(0)).getChildAt(i).setMinimumWidth(((TableRow) tableD.getChildAt(0)).getChildAt(i).getWidth());
                }
            }
        }
    }

    /**
     * Links vertical scrolling of C and D; the partner's scrollTo fires its own onScrollChanged
     * back, but scrollTo does nothing when the position is unchanged, so the exchange stops after
     * one round.
     */
    class MyScrollView extends ScrollView{
        public MyScrollView (Context context){
            super(context);
        }

        protected void onScrollChanged(int l, int t, int oldl, int oldt){
            // The cast needs a String tag, which onCreate sets on every instance before it is
            // shown.
            if(((String)getTag()).equalsIgnoreCase("scroll view c")){
                scrollViewD.scrollTo(0, t);
            } else {
                scrollViewC.scrollTo(0, t);
            }
        }
    }

    class MyHorizontalScrollView extends HorizontalScrollView{
        public MyHorizontalScrollView (Context context){
            super(context);
        }

        /**
         * Same pairing for horizontal scrolling between B and the horizontal view inside D; only
         * the x offset is copied.
         */
        protected void onScrollChanged(int l, int t, int oldl, int oldt){
            if(((String)getTag()).equalsIgnoreCase("horizontal scroll view b")){
                horizontalScrollViewD.scrollTo(l, 0);
            } else {
                horizontalScrollViewB.scrollTo(l, 0);
            }
        }
    }
}

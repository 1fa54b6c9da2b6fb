/*
 * Lists every coach in a four-part table with a frozen header row and a frozen row-number column.
 * onCreate lays out the grid and header, then a Volley request fills one body row per coach from
 * parallel JSON arrays. The header and body scroll in step through the inner scroll view
 * subclasses, and onWindowFocusChanged matches column widths once rows exist. The two
 * class-in-charge columns are links: column 3 opens the coach's main classes and column 4 the
 * assistant classes, and both pass the coach name and this screen's "name" extra. Pressing back
 * starts the main menu again with that same "name" extra.
 */
package com.alrolia.ssba_database_management_app;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.alrolia.ssba_database_management_app.Requests.RetrieveCoachRequest;

import org.json.JSONArray;
import org.json.JSONException;

public class CoachListActivity extends AppCompatActivity {

    /**
     * A holds the corner cell, B the column headers, C the row numbers and D the coach data; the
     * inner scroll classes and onWindowFocusChanged both read these fields.
     */
    TableLayout tableA, tableB, tableC, tableD;
    HorizontalScrollView horizontalScrollViewB, horizontalScrollViewD;
    ScrollView scrollViewC, scrollViewD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.empty_page);

        /**SET PAGE TITLE**/
        setTitle("Coach List");

        /**FIND LAYOUT**/
        RelativeLayout rlRelativeLayoutClass = (RelativeLayout) findViewById(R.id.rlRelativelayoutClass);

        /********Progress Dialog********/
        /*******************************/
        final ProgressDialog progressDialog = ProgressDialog.show(CoachListActivity.this, "Please wait...", "Retrieving coach list...", true);
        // The dialog stays up until the response or error listener closes it; tapping outside does
        // not dismiss it.
        progressDialog.setCanceledOnTouchOutside(false);
        /*******************************/

        tableA = new TableLayout(this);
        tableB = new TableLayout(this);
        tableC = new TableLayout(this);
        tableD = new TableLayout(this);

        horizontalScrollViewB = new MyHorizontalScrollView(this);
        horizontalScrollViewD = new MyHorizontalScrollView(this);

        //Set up a scroll view that is extended as normal scrollview;
        scrollViewC = new MyScrollView(this);
        scrollViewD = new MyScrollView(this);

        // The ids are there for the RelativeLayout rules below; horizontalScrollViewD has none
        // because it is only nested inside scrollViewD.
        tableA.setId(R.id.tableA);
        horizontalScrollViewB.setId(R.id.horizontalScrollViewB);
        scrollViewC.setId(R.id.scrollViewC);
        scrollViewD.setId(R.id.scrollViewD);

        // The shared scroll classes read these tags to decide which partner to move, so they must
        // match the strings compared there.
        horizontalScrollViewB.setTag("horizontal scroll view b");
        horizontalScrollViewD.setTag("horizontal scroll view d");

        scrollViewC.setTag("scroll view c");
        scrollViewD.setTag("scroll view d");

        //Add Table B into Horizontal Scroll View B
        horizontalScrollViewB.addView(tableB);

        //Add Table C into Scroll View C
        scrollViewC.addView(tableC);

        // An outer vertical scroller and an inner horizontal one let the body pan both ways, while
        // B scrolls only sideways and C only up and down.
        scrollViewD.addView(horizontalScrollViewD);
        horizontalScrollViewD.addView(tableD);

        //For Horizontal Scroll View B
        RelativeLayout.LayoutParams componentB_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        componentB_Params.addRule(RelativeLayout.RIGHT_OF, tableA.getId());

        //For Scroll View C
        RelativeLayout.LayoutParams componentC_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        componentC_Params.addRule(RelativeLayout.BELOW, tableA.getId());

        //For Scroll View D
        RelativeLayout.LayoutParams componentD_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        componentD_Params.addRule(RelativeLayout.RIGHT_OF, scrollViewC.getId());
        // Placing D right of C and below B completes the grid, with A in the top-left corner.
        componentD_Params.addRule(RelativeLayout.BELOW, horizontalScrollViewB.getId());

        rlRelativeLayoutClass.addView(tableA);
        rlRelativeLayoutClass.addView(horizontalScrollViewB, componentB_Params);
        rlRelativeLayoutClass.addView(scrollViewC, componentC_Params);
        rlRelativeLayoutClass.addView(scrollViewD, componentD_Params);

        // There are five headers, matching the five arrays copied for each coach; indexes 3 and 4
        // become links in addRowToTableCandD.
        String[] tableBLabel = {
                " Name ",
                " Contact No. ",
                " Email ",
                " Class In Charge (Main) ",
                " Class In Charge (Assistant) "
        };

        // The header is drawn before the request, so it is visible whatever the outcome.
        setupTableAandB(" No. ", tableBLabel);

        Response.Listener<String> responseListener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // The dialog is closed first, so it goes away whether parsing succeeds or
                    // throws.
                    progressDialog.dismiss();
                    JSONArray jsonResponse = new JSONArray(response);

                    // Element 0 must be an object with a boolean "success"; if the key is missing,
                    // getBoolean throws and the catch block runs.
                    boolean success = jsonResponse.getJSONObject(0).getBoolean("success");

                    // One buffer serves every row; this works because each value is copied into a
                    // TextView and the name is captured before the next coach overwrites it.
                    String tableDLabel[] = new String[5];

                    if (success) {

                        // The row count comes from array 1, the names. Arrays 2 to 5 are read at
                        // the same index, so each must be at least as long, or getString throws
                        // into the catch block.
                        for (int rowRecord = 0; rowRecord < jsonResponse.getJSONArray(1).length(); rowRecord++) {
                            tableDLabel[0] = jsonResponse.getJSONArray(1).getString(rowRecord);
                            tableDLabel[1] = jsonResponse.getJSONArray(2).getString(rowRecord);
                            tableDLabel[2] = jsonResponse.getJSONArray(3).getString(rowRecord);
                            tableDLabel[3] = jsonResponse.getJSONArray(4).getString(rowRecord);
                            tableDLabel[4] = jsonResponse.getJSONArray(5).getString(rowRecord);

                            // Numbering starts at 1, so the first coach is labelled "1".
                            addRowToTableCandD(Integer.toString(rowRecord + 1), tableDLabel);
                        }

                    } else {

                        // When success is false, only the header row is shown, together with this
                        // message.
                        AlertDialog.Builder builder = new AlertDialog.Builder(CoachListActivity.this);
                        builder.setMessage("Coach list is empty!")
                                .setNegativeButton("Ok", null)
                                .create()
                                .show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // The JSON failure is wrapped as a Volley ParseError and handed to the same
                    // listener class used for request errors.
                    new ServerErrorListener(CoachListActivity.this, progressDialog).onErrorResponse(new ParseError(e));
                }
            }
        };
        // The request takes the success and error listeners, and Volley calls them back on the
        // main thread.
        RetrieveCoachRequest retrieveCoachRequest = new RetrieveCoachRequest(responseListener, new ServerErrorListener(CoachListActivity.this, progressDialog));
        RequestQueue queue = Volley.newRequestQueue(CoachListActivity.this);
        queue.add(retrieveCoachRequest);

    }

    @Override
    public void onBackPressed() {
        // Instead of calling super, this starts a new MainMenuActivity and passes along the "name"
        // extra this screen received; this screen is not finished here.
        Intent intent = new Intent(CoachListActivity.this, MainMenuActivity.class);
        intent.putExtra("name", getIntent().getStringExtra("name"));
        startActivity(intent);
    }

    /**
     * This runs after layout, when widths are real, and does nothing until at least one coach row
     * exists.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (tableC.getChildCount() != 0){
            // For example, a 50 px "No." header beside a 30 px "1" cell sets the body cell's
            // minimum to 50 px. A TableLayout column takes its widest cell, so fixing the first
            // row aligns the whole column.
            if (tableA.getWidth() >tableC.getWidth()){
                ((TableRow)tableC.getChildAt(0)).getChildAt(0).setMinimumWidth(((TableRow)tableA.getChildAt(0)).getChildAt(0).getWidth());
            } else{
                ((TableRow) tableA.getChildAt(0)).getChildAt(0).setMinimumWidth(((TableRow)tableC.getChildAt(0)).getChildAt(0).getWidth());

            }


            // Each header cell is matched against the same index in the first body row; both rows
            // hold five cells.
            for  (int i = 0;i < ((TableRow)tableB.getChildAt(0)).getChildCount();i++){

                if (   ((TableRow)tableB.getChildAt(0)).getChildAt(i).getWidth() > ((TableRow)tableD.getChildAt(0)).getChildAt(i).getWidth()){

                    ((TableRow)tableD.getChildAt(0)).getChildAt(i).setMinimumWidth(((TableRow)tableB.getChildAt(0)).getChildAt(i).getWidth());
                }else{

                    ((TableRow)tableB.getChildAt(0)).getChildAt(i).setMinimumWidth(((TableRow)tableD.getChildAt(0)).getChildAt(i).getWidth());
                }
            }

        }
    }

    //Scroll views that keep the header and body tables scrolled in step with each other.
    class MyHorizontalScrollView extends HorizontalScrollView{

        public MyHorizontalScrollView(Context context) {
            super(context);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            // Only the horizontal offset is copied. A scrollTo to the position a view already has
            // triggers no further change, so the pair does not bounce back and forth.
            if (((String) this.getTag()).equalsIgnoreCase("horizontal scroll view b")){
                horizontalScrollViewD.scrollTo(l,0);
            } else{
                horizontalScrollViewB.scrollTo(l,0);
            }
        }
    }

    class MyScrollView extends ScrollView{

        public MyScrollView(Context context) {
            super(context);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            // The vertical offset is mirrored between the number column and the data body.
            if (((String) this.getTag()).equalsIgnoreCase("scroll view c")){
                scrollViewD.scrollTo(0,t);
            } else{
                scrollViewC.scrollTo(0,t);
            }
        }
    }

    /**
     * Builds a header cell with a primary-colour background, accent-colour text and centred
     * content.
     */
    TextView headerTextView(String textLabel){
        TextView headerTextView = new TextView(this);
        //Set the background of the table label
        headerTextView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        headerTextView.setText(textLabel);
        headerTextView.setGravity(Gravity.CENTER);
        headerTextView.setTextColor(getResources().getColor(R.color.colorAccent));
        // Full row height keeps the backgrounds level, and the 1 px margins expose the row's
        // accent colour as grid lines.
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
        // left top right bottom
        params.setMargins(1,1,1,1);
        headerTextView.setLayoutParams(params);
        return headerTextView;
    }

    /**
     * Builds a body cell with a white background and black centred text, sized like a header cell.
     */
    TextView contentTextView(String textLabel){
        TextView contentTextView = new TextView(this);
        //Set the background of the table label
        contentTextView.setBackgroundColor(Color.WHITE);
        contentTextView.setText(textLabel);
        contentTextView.setGravity(Gravity.CENTER);
        contentTextView.setTextColor(Color.BLACK);
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
        // left top right bottom
        params.setMargins(1,1,1,1);
        contentTextView.setLayoutParams(params);
        return contentTextView;
    }

    /**
     * Writes the corner label into table A and one header cell per label into table B, in label
     * order.
     */
    private void setupTableAandB(String tableALabel, String []tableBLabel) {
        //Setting up table A
        TableRow componentATableRow = new TableRow(this);
        TextView textView = headerTextView(tableALabel);
        componentATableRow.addView(textView);
        componentATableRow.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        tableA.addView(componentATableRow);

        //Setting up table B
        TableRow componentBTableRow = new TableRow(this);
        for (int x = 0;x<tableBLabel.length;x++){
            TextView textViewtableB = headerTextView(tableBLabel[x]);
            componentBTableRow.addView(textViewtableB);

        }

        componentBTableRow.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        tableB.addView(componentBTableRow);
    }

    /**
     * Appends a numbered row to table C and five data cells to table D; columns 3 and 4 get link
     * styling and a click handler.
     */
    private void addRowToTableCandD(String tableCLabel, String[] tableDLabel) {
        //Setting up table C
        TableRow componentCTableRow = new TableRow(this);
        TextView textView = contentTextView(tableCLabel);
        componentCTableRow.addView(textView);
        componentCTableRow.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        tableC.addView(componentCTableRow);


        //Setting up table D
        TableRow componentDTableRow = new TableRow(this);
        for (int x = 0;x<tableDLabel.length;x++){

            final TextView textViewtableD = contentTextView(tableDLabel[x]);
            // This is 0 for column 3 and 1 otherwise; it is only read for columns 3 and 4, so
            // column 4 gets 1.
            final int Main_0_OrAssistant_1 = (x==3) ? 0 : 1;
            // This is true for either link column; both sides are plain comparisons, so the
            // non-short-circuit | gives the same result as ||.
            if ((x ==3)| (x == 4)){
                textViewtableD.setPaintFlags(textViewtableD.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG );
                textViewtableD.setPaintFlags(textViewtableD.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);

                // The first matching state wins, so "pressed" precedes "enabled"; in the other
                // order, the pressed colour would never apply.
                int [][] states = new int [][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_enabled},
                };

                int [] colors = new int[]{
                    Color.parseColor("#008000"),
                    Color.parseColor("#0000FF"),

                };

                ColorStateList colorStateList = new ColorStateList(states,colors);

                final StateListDrawable drawable = new StateListDrawable();
                drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.GRAY));
                drawable.addState(new int[]{android.R.attr.state_enabled}, new ColorDrawable(Color.WHITE));
                // This replaces contentTextView's white background with one that turns gray while
                // pressed.
                textViewtableD.setBackground(drawable);

                textViewtableD.setTextColor(colorStateList);
                textViewtableD.setClickable(true);
                // A single tap fires the click instead of first giving the cell focus.
                textViewtableD.setFocusableInTouchMode(false);


                // The Name column of this record is captured now, before the buffer is reused for
                // the next coach.
                final String coachName = tableDLabel[0];

                textViewtableD.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A count shown as exactly "0" does nothing; any other text opens the
                        // screen chosen by the column.
                        if (!textViewtableD.getText().toString().equals("0")){

                            Intent intent;
                            if (Main_0_OrAssistant_1 ==0)
                            {
                                intent = new Intent(CoachListActivity.this, ClassInChargeMainListForOneCoachActivity.class);
                            }
                            else
                            {
                                intent = new Intent(CoachListActivity.this, ClassInChargeAssistantListForOneCoachActivity.class);
                            }
                            // ClassInChargeMainListForOneCoachActivity reads "coachName" for its
                            // title and its request; "name" is passed on so it is available
                            // further down the chain of screens.
                            intent.putExtra("coachName",coachName);
                            intent.putExtra("name",getIntent().getStringExtra("name"));
                            startActivity(intent);


                        }

                    }
                });
            }
            componentDTableRow.addView(textViewtableD);

        }

        componentDTableRow.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        tableD.addView(componentDTableRow);

    }

}

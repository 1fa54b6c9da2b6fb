/*
 * Shows every class in which the coach named by the "coachName" extra is listed as an assistant,
 * in a grid with frozen headers. The corner cell, header row, row-number column and two-way
 * scrolling body are separate tables whose scroll views copy each other's offsets through tagged
 * subclasses. onCreate builds the grid and nine column headers, then sends a Volley request for
 * that coach. The response listener adds one numbered row per class. onWindowFocusChanged then
 * matches column widths between the headers and the first body row. Tapping a nonzero student
 * count opens StudentListForOneClassActivity for that row's class.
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
import com.alrolia.ssba_database_management_app.Requests.RetrieveClassForOneAssistantCoachRequest;

import org.json.JSONArray;
import org.json.JSONException;

public class ClassInChargeAssistantListForOneCoachActivity extends AppCompatActivity {

    /**
     * A is the corner header cell, B the header row, C the row numbers and D the body. The inner
     * scroll classes and onWindowFocusChanged read them after onCreate sets them.
     */
    TableLayout tableA, tableB, tableC, tableD;
    /**
     * The pairs B/D (horizontal) and C/D (vertical) are kept at the same offset by the inner
     * subclasses.
     */
    HorizontalScrollView horizontalScrollViewB, horizontalScrollViewD;
    ScrollView scrollViewC, scrollViewD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.empty_page);

        // Used both in the title and as the request argument. If the extra is absent, string
        // concatenation shows "null's Classes (Assistant)".
        final String coachName = getIntent().getStringExtra("coachName");
        setTitle(coachName + "'s Classes (Assistant)");

        RelativeLayout rlRelativeLayoutClass = (RelativeLayout) findViewById(R.id.rlRelativelayoutClass);

        // Dismissed in the response listener, or passed to ServerErrorListener on request or parse
        // failure.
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

        // These IDs exist because the RelativeLayout rules below anchor to them through getId().
        tableA.setId(R.id.tableA);
        horizontalScrollViewB.setId(R.id.horizontalScrollViewB);
        scrollViewC.setId(R.id.scrollViewC);
        scrollViewD.setId(R.id.scrollViewD);

        // Each subclass reads its own tag to choose which partner to scroll. The strings must
        // match the checks in onScrollChanged exactly, ignoring case.
        horizontalScrollViewB.setTag("horizontal scroll view b");
        horizontalScrollViewD.setTag("horizontal scroll view d");
        scrollViewC.setTag("scroll view c");
        scrollViewD.setTag("scroll view d");

        horizontalScrollViewB.addView(tableB);
        scrollViewC.addView(tableC);
        // Nesting the horizontal scroll view inside the vertical one lets the body move both ways.
        scrollViewD.addView(horizontalScrollViewD);
        horizontalScrollViewD.addView(tableD);

        // B goes right of A, C below A, and D right of C and below B.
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


        // Nine header columns. onWindowFocusChanged pairs them by index with the first body row,
        // so every row needs at least nine cells; tableDLabels has length 9.
        String[] tableBLabels = {" Class ", " Day ", " Time ", " Venue ", " No Of Students ",
                " Main Coach ", " Assistant 1 ", " Assistant 2 ", " Assistant 3 "};
        setupTableAandB(" No. ", tableBLabels);


        Response.Listener<String> responseListener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    progressDialog.dismiss();

                    // Index 0 carries "success", and indexes 1 to 9 are parallel arrays, one per
                    // column, indexed by row. The row count is taken from array 1, so a shorter
                    // later array throws JSONException, which the catch below handles.
                    JSONArray jsonResponse = new JSONArray(response);
                    boolean success = jsonResponse.getJSONObject(0).getBoolean("success");
                    // Reused for every row. Its strings are copied into new TextViews at once, and
                    // className is captured separately, so the next iteration's writes do not
                    // alter earlier rows.
                    String[] tableDLabels = new String[9];

                    if (success) {
                        for(int i = 0; i < jsonResponse.getJSONArray(1).length(); i++) {

                            tableDLabels[0] = jsonResponse.getJSONArray(1).getString(i);
                            tableDLabels[1] = jsonResponse.getJSONArray(2).getString(i);
                            tableDLabels[2] = jsonResponse.getJSONArray(3).getString(i);
                            tableDLabels[3] = jsonResponse.getJSONArray(4).getString(i);
                            tableDLabels[4] = jsonResponse.getJSONArray(5).getString(i);
                            tableDLabels[5] = jsonResponse.getJSONArray(6).getString(i);
                            tableDLabels[6] = jsonResponse.getJSONArray(7).getString(i);
                            tableDLabels[7] = jsonResponse.getJSONArray(8).getString(i);
                            tableDLabels[8] = jsonResponse.getJSONArray(9).getString(i);
                            // i + 1 gives one-based numbering: the first class is shown as "1".
                            addRowToTableCandD(Integer.toString(i + 1), tableDLabels);

                        }

                    } else {

                        // With a null listener the Ok button only closes the dialog, and the
                        // activity stays open showing just the headers.
                        AlertDialog.Builder builder = new AlertDialog.Builder(ClassInChargeAssistantListForOneCoachActivity.this);
                        builder.setMessage("Class list is empty!")
                                .setNegativeButton("Ok", null)
                                .create()
                                .show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // JSON errors are wrapped in a ParseError so they go through the same handler
                    // as network errors.
                    new ServerErrorListener(ClassInChargeAssistantListForOneCoachActivity.this, progressDialog).onErrorResponse(new ParseError(e));
                }
            }
        };

        // coachName selects whose classes the server returns.
        RetrieveClassForOneAssistantCoachRequest retrieveClassRequest = new RetrieveClassForOneAssistantCoachRequest(coachName, responseListener, new ServerErrorListener(ClassInChargeAssistantListForOneCoachActivity.this, progressDialog));
        RequestQueue queue = Volley.newRequestQueue(ClassInChargeAssistantListForOneCoachActivity.this);
        queue.add(retrieveClassRequest);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus change. The child-count guard skips it until at least one row
        // exists, because widths are only known after layout.
        super.onWindowFocusChanged(hasFocus);

        if (tableC.getChildCount() != 0) {
            // Raises the narrower of A's and C's first cells to the wider width. For example, a
            // 50px header and a 30px number cell both end at 50px, since the column takes its
            // widest cell.
            if (tableA.getWidth() > tableC.getWidth()) {
                ((TableRow) tableC.getChildAt(0)).getChildAt(0).setMinimumWidth( ((TableRow) tableA.getChildAt(0)).getChildAt(0).getWidth() );
            } else {
                ((TableRow) tableA.getChildAt(0)).getChildAt(0).setMinimumWidth( ((TableRow) tableC.getChildAt(0)).getChildAt(0).getWidth() );
            }

            // For each header column i, the first body row's cell i and header cell i are brought
            // to the larger of their two widths.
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
     * Copies horizontal scrolling across: B moves D and any other tag moves B.
     */
    class MyHorizontalScrollView extends HorizontalScrollView {

        public MyHorizontalScrollView(Context context) {
            super(context);
        }

        /**
         * Only l, the new horizontal offset, is forwarded, with y fixed at 0.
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
     * Keeps row numbers (C) and body (D) at the same vertical offset; the tag picks the partner.
     */
    class MyScrollView extends ScrollView {

        public MyScrollView(Context context) {
            super(context);
        }

        /**
         * Only t, the new vertical offset, is forwarded, with x fixed at 0.
         */
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {

            if ( ( (String) getTag() ).equalsIgnoreCase("scroll view c") ) {
                scrollViewD.scrollTo(0, t);
            } else {
                scrollViewC.scrollTo(0, t);
            }
        }
    }

    /**
     * Header cell: primary background with accent text. The 1px margins expose the accent row
     * background as grid lines.
     */
    TextView headerTextView(String label) {
        TextView headerTextView = new TextView(ClassInChargeAssistantListForOneCoachActivity.this);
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
     * Body cell: black on white, with the same margins so grid lines stay uniform.
     */
    TextView  contentTextView(String label) {
        TextView  contentTextView = new TextView (ClassInChargeAssistantListForOneCoachActivity.this);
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
     * Builds the single header row of A and of B. onWindowFocusChanged reads these as row 0.
     */
    private void setupTableAandB(String tableALabel, String[] tableBLabel)
    {
        TableRow  componentATableRow = new TableRow(ClassInChargeAssistantListForOneCoachActivity.this);
        TextView  textView = headerTextView(tableALabel);
        componentATableRow.addView(textView);
        componentATableRow.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        tableA.addView(componentATableRow);

        TableRow componentBTableRow = new TableRow(ClassInChargeAssistantListForOneCoachActivity.this);

        for (int x = 0; x < tableBLabel.length; x++) {
            TextView  textView1 = headerTextView(tableBLabel[x]);
            componentBTableRow.addView(textView1);
        }

        componentBTableRow.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        tableB.addView(componentBTableRow);
    }


    /**
     * Adds the row number to C and the data cells to D together, so the two tables stay
     * row-aligned.
     */
    private void addRowToTableCandD(String tableCLabel, final String[] tableDLabel) {

        TableRow  componentCTableRow = new TableRow(ClassInChargeAssistantListForOneCoachActivity.this);
        TextView  textView = contentTextView(tableCLabel);
        componentCTableRow.addView(textView);
        componentCTableRow.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        tableC.addView(componentCTableRow);

        TableRow componentDTableRow = new TableRow(ClassInChargeAssistantListForOneCoachActivity.this);

        for (int x = 0; x < tableDLabel.length; x++) {
            final TextView  textView1 = contentTextView(tableDLabel[x]);

            // Styled as a link with underline, fake bold, and colours that change on press.
            if (x == 4) { //index 4 is at "No Of Students" column
                textView1.setPaintFlags(textView1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                textView1.setPaintFlags(textView1.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);

                // The pressed state must precede enabled, since the first matching state wins and
                // pressed views are also enabled.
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

                // Per-row capture, so each listener opens its own class even though the label
                // array is reused.
                final String className = tableDLabel[0];

                textView1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Reads the cell's text at click time. An exact "0" means no students, so
                        // nothing opens.
                        if (!textView1.getText().toString().equals("0")) {

                            Intent intent = new Intent(ClassInChargeAssistantListForOneCoachActivity.this, StudentListForOneClassActivity.class);
                            // Only the class name is passed on; the coach name is not.
                            intent.putExtra("className", className);
                            startActivity(intent);
                        }

                    }
                });

            }

            componentDTableRow.addView(textView1);
        }

        componentDTableRow.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        tableD.addView(componentDTableRow);
    }


}

/*
 * Shows the class records returned by a server request as a four-part table whose header row and
 * number column stay fixed while the body scrolls, and lets the user switch into delete or edit
 * selection modes. onCreate builds the tables, fills the fixed headers, sends the retrieval
 * request and adds one content row per returned record. onWindowFocusChanged then copies measured
 * widths between headers and body so the columns line up. The Delete and Edit buttons swap the
 * number column for check boxes or radio buttons and set activity_mode. The action bar button
 * created in onCreateOptionsMenu reads that mode and either sends a delete request for the checked
 * names or opens the edit screen with the chosen row's values, while the two scroll view
 * subclasses mirror each other's offsets through the activity's fields.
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
import com.alrolia.ssba_database_management_app.Requests.DeleteClassRequest;
import com.alrolia.ssba_database_management_app.Requests.RetrieveClassRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every screen started from here gets the "name" extra this activity was started with, so the
 * username travels along with each navigation.
 */
public class ClassListActivity extends AppCompatActivity {

    /**
     * tableA holds only the fixed corner header, tableB the scrolling column headers, tableC the
     * row-number or selection column, and tableD the record cells. Row i of tableC always belongs
     * to row i of tableD, and the selection handlers rely on this when they read tableD by the
     * same index.
     */
    TableLayout tableA, tableB, tableC, tableD;
    /**
     * B and D scroll horizontally together. Both are instances of the inner subclass that forwards
     * its offset to the partner.
     */
    HorizontalScrollView horizontalScrollViewB, horizontalScrollViewD;
    /**
     * C and D scroll vertically together through the inner MyScrollView subclass.
     */
    ScrollView scrollViewC, scrollViewD;
    /**
     * Assigned in onCreateOptionsMenu, so it is null until the menu has been created; every
     * handler that touches it, together with spinner, assumes that has happened.
     */
    ImageButton actionBarButton;

    /**
     * Read by the action bar button to pick between delete and edit, and by onBackPressed to block
     * leaving while a selection mode is active.
     */
    String activity_mode; //"CLASS_LIST", "DELETE_CLASS", "EDIT_CLASS"

    /**
     * Offers select-all and deselect-all in delete mode. Only positions 1 and 2 of its entries
     * act; any other position changes nothing.
     */
    Spinner spinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_list);
        setTitle("Class List"); //On the very first, the title on the actionbar is Class List
        activity_mode = "CLASS_LIST"; //On the very first, the activity mode is Class List

        // The layout supplies the container and the three buttons; all tables and scroll views are
        // created in code and added to this container.
        final RelativeLayout rlRelativeLayoutClass = (RelativeLayout) findViewById(R.id.rlRelativelayoutClass);
        final Button bAddClass = (Button) findViewById(R.id.bAddClass);
        final Button bEditClass = (Button) findViewById(R.id.bEditClass);
        final Button bDeleteClass = (Button) findViewById(R.id.bDeleteClass);

        //Progress dialog
        final ProgressDialog progressDialog = ProgressDialog.show(ClassListActivity.this, "Please wait...", "Retrieving class list...", true);
        progressDialog.setCanceledOnTouchOutside(false);

        // Four separate tables are used so the header row and number column can sit outside the
        // scroll views that move the body.
        tableA = new TableLayout(this);
        tableB = new TableLayout(this);
        tableC = new TableLayout(this);
        tableD = new TableLayout(this);

        // The subclasses are needed for scroll mirroring; plain scroll views would let B, C and D
        // scroll independently of each other.
        horizontalScrollViewB = new MyHorizontalScrollView(this);
        horizontalScrollViewD = new MyHorizontalScrollView(this);

        scrollViewC = new MyScrollView(this);
        scrollViewD = new MyScrollView(this);

        // Ids are required because the RelativeLayout rules below refer to these views by id.
        // horizontalScrollViewD needs none, since it sits inside scrollViewD and no rule names it.
        tableA.setId(R.id.tableA);
        horizontalScrollViewB.setId(R.id.horizontalScrollViewB);
        scrollViewC.setId(R.id.scrollViewC);
        scrollViewD.setId(R.id.scrollViewD);

        // The tags are what onScrollChanged compares to decide which partner to move, so changing
        // these strings means changing the comparisons in the inner classes too.
        horizontalScrollViewB.setTag("horizontal scroll view b");
        horizontalScrollViewD.setTag("horizontal scroll view d");

        scrollViewC.setTag("scroll view c");
        scrollViewD.setTag("scroll view d");

        horizontalScrollViewB.addView(tableB);
        scrollViewC.addView(tableC);

        // tableD is wrapped in both a vertical and a horizontal scroll view, so the body can move
        // either way while B and C each move in one direction only.
        scrollViewD.addView(horizontalScrollViewD);
        horizontalScrollViewD.addView(tableD);


        // B sits right of the corner cell, C below it, and D right of C and below B, which gives a
        // frozen-header grid.
        RelativeLayout.LayoutParams componentB_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        componentB_Params.addRule(RelativeLayout.RIGHT_OF, tableA.getId());

        // C and D stop above the button row, so the scrolling area never covers the buttons.
        RelativeLayout.LayoutParams componentC_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        componentC_Params.addRule(RelativeLayout.BELOW, tableA.getId());
        componentC_Params.addRule(RelativeLayout.ABOVE, R.id.bEditClass); //bEditClass is the id of the bottom view

        RelativeLayout.LayoutParams componentD_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        componentD_Params.addRule(RelativeLayout.RIGHT_OF, scrollViewC.getId());
        componentD_Params.addRule(RelativeLayout.BELOW, horizontalScrollViewB.getId());
        componentD_Params.addRule(RelativeLayout.ABOVE, R.id.bEditClass); //bEditClass is the id of the bottom view

        rlRelativeLayoutClass.addView(tableA);
        rlRelativeLayoutClass.addView(horizontalScrollViewB, componentB_Params);
        rlRelativeLayoutClass.addView(scrollViewC, componentC_Params);
        rlRelativeLayoutClass.addView(scrollViewD, componentD_Params);

        // Spaces pad the labels so header cells are a little wider than their text. The nine B
        // labels must match, in order, the nine values each content row receives in tableDLabel.
        String tableALabel = " No. ";
        String tableBLabel[] = {" Class ", " Day ", " Time ", " Venue ", " No Of Students ", " Main Coach ", " Assistant 1 ", " Assistant 2 ", " Assistant 3 "};
        setupTableAandB(tableALabel,tableBLabel);

        // One array is reused for every row. This works because addRowToTableCandD copies each
        // value into its own TextView and captures the class name before the next iteration
        // overwrites the slots.
        final String tableDLabel[] = new String[9];
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    progressDialog.dismiss();
                    // The response is an array whose element 0 is an object holding success and
                    // whose elements 1 to 9 are parallel arrays, one per column. For example,
                    // [{success:true},[A,B],[Mon,Tue],…] yields a row A, Mon, … and a row B, Tue,
                    // ….
                    JSONArray jsonResponse = new JSONArray(response);
                    boolean success = jsonResponse.getJSONObject(0).getBoolean("success");

                    if (success) {
                        // The row count comes from the first column array; if a later array is
                        // shorter, getString throws JSONException and control passes to the catch
                        // block. Row labels are index plus one, so index 0 shows as No. 1.
                        for (int i = 0; i < jsonResponse.getJSONArray(1).length(); i++) {
                            tableDLabel[0] = jsonResponse.getJSONArray(1).getString(i);
                            tableDLabel[1] = jsonResponse.getJSONArray(2).getString(i);
                            tableDLabel[2] = jsonResponse.getJSONArray(3).getString(i);
                            tableDLabel[3] = jsonResponse.getJSONArray(4).getString(i);
                            tableDLabel[4] = jsonResponse.getJSONArray(5).getString(i);
                            tableDLabel[5] = jsonResponse.getJSONArray(6).getString(i);
                            tableDLabel[6] = jsonResponse.getJSONArray(7).getString(i);
                            tableDLabel[7] = jsonResponse.getJSONArray(8).getString(i);
                            tableDLabel[8] = jsonResponse.getJSONArray(9).getString(i);
                            addRowToTableCandD(Integer.toString(i+1), tableDLabel);
                        }
                    }
                    else {
                        // A false success flag is treated as an empty list rather than an error.
                        // tableC therefore stays empty, and the Edit and Delete buttons later show
                        // the same message.
                        AlertDialog.Builder builder = new AlertDialog.Builder(ClassListActivity.this);
                        builder.setMessage("Class list is empty!")
                                .setNegativeButton("Ok", null)
                                .create()
                                .show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    System.out.println(e);
                    // A malformed body goes through the same listener as network failures by being
                    // wrapped in Volley's ParseError.
                    new ServerErrorListener(ClassListActivity.this, progressDialog).onErrorResponse(new ParseError(e));
                }
            }
        };
        RetrieveClassRequest retrieveClassRequest = new RetrieveClassRequest(responseListener, new ServerErrorListener(ClassListActivity.this, progressDialog));
        // A new Volley queue is created for this single request.
        RequestQueue queue = Volley.newRequestQueue(ClassListActivity.this);
        queue.add(retrieveClassRequest);

        /************************************************************************************/

        bAddClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ClassListActivity.this, AddClassActivity.class);
                intent.putExtra("name", ClassListActivity.this.getIntent().getStringExtra("name")); //Roll back username of this activity
                ClassListActivity.this.startActivity(intent);
            }
        });

        bDeleteClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching modes needs rows to be present. With none, the handler only shows the
                // empty message and leaves the mode unchanged.
                if(tableC.getChildCount()!=0) {
                    // The button label doubles as this button's state: Cancel means delete mode is
                    // currently active.
                    if (bDeleteClass.getText() == "Cancel") {
                        // Leaving delete mode restores the other buttons and hides the spinner and
                        // the action bar button.
                        bAddClass.setVisibility(View.VISIBLE);
                        bEditClass.setVisibility(View.VISIBLE);
                        spinner.setVisibility(View.GONE);
                        actionBarButton.setVisibility(View.GONE);

                        bDeleteClass.setText("Delete");

                        activity_mode = "CLASS_LIST";
                        setTitle("Class List");

                        // Each selection cell is replaced by its row number again. The width is
                        // the corner header cell's width minus 2 for the 1 px margin on each side,
                        // so a 60 px header cell gives a 58 px number cell.
                        for (int i = 0; i < tableC.getChildCount(); i++) {
                            TextView textView = contentTextView(Integer.toString(i + 1));
                            textView.setWidth(tableA.getChildAt(0).getWidth() - 2);
                            ((TableRow) (tableC.getChildAt(i))).removeAllViews();
                            ((TableRow) (tableC.getChildAt(i))).addView(textView);
                        }
                    }
                    else {
                        // Entering delete mode hides Add and Edit so that only Cancel remains, and
                        // shows the select-all spinner and the delete action.
                        bAddClass.setVisibility(View.GONE);
                        bEditClass.setVisibility(View.GONE);
                        spinner.setVisibility(View.VISIBLE);
                        actionBarButton.setVisibility(View.VISIBLE);
                        actionBarButton.setImageResource(R.drawable.delete);

                        bDeleteClass.setText("Cancel");

                        activity_mode = "DELETE_CLASS";
                        setTitle("Delete Class");

                        // Every number cell becomes a check box sized like its neighbours. Its
                        // height comes from the first tableD row and its width from the corner
                        // cell, each minus 2, so the grid keeps its alignment.
                        for (int i = 0; i < tableC.getChildCount(); i++) {
                            CheckBox cb = new CheckBox(getApplicationContext());
                            cb.setBackgroundColor(Color.WHITE);
                            TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
                            params.setMargins(1, 1, 1, 1);
                            cb.setLayoutParams(params);
                            cb.setHeight(tableD.getChildAt(0).getHeight() - 2);
                            cb.setWidth(tableA.getChildAt(0).getWidth() - 2);
                            ((TableRow) (tableC.getChildAt(i))).removeAllViews();
                            ((TableRow) (tableC.getChildAt(i))).addView(cb);
                        }
                    }
                }
                else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ClassListActivity.this);
                    builder.setMessage("Class list is empty!")
                            .setNegativeButton("Ok", null)
                            .create()
                            .show();
                }
            }
        });

        bEditClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tableC.getChildCount()!=0) {
                    // Same toggle as delete mode but without the spinner, whose select actions
                    // cast cells to CheckBox.
                    if (bEditClass.getText() == "Cancel") {
                        bAddClass.setVisibility(View.VISIBLE);
                        bDeleteClass.setVisibility(View.VISIBLE);
                        actionBarButton.setVisibility(View.GONE);

                        bEditClass.setText("Edit");

                        activity_mode = "CLASS_LIST";
                        setTitle("Class List");

                        for (int i = 0; i < tableC.getChildCount(); i++) {
                            TextView textView = contentTextView(Integer.toString(i + 1));
                            textView.setWidth(tableA.getChildAt(0).getWidth() - 2);
                            ((TableRow) (tableC.getChildAt(i))).removeAllViews();
                            ((TableRow) (tableC.getChildAt(i))).addView(textView);
                        }
                    }
                    else {
                        bAddClass.setVisibility(View.GONE);
                        bDeleteClass.setVisibility(View.GONE);
                        actionBarButton.setVisibility(View.VISIBLE);
                        actionBarButton.setImageResource(R.drawable.edit);

                        bEditClass.setText("Cancel");

                        activity_mode = "EDIT_CLASS";
                        setTitle("Edit Class");

                        // Radio buttons replace the numbers here because a single class is edited
                        // at a time.
                        for (int i = 0; i < tableC.getChildCount(); i++) {
                            RadioButton rb = new RadioButton(getApplicationContext());
                            rb.setBackgroundColor(Color.WHITE);
                            TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
                            params.setMargins(1, 1, 1, 1);
                            rb.setLayoutParams(params);
                            rb.setHeight(tableD.getChildAt(0).getHeight() - 2);
                            rb.setWidth(tableA.getChildAt(0).getWidth() - 2);
                            ((TableRow) (tableC.getChildAt(i))).removeAllViews();
                            ((TableRow) (tableC.getChildAt(i))).addView(rb);
                        }
                        // Only one radio button may stay checked at a time
                        for(int k=0; k<tableC.getChildCount();k++) {
                            // The buttons live in separate TableRows, so no RadioGroup links them;
                            // each click listener instead unchecks every other row's button.
                            // finalK copies the loop index because the anonymous class can only
                            // capture effectively final locals. For example, clicking row 2 of 3
                            // unchecks rows 1 and 3 and leaves row 2 checked by the click itself.
                            final int finalK = k;
                            ((RadioButton) ((TableRow) (tableC.getChildAt(k))).getChildAt(0)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    for (int j = 0; j < tableC.getChildCount(); j++) {
                                        // Views are compared by identity, so the clicked button
                                        // itself is skipped.
                                        if (((TableRow) (tableC.getChildAt(j))).getChildAt(0) != ((TableRow) (tableC.getChildAt(finalK))).getChildAt(0)) {
                                            ((RadioButton) ((TableRow) (tableC.getChildAt(j))).getChildAt(0)).setChecked(false);
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
                else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ClassListActivity.this);
                    builder.setMessage("Class list is empty!")
                            .setNegativeButton("Ok", null)
                            .create()
                            .show();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu supplies the spinner and the action bar button as action views. They are stored
        // in fields for the handlers set up in onCreate and for onWindowFocusChanged.
        getMenuInflater().inflate(R.menu.android_action_bar_spinner_menu, menu);

        spinner = (Spinner) MenuItemCompat.getActionView(menu.findItem(R.id.spinner));
        actionBarButton = (ImageButton) MenuItemCompat.getActionView(menu.findItem(R.id.actionbarButton));
        actionBarButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        // The spinner's entries come from R.array.selection_arrays; their positions drive the
        // selection logic below.
        final ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.selection_arrays, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        // Position 0 is left without action, position 1 checks all rows and position 2 clears
        // them. The first child of parent, the shown item, is recoloured white on each selection
        // so it stays readable on the action bar.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
                if(position==1) {
                        // The casts to CheckBox assume delete mode; the spinner is only made
                        // visible there.
                        for (int i=0; i<tableC.getChildCount(); i++){
                            (((CheckBox)(((TableRow) (tableC.getChildAt(i))).getChildAt(0)))).setChecked(true);
                        }
                }
                else if(position==2){
                    for (int i=0; i<tableC.getChildCount(); i++){
                        (((CheckBox)(((TableRow) (tableC.getChildAt(i))).getChildAt(0)))).setChecked(false);
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        actionBarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode set by the Delete or Edit button decides what this single action does.
                // In list mode the button is hidden and neither branch runs.
                if(activity_mode == "DELETE_CLASS") {
                    // A first pass only checks whether any box is ticked, so the user gets a
                    // prompt instead of a request with no names.
                    Boolean Atleastoneischecked = false;
                    for (int i = 0; i < tableC.getChildCount(); i++) {
                        if ((((CheckBox) (((TableRow) (tableC.getChildAt(i))).getChildAt(0)))).isChecked() == true) {
                            Atleastoneischecked = true;
                        }
                    }
                    if (Atleastoneischecked == true) {
                        // Runs only after Yes in the confirmation dialog. It collects the class
                        // name from column 0 of each tableD row whose tableC box is checked,
                        // relying on row i of both tables belonging together.
                        DialogInterface.OnClickListener deleteConfirmationClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //Progress dialog
                                final ProgressDialog progressDialog = ProgressDialog.show(ClassListActivity.this, "Please wait...", "Deleting class...");
                                // Unlike the loading dialog, this one cannot be dismissed with
                                // back while the delete is pending.
                                progressDialog.setCancelable(false);

                                final ArrayList className = new ArrayList();

                                for (int i = 0; i < tableC.getChildCount(); i++) {
                                    if ((((CheckBox) (((TableRow) (tableC.getChildAt(i))).getChildAt(0)))).isChecked() == true) {
                                        className.add(((TextView) (((TableRow) (tableD.getChildAt(i))).getChildAt(0))).getText().toString());
                                    }
                                }

                                Response.Listener<String> responseListener = new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            progressDialog.dismiss();
                                            // Delete replies with a single JSON object, unlike the
                                            // array returned by retrieval.
                                            JSONObject jsonResponse = new JSONObject(response);
                                            boolean success = jsonResponse.getBoolean("success");
                                            if (success) {
                                                // On success a new ClassListActivity is started, and
                                                // its onCreate fetches the list again so the deleted
                                                // classes no longer appear; the username extra is
                                                // carried over.
                                                Intent intent = new Intent(ClassListActivity.this, ClassListActivity.class);
                                                intent.putExtra("name", ClassListActivity.this.getIntent().getStringExtra("name")); //Roll back username of this activity
                                                ClassListActivity.this.startActivity(intent);
                                            } else {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(ClassListActivity.this);
                                                // On failure the check boxes keep their state, so
                                                // after closing the dialog the user can press the
                                                // delete action again.
                                                builder.setMessage("Delete class failed!")
                                                        .setNegativeButton("Retry", null)
                                                        .create()
                                                        .show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            new ServerErrorListener(ClassListActivity.this, progressDialog).onErrorResponse(new ParseError(e));
                                        }
                                    }
                                };

                                // className is an untyped list of the collected names, passed to
                                // DeleteClassRequest together with both listeners.
                                DeleteClassRequest deleteClassRequest = new DeleteClassRequest(className, responseListener, new ServerErrorListener(ClassListActivity.this, progressDialog));
                                RequestQueue queue = Volley.newRequestQueue(ClassListActivity.this);
                                queue.add(deleteClassRequest);
                            }
                        };
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ClassListActivity.this);
                        builder.setMessage("Are you sure to delete the selected classes?")
                                .setPositiveButton("Yes", deleteConfirmationClickListener)
                                .setNegativeButton("No", null)
                                .create()
                                .show();
                    }
                    else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ClassListActivity.this);
                        builder.setMessage("Please select at least 1 class to delete.")
                                .setNegativeButton("Ok", null)
                                .create()
                                .show();
                    }
                }
                else if(activity_mode == "EDIT_CLASS") {
                    // The empty-string defaults are only passed on if a checked row was found.
                    Boolean Atleastoneischecked = false;
                    String ClassToEdit = "";
                    String DayToEdit = "";
                    String TimeToEdit = "";
                    String VenueToEdit = "";
                    String MainCoachToEdit = "";
                    String Assistant1ToEdit = "";
                    String Assistant2ToEdit = "";
                    String Assistant3ToEdit = "";
                    // Reads every column of the checked row except index 4, the student count.
                    // Since the click listener keeps at most one button checked, the values come
                    // from one row; if several were checked, the last one would win.
                    for (int i = 0; i < tableC.getChildCount(); i++) {
                        if ((((RadioButton) (((TableRow) (tableC.getChildAt(i))).getChildAt(0)))).isChecked() == true) {
                            Atleastoneischecked = true;
                            ClassToEdit = ((TextView) (((TableRow) (tableD.getChildAt(i))).getChildAt(0))).getText().toString();
                            DayToEdit = ((TextView) (((TableRow) (tableD.getChildAt(i))).getChildAt(1))).getText().toString();
                            TimeToEdit = ((TextView) (((TableRow) (tableD.getChildAt(i))).getChildAt(2))).getText().toString();
                            VenueToEdit = ((TextView) (((TableRow) (tableD.getChildAt(i))).getChildAt(3))).getText().toString();
                            MainCoachToEdit = ((TextView) (((TableRow) (tableD.getChildAt(i))).getChildAt(5))).getText().toString();
                            Assistant1ToEdit = ((TextView) (((TableRow) (tableD.getChildAt(i))).getChildAt(6))).getText().toString();
                            Assistant2ToEdit = ((TextView) (((TableRow) (tableD.getChildAt(i))).getChildAt(7))).getText().toString();
                            Assistant3ToEdit = ((TextView) (((TableRow) (tableD.getChildAt(i))).getChildAt(8))).getText().toString();
                        }
                    }
                    if(Atleastoneischecked == true){
                        // Each value goes out under its own extra key, so the edit screen must
                        // read these same keys.
                        Intent intent = new Intent(ClassListActivity.this, EditClassActivity.class);
                        intent.putExtra("ClassToEdit",ClassToEdit);
                        intent.putExtra("DayToEdit",DayToEdit);
                        intent.putExtra("TimeToEdit",TimeToEdit);
                        intent.putExtra("VenueToEdit",VenueToEdit);
                        intent.putExtra("MainCoachToEdit",MainCoachToEdit);
                        intent.putExtra("Assistant1ToEdit",Assistant1ToEdit);
                        intent.putExtra("Assistant2ToEdit",Assistant2ToEdit);
                        intent.putExtra("Assistant3ToEdit",Assistant3ToEdit);
                        intent.putExtra("name", ClassListActivity.this.getIntent().getStringExtra("name")); //Roll back username of this activity
                        ClassListActivity.this.startActivity(intent);
                    }
                    else{
                        AlertDialog.Builder builder = new AlertDialog.Builder(ClassListActivity.this);
                        builder.setMessage("Please select class to edit.")
                                .setNegativeButton("Ok", null)
                                .create()
                                .show();
                    }

                }
            }
        });
        return  true;
    }

    @Override
    public void onBackPressed() {
        // Back opens the main menu only in list mode, passing the username on. In delete or edit
        // mode the press has no effect, so the user leaves those modes through Cancel.
        if (activity_mode != "EDIT_CLASS" && activity_mode != "DELETE_CLASS") {
            Intent intent = new Intent(ClassListActivity.this, MainMenuActivity.class);
            intent.putExtra("name", ClassListActivity.this.getIntent().getStringExtra("name")); //Roll back username of this activity
            ClassListActivity.this.startActivity(intent);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // By the time the window gains focus the views have been laid out, so getWidth returns
        // measured sizes.
        super.onWindowFocusChanged(hasFocus);
        // The menu's action views start out visible, so list mode hides them here. This requires
        // onCreateOptionsMenu to have run already.
        if(activity_mode == "CLASS_LIST") {
            spinner.setVisibility(View.GONE);
            actionBarButton.setVisibility(View.GONE);
        }
        // Align the column widths of the header tables with the content tables
        if(tableC.getChildCount()!=0) {
            // Whichever of the corner header and the number column is wider sets the minimum width
            // of the other's first cell. For example, a header of 60 px over numbers of 40 px
            // makes the number cell at least 60 px, and TableLayout widens the whole column to
            // match.
            if (tableA.getWidth() > tableC.getWidth())
                ((TableRow) tableC.getChildAt(0)).getChildAt(0).setMinimumWidth(((TableRow) tableA.getChildAt(0)).getChildAt(0).getWidth());
            else
                ((TableRow) tableA.getChildAt(0)).getChildAt(0).setMinimumWidth(((TableRow) tableC.getChildAt(0)).getChildAt(0).getWidth());

            // Same comparison per column, between the header cells in tableB and the first content
            // row of tableD. For example, an 80 px Venue header over 50 px content sets the
            // content cell to at least 80 px.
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
     * Header cells use the primary colour with accent text. The 1 px margins let the row's accent
     * background show through as grid lines.
     */
    TextView headerTextView(String label) {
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
     * Same layout as header cells but white with black text. It is used for both number cells and
     * record cells, so the minus-2 sizing elsewhere matches these margins.
     */
    TextView contentTextView(String label) {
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
     * Must run before any addRowToTableCandD call and before onWindowFocusChanged, both of which
     * treat the first row of tableA and tableB as the header.
     */
    private void setupTableAandB(String tableALabel,String[] tableBLabel) {
        // This function only create one row,
        // means the header row of the two array.

        TableRow componentATableRow = new TableRow(this);
        final TextView textView = headerTextView(tableALabel);
        componentATableRow.addView(textView);
        componentATableRow.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        tableA.addView(componentATableRow);

        TableRow componentBTableRow = new TableRow(this);
        for (int x=0; x<tableBLabel.length; x++) {
            final TextView textView1 = headerTextView(tableBLabel[x]);
            componentBTableRow.addView(textView1);
        }
        componentBTableRow.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        tableB.addView(componentBTableRow);
    }

    /**
     * Each call appends one row to both tables, which keeps row i of tableC paired with row i of
     * tableD.
     */
    private void addRowToTableCandD(String tableCLabel,String[] tableDLabel) {
        // This function create only one row,
        // means content rows, for the two arrays.

        TableRow componentCTableRow = new TableRow(this);
        final TextView textView = contentTextView(tableCLabel);
        componentCTableRow.addView(textView);
        componentCTableRow.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        tableC.addView(componentCTableRow);

        TableRow componentDTableRow = new TableRow(this);
        for (int x=0; x<tableDLabel.length; x++) {
            final TextView textView1 = contentTextView(tableDLabel[x]);

            // Column 4 holds the student count and is turned into a link-like cell that opens that
            // class's student list.
            if(x==4) {
                textView1.setPaintFlags(textView1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                textView1.setPaintFlags(textView1.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
                // Copied now because the array slot is overwritten by the next row before any
                // click happens.
                final String className = tableDLabel[0];

                // States are matched in order, so pressed (green text, gray background) wins over
                // enabled (blue text, white background).
                int[][] states = new int[][] {
                        new int[] { android.R.attr.state_pressed},
                        new int[] { android.R.attr.state_enabled},
                };
                int[] colors = new int[] {
                        Color.parseColor("#008000"),
                        Color.parseColor("#0000FF")
                };
                ColorStateList colorStateList = new ColorStateList(states, colors);

                //Change Background Color Based On State
                StateListDrawable drawable = new StateListDrawable();
                drawable.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(Color.GRAY));
                drawable.addState(new int[] {android.R.attr.state_enabled}, new ColorDrawable(Color.WHITE));

                textView1.setBackground(drawable);
                textView1.setTextColor(colorStateList);
                // Making the cell clickable is what lets the pressed state and the listener
                // respond to taps.
                textView1.setClickable(true);
                textView1.setFocusableInTouchMode(false);

                textView1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A count text of exactly "0" opens nothing; any other text opens the
                        // student list for className.
                        if(!textView1.getText().toString().equals("0")) {
                            Intent intent = new Intent(ClassListActivity.this, StudentListForOneClassActivity.class);
                            intent.putExtra("className", className);
                            intent.putExtra("name", ClassListActivity.this.getIntent().getStringExtra("name")); //Roll back username of this activity
                            startActivity(intent);
                        }
                    }
                });
            }
            // Each cell is appended in label order, so cell x of the row lines up with header x of
            // tableB.
            componentDTableRow.addView(textView1);
        }
        componentDTableRow.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        tableD.addView(componentDTableRow);
    }

    /**
     * Mirrors horizontal scrolling between the header row and the body: scrolling B moves D to the
     * same x, and scrolling D moves B. The echo call back to the first view stops there, because
     * scrollTo on a view already at that offset reports no change.
     */
    class MyHorizontalScrollView extends HorizontalScrollView {

        public MyHorizontalScrollView(Context context) {
            super(context);
        }

        @Override
        protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
            // Any tag other than the B tag is treated as D.
            if (((String) getTag()).equalsIgnoreCase("horizontal scroll view b"))
                horizontalScrollViewD.scrollTo(l, 0);
            else
                horizontalScrollViewB.scrollTo(l, 0);
        }
    }

    /**
     * Vertical counterpart that keeps the number column C and the body D at the same y; flinging D
     * to y 300 scrolls C to 300 as well.
     */
    class MyScrollView extends ScrollView {

        public MyScrollView(Context context) {
            super(context);
        }

        @Override
        protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
            // Any tag other than the C tag is treated as D.
            if (((String) getTag()).equalsIgnoreCase("scroll view c"))
                scrollViewD.scrollTo(0, t);
            else
                scrollViewC.scrollTo(0, t);
        }
    }
}

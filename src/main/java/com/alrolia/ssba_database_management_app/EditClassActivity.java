/*
 * Loads an existing class's details from the launching Intent into the add-class form and lets the
 * user change and resubmit them. On start it splits the stored time range into start and end,
 * fills the day, time, name and venue fields, and asynchronously fetches coach names to fill four
 * coach spinners that share one list. When that reply arrives, each coach spinner selects the
 * coach passed in the Intent. Pressing Done checks the coach and name choices and, if they pass,
 * sends both the original and the edited values in an EditClassRequest. On success it opens the
 * class list.
 */
package com.alrolia.ssba_database_management_app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.alrolia.ssba_database_management_app.Requests.EditClassRequest;
import com.alrolia.ssba_database_management_app.Requests.RetrieveCoachNameRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditClassActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the add-class layout, so every view id keeps its AddClass suffix even though this
        // screen edits an existing class.
        setContentView(R.layout.activity_add_class);
        final EditText etClassNameAddClass = findViewById(R.id.etClassNameAddClass);
        final Spinner sDayAddClass = findViewById(R.id.sDayAddClass);
        final Spinner sTimeFromAddClass = findViewById(R.id.sTimeFromAddClass);
        final Spinner sTimeToAddClass = findViewById(R.id.sTimeToAddClass);
        final EditText etVenueAddClass = findViewById(R.id.etVenueAddClass);
        final Spinner sMainCoachAddClass = findViewById(R.id.sMainCoachAddClass);
        final Spinner sAssistant1AddClass = findViewById(R.id.sAssistant1AddClass);
        final Spinner sAssistant2AddClass = findViewById(R.id.sAssistant2AddClass);
        final Spinner sAssistant3AddClass = findViewById(R.id.sAssistant3AddClass);
        final Button bCancelAddClass = findViewById(R.id.bCancelAddClass);
        final Button bDoneAddClass = findViewById(R.id.bDoneAddClass);

        // The dialog cannot be dismissed by the user and stays up until the coach-name reply is
        // handled or ServerErrorListener receives an error.
        final ProgressDialog progressDialog = ProgressDialog.show(EditClassActivity.this, "Please wait...",
                "Loading...");
        progressDialog.setCancelable(false);


        // Expected in the form "<from> to <to>", the same format the Done handler builds when it
        // saves.
        final String TimeToEdit = getIntent().getStringExtra("TimeToEdit");
        String TimeFromToEdit = "";
        String TimeToToEdit = "";
        // Split "<from> to <to>" into its start and end times
        for (int i = 0; i < TimeToEdit.length(); i++) {
            String selectedchar = Character.toString(TimeToEdit.charAt(i));
            if (selectedchar.equals("t")) {
                // For "9:00 to 10:00" the 't' sits at index 5, so substring(0, 4) gives "9:00" and
                // substring(8) gives "10:00". The loop does not break, so the last 't' found sets
                // both parts. If there is no 't', both stay empty.
                TimeFromToEdit = TimeToEdit.substring(0, i - 1);
                TimeToToEdit = TimeToEdit.substring(i + 3, TimeToEdit.length());
            }
        }
        // " - " is the first entry and stands for "no coach", so position 0 of every coach spinner
        // is the blank choice.
        final List<String> spinnerArray = new ArrayList<>();
        spinnerArray.add(" - ");
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_item, spinnerArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // All four coach spinners share one adapter and one list, so adding names once in the
        // response fills every spinner.
        sMainCoachAddClass.setAdapter(adapter);
        sAssistant1AddClass.setAdapter(adapter);
        sAssistant2AddClass.setAdapter(adapter);
        sAssistant3AddClass.setAdapter(adapter);

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    //extract object
                    progressDialog.dismiss();
                    // The reply is a JSON array: element 0 is an object holding "success", and
                    // element 1 is an array of coach name strings.
                    JSONArray jsonResponse = new JSONArray(response);
                    //extract boolean
                    boolean success = jsonResponse.getJSONObject(0).getBoolean("success");
                    //process it
                    if (success) {
                        for (int i =0; i<jsonResponse.getJSONArray(1).length(); i++) {
                            // Names are appended after the " - " placeholder, so adapter positions
                            // for real coaches start at 1.
                            spinnerArray.add(jsonResponse.getJSONArray(1).getString(i));
                        }
                        adapter.notifyDataSetChanged();
                        // Selection can only happen after the names are added and the adapter is
                        // notified; otherwise getPosition could not find the stored coach.
                        sMainCoachAddClass.setSelection(adapter.getPosition(getIntent().getStringExtra("MainCoachToEdit")));
                        sAssistant1AddClass.setSelection(adapter.getPosition(getIntent().getStringExtra("Assistant1ToEdit")));
                        sAssistant2AddClass.setSelection(adapter.getPosition(getIntent().getStringExtra("Assistant2ToEdit")));
                        sAssistant3AddClass.setSelection(adapter.getPosition(getIntent().getStringExtra("Assistant3ToEdit")));
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(EditClassActivity.this);
                        builder.setMessage("Failed to retrieve coach name.")
                                .setNegativeButton("Ok", null)
                                .create()
                                .show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply is wrapped as a Volley ParseError, so it goes through the
                    // same error dialog path as network failures.
                    new ServerErrorListener(EditClassActivity.this, progressDialog).onErrorResponse(new ParseError(e));
                }
            }
        };

        // The request runs asynchronously. The name, day, time and venue fields below are filled
        // at once, while the coach spinners are filled later in the listener above.
        RetrieveCoachNameRequest retrieveCoachNameRequest = new RetrieveCoachNameRequest(responseListener, new ServerErrorListener(EditClassActivity.this, progressDialog));
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(retrieveCoachNameRequest);

        etClassNameAddClass.setText(getIntent().getStringExtra("ClassToEdit"));
        // The day and time spinners get their entries from the layout, so their adapters are cast
        // to ArrayAdapter to look up the stored value's position.
        sDayAddClass.setSelection(((ArrayAdapter)sDayAddClass.getAdapter()).getPosition(getIntent().getStringExtra("DayToEdit")));
        // Uses the start and end parts produced by the split loop above.
        sTimeFromAddClass.setSelection(((ArrayAdapter)sTimeFromAddClass.getAdapter()).getPosition(TimeFromToEdit));
        sTimeToAddClass.setSelection(((ArrayAdapter)sTimeToAddClass.getAdapter()).getPosition(TimeToToEdit));
        etVenueAddClass.setText(getIntent().getStringExtra("VenueToEdit"));


        bCancelAddClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without sending anything.
                finish();
            }
        });

        bDoneAddClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String className = etClassNameAddClass.getText().toString();
                String day = sDayAddClass.getSelectedItem().toString();
                String timeFrom = sTimeFromAddClass.getSelectedItem().toString();
                String timeTo = sTimeToAddClass.getSelectedItem().toString();
                // Rebuilds the "<from> to <to>" form that the split loop at the start expects.
                final String time = timeFrom + " to " + timeTo;
                String venue = etVenueAddClass.getText().toString();
                String mainCoach = sMainCoachAddClass.getSelectedItem().toString();
                String assistant1 = sAssistant1AddClass.getSelectedItem().toString();
                String assistant2 = sAssistant2AddClass.getSelectedItem().toString();
                String assistant3 = sAssistant3AddClass.getSelectedItem().toString();

                // The coach checks run first, then the two class-name checks. The first check that
                // fails shows a dialog, and no request is sent.
                if ((mainCoach != " - ") && (mainCoach.equals(assistant1)) | (mainCoach.equals(assistant2)) | (mainCoach.equals(assistant3))) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(EditClassActivity.this);
                    builder.setMessage("Main Coach and assistant cannot be same.")
                            .setNegativeButton("Retry", null)
                            .create()
                            .show();

                } else if ((assistant1 != " - ") && (assistant1.equals(assistant2) | assistant1.equals(assistant3))) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(EditClassActivity.this);
                    builder.setMessage("Assistant1 cannot be the same as assistant2 or assistant3.")
                            .setNegativeButton("Retry", null)
                            .create()
                            .show();

                } else if ((assistant2 != " - ") && assistant2.equals(assistant3)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(EditClassActivity.this);
                    builder.setMessage("Assistant2 cannot be same as assistant3.")
                            .setNegativeButton("Retry", null)
                            .create()
                            .show();

                } else if (className.isEmpty()){
                    AlertDialog.Builder builder = new AlertDialog.Builder(EditClassActivity.this);
                    builder.setMessage("Plese do not leave class name field empty.")
                            .setNegativeButton("Retry", null)
                            .create()
                            .show();

                } else if (className.equals(" - ")){
                    AlertDialog.Builder builder = new AlertDialog.Builder(EditClassActivity.this);
                    builder.setMessage("Class name ' - ' is not allowed")
                            .setNegativeButton("Retry", null)
                            .create()
                            .show();

                } else {

                    // This dialog is a new local that shadows the loading dialog from onCreate and
                    // covers only the update request.
                    final ProgressDialog progressDialog = ProgressDialog.show(EditClassActivity.this, "Please wait...",
                            "Updating class...");
                    progressDialog.setCancelable(false);

                    Response.Listener<String> responseListener = new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // The dialog is dismissed before parsing, so it closes even when
                                // the JSON turns out to be invalid.
                                progressDialog.dismiss();
                                // Unlike the coach reply, this reply is a single JSON object with
                                // a "success" flag.
                                JSONObject jsonResponse = new JSONObject(response);
                                boolean success = jsonResponse.getBoolean("success");

                                if (success) {
                                    Intent intent = new Intent(EditClassActivity.this, ClassListActivity.class);
                                    // Passes the "name" extra this screen received on to the class
                                    // list screen.
                                    intent.putExtra("name", getIntent().getStringExtra("name"));
                                    EditClassActivity.this.startActivity(intent);

                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(EditClassActivity.this);
                                    // A false "success" is always reported to the user as a
                                    // duplicate class name.
                                    builder.setMessage("Class name already exist!")
                                            .setNegativeButton("Retry", null)
                                            .create()
                                            .show();
                                }

                            } catch (JSONException e) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(EditClassActivity.this);
                                // A reply that is not valid JSON is reported as a failed update
                                // instead of going through ServerErrorListener.
                                builder.setMessage("Class update failed!")
                                        .setNegativeButton("Retry", null)
                                        .create()
                                        .show();
                            }
                        }
                    };

                    // The original class name and the four original coaches from the Intent are
                    // sent along with the edited values, so the request carries both the old and
                    // the new state of the class.
                    EditClassRequest editClassRequest = new EditClassRequest(getIntent().getStringExtra("ClassToEdit"),
                            className, day, time, venue, mainCoach, assistant1, assistant2, assistant3, getIntent().getStringExtra("MainCoachToEdit"), getIntent().getStringExtra("Assistant1ToEdit"), getIntent().getStringExtra("Assistant2ToEdit"), getIntent().getStringExtra("Assistant3ToEdit"), responseListener, new ServerErrorListener(EditClassActivity.this, progressDialog));
                    // A new request queue is created for each submission.
                    RequestQueue queue = Volley.newRequestQueue(EditClassActivity.this);
                    queue.add(editClassRequest);

                }
            }
        });
    }
    /**
     * The empty body makes the back button do nothing, so the screen can be left only through
     * Cancel or a successful update.
     */
    @Override
    public void onBackPressed() {}
}

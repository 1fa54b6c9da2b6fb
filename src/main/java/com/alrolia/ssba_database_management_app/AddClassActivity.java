/*
 * Builds the screen for adding a class: it loads coach names from the server into four coach
 * spinners, checks the form locally, then submits it and opens the class list on success. onCreate
 * wires everything once. A coach-name request runs straight away behind a loading dialog that
 * cannot be cancelled, and its reply fills one list shared by all four spinners. The Done button
 * sends a second request only after every local check passes. Both requests send network failures
 * and unreadable JSON through ServerErrorListener.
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
import com.alrolia.ssba_database_management_app.Requests.AddClassRequest;
import com.alrolia.ssba_database_management_app.Requests.RetrieveCoachNameRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddClassActivity extends AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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

        //CREATE LOADING
        final ProgressDialog progressDialog = ProgressDialog.show(AddClassActivity.this, "Please wait...", "Loading...");
        // The dialog cannot be cancelled, so the form stays blocked until the coach reply or
        // ServerErrorListener dismisses it.
        progressDialog.setCancelable(false);

        // This list backs one adapter that all four coach spinners share, so adding names here
        // updates every spinner at once. The " - " entry stays first as the unset choice and is
        // the value sent when a position is left unset.
        final List<String> spinnerArray = new ArrayList<String>();
        spinnerArray.add(" - ");
        ArrayAdapter<String> adapter= new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sMainCoachAddClass.setAdapter(adapter);
        sAssistant1AddClass.setAdapter(adapter);
        sAssistant2AddClass.setAdapter(adapter);
        sAssistant3AddClass.setAdapter(adapter);

        // The reply is read as a JSON array: element 0 is an object with a "success" flag and
        // element 1 is an array of names. For example, [{"success":true},["Ann","Bo"]] leaves the
        // spinners with " - ", "Ann" and "Bo".
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{
                    //DISMISS LOADING
                    progressDialog.dismiss();

                    // The loading dialog is dismissed before parsing, so a malformed reply still
                    // clears it before the error path runs.
                    JSONArray jsonResponse = new JSONArray(response);

                    boolean success = jsonResponse.getJSONObject(0).getBoolean("success");

                    if(success){
                        for (int i = 0; i < jsonResponse.getJSONArray(1).length(); i++){
                            spinnerArray.add(jsonResponse.getJSONArray(1).getString(i));
                        }
                        // Names are appended to the shared list, so the adapter must be told the
                        // data changed or the spinners keep showing only " - ".
                        adapter.notifyDataSetChanged();
                    }else {
                        // When "success" is false, element 1 is never read and the spinners keep
                        // only " - ".
                        AlertDialog.Builder builder = new AlertDialog.Builder(AddClassActivity.this);
                        builder.setMessage("Coach list is empty.")
                                .setNegativeButton("Ok", null)
                                .create()
                                .show();
                    }
                }catch (JSONException e) {e.printStackTrace(); new ServerErrorListener(AddClassActivity.this, progressDialog).onErrorResponse(new ParseError(e));}
            }
        };
        // Network errors and the JSON parse failure in the listener above both end in a
        // ServerErrorListener that holds the same loading dialog.
        RetrieveCoachNameRequest retrieveCoachNameRequest = new RetrieveCoachNameRequest(responseListener, new ServerErrorListener(AddClassActivity.this, progressDialog));
        RequestQueue queue = Volley.newRequestQueue(AddClassActivity.this);
        queue.add(retrieveCoachNameRequest);


        bCancelAddClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The checks run in a fixed order and stop at the first failure. Coach clashes are checked
        // first, then the class name. Nothing is sent until every check passes.
        bDoneAddClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String className = etClassNameAddClass.getText().toString();
                String day = sDayAddClass.getSelectedItem().toString();
                String timeFrom = sTimeFromAddClass.getSelectedItem().toString();
                String timeTo = sTimeToAddClass.getSelectedItem().toString();
                // The two time spinners are sent as one string, for example "9:00" and "10:00"
                // become "9:00 to 10:00". The order of the two times is not checked.
                String time = timeFrom + " to " + timeTo;
                String venue = etVenueAddClass.getText().toString();
                String mainCoach = sMainCoachAddClass.getSelectedItem().toString();
                String assistant1 = sAssistant1AddClass.getSelectedItem().toString();
                String assistant2 = sAssistant2AddClass.getSelectedItem().toString();
                String assistant3 = sAssistant3AddClass.getSelectedItem().toString();

                // The placeholder check is skipped for " - ", so several unset positions may all
                // show " - " without a clash. A main coach that is set may not appear in any
                // assistant spinner.
                if(mainCoach!=" - " && (mainCoach.equals(assistant1) | mainCoach.equals(assistant2) | mainCoach.equals(assistant3))){
                    AlertDialog.Builder builder = new AlertDialog.Builder(AddClassActivity.this);
                    builder.setMessage("Main Coach and assistant cannot be same.")
                            .setNegativeButton("Retry", null)
                            .create()
                            .show();
                }else if(assistant1!= " - " && (assistant1.equals(assistant2) | assistant1.equals(assistant3))){
                    // Assistant1 is compared only with assistants 2 and 3, because its match with
                    // the main coach was already checked above.
                    AlertDialog.Builder builder = new AlertDialog.Builder(AddClassActivity.this);
                    builder.setMessage("Assistant1 cannot be the same as assistant2 or assistant3.")
                            .setNegativeButton("Retry", null)
                            .create()
                            .show();
                }else if(assistant2!= " - " && assistant2.equals(assistant3)){
                    AlertDialog.Builder builder = new AlertDialog.Builder(AddClassActivity.this);
                    builder.setMessage("Assistant2 cannot be same as assistant3.")
                            .setNegativeButton("Retry", null)
                            .create()
                            .show();
                }else if(className.isEmpty()){
                    // The empty case is tested before the pattern so that the user gets its own
                    // message. An empty string would fail the pattern anyway, since the pattern
                    // needs at least one character.
                    AlertDialog.Builder builder = new AlertDialog.Builder(AddClassActivity.this);
                    builder.setMessage("Plese enter class name.")
                            .setNegativeButton("Retry", null)
                            .create()
                            .show();
                }else if(!className.matches("[A-Za-z0-9\\s]+")){
                    // The pattern allows letters, digits and any whitespace character, including
                    // tabs, and needs at least one of them.
                    AlertDialog.Builder builder = new AlertDialog.Builder(AddClassActivity.this);
                    builder.setMessage("Only 'a-z', 'A-Z', '0-9' & 'space' character are allowed for class name.")
                            .setNegativeButton("Retry", null)
                            .create()
                            .show();
                }

                else{
                    //CREATE PANDING DIALOUGE
                    final ProgressDialog progressDialog = ProgressDialog.show(AddClassActivity.this, "Please wait...", "Adding class...");
                    // This second dialog is local to the click and cannot be cancelled, so Done
                    // cannot be pressed again while a submission is pending.
                    progressDialog.setCancelable(false);

                    Response.Listener<String> responseListener = new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try{
                                progressDialog.dismiss(); //DISMISS PENDING DIALOUGE

                                // Unlike the coach reply, this reply is one JSON object holding
                                // only the "success" flag.
                                JSONObject jsonResponse = new JSONObject(response);

                                boolean success = jsonResponse.getBoolean("success");

                                if(success){
                                    Intent intent = new Intent(AddClassActivity.this, ClassListActivity.class);
                                    // The "name" extra this activity was started with is passed on
                                    // to the class list. This activity is not finished here, so it
                                    // stays on the back stack.
                                    intent.putExtra("name", getIntent().getStringExtra("name"));
                                    AddClassActivity.this.startActivity(intent);
                                }else {
                                    // The server's false result is reported only as a duplicate
                                    // class name, whatever caused it.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(AddClassActivity.this);
                                    builder.setMessage("Class name already exist!")
                                            .setNegativeButton("Retry", null)
                                            .create()
                                            .show();
                                }
                            }catch (JSONException e) {e.printStackTrace(); new ServerErrorListener(AddClassActivity.this, progressDialog).onErrorResponse(new ParseError(e));}
                        }
                    };

                    // The unset coach positions are sent as the " - " text, and a new request
                    // queue is created for each submission.
                    AddClassRequest addClassRequest = new AddClassRequest(className, day, time, venue, mainCoach, assistant1, assistant2, assistant3,responseListener, new ServerErrorListener(AddClassActivity.this, progressDialog));
                    RequestQueue queue = Volley.newRequestQueue(AddClassActivity.this);
                    queue.add(addClassRequest);
                }
            }
        });

    }

    /**
     * The empty body ignores the back button, so the only ways out are the Cancel button's
     * finish() or a successful save.
     */
    @Override
    public void onBackPressed(){}
}

/*
 * Lets a user enter a new student's details and up to three classes, then sends them to the server
 * through Volley. On creation, the three class spinners share one adapter. Its list starts with
 * only the " - " placeholder and is filled by a class-name request, behind a progress dialog the
 * user cannot cancel. Pressing Done reads every field, checks the class choices and the name, and
 * only then sends an add-student request. A successful reply opens the student list and passes on
 * the "name" extra this activity was started with. Server errors and JSON parse errors both go to
 * ServerErrorListener, together with the dialog that is showing.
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
import com.alrolia.ssba_database_management_app.Requests.AddStudentRequest;
import com.alrolia.ssba_database_management_app.Requests.RetrieveClassNameRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddStudentActivity extends AppCompatActivity
{
    /**
     * Back presses do nothing, so the user leaves this screen only through Cancel or a successful
     * add.
     */
    @Override
    public void onBackPressed() {}

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_student);

        final EditText etStudentName = (EditText)findViewById(R.id.etStudentName);
        final EditText etStudentAge = (EditText)findViewById(R.id.etAge);
        final EditText etStudentContact1 = (EditText)findViewById(R.id.etContact1);
        final EditText etStudentContact2 = (EditText)findViewById(R.id.etContact2);
        final EditText etStudentAddress = (EditText)findViewById(R.id.etAddress);
        final Spinner sStudentClass1 = (Spinner)findViewById(R.id.sClass1);
        final Spinner sStudentClass2 = (Spinner)findViewById(R.id.sClass2);
        final Spinner sStudentClass3 = (Spinner)findViewById(R.id.sClass3);
        final Button bCancelAddStudent = (Button)findViewById(R.id.bCancel);
        final Button bDoneAddStudent = (Button)findViewById(R.id.bDone);

        // The dialog cannot be dismissed by the user. It blocks input until the class list arrives
        // or fails to, and a listener closes it.
        final ProgressDialog progressDialog = ProgressDialog.show(AddStudentActivity.this,"Please wait...", "Loading...");
        progressDialog.setCancelable(false);

        // initialise spinners
        List<String> spinnerArray =  new ArrayList<>();
        // The placeholder is the first item, so every spinner starts on it, and it stays
        // selectable as "no class" after real names are appended.
        spinnerArray.add(" - ");
        // One list and one adapter serve all three spinners, so a name appended once appears in
        // each of them.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(AddStudentActivity.this,
                android.R.layout.simple_spinner_item, spinnerArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sStudentClass1.setAdapter(adapter);
        sStudentClass2.setAdapter(adapter);
        sStudentClass3.setAdapter(adapter);

        // retrieve all classes and insert into spinner
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The dialog is dismissed before parsing, so it closes whether the reply is a
                    // success, a failure or malformed JSON.
                    progressDialog.dismiss();
                    JSONArray jsonResponse = new JSONArray(response);

                    // The reply is read as an array: element 0 is an object with a boolean
                    // "success", and element 1 is an array of class names. A missing element or
                    // key throws JSONException and is handled by the catch below.
                    boolean success = jsonResponse.getJSONObject(0).getBoolean("success");
                    if (success){
                        // Each name goes after the placeholder, so two names give [" - ", A, B].
                        // notifyDataSetChanged then refreshes all three spinners at once.
                        for (int i = 0; i < jsonResponse.getJSONArray(1).length(); i++) {
                            spinnerArray.add(jsonResponse.getJSONArray(1).getString(i));
                        }
                        adapter.notifyDataSetChanged();
                    }
                    else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(AddStudentActivity.this);
                        builder.setMessage("Class list is empty.")
                                .setNegativeButton("Ok", null)
                                .create()
                                .show();
                    }
                } catch (JSONException e) { e.printStackTrace(); new ServerErrorListener(AddStudentActivity.this, progressDialog).onErrorResponse(new ParseError(e));}
            }
        };
        // Network errors here and JSON errors in the catch above both end in ServerErrorListener,
        // which is given this dialog.
        RetrieveClassNameRequest retrieveClassNameRequest = new RetrieveClassNameRequest(responseListener, new ServerErrorListener(AddStudentActivity.this, progressDialog));
        RequestQueue queue = Volley.newRequestQueue(AddStudentActivity.this);
        queue.add(retrieveClassNameRequest);

        // cancel button listener
        bCancelAddStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without sending anything.
                finish();
            }
        });

        // done button listener
        bDoneAddStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are read only when Done is pressed. The checks below run in order, and
                // the first that fails shows its dialog and stops the submission.
                final String studentName = etStudentName.getText().toString();
                final String studentAge = etStudentAge.getText().toString();
                final String studentContact1 = etStudentContact1.getText().toString();
                final String studentContact2 = etStudentContact2.getText().toString();
                final String studentAddress = etStudentAddress.getText().toString();
                // getSelectedItem yields the adapter's string at the current position, which is
                // the placeholder if the user chose nothing.
                final String studentClass1 = sStudentClass1.getSelectedItem().toString();
                final String studentClass2 = sStudentClass2.getSelectedItem().toString();
                final String studentClass3 = sStudentClass3.getSelectedItem().toString();

                // check if class 1 is the same as class 2 or class 3
                if (studentClass1 != " - " && (studentClass1.equals(studentClass2)|studentClass1.equals(studentClass3))) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AddStudentActivity.this);
                    builder.setMessage("Class 1 and Class 2 & 3 cannot be same.")
                            .setNegativeButton("Retry", null)
                            .create()
                            .show();
                }
                // check if class 2 is same as class 3
                else if (studentClass2 != " - " && studentClass2.equals(studentClass3)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AddStudentActivity.this);
                    builder.setMessage("Class 2 and Class 3 cannot be same.")
                            .setNegativeButton("Retry", null)
                            .create()
                            .show();
                }
                // check if student name is empty
                else if (studentName.isEmpty()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AddStudentActivity.this);
                    builder.setMessage("Plese enter student name.")
                            .setNegativeButton("Retry", null)
                            .create()
                            .show();
                }
                else {
                    // Reaching this branch means the name is non-empty. Age, contacts and address
                    // are passed as typed, including empty strings, and unchosen classes are
                    // passed as the placeholder text.
                    final ProgressDialog progressDialog = ProgressDialog.show(AddStudentActivity.this,"Please wait...", "Adding student...");
                    progressDialog.setCancelable(false);

                    //add student using volley
                    Response.Listener<String> responseListener = new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                progressDialog.dismiss();
                                JSONObject jsonResponse = new JSONObject(response);
                                // This reply is a single JSON object rather than an array. A false
                                // "success" is reported to the user as a duplicate student name.
                                boolean success = jsonResponse.getBoolean("success");
                                if (success){
                                    // switch to student list page
                                    Intent intent= new Intent(AddStudentActivity.this, StudentListActivity.class);
                                    // The "name" extra this activity received is forwarded
                                    // unchanged, so the student list gets the same value this
                                    // screen was opened with; if it was absent, null is forwarded.
                                    intent.putExtra("name", getIntent().getStringExtra("name"));
                                    AddStudentActivity.this.startActivity(intent);
                                }
                                else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(AddStudentActivity.this);
                                    builder.setMessage("Student name already exist!")
                                            .setNegativeButton("Retry", null)
                                            .create()
                                            .show();
                                }
                            } catch (JSONException e) { e.printStackTrace(); new ServerErrorListener(AddStudentActivity.this, progressDialog).onErrorResponse(new ParseError(e));}
                        }
                    };
                    AddStudentRequest addStudentRequest = new AddStudentRequest(studentName, studentAge, studentContact1, studentContact2, studentAddress, studentClass1, studentClass2, studentClass3, responseListener, new ServerErrorListener(AddStudentActivity.this, progressDialog));
                    // Each submission creates its own request queue.
                    RequestQueue queue = Volley.newRequestQueue(AddStudentActivity.this);
                    queue.add(addStudentRequest);
                }
            }
        });

    }
}

/*
 * Shows a form prefilled from the launching intent's extras so that one student's details and up
 * to three classes can be changed, then sends the edit to the server. On start it loads class
 * names into one adapter shared by three spinners. Only after that list arrives does it select the
 * student's current classes. The Done button checks the class choices and the name locally, then
 * posts both the original values from the intent and the edited values. Success opens the student
 * list and passes the "name" extra on.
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
import com.alrolia.ssba_database_management_app.Requests.EditStudentRequest;
import com.alrolia.ssba_database_management_app.Requests.RetrieveClassNameRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditStudentActivity extends AppCompatActivity {

    /**
     * Left empty without calling super, so the back key does nothing and the user leaves through
     * Cancel or a successful save.
     */
    @Override
    public void onBackPressed(){

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the add-student layout, so every view ID looked up below comes from that
        // layout.
        setContentView(R.layout.activity_add_student);

        final EditText etStudentName = (EditText) findViewById(R.id.etStudentName);
        final EditText etStudentAge = (EditText) findViewById(R.id.etAge);
        final EditText etStudentContact1 = (EditText) findViewById(R.id.etContact1);
        final EditText etStudentContact2 = (EditText) findViewById(R.id.etContact2);
        final EditText etStudentAddress = (EditText) findViewById(R.id.etAddress);

        final Spinner sStudentClass1 = (Spinner) findViewById(R.id.sClass1);
        final Spinner sStudentClass2 = (Spinner) findViewById(R.id.sClass2);
        final Spinner sStudentClass3 = (Spinner) findViewById(R.id.sClass3);

        Button bCancelEditStudent = (Button) findViewById(R.id.bCancel);
        Button bDoneEditStudent = (Button) findViewById(R.id.bDone);

        // Stays up while the class list request runs. The response listener dismisses it, and the
        // same dialog is handed to each error listener created for this load.
        final ProgressDialog progressDialog = ProgressDialog.show(EditStudentActivity.this, "Please wait...", "Loading...");
        progressDialog.setCancelable(false);

        // Backing list for all three spinners. Index 0 holds " - ", the no-class placeholder, and
        // the shown code only appends after it. An unset slot therefore reads back as " - ", and
        // server names start at index 1.
        final List<String> spinnerArray =  new ArrayList<String>();
        spinnerArray.add(" - ");
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, spinnerArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // All three spinners share one adapter, so a single notifyDataSetChanged refreshes them
        // together, while each spinner still keeps its own selected position.
        sStudentClass1.setAdapter(adapter);
        sStudentClass2.setAdapter(adapter);
        sStudentClass3.setAdapter(adapter);

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{
                    // Dismissed before parsing so the dialog closes even when the body is not
                    // valid JSON.
                    progressDialog.dismiss();
                    // Expected shape: element 0 is an object with a boolean "success", and element
                    // 1 is an array of class name strings. For example,
                    // [{"success":true},["Math","Art"]] makes the list " - ", "Math", "Art".
                    JSONArray jsonResponse = new JSONArray(response);
                    boolean success = jsonResponse.getJSONObject(0).getBoolean("success");

                    if(success){
                        for (int i=0; i<jsonResponse.getJSONArray(1).length(); i++){
                            spinnerArray.add(jsonResponse.getJSONArray(1).getString(i));
                        }
                        adapter.notifyDataSetChanged();

                        // Selection has to wait until the names are appended, because getPosition
                        // looks the stored class up in the filled list. In the example, "Art"
                        // resolves to position 2 and " - " to 0.
                        sStudentClass1.setSelection(adapter.getPosition(getIntent().getStringExtra("Class1ToEdit")));
                        sStudentClass2.setSelection(adapter.getPosition(getIntent().getStringExtra("Class2ToEdit")));
                        sStudentClass3.setSelection(adapter.getPosition(getIntent().getStringExtra("Class3ToEdit")));
                    }
                    else{
                        // A false success is reported as an empty class list, and the spinners
                        // keep only the placeholder.
                        new AlertDialog.Builder(EditStudentActivity.this).setMessage("Class list is empty.").setNegativeButton("Ok", null).create().show();
                    }
                }
                catch (JSONException e){
                    e.printStackTrace();
                    // A parse failure is wrapped in a Volley ParseError and routed through the
                    // same error listener used for network errors.
                    new ServerErrorListener(EditStudentActivity.this, progressDialog).onErrorResponse(new ParseError(e));
                }
            }
        };

        // Runs asynchronously. The text fields below are filled at once, while the spinners show
        // only the placeholder until the response arrives.
        RetrieveClassNameRequest retrieveClassNameRequest = new RetrieveClassNameRequest(responseListener, new ServerErrorListener(EditStudentActivity.this, progressDialog));
        RequestQueue queue = Volley.newRequestQueue(EditStudentActivity.this);
        queue.add(retrieveClassNameRequest);

        etStudentName.setText(getIntent().getStringExtra("NameToEdit"));
        etStudentAge.setText(getIntent().getStringExtra("AgeToEdit"));
        etStudentContact1.setText(getIntent().getStringExtra("Contact1ToEdit"));
        etStudentContact2.setText(getIntent().getStringExtra("Contact2ToEdit"));
        etStudentAddress.setText(getIntent().getStringExtra("AddressToEdit"));

        bCancelEditStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bDoneEditStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every field is read when Done is pressed. The checks run in order and only the
                // first failing rule shows a dialog, so nothing is sent until all of them pass.
                String studentName = etStudentName.getText().toString();
                String studentAge = etStudentAge.getText().toString();
                String studentContact1 = etStudentContact1.getText().toString();
                String studentContact2 = etStudentContact2.getText().toString();
                String studentAddress = etStudentAddress.getText().toString();
                String studentClass1 = sStudentClass1.getSelectedItem().toString();
                String studentClass2 = sStudentClass2.getSelectedItem().toString();
                String studentClass3 = sStudentClass3.getSelectedItem().toString();

                //Class 1, if set, must differ from class 2 and class 3
                if (studentClass1 != " - " && (studentClass1.equals(studentClass2) | studentClass1.equals(studentClass3))){
                    AlertDialog.Builder builder = new AlertDialog.Builder(EditStudentActivity.this);
                    builder.setMessage("Class 1 and Class 2 & 3 cannot be same.")
                            .setNegativeButton("Retry", null)
                            .create()
                            .show();
                }

                //Class 2, if set, must differ from class 3
                else if (studentClass2 != " - " && studentClass2.equals(studentClass3)){
                    AlertDialog.Builder builder = new AlertDialog.Builder(EditStudentActivity.this);
                    builder.setMessage("Class 2 and Class 3 cannot be same.")
                            .setNegativeButton("Retry", null)
                            .create()
                            .show();
                }

                else if(studentName.isEmpty()){
                    AlertDialog.Builder builder = new AlertDialog.Builder(EditStudentActivity.this);
                    builder.setMessage("Plese enter student name.")
                            .setNegativeButton("Retry", null)
                            .create()
                            .show();
                }

                else{
                    // A second dialog local to this click that shadows the loading one. It is
                    // dismissed first thing in the response listener below.
                    final ProgressDialog progressDialog = ProgressDialog.show(EditStudentActivity.this, "Please wait...", "Editing student...");
                    progressDialog.setCancelable(false);

                    Response.Listener<String> responseListener = new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try{
                                progressDialog.dismiss();
                                JSONObject jsonResponse = new JSONObject(response);
                                // This reply is a single object, not the array used for the class
                                // list, and a false result is reported as a duplicate student
                                // name.
                                boolean success = jsonResponse.getBoolean("success");

                                if(success){
                                    // On success the student list is started with the caller's
                                    // "name" extra forwarded unchanged.
                                    Intent intent = new Intent(EditStudentActivity.this, StudentListActivity.class);
                                    intent.putExtra("name", getIntent().getStringExtra("name"));
                                    EditStudentActivity.this.startActivity(intent);
                                }
                                else{
                                    AlertDialog.Builder builder = new AlertDialog.Builder(EditStudentActivity.this);
                                    builder.setMessage("Student name already exist!")
                                            .setNegativeButton("Retry", null)
                                            .create()
                                            .show();
                                }
                            }catch (JSONException e){
                                AlertDialog.Builder builder = new AlertDialog.Builder(EditStudentActivity.this);
                                builder.setMessage("Student update failed!")
                                        .setNegativeButton("Retry", null)
                                        .create()
                                        .show();
                            }
                        }
                    };
                    // Sends the original name and classes taken from the intent, followed by the
                    // edited values, so the request carries both the old and the new record. A new
                    // request queue is created for each submission.
                    EditStudentRequest editStudentRequest = new EditStudentRequest(getIntent().getStringExtra("NameToEdit"), getIntent().getStringExtra("Class1ToEdit"), getIntent().getStringExtra("Class2ToEdit"), getIntent().getStringExtra("Class3ToEdit"), studentName, studentAge, studentContact1, studentContact2, studentAddress, studentClass1, studentClass2, studentClass3, responseListener, new ServerErrorListener(EditStudentActivity.this, progressDialog));
                    RequestQueue queue = Volley.newRequestQueue(EditStudentActivity.this);
                    queue.add(editStudentRequest);
                }
            }
        });
    }
}

/*
 * Loads the user's inbox from the server, lists it in reverse of the server's order, and opens a
 * tapped mail only after the server marks it read. onCreate sends a RetrieveInboxRequest for the
 * table "<name>_Inbox". Its listener does several things: it fills nine parallel string lists and
 * mMailList from the reply, binds MailListAdapter, and installs a click listener that closes over
 * those lists. A click sends ChangeMailReadStatusRequest and, only on a successful reply, starts
 * MailMsgActivity with that row's fields. Back press returns to MainMenuActivity and passes the
 * same "name" extra on.
 */
package com.alrolia.ssba_database_management_app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.alrolia.ssba_database_management_app.Requests.ChangeMailReadStatusRequest;
import com.alrolia.ssba_database_management_app.Requests.RetrieveInboxRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InboxActivity extends AppCompatActivity {

    private ListView lvMail;
    /**
     * Rows shown by the list, in reversed server order. The adapter is handed this same list
     * object, so these rows are exactly what it displays.
     */
    private List<Mail> mMailList;
    private MailListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox);
        setTitle("Inbox");

        /**
         * Retrieve data from inbox
         */
        final ProgressDialog progressDialog = ProgressDialog.show(InboxActivity.this, "Please wait...",
                "Loading...", true);
        // Touching outside does not close the spinner; it stays until the response listener
        // dismisses it or it is handed to ServerErrorListener.
        progressDialog.setCanceledOnTouchOutside(false);

        lvMail = (ListView)findViewById(R.id.listview_mail);
        mMailList = new ArrayList<Mail>();
        String name = getIntent().getStringExtra("name");
        // The "name" extra picks the inbox table, e.g. "Admin" gives "Admin_Inbox". A missing
        // extra yields "null_Inbox", because string concatenation turns null into "null".
        final String inboxTableName = name + "_Inbox";

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Dismissed before parsing, so the spinner closes whether the reply is
                    // successful, unsuccessful or malformed.
                    progressDialog.dismiss();//dismiss progress dilaog
                    // The reply is a JSON array. Element 0 is an object holding "success", and
                    // elements 1 to 9 are parallel arrays read in the loop below.
                    JSONArray jsonResponse = new JSONArray(response);
                    boolean success = jsonResponse.getJSONObject(0).getBoolean("success");

                    if (success) {
                        final List<String> senderList = new ArrayList<String>();
                        final List<String> recipientList = new ArrayList<String>();
                        final List<String> dateList = new ArrayList<String>();
                        final List<String> timeList = new ArrayList<String>();
                        final List<String> subjectList = new ArrayList<String>();
                        final List<String> bodyList = new ArrayList<String>();
                        final List<String> readStatusList = new ArrayList<String>();
                        final List<String> msgTypeList = new ArrayList<String>();
                        final List<String> newUserApprovalStatusList = new ArrayList<String>();

                        /**
                         * add data in arraylists
                         */
                        for (int i = jsonResponse.getJSONArray(1).length() - 1; i >= 0; i--) {
                            // Index i runs from the last entry down to 0, which reverses the
                            // server order: with three entries i runs 2, 1, 0, so list position 0
                            // holds the server's entry 2. Arrays 1 to 9 hold sender, recipient,
                            // date, time, subject, body, read status, message type and approval
                            // status. Each must be at least as long as the sender array, or
                            // getString throws JSONException and the ParseError path runs.
                            senderList.add(jsonResponse.getJSONArray(1).getString(i));
                            recipientList.add(jsonResponse.getJSONArray(2).getString(i));
                            dateList.add(jsonResponse.getJSONArray(3).getString(i));
                            timeList.add(jsonResponse.getJSONArray(4).getString(i));
                            subjectList.add(jsonResponse.getJSONArray(5).getString(i));
                            bodyList.add(jsonResponse.getJSONArray(6).getString(i));
                            readStatusList.add(jsonResponse.getJSONArray(7).getString(i));
                            msgTypeList.add(jsonResponse.getJSONArray(8).getString(i));
                            newUserApprovalStatusList.add(jsonResponse.getJSONArray(9).getString(i));
                        }

                        for (int i = 0; i < senderList.size(); i++) {
                            // Ids count from 1 in display order. Only sender, subject, date, time
                            // and read status go into Mail; the other fields stay in the lists for
                            // the click handler.
                            mMailList.add(new Mail((i + 1), senderList.get(i), subjectList.get(i), dateList.get(i), timeList.get(i), readStatusList.get(i)));
                        }

                        // Created only after every row is added, so the adapter starts with the
                        // complete list.
                        adapter = new MailListAdapter(getApplicationContext(), mMailList);
                        lvMail.setAdapter(adapter); //set adapter

                        /**
                         * onClick ListView item to open mail
                         */
                        lvMail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            // position indexes mMailList and, because all were filled in the same
                            // order, the nine parallel lists as well.
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                                /**
                                 * Change boolean value of MailReadStatus when click the mail
                                 */
                                final ProgressDialog progressDialog = ProgressDialog.show(InboxActivity.this, "Please wait...",
                                        "Loading...", true);
                                progressDialog.setCanceledOnTouchOutside(false);

                                Response.Listener<String> responseListener = new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            progressDialog.dismiss();//dismiss progress dilaog
                                            // This reply is a single JSON object, unlike the array
                                            // returned for the inbox.
                                            JSONObject jsonResponse = new JSONObject(response);
                                            boolean success = jsonResponse.getBoolean("success");

                                            if (success) {
                                                /**
                                                 * intent to mail message activity
                                                 */
                                                Intent intent = new Intent(InboxActivity.this, MailMsgActivity.class);
                                                // The viewer opens only after the server confirms
                                                // the change. The local Mail row keeps its old read
                                                // status, so its bold style clears only when the
                                                // inbox is loaded again. "name" is passed through so
                                                // later screens can rebuild the same table name.
                                                intent.putExtra("name", getIntent().getStringExtra("name"));
                                                intent.putExtra("sender", senderList.get(position));
                                                intent.putExtra("recipient", recipientList.get(position));
                                                intent.putExtra("date", dateList.get(position));
                                                intent.putExtra("time", timeList.get(position));
                                                intent.putExtra("subject", subjectList.get(position));
                                                intent.putExtra("body", bodyList.get(position));
                                                intent.putExtra("msgType", msgTypeList.get(position));
                                                intent.putExtra("newUserApprovalStatus", newUserApprovalStatusList.get(position));
                                                startActivity(intent);
                                            }
                                            else {
                                                // On failure the user stays on the inbox and nothing
                                                // changes locally.
                                                AlertDialog.Builder builder = new AlertDialog.Builder(InboxActivity.this);
                                                builder.setMessage("Unable to open mail message!")
                                                        .setNegativeButton("Ok", null)
                                                        .create()
                                                        .show();
                                            }
                                        }
                                        catch (JSONException e) {
                                            e.printStackTrace();
                                            // Malformed JSON is wrapped in Volley's ParseError and
                                            // routed through the same ServerErrorListener used for
                                            // network errors, together with this spinner.
                                            new ServerErrorListener(InboxActivity.this, progressDialog).onErrorResponse(new ParseError(e));
                                        }
                                    }
                                };
                                /**
                                 * Send data to ChangeMailReadStatusRequest
                                 */
                                ChangeMailReadStatusRequest changeMailReadStatusRequest = new ChangeMailReadStatusRequest(
                                        inboxTableName, bodyList.get(position), "Read", responseListener, new ServerErrorListener(InboxActivity.this, progressDialog));
                                // The request identifies the mail by the inbox table name and its
                                // body text, and sets its status to "Read". A new Volley queue is
                                // created for each click.
                                RequestQueue queue = Volley.newRequestQueue(InboxActivity.this);
                                queue.add(changeMailReadStatusRequest);
                            }
                        });
                    }
                    else {
                        // Any reply with success false is reported as an empty inbox, and the list
                        // is left without an adapter.
                        AlertDialog.Builder builder = new AlertDialog.Builder(InboxActivity.this);
                        builder.setMessage("Inbox is empty!")
                                .setNegativeButton("Ok", null)
                                .create()
                                .show();
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    // Parse failures of the inbox reply take the same error path as network
                    // failures.
                    new ServerErrorListener(InboxActivity.this, progressDialog).onErrorResponse(new ParseError(e));
                }
            }
        };
        /**
         * send data to RetrieveInboxRequest
         */
        RetrieveInboxRequest retrieveInboxRequest = new RetrieveInboxRequest(inboxTableName, responseListener, new ServerErrorListener(InboxActivity.this, progressDialog));
        // A fresh Volley queue sends the inbox request, and Volley delivers the reply to the
        // listener above on the main thread.
        RequestQueue queue = Volley.newRequestQueue(InboxActivity.this);
        queue.add(retrieveInboxRequest);
    }

    /**
     * Back pressed to main menu
     */
    @Override
    public void onBackPressed() {
        // super finishes this screen first. A MainMenuActivity is then started with the same
        // "name" extra so the menu keeps the user.
        super.onBackPressed();
        Intent intent = new Intent(InboxActivity.this, MainMenuActivity.class);
        intent.putExtra("name", getIntent().getStringExtra("name"));
        startActivity(intent);
    }
}

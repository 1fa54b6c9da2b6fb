/*
 * Builds a Volley POST request to the ApproveUser endpoint. It names the user to approve, the
 * inbox table and the mail body, and adds three per-user table names derived from the full name.
 */
package com.alrolia.ssba_database_management_app.Requests;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class ApproveUserRequest extends StringRequest{

    public static final String APPROVE_USER_REQUEST_URL = "http://backend.example/ApproveUser.php";

    private Map<String,String> params;

    public ApproveUserRequest(String fullname, String inboxTableName, String mailBody,Response.Listener<String> listener, Response.ErrorListener errorListener){
        super(Method.POST, APPROVE_USER_REQUEST_URL, listener, errorListener);
        params = new HashMap<>();
        params.put("fullname", fullname);
        params.put("inboxTableName", inboxTableName);
        params.put("mailBody", mailBody);
        // Each name is the full name plus a fixed suffix, so a full name of coach1 gives
        // coach1_Inbox, coach1_Draft and coach1_Sent.
        params.put("newUserInboxTableName", fullname+"_Inbox");
        params.put("newUserDraftTableName", fullname+"_Draft");
        params.put("newUserSentTableName", fullname+"_Sent");
    }

    @Override
    public Map<String, String> getParams(){
        return params;
    }

}

/*
 * Posts a rejection for a pending user: the full name, an inbox table name and the message body
 * pass through unchanged as three form fields.
 */
package com.alrolia.ssba_database_management_app.Requests;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class RejectUserRequest extends StringRequest {

    public static final String REJECT_USER_REQUEST_URL = "http://records-server.example/RejectUser.php";

    private Map<String, String> params = new HashMap<>();

    /**
     * The caller supplies the inbox table name itself; nothing here derives it from fullname.
     */
    public RejectUserRequest(String fullname, String inboxTableName, String mailBody, Response.Listener<String> listener, Response.ErrorListener errorListener){
        super(Request.Method.POST,REJECT_USER_REQUEST_URL,listener, errorListener);
        params.put("fullname", fullname);
        params.put("inboxTableName", inboxTableName);
        params.put("mailBody", mailBody);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}

/*
 * Builds a Volley POST request that sends a new read status for one mail to the
 * ChangeMailReadStatus endpoint. The mail is identified by its inbox table name and mail body, and
 * the reply goes to the listener.
 */
package com.alrolia.ssba_database_management_app.Requests;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class ChangeMailReadStatusRequest extends StringRequest {

    public static final String CHANGE_MAIL_READ_STATUS_REQUEST_URL = "http://backend.example/ChangeMailReadStatus.php";

    private Map<String,String> params;

    public ChangeMailReadStatusRequest(String inboxTableName, String mailBody, String readStatus, Response.Listener<String> listener, Response.ErrorListener errorListener){
        super(Method.POST, CHANGE_MAIL_READ_STATUS_REQUEST_URL, listener, errorListener);
        params = new HashMap<>();
        // readStatus is forwarded as given; its value is not checked.
        params.put("readStatus", readStatus);
        params.put("inboxTableName", inboxTableName);
        params.put("mailBody", mailBody);
    }

    @Override
    public Map<String, String> getParams(){
        return params;
    }
}

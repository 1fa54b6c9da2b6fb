/*
 * Posts a class name with an old and a new session date to the attendees-table rename endpoint,
 * turning slashes in both dates into underscores before sending.
 */
package com.alrolia.ssba_database_management_app.Requests;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class EditClassnameDateAttendeesTableNameRequest extends StringRequest{

    public static final String EDIT_CLASSNAME_DATE_ATTENDEES_TABLE_NAME_REQUEST_URL = "http://records-server.example/EditClassnameDateAttendeesTableName.php";

    private Map<String, String> params = new HashMap<>();

    public EditClassnameDateAttendeesTableNameRequest(String className, String sessionDate_Original,
                                                      String sessionDate, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, EDIT_CLASSNAME_DATE_ATTENDEES_TABLE_NAME_REQUEST_URL, listener, errorListener);

        params.put("className", className);
        // Both dates swap every slash for an underscore, so "a/b/c" is sent as "a_b_c"; className
        // is left as given, and a null date throws NullPointerException here in the constructor.
        params.put("sessionDate_Original", sessionDate_Original.replace("/", "_"));
        params.put("sessionDate", sessionDate.replace("/", "_"));


    }


    @Override
    public Map<String, String> getParams() {
        return params;
    }
}

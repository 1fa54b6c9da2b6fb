/*
 * Builds a Volley POST request that sends a class name and a session date to the
 * CreateAttendanceTableForOneSession endpoint, with the date in two spellings.
 */
package com.alrolia.ssba_database_management_app.Requests;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class CreateAttendanceTableForOneSessionRequest extends StringRequest{

    public static final String CREATE_ATTENDANCE_TABLE_FOR_ONE_SESSION_REQUEST_URL = "http://backend.example/CreateAttendanceTableForOneSession.php";

    private Map<String,String> params;

    public CreateAttendanceTableForOneSessionRequest(String className, String sessionDate, Response.Listener<String> listener, Response.ErrorListener errorListener){
        super(Method.POST, CREATE_ATTENDANCE_TABLE_FOR_ONE_SESSION_REQUEST_URL, listener, errorListener);
        params = new HashMap<>();
        params.put("className", className);
        // The date is expected with underscores. sessionDate_Table keeps them, while sessionDate
        // has every underscore replaced by a slash, so a_b_c is sent both as a_b_c and as a/b/c.
        params.put("sessionDate_Table", sessionDate);
        params.put("sessionDate", sessionDate.replace("_","/"));
    }

    @Override
    public Map<String, String> getParams(){
        return params;
    }
}

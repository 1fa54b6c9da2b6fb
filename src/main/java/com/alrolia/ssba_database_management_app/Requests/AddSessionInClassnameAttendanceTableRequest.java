/*
 * Builds a Volley POST request that sends the summary of one class session to the
 * AddSessionInClassnameAttendanceTable endpoint: its date, class size, attendee count and
 * attendance percentage.
 */
package com.alrolia.ssba_database_management_app.Requests;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class AddSessionInClassnameAttendanceTableRequest extends StringRequest{

    public static final String ADD_SESSION_IN_CLASSNAME_ATTENDANCE_TABLE_REQUEST_URL = "http://backend.example/AddSessionInClassnameAttendanceTable.php";

    private Map<String,String> params;

    public AddSessionInClassnameAttendanceTableRequest(String className, String sessionDate, String classSize, String noOfAttendees, String percentageAttendance, Response.Listener<String> listener, Response.ErrorListener errorListener){
        super(Method.POST, ADD_SESSION_IN_CLASSNAME_ATTENDANCE_TABLE_REQUEST_URL, listener, errorListener);
        params = new HashMap<>();
        params.put("className", className);
        // The date is sent exactly as given under the key sessionDate. Unlike the table-creation
        // and delete requests, this request does not swap between slash and underscore forms.
        params.put("sessionDate", sessionDate);
        params.put("classSize", classSize);
        params.put("noOfAttendees", noOfAttendees);
        params.put("percentageAttendance", percentageAttendance);
    }

    @Override
    public Map<String, String> getParams(){
        return params;
    }
}

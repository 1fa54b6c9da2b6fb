/*
 * Builds a Volley POST request that sends the attendance of several students for one class session
 * to the AddEntryInClassnameDateAttendanceTable endpoint, with one pair of form fields per
 * student.
 */
package com.alrolia.ssba_database_management_app.Requests;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddEntryInClassnameDateAttendanceTableRequest extends StringRequest{

    public static final String ADD_ENTRY_IN_CLASSNAME_DATE_ATTENDANCE_TABLE_REQUEST_URL = "http://backend.example/AddEntryInClassnameDateAttendanceTable.php";

    private Map<String,String> params;

    public AddEntryInClassnameDateAttendanceTableRequest(String className, String sessionDate, ArrayList studentName, ArrayList remark, Response.Listener<String> listener, Response.ErrorListener errorListener){
        super(Method.POST, ADD_ENTRY_IN_CLASSNAME_DATE_ATTENDANCE_TABLE_REQUEST_URL, listener, errorListener);
        params = new HashMap<>();
        params.put("className", className);
        params.put("date", sessionDate);
        // Keys are numbered from zero, so two students give studentName0, remark0, studentName1
        // and remark1. remark needs at least as many items as studentName, or get throws
        // IndexOutOfBoundsException. An empty list sends only className and date.
        for(int i=0; i<studentName.size(); i++) {
            params.put("studentName" + i, studentName.get(i).toString());
            params.put("remark" + i, remark.get(i).toString());
        }
    }

    @Override
    public Map<String, String> getParams(){
        return params;
    }
}

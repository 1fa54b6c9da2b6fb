/*
 * Posts an edit to a student record. The first four arguments travel as studentToEdit and
 * class1ToEdit to class3ToEdit, and the next eight as the student's new name, age, contacts,
 * address and three class fields. Every value, age included, is a string sent unchanged under a
 * key of the same name.
 */
package com.alrolia.ssba_database_management_app.Requests;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class EditStudentRequest extends StringRequest{

    public static final String EDIT_STUDENT_REQUEST_URL = "http://records-server.example/EditStudent.php";
    private Map<String, String> params = new HashMap<>();

    public EditStudentRequest (String studentToEdit, String class1ToEdit, String class2ToEdit, String class3ToEdit, String studentName,
                               String studentAge, String studentContact1, String studentContact2, String studentAddress, String studentClass1,
                               String studentClass2, String studentClass3, Response.Listener<String> listener, Response.ErrorListener errorListener){

        super(Method.POST, EDIT_STUDENT_REQUEST_URL, listener, errorListener);
        // HashMap keeps no insertion order, so the field order in the encoded body may differ from
        // this sequence; only the keys matter.
        params.put("studentToEdit", studentToEdit);
        params.put("class1ToEdit", class1ToEdit);
        params.put("class2ToEdit", class2ToEdit);
        params.put("class3ToEdit", class3ToEdit);
        params.put("studentName", studentName);
        params.put("studentAge", studentAge);
        params.put("studentContact1", studentContact1);
        params.put("studentContact2", studentContact2);
        params.put("studentAddress", studentAddress);
        params.put("studentClass1", studentClass1);
        params.put("studentClass2", studentClass2);
        params.put("studentClass3", studentClass3);
    }


    @Override
    public Map<String, String> getParams() {
        return params;
    }

}

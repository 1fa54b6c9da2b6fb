/*
 * Builds a Volley POST request that sends a full name and the answer typed for its security
 * question to the CheckSecurityQuestionAnswer endpoint. The comparison happens on the server, and
 * the listener gets its reply string.
 */
package com.alrolia.ssba_database_management_app.Requests;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class CheckSecurityQuestionAnswerRequest extends StringRequest{

    public static final String CHECK_IF_SECURITYANSWER_IS_CORRECT_REQUEST_URL = "http://backend.example/CheckSecurityQuestionAnswer.php";

    private Map<String,String> params;

    public CheckSecurityQuestionAnswerRequest(String fullname, String answerToSecurityQuestion, Response.Listener<String> listener, Response.ErrorListener errorListener){
        super(Method.POST, CHECK_IF_SECURITYANSWER_IS_CORRECT_REQUEST_URL, listener, errorListener);
        params = new HashMap<>();
        params.put("fullname", fullname);
        // The answer is sent exactly as typed, with no trimming or case change.
        params.put("answerToSecurityQuestion", answerToSecurityQuestion);
    }

    @Override
    public Map<String, String> getParams(){
        return params;
    }

}

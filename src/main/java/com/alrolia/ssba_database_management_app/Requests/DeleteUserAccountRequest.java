/*
 * Posts a user's full name to the account-deletion endpoint together with three derived names made
 * by suffixing it with _Inbox, _Draft and _Sent.
 */
package com.alrolia.ssba_database_management_app.Requests;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class DeleteUserAccountRequest extends StringRequest{

    public static final String DELETE_USER_ACCOUNT_REQUEST_URL = "http://records-server.example/DeleteUserAccount.php";
    private Map<String, String> params = new HashMap<>();

    public DeleteUserAccountRequest (String fullName, Response.Listener<String> listener, Response.ErrorListener errorListener){
        super(Method.POST, DELETE_USER_ACCOUNT_REQUEST_URL, listener, errorListener);
        params.put("fullName", fullName);
        // For the full name "Ann" the three extra fields are Ann_Inbox, Ann_Draft and Ann_Sent;
        // the suffixes are appended verbatim with no trimming or escaping.
        params.put("fullName_Inbox", fullName  +   "_Inbox");
        params.put("fullName_Draft", fullName  +   "_Draft");
        params.put("fullName_Sent"    , fullName   +   "_Sent");
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

}

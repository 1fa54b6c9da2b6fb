/*
 * Posts a new account registration and, in the same request, the fields of an app message about
 * it: account fields first, then sender, date, time, subject, body and status values for a notice
 * awaiting approval. The date and time come from the device clock at construction, not at sending.
 */
package com.alrolia.ssba_database_management_app.Requests;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class RegisterRequest extends StringRequest{

    public static final String REGISTER_REQUEST_URL = "http://records-server.example/Register.php";

    private Map<String, String> params = new HashMap<>();

    public RegisterRequest(String fullname, String email, String contact, String username, String password, String securityQuestion,
                              String securityQuestionAnswer, String userType, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, REGISTER_REQUEST_URL, listener, errorListener);
        params.put("fullname", fullname);
        params.put("username", username);
        params.put("password", password);
        params.put("email", email);
        params.put("contact", contact);
        params.put("securityQuestion", securityQuestion);
        params.put("securityQuestionAnswer", securityQuestionAnswer);
        // New accounts start with both class-in-charge fields set to "0", whatever the arguments.
        params.put("classInChargeMain", "0");
        params.put("classInChargeAssistant", "0");
        params.put("userType", userType);

        //Send app message regarding new user
        Calendar calendar = Calendar.getInstance();
        String from = "Club Admin Tool";
        // Calendar.MONTH counts from zero, hence the +1; day and month are not zero-padded, so the
        // fourth day of the second month begins "4/2/" before the year.
        String date = calendar.get(Calendar.DAY_OF_MONTH) + "/" + Integer.toString(calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR);
        String AMorPM =
                ((calendar.get(Calendar.AM_PM)) == Calendar.AM) ? "AM" : "PM";
        // Calendar.HOUR runs from 0 to 11, so noon and midnight read 0 and are shown as 12; at
        // 14:30 the result is "2:30PM", and at 00:15 it is "12:15AM".
        int HOUR = ((calendar.get(Calendar.HOUR)) == 0) ?
                12 : calendar.get(Calendar.HOUR);
        String time = HOUR + ":" + (calendar.get(Calendar.MINUTE)) + AMorPM;
        String subject = "New User Registration Pending Approval";
        // The body packs the new user's details into one slash-separated string, in the order
        // fullname, email, contact, userType.
        String body = fullname + "/" + email + "/" + contact + "/" + userType;
        String status = "Unread";
        String msgType = "NewUserApproval";
        String newUserApprovalStatus = "Pending";

        params.put("from", from);
        params.put("date", date);
        params.put("time", time);
        params.put("subject", subject);
        params.put("body", body);
        params.put("status", status);
        params.put("msgType", msgType);
        params.put("newUserApprovalStatus", newUserApprovalStatus);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}

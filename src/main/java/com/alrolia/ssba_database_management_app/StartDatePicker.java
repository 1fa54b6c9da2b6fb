package com.alrolia.ssba_database_management_app;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Date picker for a session date. The picked date is written into the given TextView as
 * "Date Picked: day/month/year" (month from 1, no padding); the getters return the same numbers.
 */
public class StartDatePicker extends DialogFragment implements DatePickerDialog.OnDateSetListener
{
    private Context context;
    private TextView textview;
    private int startYear;
    private int startMonth;
    private int startDay;

    public void setContext(Context context)
    {
        this.context = context;
    }

    /**
     * Starts from the date the TextView shows, or today when none was picked yet, so a cancelled
     * picker leaves the getters in step with the label.
     */
    public void setTextview(TextView textview)
    {
        this.textview = textview;

        Calendar calendar = Calendar.getInstance();
        startYear = calendar.get(Calendar.YEAR);
        startMonth = calendar.get(Calendar.MONTH) + 1;
        startDay = calendar.get(Calendar.DAY_OF_MONTH);

        String[] date = textview.getText().toString().replace("Date Picked: ", "").split("/");
        if (date.length == 3)
        {
            startDay = Integer.parseInt(date[0]);
            startMonth = Integer.parseInt(date[1]);
            startYear = Integer.parseInt(date[2]);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        return new DatePickerDialog(context, this, startYear, startMonth - 1, startDay);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
    {
        startYear = year;
        startMonth = month + 1;
        startDay = dayOfMonth;
        textview.setText("Date Picked: " + startDay + "/" + startMonth + "/" + startYear);
    }

    public int getStartYear()
    {
        return startYear;
    }

    public int getStartMonth()
    {
        return startMonth;
    }

    public int getStartDay()
    {
        return startDay;
    }
}

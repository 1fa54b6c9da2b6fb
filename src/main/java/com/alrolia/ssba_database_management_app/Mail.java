/*
 * Holds one message's sender, subject, date, time and read status as plain strings. They are set
 * once in the constructor, and there are no setters to change them afterwards.
 */
package com.alrolia.ssba_database_management_app;

/**
 * One inbox row, as InboxActivity builds it and MailListAdapter shows it.
 */
public class Mail
{
    private int id;
    private String senderName;
    private String subject;
    private String date;
    private String time;
    private String readStatus;

    /**
     * Values are stored as given with no checks, so a null argument comes back as null from its
     * getter.
     */
    public Mail(int id, String senderName, String subject, String date, String time, String readStatus)
    {
        this.id = id;
        this.senderName = senderName;
        this.subject = subject;
        this.date = date;
        this.time = time;
        this.readStatus = readStatus;
    }

    public String getSenderName()
    {
        return senderName;
    }

    public String getSubject()
    {
        return subject;
    }

    public String getDate()
    {
        return date;
    }

    public String getTime()
    {
        return time;
    }

    public String getReadStatus()
    {
        return readStatus;
    }
}

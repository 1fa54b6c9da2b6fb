/*
 * Collects an account's login, a recipient, a subject and a body through setters, then send()
 * builds a plain-text SMTP message and delivers it on a new thread, authenticating with that same
 * login. All setters must be called before send(), because the thread reads the fields when it
 * runs. send() returns at once and never reports the outcome to its caller.
 */
package com.alrolia.ssba_database_management_app.backgroundmaillibrary;

import android.content.Context;
import android.util.Log;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends one mail over SMTP in the background, from and authenticated as the given account.
 * The SMTP server is a setting: the system properties mail.smtp.host and mail.smtp.port
 * (Gmail's by default).
 */
public class BackgroundMail
{
    private String gmailUserName;
    private String gmailPassword;
    private String mailTo;
    private String formSubject;
    private String formBody;

    public BackgroundMail(Context context)
    {
    }

    public void setGmailUserName(String gmailUserName)
    {
        this.gmailUserName = gmailUserName;
    }

    public void setGmailPassword(String gmailPassword)
    {
        this.gmailPassword = gmailPassword;
    }

    public void setMailTo(String mailTo)
    {
        this.mailTo = mailTo;
    }

    public void setFormSubject(String formSubject)
    {
        this.formSubject = formSubject;
    }

    public void setFormBody(String formBody)
    {
        this.formBody = formBody;
    }

    public void send()
    {
        // The system properties are read on every send, so setting mail.smtp.host and
        // mail.smtp.port beforehand, as AppTestCase does, sends the mail elsewhere without other
        // changes.
        final Properties props = new Properties();
        props.put("mail.smtp.host", System.getProperty("mail.smtp.host", "smtp.gmail.com"));
        props.put("mail.smtp.port", System.getProperty("mail.smtp.port", "587"));
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.starttls.enable", "true");

        // Android does not allow network calls on the main thread, so the SMTP exchange runs on a
        // thread of its own.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                Session session = Session.getInstance(props, new javax.mail.Authenticator()
                {
                    @Override
                    protected PasswordAuthentication getPasswordAuthentication()
                    {
                        return new PasswordAuthentication(gmailUserName, gmailPassword);
                    }
                });

                try
                {
                    MimeMessage message = new MimeMessage(session);
                    // The login name is also the From address, so it must parse as an email
                    // address; otherwise InternetAddress throws AddressException, a
                    // MessagingException that the catch below handles.
                    message.setFrom(new InternetAddress(gmailUserName));
                    // parse accepts a comma-separated list, so mailTo may name several recipients.
                    message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(mailTo));
                    message.setSubject(formSubject);
                    message.setText(formBody);
                    Transport.send(message);
                }
                catch (MessagingException e)
                {
                    // A failed send is only logged.
                    Log.e("BackgroundMail", "Sending mail to " + mailTo + " failed", e);
                }
            }
        }).start();
    }
}

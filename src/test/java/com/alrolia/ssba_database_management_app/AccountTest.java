/*
 * Drives the account flows end to end through the real screens: login, Coach registration,
 * recovery of a username and password, approval and rejection from the admin inbox, profile edits
 * and deletion, and how each screen reports a failed request. AppTestCase builds a new StubServer
 * from the seed file and a new GreenMail before each test, so no test sees the data of another.
 * The helpers here fill in forms, click, wait for the resulting dialog, activity or mail, and read
 * it back. lastMail counts every mail received in the current test, so each registration, approval
 * and rejection raises the count it waits for.
 */
package com.alrolia.ssba_database_management_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import javax.mail.internet.MimeMessage;

public class AccountTest extends AppTestCase
{
    /**
     * The seeded admin logs in with admin123 and its full name reaches the menu as the name extra;
     * the same username with another password gets the refusal dialog.
     */
    @Test
    public void adminLogsInAndAWrongPasswordIsRefused() throws Exception
    {
        MainMenuActivity menu = loginAsAdmin();
        assertEquals("Admin One", menu.getIntent().getStringExtra("name"));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etUsername, "admin");
        type(login, R.id.etPassword, "wrong");
        click(login, R.id.bLogin);
        assertEquals("Login failed!", waitForDialog());
    }

    @Test
    public void registeringACoachLeavesItPendingAndTellsTheAdmin() throws Exception
    {
        // A pending registration mails the admin once, so lastMail waits for one mail. The account
        // can't log in yet, it appears as the inbox's newest row, and its username can't be taken
        // again.
        assertEquals("Registration pending approval. Please wait for confirmation email to ann@club.example once approved by admin.",
                register("Ann Lee", "ann"));
        MimeMessage mail = lastMail(1);
        assertEquals("admin@club.example", mail.getAllRecipients()[0].toString());
        assertEquals("(DO NOT REPLY) ACME Management: New User Registration Pending Admin Approval (Ann Lee)", mail.getSubject());
        assertEquals("Login failed!", loginFails("ann"));

        InboxActivity inbox = openInbox();
        assertEquals("New User Registration Pending Approval", row(inbox, 0, R.id.tvSubject).getText().toString());

        assertEquals("Username already exist!", register("Ann Other", "ann"));
    }

    /**
     * Recovery starts from the full name that openReset types in. A wrong answer is refused, and
     * the right one then mails the credentials to the account's address.
     */
    @Test
    public void usernameAndPasswordAreMailedForTheRightAnswer() throws Exception
    {
        ResetUsernameOrPasswordActivity reset = openReset();
        click(reset, R.id.bSubmitRegisteredFullname);
        SecurityQuestionActivity question = nextWhenStarted(reset, SecurityQuestionActivity.class);
        assertEquals("What is the name of your first pet?",
                ((TextView) question.findViewById(R.id.tvSecurityQuestion)).getText().toString());

        type(question, R.id.etAnswertoSecurityQuestion, "Cat");
        click(question, R.id.bSubmitSecurityQAnswer);
        assertEquals("Incorrect answer!", waitForDialog());

        type(question, R.id.etAnswertoSecurityQuestion, "Tom");
        click(question, R.id.bSubmitSecurityQAnswer);
        assertEquals("Username & password sent to 'admin@club.example'.", waitForDialog());
        MimeMessage mail = lastMail(1);
        assertEquals("admin@club.example", mail.getAllRecipients()[0].toString());
        // The body is matched with \r\n line breaks, as the received mail holds them.
        assertTrue(mail.getContent().toString().contains("Username: admin\r\nPassword: admin123"));
    }

    @Test
    public void inboxListsNewestFirstAndOpeningAMessageMarksItRead() throws Exception
    {
        // Two registrations give two rows, newest first, so row 0 is the second registrant and row
        // 1 the first.
        register("Ann Lee", "ann");
        register("Bob Tan", "bob");

        InboxActivity inbox = openInbox();
        ListView list = (ListView) inbox.findViewById(R.id.listview_mail);
        assertEquals(2, list.getAdapter().getCount());
        // Unread subjects are drawn bold.
        assertTrue(isBold(row(inbox, 0, R.id.tvSubject)));
        MailMsgActivity message = openMessage(inbox, 0);
        assertTrue(((TextView) message.findViewById(R.id.tvBody)).getText().toString().contains("Fullname: Bob Tan"));

        // The inbox is opened again, because the rows of the old instance were built before row 0
        // was read; now only row 1 is still bold.
        inbox = openInbox();
        assertFalse(isBold(row(inbox, 0, R.id.tvSubject)));
        assertTrue(isBold(row(inbox, 1, R.id.tvSubject)));
    }

    @Test
    public void approvedUserLogsInAndRejectedUserCannot() throws Exception
    {
        register("Ann Lee", "ann");
        register("Bob Tan", "bob");

        // With two pending registrations, row 1 is the first registrant.
        MailMsgActivity message = openMessage(openInbox(), 1);
        click(message, R.id.bAccept);
        // Accept asks for confirmation first; BUTTON_POSITIVE answers yes.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("New user registration approved.", waitForDialog());
        // Two registration notices came first, so the approval mail is the third and the rejection
        // mail below is the fourth.
        assertEquals("(DO NOT REPLY) Acme Management: Registration Approved (Ann Lee)", lastMail(3).getSubject());
        // The approved user logs in with the password that register typed, and the menu receives
        // their full name.
        assertEquals("Ann Lee", login("ann", "secret").getIntent().getStringExtra("name"));

        message = openMessage(openInbox(), 0);
        click(message, R.id.bReject);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("New user registration rejected.", waitForDialog());
        MimeMessage mail = lastMail(4);
        assertEquals("bob@club.example", mail.getAllRecipients()[0].toString());
        assertEquals("(DO NOT REPLY) Acme Management: Registration Rejected (Bob Tan)", mail.getSubject());
        assertEquals("Login failed!", loginFails("bob"));

        // Once decided, the approved message shows its outcome remark and hides the Accept button.
        message = openMessage(openInbox(), 1);
        assertEquals("*THIS REGISTRATION WAS APPROVED.*", ((TextView) message.findViewById(R.id.tvRemark)).getText().toString());
        assertEquals(View.GONE, message.findViewById(R.id.bAccept).getVisibility());
    }

    @Test
    public void profileUpdateIsKeptAndADeletedAccountCannotLogIn() throws Exception
    {
        MainMenuActivity menu = loginAsAdmin();
        EditUserProfileActivity profile = openProfile(menu);
        // The fields are filled from the server's details for the logged-in admin before
        // openProfile returns.
        assertEquals("admin@club.example", ((TextView) profile.findViewById(R.id.etEmailEditUserProfile)).getText().toString());
        assertEquals("admin", ((TextView) profile.findViewById(R.id.etUsernameEditUserProfile)).getText().toString());
        assertEquals("Admin", ((TextView) profile.findViewById(R.id.tvAccTypeEditUserProfile)).getText().toString());

        type(profile, R.id.etContactEditUserProfile, "0199999999");
        click(profile, R.id.bUpdateEditUserProfile);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Profile update sucessful!", waitForDialog());
        // Closes the success dialog; next then expects the profile screen to have started
        // MainMenuActivity, from which a fresh profile screen is opened to check what the server
        // kept.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        profile = openProfile(next(profile, MainMenuActivity.class));
        assertEquals("0199999999", ((TextView) profile.findViewById(R.id.etContactEditUserProfile)).getText().toString());
        // The security question stays the seeded one, since the update only changed the contact
        // number.
        assertEquals("What is the name of your first pet?",
                ((Spinner) profile.findViewById(R.id.sSecurityQEditUserProfile)).getSelectedItem().toString());

        click(profile, R.id.bDeleteEditUserProfile);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Account deleted!", waitForDialog());
        // The deleted admin is refused with the password it was seeded with.
        assertEquals("Login failed!", loginFails("admin"));
    }

    @Test
    public void failedRequestsCloseTheirProgressDialogAndSaySo() throws Exception
    {
        register("Ann Lee", "ann");
        MailMsgActivity message = openMessage(openInbox(), 0);
        // A null reply makes StubServer throw for that endpoint, so the app's request fails. Both
        // endpoints are broken up front because the message screen stays open after the first
        // failure, and its Reject button is tried next.
        breakEndpoint("ApproveUser", null);
        breakEndpoint("RejectUser", null);
        assertEquals("Failed to connect to server.", confirmAndFail(message, R.id.bAccept));
        assertEquals("Failed to connect to server.", confirmAndFail(message, R.id.bReject));

        MainMenuActivity menu = loginAsAdmin();
        EditUserProfileActivity profile = openProfile(menu);
        breakEndpoint("UpdateUserProfile", null);
        breakEndpoint("DeleteUserAccount", null);
        // waitForFailure also checks that no progress dialog is left open over the screen.
        assertEquals("Failed to connect to server.", confirmAndFail(profile, R.id.bUpdateEditUserProfile));
        assertEquals("Failed to connect to server.", confirmAndFail(profile, R.id.bDeleteEditUserProfile));
        // Broken only now, after the profile screen has loaded, so it is the load done by the next
        // newly opened profile screen that fails.
        breakEndpoint("GetUserDetail", null);
        click(menu, R.id.bEditUserProfile);
        next(menu, EditUserProfileActivity.class);
        assertEquals("Failed to connect to server.", waitForFailure());

        ResetUsernameOrPasswordActivity reset = openReset();
        click(reset, R.id.bSubmitRegisteredFullname);
        SecurityQuestionActivity question = nextWhenStarted(reset, SecurityQuestionActivity.class);
        // Broken only after the question screen opened, so the full-name check had already
        // succeeded.
        breakEndpoint("CheckSecurityQuestionAnswer", null);
        type(question, R.id.etAnswertoSecurityQuestion, "Tom");
        click(question, R.id.bSubmitSecurityQAnswer);
        assertEquals("Failed to connect to server.", waitForFailure());
        breakEndpoint("CheckRegisteredFullname", null);
        // The recovery screen is still alive, so submitting its full name again now reaches the
        // broken endpoint.
        click(reset, R.id.bSubmitRegisteredFullname);
        assertEquals("Failed to connect to server.", waitForFailure());
    }

        /** Registers a Coach through the app's own screen and returns the dialog it answers with. */
    private String register(String fullname, String username) throws Exception
    {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.etFullName, fullname);
        type(register, R.id.etEmail, username + "@club.example");
        type(register, R.id.etContactNo, "0123");
        type(register, R.id.etUsernameRegister, username);
        type(register, R.id.etPasswordRegister, "secret");
        type(register, R.id.etSecurityQuestionAnswer, "Rex");
        ((Spinner) register.findViewById(R.id.sAccountType)).setSelection(1);
        click(register, R.id.bRegisterDone);
        // Registration asks for confirmation before it sends anything; the dialog that follows
        // carries the server's answer.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        return waitForDialog();
    }

    /**
     * Uses the password each account was set up with (admin123 for the seeded admin, secret for
     * registered users), so a refusal means the account itself is refused, not the password.
     */
    private String loginFails(String username) throws Exception
    {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etUsername, username);
        type(login, R.id.etPassword, username.equals("admin") ? "admin123" : "secret");
        click(login, R.id.bLogin);
        return waitForDialog();
    }

    /** Opens password recovery from the login screen with the admin's full name typed in. */
    private static ResetUsernameOrPasswordActivity openReset()
    {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.bForgot);
        ResetUsernameOrPasswordActivity reset = next(login, ResetUsernameOrPasswordActivity.class);
        type(reset, R.id.etRegisteredFullnameInput, "Admin One");
        return reset;
    }

    private InboxActivity openInbox() throws Exception
    {
        // Opens the inbox as the admin through the name extra, then waits until the list has an
        // adapter, which is taken as the sign that the mail list reply was handled.
        final InboxActivity inbox = Robolectric.buildActivity(InboxActivity.class,
                new Intent().putExtra("name", "Admin One")).setup().get();
        waitUntil(new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                return ((ListView) inbox.findViewById(R.id.listview_mail)).getAdapter() != null;
            }
        });
        return inbox;
    }

    private static TextView row(InboxActivity inbox, int position, int id)
    {
        ListView list = (ListView) inbox.findViewById(R.id.listview_mail);
        // Builds the row straight from the adapter with no recycled view, so its text and typeface
        // follow the adapter's current data whether or not the ListView has laid it out.
        return (TextView) list.getAdapter().getView(position, null, list).findViewById(id);
    }

    private static boolean isBold(TextView text)
    {
        // A null typeface counts as not bold.
        return text.getTypeface() != null && (text.getTypeface().getStyle() & Typeface.BOLD) != 0;
    }

    private static MailMsgActivity openMessage(InboxActivity inbox, int position) throws Exception
    {
        // Clicks the row through Robolectric's ListView shadow, then waits for the inbox to start
        // MailMsgActivity.
        shadowOf((ListView) inbox.findViewById(R.id.listview_mail)).performItemClick(position);
        return nextWhenStarted(inbox, MailMsgActivity.class);
    }

    private static EditUserProfileActivity openProfile(MainMenuActivity menu) throws Exception
    {
        click(menu, R.id.bEditUserProfile);
        final EditUserProfileActivity profile = next(menu, EditUserProfileActivity.class);
        waitUntil(new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                // An account type that is no longer empty is taken as the sign that the profile
                // details have arrived.
                return ((TextView) profile.findViewById(R.id.tvAccTypeEditUserProfile)).length() > 0;
            }
        });
        return profile;
    }

    /** Waits until GreenMail holds the given number of mails and returns the last. */
    private MimeMessage lastMail(int count)
    {
        // count is the total received so far in this test, with a ten-second limit.
        assertTrue("mail not received", greenMail.waitForIncomingEmail(10000, count));
        MimeMessage[] mails = greenMail.getReceivedMessages();
        // The last element is the newest mail in arrival order.
        return mails[mails.length - 1];
    }
}

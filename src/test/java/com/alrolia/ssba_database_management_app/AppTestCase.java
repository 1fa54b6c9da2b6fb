package com.alrolia.ssba_database_management_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Function;

import stubserver.StubServer;

/**
 * Runs the app against the stand-in server (as the JVM's HTTP proxy) and a GreenMail SMTP server,
 * both on this machine, and drives its screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase
{
    private static Dialog beforeClick;

    protected StubServer server;
    protected GreenMail greenMail;

    @Before
    public void startServers() throws Exception
    {
        server = new StubServer(Paths.get("stubs/seed.properties"));
        int port = server.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));

        greenMail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP))
                .withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
        greenMail.start();
        System.setProperty("mail.smtp.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", String.valueOf(greenMail.getSmtp().getPort()));
    }

    @After
    public void stopServers()
    {
        server.stop();
        greenMail.stop();
    }

    /** Idles the main looper until the condition holds (the server's reply has been handled). */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception
    {
        long end = System.currentTimeMillis() + 15000;
        while (true)
        {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
            {
                return;
            }
            assertTrue("timed out waiting for the app", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /**
     * Waits for an alert dialog other than the one that was latest before the last click (a progress
     * dialog doesn't count) and returns its message.
     */
    protected static String waitForDialog() throws Exception
    {
        waitUntil(new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d != beforeClick && d.isShowing() && message(d) != null;
            }
        });
        return message(ShadowDialog.getLatestDialog());
    }

    private static String message(Dialog d)
    {
        if (!(d instanceof android.app.AlertDialog) && !(d instanceof android.support.v7.app.AlertDialog)
                || d instanceof android.app.ProgressDialog)
        {
            return null;
        }
        TextView tv = (TextView) d.findViewById(android.R.id.message);
        return tv == null ? null : tv.getText().toString();
    }

    /**
     * Waits for the message that a failed request shows (as waitForDialog) and checks that no
     * progress dialog is left open over the screen.
     */
    protected static String waitForFailure() throws Exception
    {
        String message = waitForDialog();
        for (Dialog d : ShadowDialog.getShownDialogs())
        {
            assertFalse("a progress dialog is left open", d instanceof ProgressDialog && d.isShowing());
        }
        return message;
    }

    /** Clicks a button, says Yes to its question and returns the message of the failure that follows. */
    protected static String confirmAndFail(Activity activity, int id) throws Exception
    {
        click(activity, id);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        return waitForFailure();
    }

    /**
     * Makes the stand-in answer one endpoint with the given reply from now on, or, when the reply is
     * null, drop the connection without one (as a server error or a network failure does).
     */
    @SuppressWarnings("unchecked")
    protected void breakEndpoint(String endpoint, final String reply) throws Exception
    {
        Field endpoints = StubServer.class.getDeclaredField("endpoints");
        endpoints.setAccessible(true);
        ((Map<String, Function<Map<String, String>, String>>) endpoints.get(server)).put(endpoint, p ->
        {
            if (reply == null)
            {
                throw new IllegalStateException("server error");
            }
            return reply;
        });
    }

    /** Clicks a button (DialogInterface.BUTTON_*) of the latest alert dialog. */
    protected static void clickDialogButton(int which)
    {
        Dialog d = ShadowDialog.getLatestDialog();
        beforeClick = d;
        View button = d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(which)
                : ((android.support.v7.app.AlertDialog) d).getButton(which);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected)
    {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Waits until the given activity has started another, then starts that one as Android would. */
    protected static <T extends Activity> T nextWhenStarted(final Activity from, Class<T> expected) throws Exception
    {
        waitUntil(new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        return next(from, expected);
    }

    /** Waits until the latest progress dialog has closed (the screen's server reply was handled). */
    protected static <T extends Activity> T settled(T activity) throws Exception
    {
        waitUntil(new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                Dialog d = ShadowDialog.getLatestDialog();
                return !(d instanceof ProgressDialog && d.isShowing());
            }
        });
        return activity;
    }

    /** The view at a row and column of one of the grid screens' tables. */
    protected static View cell(TableLayout table, int row, int column)
    {
        return ((TableRow) table.getChildAt(row)).getChildAt(column);
    }

    protected static void type(Activity activity, int id, String text)
    {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id)
    {
        beforeClick = ShadowDialog.getLatestDialog();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Posts form params straight to the stand-in (to set up data) and checks that it accepted them. */
    protected static void post(String endpoint, String... params) throws Exception
    {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < params.length; i += 2)
        {
            body.append(i == 0 ? "" : "&").append(URLEncoder.encode(params[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:"
                + System.getProperty("http.proxyPort") + "/" + endpoint + ".php").openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
        try (InputStream in = connection.getInputStream())
        {
            String reply = new String(in.readAllBytes(), "UTF-8");
            assertTrue(endpoint + ": " + reply, reply.contains("\"success\":true"));
        }
    }

    /** Logs in through LoginActivity and returns the main menu it opens. */
    protected static MainMenuActivity login(String username, String password) throws Exception
    {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etUsername, username);
        type(login, R.id.etPassword, password);
        click(login, R.id.bLogin);
        return nextWhenStarted(login, MainMenuActivity.class);
    }

    protected static MainMenuActivity loginAsAdmin() throws Exception
    {
        return login("admin", "admin123");
    }
}

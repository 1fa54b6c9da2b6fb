// Stand-in for the app's PHP backend, for tests and local runs (not the real server).
// Answers the app's 43 *.php endpoints as the project's server contract describes, keeping all data
// in memory. The app reaches it as an HTTP proxy, so it dispatches on the last path segment and ignores the host.
// Run alone from the project folder: java stubs/stubserver/StubServer.java [port] [seedFile]
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer
{
    private static final String F = "[{\"success\":false}]";
    private static final String[] USER = {"fullname", "username", "password", "email", "contact", "securityQuestion",
            "securityQuestionAnswer", "userType"};
    private static final String[] MESSAGE = {"from", "recipient", "date", "time", "subject", "body", "status", "msgType",
            "newUserApprovalStatus"};
    private static final String[] CLASS = {"className", "day", "time", "venue", "mainCoach", "assistant1", "assistant2",
            "assistant3"};
    private static final String[] CLASS_COLUMNS = {"className", "day", "time", "venue", "noOfStudents", "mainCoach",
            "assistant1", "assistant2", "assistant3"};
    private static final String[] STUDENT = {"studentName", "studentAge", "studentContact1", "studentContact2",
            "studentAddress", "studentClass1", "studentClass2", "studentClass3"};

    private final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> classes = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> students = new LinkedHashMap<>();
    private final Map<String, List<Map<String, String>>> inboxes = new HashMap<>();
    private final Map<String, List<Map<String, String>>> sessions = new HashMap<>();
    private final Map<String, List<Map<String, String>>> attendees = new HashMap<>();
    private final Map<String, List<Map<String, String>>> feeMonths = new HashMap<>();
    private final Map<String, List<Map<String, String>>> feeEntries = new HashMap<>();
    private final Map<String, Function<Map<String, String>, String>> endpoints = new HashMap<>();
    private HttpServer server;

    public StubServer(Path seedFile)
    {
        Properties seed = new Properties();
        try (Reader reader = Files.newBufferedReader(seedFile, UTF_8))
        {
            seed.load(reader);
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
        Map<String, String> admin = new LinkedHashMap<>();
        for (String key : USER)
        {
            admin.put(key, seed.getProperty(key, ""));
        }
        admin.put("userType", "Admin");
        admin.put("status", "approved");
        users.put(admin.get("fullname"), admin);
        inboxes.put(admin.get("fullname") + "_Inbox", new ArrayList<>());
        userEndpoints();
        classEndpoints();
        studentEndpoints();
        attendanceEndpoints();
        feeEndpoints();
    }

    public int start(int port)
    {
        try
        {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.setExecutor(null);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop()
    {
        server.stop(0);
    }

    public static void main(String[] args)
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path seed = Paths.get(args.length > 1 ? args[1] : "stubs/seed.properties");
        System.out.println("Stand-in server on 127.0.0.1:" + new StubServer(seed).start(port));
    }

    private void handle(HttpExchange exchange) throws IOException
    {
        Map<String, String> params = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&"))
        {
            if (!pair.isEmpty())
            {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.php$", "");
        Function<Map<String, String>, String> endpoint = endpoints.get(name);
        String reply;
        synchronized (this)
        {
            reply = endpoint == null ? ok(false) : endpoint.apply(params);
        }
        byte[] body = reply.getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(body);
        }
    }

    // ---- 3.1 users, login, mail

    private void userEndpoints()
    {
        endpoints.put("Login", p -> list(filter(users.values(), u -> "approved".equals(u.get("status"))
                && u.get("username").equals(p.get("username")) && u.get("password").equals(p.get("password"))), "fullname"));
        endpoints.put("Register", p ->
        {
            if (users.values().stream().anyMatch(u -> u.get("username").equals(p.get("username"))))
            {
                return "[{\"success\":false},{\"success\":false}]";
            }
            if (users.containsKey(p.get("fullname")))
            {
                return "[{\"success\":false},{\"success\":true}]";
            }
            List<Map<String, String>> admins = usersOfType("Admin");
            Map<String, String> user = row(p, USER);
            user.put("status", "pending");
            users.put(user.get("fullname"), user);
            for (Map<String, String> admin : admins)
            {
                Map<String, String> message = row(p, MESSAGE);
                message.put("recipient", admin.get("fullname"));
                inboxes.computeIfAbsent(admin.get("fullname") + "_Inbox", k -> new ArrayList<>()).add(message);
            }
            return "[{\"success\":true},{\"success\":true}" + columns(admins, "fullname", "email") + "]";
        });
        endpoints.put("CheckRegisteredFullname", p -> list(one(users, p.get("fullname")), "securityQuestion"));
        endpoints.put("CheckSecurityQuestionAnswer", p -> list(filter(one(users, p.get("fullname")),
                u -> u.get("securityQuestionAnswer").equals(p.get("answerToSecurityQuestion"))),
                "email", "username", "password", "fullname"));
        endpoints.put("GetUserDetail", p -> list(one(users, p.get("name")), "email", "contact", "username", "password",
                "securityQuestion", "securityQuestionAnswer", "userType"));
        endpoints.put("UpdateUserProfile", p ->
        {
            Map<String, String> user = users.get(p.get("fullname"));
            if (user != null)
            {
                user.putAll(row(p, "password", "email", "contact", "securityQuestion", "securityQuestionAnswer"));
            }
            return ok(user != null);
        });
        endpoints.put("DeleteUserAccount", p ->
        {
            users.remove(p.get("fullName"));
            inboxes.remove(p.get("fullName_Inbox"));
            return ok(true);
        });
        endpoints.put("RetrieveInbox", p -> list(inboxes.get(p.get("inboxTableName")), MESSAGE));
        endpoints.put("ChangeMailReadStatus", p -> ok(markMessages(p, "status", value(p, "readStatus")) > 0));
        endpoints.put("ApproveUser", p ->
        {
            Map<String, String> user = users.get(p.get("fullname"));
            if (user == null)
            {
                return ok(false);
            }
            user.put("status", "approved");
            inboxes.putIfAbsent(value(p, "newUserInboxTableName"), new ArrayList<>());
            markMessages(p, "newUserApprovalStatus", "Approved");
            return ok(true);
        });
        endpoints.put("RejectUser", p ->
        {
            Map<String, String> user = users.get(p.get("fullname"));
            if (user == null)
            {
                return ok(false);
            }
            user.put("status", "rejected");
            markMessages(p, "newUserApprovalStatus", "Rejected");
            return ok(true);
        });
    }

    private List<Map<String, String>> usersOfType(String userType)
    {
        return filter(users.values(), u -> "approved".equals(u.get("status")) && userType.equals(u.get("userType")));
    }

    /** Sets field on the messages of inboxTableName whose body equals mailBody; returns how many. */
    private int markMessages(Map<String, String> p, String field, String newValue)
    {
        int count = 0;
        for (Map<String, String> message : inboxes.getOrDefault(p.get("inboxTableName"), List.of()))
        {
            if (message.get("body").equals(p.get("mailBody")))
            {
                message.put(field, newValue);
                count++;
            }
        }
        return count;
    }

    // ---- 3.2 classes and coaches

    private void classEndpoints()
    {
        endpoints.put("RetrieveClass", p -> list(classesWithCount(c -> true), CLASS_COLUMNS));
        endpoints.put("RetrieveClassName", p -> list(classes.values(), "className"));
        endpoints.put("RetrieveClassForOneMainCoach", p ->
                list(classesWithCount(c -> c.get("mainCoach").equals(p.get("coachName"))), CLASS_COLUMNS));
        endpoints.put("RetrieveClassForOneAssistantCoach", p ->
                list(classesWithCount(c -> isAssistant(c, p.get("coachName"))), CLASS_COLUMNS));
        endpoints.put("RetrieveCoach", p ->
        {
            List<Map<String, String>> coaches = new ArrayList<>();
            for (Map<String, String> coach : usersOfType("Coach"))
            {
                Map<String, String> copy = new HashMap<>(coach);
                String name = coach.get("fullname");
                copy.put("mainCount", count(classes.values(), c -> c.get("mainCoach").equals(name)));
                copy.put("assistantCount", count(classes.values(), c -> isAssistant(c, name)));
                coaches.add(copy);
            }
            return list(coaches, "fullname", "contact", "email", "mainCount", "assistantCount");
        });
        endpoints.put("RetrieveCoachName", p -> list(usersOfType("Coach"), "fullname"));
        endpoints.put("AddClass", p -> add(classes, row(p, CLASS)));
        endpoints.put("EditClass", p -> edit(classes, p.get("classToEdit"), row(p, CLASS)));
        endpoints.put("DeleteClass", p ->
        {
            indexed(p, "className").forEach(v -> classes.remove(v[0]));
            return ok(true);
        });
    }

    private List<Map<String, String>> classesWithCount(Predicate<Map<String, String>> which)
    {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> c : filter(classes.values(), which))
        {
            Map<String, String> copy = new HashMap<>(c);
            copy.put("noOfStudents", count(students.values(), s -> inClass(s, c.get("className"))));
            rows.add(copy);
        }
        return rows;
    }

    private static boolean isAssistant(Map<String, String> c, String name)
    {
        return c.get("assistant1").equals(name) || c.get("assistant2").equals(name) || c.get("assistant3").equals(name);
    }

    // ---- 3.3 students

    private void studentEndpoints()
    {
        endpoints.put("RetrieveStudent", p -> list(students.values(), STUDENT));
        endpoints.put("RetrieveStudentForOneClass", p ->
                list(filter(students.values(), s -> inClass(s, p.get("className"))), STUDENT));
        endpoints.put("AddStudent", p -> add(students, row(p, STUDENT)));
        endpoints.put("EditStudent", p -> edit(students, p.get("studentToEdit"), row(p, STUDENT)));
        endpoints.put("DeleteStudent", p ->
        {
            indexed(p, "studentName").forEach(v -> students.remove(v[0]));
            return ok(true);
        });
    }

    private static boolean inClass(Map<String, String> s, String className)
    {
        return s.get("studentClass1").equals(className) || s.get("studentClass2").equals(className)
                || s.get("studentClass3").equals(className);
    }

    // ---- 3.4 attendance

    private void attendanceEndpoints()
    {
        endpoints.put("RetrieveAttendanceForOneClass", p -> list(sessions.get(p.get("tableName")),
                "sessionDate", "percentageAttendance", "classSize", "noOfAttendees"));
        endpoints.put("RetrieveAttendanceForOneSession", p -> list(attendees.get(p.get("tableName")),
                "studentName", "attended", "remark"));
        endpoints.put("CreateAttendanceTableForOneSession", p ->
                ok(attendees.putIfAbsent(value(p, "className") + value(p, "sessionDate_Table") + "Attendees",
                        new ArrayList<>()) == null));
        endpoints.put("AddSessionInClassnameAttendanceTable", p ->
        {
            sessions.computeIfAbsent(value(p, "className") + "Attendance", k -> new ArrayList<>())
                    .add(row(p, "sessionDate", "classSize", "noOfAttendees", "percentageAttendance"));
            return ok(true);
        });
        endpoints.put("AddEntryInClassnameDateAttendanceTable", p ->
        {
            attendees.computeIfAbsent(value(p, "className") + value(p, "date") + "Attendees", k -> new ArrayList<>())
                    .addAll(entries(p, "attended", "studentName", "remark"));
            return ok(true);
        });
        endpoints.put("DeleteAttendanceRecord", p ->
        {
            String className = value(p, "className");
            for (String[] v : indexed(p, "dateForTable", "sessionDate"))
            {
                sessions.getOrDefault(className + "Attendance", new ArrayList<>())
                        .removeIf(r -> r.get("sessionDate").equals(v[1]));
                attendees.remove(className + v[0] + "Attendees");
            }
            return ok(true);
        });
        endpoints.put("EditAttendanceRecordInClassnameAttendanceTable", p -> ok(editRow(
                sessions.get(value(p, "className") + "Attendance"), "sessionDate", value(p, "sessionDate_Original"),
                Map.of("sessionDate", value(p, "sessionDate"), "noOfAttendees", value(p, "NoOfAttendees"),
                        "percentageAttendance", value(p, "percentageAttendance")))));
        endpoints.put("EditClassnameDateAttendeesTableName", p -> ok(move(attendees,
                value(p, "className") + value(p, "sessionDate_Original") + "Attendees",
                value(p, "className") + value(p, "sessionDate") + "Attendees")));
        endpoints.put("EditEntryInClassnameDateAttendanceTable", p ->
        {
            attendees.put(value(p, "className") + value(p, "date") + "Attendees",
                    entries(p, "attended", "studentName", "remark"));
            return ok(true);
        });
    }

    // ---- 3.5 fees

    private void feeEndpoints()
    {
        endpoints.put("RetrieveFeeOutstandingForOneClass", p -> list(feeMonths.get(p.get("tableName")),
                "month", "percentagePaid", "classSize", "noOfPaidStudent"));
        endpoints.put("RetrieveFeeOutstandingRecordForOneMonth", p -> list(feeEntries.get(p.get("tableName")),
                "studentName", "paid", "feeAmount", "remark"));
        endpoints.put("CreateFeeOutstandingRecordTableForOneMonth", p ->
                ok(feeEntries.putIfAbsent(value(p, "className") + value(p, "month") + "FeeRecord",
                        new ArrayList<>()) == null));
        endpoints.put("AddMonthInClassnameFeeRecordTable", p ->
        {
            feeMonths.computeIfAbsent(value(p, "className") + "FeeRecord", k -> new ArrayList<>())
                    .add(row(p, "month", "classSize", "noOfPaidStudent", "percentagePaid"));
            return ok(true);
        });
        endpoints.put("AddEntryInClassnameMonthFeeRecordTable", p ->
        {
            feeEntries.computeIfAbsent(value(p, "className") + value(p, "month") + "FeeRecord", k -> new ArrayList<>())
                    .addAll(entries(p, "paid", "studentName", "feeAmount", "remark"));
            return ok(true);
        });
        endpoints.put("DeleteFeeOutstandingRecord", p ->
        {
            String className = value(p, "className");
            for (String[] v : indexed(p, "month"))
            {
                feeMonths.getOrDefault(className + "FeeRecord", new ArrayList<>())
                        .removeIf(r -> r.get("month").equals(v[0]));
                feeEntries.remove(className + v[0] + "FeeRecord");
            }
            return ok(true);
        });
        endpoints.put("EditFeeOutstandingRecordInClassnameFeeRecordTable", p -> ok(editRow(
                feeMonths.get(value(p, "className") + "FeeRecord"), "month", value(p, "month_Original"),
                Map.of("month", value(p, "month"), "noOfPaidStudent", value(p, "NoOfStudentPaid"),
                        "percentagePaid", value(p, "percentagePaid")))));
        endpoints.put("EditClassnameMonthFeeRecordTableName", p -> ok(move(feeEntries,
                value(p, "className") + value(p, "month_Original") + "FeeRecord",
                value(p, "className") + value(p, "month") + "FeeRecord")));
        endpoints.put("EditEntryInClassnameMonthFeeRecordTable", p ->
        {
            feeEntries.put(value(p, "className") + value(p, "month") + "FeeRecord",
                    entries(p, "paid", "studentName", "feeAmount", "remark"));
            return ok(true);
        });
    }

    // ---- shared record work

    /** Stores a record under its first field unless that key is taken. */
    private static String add(Map<String, Map<String, String>> store, Map<String, String> record)
    {
        return ok(store.putIfAbsent(record.values().iterator().next(), record) == null);
    }

    /** Replaces the record at oldKey, re-keyed under the new record's first field, keeping its place in the list. */
    private static String edit(Map<String, Map<String, String>> store, String oldKey, Map<String, String> record)
    {
        String newKey = record.values().iterator().next();
        if (!store.containsKey(oldKey) || (!newKey.equals(oldKey) && store.containsKey(newKey)))
        {
            return ok(false);
        }
        Map<String, Map<String, String>> rebuilt = new LinkedHashMap<>();
        store.forEach((key, old) -> rebuilt.put(key.equals(oldKey) ? newKey : key, key.equals(oldKey) ? record : old));
        store.clear();
        store.putAll(rebuilt);
        return ok(true);
    }

    /** Step 1 of an edit chain: updates the row whose keyColumn is oldKey unless the new key is taken by another row. */
    private static boolean editRow(List<Map<String, String>> rows, String keyColumn, String oldKey,
                                   Map<String, String> update)
    {
        String newKey = update.get(keyColumn);
        Map<String, String> row = rows == null ? null
                : rows.stream().filter(r -> r.get(keyColumn).equals(oldKey)).findFirst().orElse(null);
        if (row == null || (!newKey.equals(oldKey) && rows.stream().anyMatch(r -> r.get(keyColumn).equals(newKey))))
        {
            return false;
        }
        row.putAll(update);
        return true;
    }

    /** Step 2 of an edit chain: moves a list to its new key. */
    private static boolean move(Map<String, List<Map<String, String>>> store, String oldKey, String newKey)
    {
        if (oldKey.equals(newKey))
        {
            return true;
        }
        if (!store.containsKey(oldKey))
        {
            return false;
        }
        store.put(newKey, store.remove(oldKey));
        return true;
    }

    /** Indexed rows (first column studentName{i} = name + 3-character flag), with the flag split into flagColumn. */
    private static List<Map<String, String>> entries(Map<String, String> p, String flagColumn, String... columns)
    {
        List<Map<String, String>> rows = new ArrayList<>();
        for (String[] v : indexed(p, columns))
        {
            Map<String, String> row = new HashMap<>();
            for (int j = 0; j < columns.length; j++)
            {
                row.put(columns[j], v[j]);
            }
            int cut = Math.max(0, v[0].length() - 3);
            row.put("studentName", v[0].substring(0, cut));
            row.put(flagColumn, v[0].substring(cut));
            rows.add(row);
        }
        return rows;
    }

    /** Values of name0, name1, ... (one array per index, one value per name) until one is missing. */
    private static List<String[]> indexed(Map<String, String> p, String... names)
    {
        List<String[]> result = new ArrayList<>();
        for (int i = 0; ; i++)
        {
            String[] v = new String[names.length];
            for (int j = 0; j < names.length; j++)
            {
                if ((v[j] = p.get(names[j] + i)) == null)
                {
                    return result;
                }
            }
            result.add(v);
        }
    }

    private static Map<String, String> row(Map<String, String> p, String... keys)
    {
        Map<String, String> row = new LinkedHashMap<>();
        for (String key : keys)
        {
            row.put(key, value(p, key));
        }
        return row;
    }

    private static String value(Map<String, String> p, String key)
    {
        return p.getOrDefault(key, "");
    }

    private static List<Map<String, String>> one(Map<String, Map<String, String>> store, String key)
    {
        return store.containsKey(key) ? List.of(store.get(key)) : List.of();
    }

    private static List<Map<String, String>> filter(Collection<Map<String, String>> rows,
                                                    Predicate<Map<String, String>> which)
    {
        return rows.stream().filter(which).collect(Collectors.toList());
    }

    private static String count(Collection<Map<String, String>> rows, Predicate<Map<String, String>> which)
    {
        return String.valueOf(rows.stream().filter(which).count());
    }

    // ---- JSON written by hand

    private static String ok(boolean success)
    {
        return "{\"success\":" + success + "}";
    }

    /** List reply: [{"success":true},[col1...],[col2...],...], or [{"success":false}] when there are no rows. */
    private static String list(Collection<Map<String, String>> rows, String... columns)
    {
        return rows == null || rows.isEmpty() ? F : "[{\"success\":true}" + columns(rows, columns) + "]";
    }

    private static String columns(Collection<Map<String, String>> rows, String... columns)
    {
        StringBuilder json = new StringBuilder();
        for (String column : columns)
        {
            json.append(",[");
            String separator = "";
            for (Map<String, String> row : rows)
            {
                json.append(separator).append(quote(row.get(column)));
                separator = ",";
            }
            json.append(']');
        }
        return json.toString();
    }

    private static String quote(String text)
    {
        StringBuilder json = new StringBuilder("\"");
        for (char c : text.toCharArray())
        {
            if (c == '"' || c == '\\')
            {
                json.append('\\').append(c);
            }
            else if (c < 0x20)
            {
                json.append(String.format("\\u%04x", (int) c));
            }
            else
            {
                json.append(c);
            }
        }
        return json.append('"').toString();
    }
}

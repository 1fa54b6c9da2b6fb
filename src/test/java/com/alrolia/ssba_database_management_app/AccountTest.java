package com.alrolia.ssba_database_management_app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AccountTest extends AppTestCase
{
    @Test
    public void adminLogsInAndReachesTheMainMenuWithTheFullName() throws Exception
    {
        MainMenuActivity menu = loginAsAdmin();
        assertEquals("Admin One", menu.getIntent().getStringExtra("name"));
    }
}

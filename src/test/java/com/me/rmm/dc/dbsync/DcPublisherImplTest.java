/*
 * Checks the JSON event that DcPublisherImpl builds, against rows seeded once per class in the
 * database at Persistence.URL: customers 1 and 2, branch 10, and logins 200 and 201 for users 100
 * and 101 with their roles, contacts, customer mappings and locales. JUnit makes a new test
 * instance, and so a fresh publisher, for each test method. logIn sets the admin/ADS credential
 * before each test. Tests feed rows to addRow and read the result back by event index through
 * columns, value and original. The static userPassword and userOldPassword fields outlive a test,
 * and tests that set them check that they come back null.
 */
package com.me.rmm.dc.dbsync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Base64;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class DcPublisherImplTest {

    private final DcPublisherImpl publisher = new DcPublisherImpl();

    /**
     * Runs once for the class, in one multi-statement execute. User 100 maps to customers 1 and 2
     * and user 101 only to customer 1. Both users share contact 300.
     */
    @BeforeClass
    public static void insertData() throws Exception {
        try (Connection connection = DriverManager.getConnection(Persistence.URL)) {
            connection.createStatement().execute("INSERT INTO CustomerInfo VALUES (1, 'Acme', 'Jane', 'it@acme'), (2, 'Beta', 'Bob', 'it@beta');"
                    + "INSERT INTO BranchOfficeDetails VALUES (10, 'Pune', 1); INSERT INTO AaaUser VALUES (100), (101);"
                    + "INSERT INTO AaaLogin VALUES (200, 100, 'tech', 'dom'), (201, 101, 'admin', '-'); INSERT INTO AaaLoginExtn VALUES (200), (201);"
                    + "INSERT INTO AaaContactInfo VALUES (300, 'tech@acme', '555'); INSERT INTO AaaUserContactInfo VALUES (100, 300), (101, 300);"
                    + "INSERT INTO UMRole VALUES (400, 'Technician'), (401, 'Administrator'); INSERT INTO RmmRole VALUES (500, 400, 'Tech Role'), (501, 401, 'Admin');"
                    + "INSERT INTO UsersRoleMapping VALUES (200, 400), (201, 401); INSERT INTO LoginUserCustomerMapping VALUES (100, 1), (100, 2), (101, 1);"
                    + "INSERT INTO UserLocale VALUES (100, 'es', 'ES'), (101, 'fr', 'FR')");
        }
    }

    /**
     * Runs before every test, so a test that clears the credential does not affect the tests after
     * it.
     */
    @Before
    public void logIn() {
        AuthUtil.setUserCredential(new Credential("admin", "ADS"));
    }

    private static Row row(String tableName, int operation, Object... columnsAndValues) {
        Row row = new Row(tableName);
        row.setOperationIndex(operation);
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            row.set((String) columnsAndValues[i], columnsAndValues[i + 1]);
        }
        return row;
    }

    /**
     * Throws JSONException when the index is past the end of the event, for example when a row was
     * expected but nothing was published.
     */
    private JSONObject columns(int index) {
        return publisher.getEvent().getJSONObject(index).getJSONObject("COLUMNS");
    }

    /**
     * Throws JSONException when the column or its VALUE is missing, so a lookup here also asserts
     * that the column is present.
     */
    private String value(int index, String column) {
        return columns(index).getJSONObject(column).getString("VALUE");
    }

    /**
     * optString gives "" both for an empty and for an absent ORIGINAL_VALUE, so an expected ""
     * accepts either case.
     */
    private String original(int index, String column) {
        return columns(index).getJSONObject(column).optString("ORIGINAL_VALUE");
    }

    /**
     * An insert with all three columns through addRow(Row), then operation 3 with two. The insert
     * is expected under module CustomerManagement, with HEADER_DISPLAY_NAME added from
     * CUSTOMER_NAME and "--" as its original. The delete keeps only CUSTOMER_NAME, dropping
     * ACCOUNT_HEAD_NAME, beside the two event user columns taken from the admin/ADS credential.
     */
    @Test
    public void customerInsertAndDelete() throws Exception {
        publisher.addRow(row("CustomerInfo", 1, "CUSTOMER_NAME", "Gamma", "ACCOUNT_HEAD_NAME", "Gil", "CUSTOMER_EMAIL", "it@gamma"));
        publisher.addRow(row("CustomerInfo", 3, "CUSTOMER_NAME", "Gamma", "ACCOUNT_HEAD_NAME", "Gil"));
        assertEquals("CustomerManagement", publisher.getEvent().getJSONObject(0).getString("MODULE"));
        assertEquals("Gil", value(0, "ACCOUNT_HEAD_NAME"));
        assertEquals("it@gamma", value(0, "CUSTOMER_EMAIL"));
        assertEquals("Gamma", value(0, "HEADER_DISPLAY_NAME"));
        assertEquals("--", original(0, "HEADER_DISPLAY_NAME"));
        assertEquals("admin", value(0, "EVENT_USER"));
        assertEquals("ADS", value(0, "EVENT_USER_DOMAIN"));
        assertEquals(Set.of("CUSTOMER_NAME", "EVENT_USER", "EVENT_USER_DOMAIN"), columns(1).keySet());
        assertEquals(3, publisher.getEvent().getJSONObject(1).getInt("OPERATION"));
    }

    /**
     * CUSTOMER_ID is set twice (1, then 5) and listed, yet it is expected to be absent.
     * CUSTOMER_NAME is not listed but is still expected with its new value, and
     * HEADER_DISPLAY_NAME carries the old name as its original.
     */
    @Test
    public void customerUpdatePublishesChangedSyncedColumns() throws Exception {
        Row customer = row("CustomerInfo", 2, "CUSTOMER_ID", 1L, "CUSTOMER_NAME", "Acme", "CUSTOMER_EMAIL", "it@acme", "CUSTOMER_ID", 5L);
        customer.set("CUSTOMER_NAME", "Acme Corp");
        customer.set("CUSTOMER_EMAIL", "ops@acme");
        publisher.addRow(customer, List.of("CUSTOMER_EMAIL", "CUSTOMER_ID"));
        assertEquals("ops@acme", value(0, "CUSTOMER_EMAIL"));
        assertEquals("it@acme", original(0, "CUSTOMER_EMAIL"));
        assertFalse(columns(0).has("CUSTOMER_ID"));
        assertEquals("Acme Corp", value(0, "CUSTOMER_NAME"));
        assertEquals("Acme", original(0, "HEADER_DISPLAY_NAME"));
        assertEquals("admin", value(0, "EVENT_USER"));
    }

    /**
     * The first row changes PROXY_PASSWORD from the Base64 of old to the Base64 of new but lists
     * only PROXY_SERVER; the password is still expected, decoded to plain text. The row gives no
     * names, so both expected names come from seeded branch 10 and its customer 1.
     */
    @Test
    public void remoteOfficeGetsProxyPasswordAndNamesFromDatabase() throws Exception {
        Row office = row("BranchOfficeDetails", 2, "BRANCH_OFFICE_ID", 10L, "PROXY_SERVER", "proxy", "PROXY_PASSWORD", encode("old"));
        office.set("PROXY_PASSWORD", encode("new"));
        publisher.addRow(office, List.of("PROXY_SERVER"));
        // An insert with an empty password expects PROXY_PASSWORD "" and no REMOTE_OFFICE_NAME.
        publisher.addRow(row("BranchOfficeDetails", 1, "BRANCH_OFFICE_ID", 10L, "PROXY_PASSWORD", ""));
        publisher.addRow(row("BranchOfficeDetails", 3, "BRANCH_OFFICE_ID", 10L, "BRANCH_OFFICE_NAME", "Pune"));
        // Operation 3 on BranchOfficeDetails is expected to add CUSTOMER_NAME and
        // REMOTE_OFFICE_NAME. The same delete under the RemoteOfficeDelete table keeps only
        // BRANCH_OFFICE_NAME.
        publisher.addRow(row("RemoteOfficeDelete", 3, "BRANCH_OFFICE_NAME", "Pune"));
        assertEquals("proxy", value(0, "PROXY_SERVER"));
        assertEquals("new", value(0, "PROXY_PASSWORD"));
        assertEquals("old", original(0, "PROXY_PASSWORD"));
        assertEquals("Acme", value(0, "CUSTOMER_NAME"));
        assertEquals("Pune", value(0, "REMOTE_OFFICE_NAME"));
        assertEquals("", value(1, "PROXY_PASSWORD"));
        assertFalse(columns(1).has("REMOTE_OFFICE_NAME"));
        assertEquals(Set.of("BRANCH_OFFICE_NAME", "CUSTOMER_NAME", "REMOTE_OFFICE_NAME", "EVENT_USER", "EVENT_USER_DOMAIN"), columns(2).keySet());
        assertEquals(Set.of("BRANCH_OFFICE_NAME", "EVENT_USER", "EVENT_USER_DOMAIN"), columns(3).keySet());
    }

    /**
     * AaaPasswordRule sends all of its columns, yet only MIN_LENGTH is expected, with RULE_ID left
     * out. NatSettings lists only NAT_PORT, but NAT_ADDRESS is expected as well, and the int 443
     * arrives as the string "443".
     */
    @Test
    public void settingsRowsPublishSyncedColumnsAndEventUser() throws Exception {
        publisher.addRow(row("AaaPasswordRule", 2, "MIN_LENGTH", 8, "RULE_ID", 1L));
        publisher.addRow(row("NatSettings", 2, "NAT_ADDRESS", "rmm.example", "NAT_PORT", 443), List.of("NAT_PORT"));
        publisher.addRow(row("ProductSync", 2, "PRODUCT_NAME", "DC", "SYNC_STATUS", "done"), List.of("SYNC_STATUS"));
        assertEquals(Set.of("MIN_LENGTH", "EVENT_USER", "EVENT_USER_DOMAIN"), columns(0).keySet());
        assertEquals("443", value(1, "NAT_PORT"));
        assertEquals("rmm.example", value(1, "NAT_ADDRESS"));
        assertEquals("done", value(2, "SYNC_STATUS"));
        assertEquals("admin", value(2, "EVENT_USER"));
    }

    /**
     * Each row holds only LOGIN_ID, so every expected value traces through the seed. Login 200 is
     * tech in domain dom for user 100. Contact 300 gives the email and 555. Role 400 gives the
     * RmmRole name Tech Role rather than the UMRole name Technician. Customers 1 and 2 give both
     * names joined with a comma.
     */
    @Test
    public void userUpdateReadsUserDetailsFromDatabase() throws Exception {
        publisher.addRow(row("AaaLogin", 2, "LOGIN_ID", 200L), List.of("NAME"));
        publisher.addRow(row("AaaLogin", 2, "LOGIN_ID", 201L), List.of("NAME"));
        assertEquals("UserManagement", publisher.getEvent().getJSONObject(0).getString("MODULE"));
        assertEquals("tech", value(0, "NAME"));
        assertEquals("dom", value(0, "DOMAINNAME"));
        assertEquals("tech@acme", value(0, "EMAILID"));
        assertEquals("555", value(0, "LANDLINE"));
        assertEquals("Tech Role", value(0, "UM_ROLE_NAME"));
        assertEquals("Acme,Beta", value(0, "CUSTOMERS"));
        assertEquals("admin", value(0, "EVENT_USER"));
        // Login 201 is user 101 with role 401, Administrator. Although that user is mapped to
        // customer 1, its CUSTOMERS value is expected as -1.
        assertEquals("-1", value(1, "CUSTOMERS"));
    }

    /**
     * With userPassword null, the insert is expected to add nothing to the event. Once the field
     * is set, the password is published with the seeded email, and the static field is expected
     * back at null.
     */
    @Test
    public void userInsertIsPublishedOnlyWithPassword() throws Exception {
        publisher.addRow(row("AaaLogin", 1, "LOGIN_ID", 200L));
        assertEquals(0, publisher.getEvent().length());
        DcPublisherImpl.userPassword = "secret";
        publisher.addRow(row("AaaLogin", 1, "LOGIN_ID", 200L));
        assertEquals("secret", value(0, "PASSWORD"));
        assertEquals("tech@acme", value(0, "EMAILID"));
        assertNull(DcPublisherImpl.userPassword);
    }

    /**
     * With both static passwords set, the update is expected under module PasswordUpdate rather
     * than the table's module, with NAME, both passwords and the event user. For login 201 only
     * userPassword is set again, and OLD_PASSWORD is expected as admin, the same text as the
     * credential's login name.
     */
    @Test
    public void passwordChangeIsPublishedAsPasswordUpdate() throws Exception {
        DcPublisherImpl.userPassword = "new";
        DcPublisherImpl.userOldPassword = "old";
        publisher.addRow(row("AaaLogin", 2, "LOGIN_ID", 200L), List.of("PASSWORD"));
        DcPublisherImpl.userPassword = "new";
        publisher.addRow(row("AaaLogin", 2, "LOGIN_ID", 201L), List.of("PASSWORD"));
        assertEquals("PasswordUpdate", publisher.getEvent().getJSONObject(0).getString("MODULE"));
        assertEquals(Set.of("NAME", "PASSWORD", "OLD_PASSWORD", "EVENT_USER", "EVENT_USER_DOMAIN"), columns(0).keySet());
        assertEquals("old", value(0, "OLD_PASSWORD"));
        assertEquals("admin", value(1, "OLD_PASSWORD"));
        assertNull(DcPublisherImpl.userOldPassword);
        // With no credential, the same call is expected to throw NullPointerException and still
        // leave userPassword null. By contrast, the customer delete in
        // noLoggedInUserGivesNoEventUser succeeds without event user columns.
        AuthUtil.setUserCredential(null);
        DcPublisherImpl.userPassword = "stale";
        assertThrows(NullPointerException.class, () -> publisher.addRow(row("AaaLogin", 2, "LOGIN_ID", 200L), List.of("PASSWORD")));
        assertNull(DcPublisherImpl.userPassword);
    }

    /**
     * Login 999 is not seeded, so NAME can only come from the row. A row whose table name is
     * DeleteUser is expected under a module of that name.
     */
    @Test
    public void userDeletePublishesNameFromRow() throws Exception {
        publisher.addRow(row("AaaLogin", 3, "LOGIN_ID", 999L, "NAME", "gone"));
        publisher.addRow(row("DeleteUser", 3, "LOGIN_ID", 998L, "NAME", "left"));
        assertEquals("gone", value(0, "NAME"));
        assertEquals("DeleteUser", publisher.getEvent().getJSONObject(1).getString("MODULE"));
        assertEquals("left", value(1, "NAME"));
    }

    /**
     * SESSION_EXPIRY_TIME goes from 1800 to 3600, and SESSION_TIMEOUT is expected as 60 with
     * original 30, each value divided by 60. LANGUAGE_SELECTED for account 101 is expected as
     * fr_FR from its seeded locale. The insert of 600 has no earlier value, so its original reads
     * as "". The es/ES locale row is expected as sp_SP.
     */
    @Test
    public void personalizationPublishesSessionTimeoutAndLanguage() throws Exception {
        Row settings = row("UserSettings", 2, "USER_ACCOUNT_ID", 101L, "SESSION_EXPIRY_TIME", 1800);
        settings.set("SESSION_EXPIRY_TIME", 3600);
        publisher.addRow(settings, List.of("SESSION_EXPIRY_TIME"));
        publisher.addRow(row("UserSettings", 1, "USER_ACCOUNT_ID", 101L, "SESSION_EXPIRY_TIME", 600));
        publisher.addRow(row("UserLocale", 1, "USER_ID", 100L, "LANGUAGE", "es", "COUNTRY", "ES"));
        assertEquals("60", value(0, "SESSION_TIMEOUT"));
        assertEquals("30", original(0, "SESSION_TIMEOUT"));
        assertEquals("fr_FR", value(0, "LANGUAGE_SELECTED"));
        assertEquals("", original(1, "SESSION_TIMEOUT"));
        assertEquals("es", value(2, "LANGUAGE"));
        assertEquals("sp_SP", value(2, "LANGUAGE_SELECTED"));
    }

    /**
     * The row with PARAM_NAME OTHER is expected to give no event row. The event's only entry is
     * therefore the DC_RMM_FW_BUILDNUMBER one, holding just PARAM_VALUE with no event user
     * columns.
     */
    @Test
    public void buildHistoryIsPublishedOnlyForFrameworkBuildNumber() throws Exception {
        publisher.addRow(row("RMMBuildHistory", 2, "PARAM_NAME", "OTHER", "PARAM_VALUE", "1"), List.of("PARAM_VALUE"));
        publisher.addRow(row("RMMBuildHistory", 2, "PARAM_NAME", "DC_RMM_FW_BUILDNUMBER", "PARAM_VALUE", "42"), List.of("PARAM_VALUE"));
        assertEquals(1, publisher.getEvent().length());
        assertEquals(Set.of("PARAM_VALUE"), columns(0).keySet());
        assertEquals("42", value(0, "PARAM_VALUE"));
    }

    /**
     * CustomerAddress is expected to keep CUSTOMER_ID and ADDRESS but not ZIP, and to get the
     * event user. ADSProductAPIS gets API_NAME only, with no event user. RMMIntegProduct gets
     * EVENT_USER.
     */
    @Test
    public void otherModulesGoThroughSuperclass() throws Exception {
        publisher.addRow(row("CustomerAddress", 1, "CUSTOMER_ID", 1L, "ADDRESS", "Main St", "ZIP", "1"));
        publisher.addRow(row("ADSProductAPIS", 1, "API_NAME", "sync"));
        publisher.addRow(row("RMMIntegProduct", 2, "PRODUCT_NAME", "DC"), List.of("PRODUCT_NAME"));
        assertEquals(Set.of("CUSTOMER_ID", "ADDRESS", "EVENT_USER", "EVENT_USER_DOMAIN"), columns(0).keySet());
        assertEquals(Set.of("API_NAME"), columns(1).keySet());
        assertEquals("admin", value(2, "EVENT_USER"));
    }

    /**
     * addCustomerInfoColumns writes into the event row already built, the RemoteOfficeDelete one.
     * Customer 2 with operation 3 adds only CUSTOMER_NAME, and unknown customer 77 adds no
     * ACCOUNT_HEAD_NAME. Customer 2 with operation 1 adds the account head, display name and email
     * from the seed.
     */
    @Test
    public void customerInfoColumnsComeFromDatabase() throws Exception {
        publisher.addRow(row("RemoteOfficeDelete", 3, "BRANCH_OFFICE_NAME", "Pune"));
        publisher.addCustomerInfoColumns(2L, 3);
        publisher.addCustomerInfoColumns(77L, 1);
        assertEquals("Beta", value(0, "CUSTOMER_NAME"));
        assertFalse(columns(0).has("ACCOUNT_HEAD_NAME"));
        publisher.addCustomerInfoColumns(2L, 1);
        assertEquals("Bob", value(0, "ACCOUNT_HEAD_NAME"));
        assertEquals("Beta", value(0, "HEADER_DISPLAY_NAME"));
        assertEquals("it@beta", value(0, "CUSTOMER_EMAIL"));
    }

    /**
     * With the credential cleared, the delete is expected to carry CUSTOMER_NAME alone, with no
     * EVENT_USER or EVENT_USER_DOMAIN.
     */
    @Test
    public void noLoggedInUserGivesNoEventUser() throws Exception {
        AuthUtil.setUserCredential(null);
        publisher.addRow(row("CustomerInfo", 3, "CUSTOMER_NAME", "Gamma"));
        assertEquals(Set.of("CUSTOMER_NAME"), columns(0).keySet());
    }

    /**
     * getBytes uses the platform charset; the ASCII words passed here encode the same under UTF-8
     * or ISO-8859-1.
     */
    private static String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes());
    }
}

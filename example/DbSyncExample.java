// The host's part, which the sync framework does in the product: a little data, a logged-in user,
// the changed rows handed to the publisher, and the event it built.
import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.me.rmm.dc.dbsync.DcPublisherImpl;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Base64;
import java.util.List;

public class DbSyncExample {

    public static void main(String[] args) throws Exception {
        // Seeds customer 1, branch 10 under it, and user 100 with login 200, contact 300, role 400
        // (named Technician through RmmRole 500), a mapping to customer 1 and an es/ES locale. The
        // later AaaLogin and UserLocale rows refer to these ids.
        try (Connection connection = DriverManager.getConnection(Persistence.URL); Statement statement = connection.createStatement()) {
            statement.execute("INSERT INTO CustomerInfo VALUES (1, 'Acme', 'Jane Roe', 'it@acme.example')");
            statement.execute("INSERT INTO BranchOfficeDetails VALUES (10, 'Acme Pune', 1)");
            statement.execute("INSERT INTO AaaUser VALUES (100)");
            statement.execute("INSERT INTO AaaLogin VALUES (200, 100, 'tech', '-')");
            statement.execute("INSERT INTO AaaLoginExtn VALUES (200)");
            statement.execute("INSERT INTO AaaContactInfo VALUES (300, 'tech@acme.example', '020 5550100')");
            statement.execute("INSERT INTO AaaUserContactInfo VALUES (100, 300)");
            statement.execute("INSERT INTO UMRole VALUES (400, 'Technician')");
            statement.execute("INSERT INTO RmmRole VALUES (500, 400, 'Technician')");
            statement.execute("INSERT INTO UsersRoleMapping VALUES (200, 400)");
            statement.execute("INSERT INTO LoginUserCustomerMapping VALUES (100, 1)");
            statement.execute("INSERT INTO UserLocale VALUES (100, 'es', 'ES')");
        }
        // Set before publishing. The event user columns carry the logged-in credential, and the
        // tests expect none of them when it is null.
        AuthUtil.setUserCredential(new Credential("admin", "-"));
        DcPublisherImpl publisher = new DcPublisherImpl();

        Row customer = row("CustomerInfo", 1, "CUSTOMER_ID", 2L, "CUSTOMER_NAME", "Globex", "ACCOUNT_HEAD_NAME", "Hank Scorpio", "CUSTOMER_EMAIL", "it@globex.example");
        publisher.addRow(customer);

        // Built with the old email and then set again, so the row carries the new email with the
        // old one as its original. Only CUSTOMER_EMAIL is listed.
        Row customerUpdate = row("CustomerInfo", 2, "CUSTOMER_ID", 1L, "CUSTOMER_NAME", "Acme", "CUSTOMER_EMAIL", "it@acme.example");
        customerUpdate.set("CUSTOMER_EMAIL", "helpdesk@acme.example");
        publisher.addRow(customerUpdate, List.of("CUSTOMER_EMAIL"));

        // The proxy password is Base64 text changed by a second set; the tests expect it to be
        // published decoded.
        Row remoteOffice = row("BranchOfficeDetails", 2, "BRANCH_OFFICE_ID", 10L, "BRANCH_OFFICE_NAME", "Acme Pune", "PROXY_SERVER", "proxy.acme.example",
                "PROXY_PASSWORD", Base64.getEncoder().encodeToString("old-secret".getBytes()));
        remoteOffice.set("PROXY_PASSWORD", Base64.getEncoder().encodeToString("new-secret".getBytes()));
        publisher.addRow(remoteOffice, List.of("PROXY_SERVER", "PROXY_PASSWORD"));

        // This row holds only the login id and name and lists DOMAINNAME. The tests expect the
        // other user details to come from the rows seeded for login 200.
        publisher.addRow(row("AaaLogin", 2, "LOGIN_ID", 200L, "NAME", "tech"), List.of("DOMAINNAME"));

        Row language = row("UserLocale", 2, "USER_ID", 100L, "LANGUAGE", "en", "COUNTRY", "US");
        language.set("LANGUAGE", "es");
        language.set("COUNTRY", "ES");
        publisher.addRow(language);

        // toString(2) prints the JSON array indented by two spaces per level.
        System.out.println(publisher.getEvent().toString(2));
    }

    /**
     * Takes name/value pairs. An odd count throws ArrayIndexOutOfBoundsException, and a repeated
     * name makes its second value an update of the first.
     */
    private static Row row(String tableName, int operation, Object... columnsAndValues) {
        Row row = new Row(tableName);
        row.setOperationIndex(operation);
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            row.set((String) columnsAndValues[i], columnsAndValues[i + 1]);
        }
        return row;
    }
}

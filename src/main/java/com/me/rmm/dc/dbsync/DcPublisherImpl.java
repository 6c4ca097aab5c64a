/*
 * Publishes database-sync events for rows of DC-specific modules, on top of what RmmPublisherImpl
 * publishes. Each addRow overload maps the row's original table name to a module through
 * tableModuleMap. For a module it handles, it starts an event row with createRow, fills columns
 * from the row or from follow-up persistence queries, adds the acting user's login and domain, and
 * ends with addRowtoEvent. Modules it does not handle are passed to the superclass. User rows go
 * through getUserDataQuery and publishUserDetails, which read and then clear the static password
 * fields.
 */
package com.me.rmm.dc.dbsync;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.manageengine.ads.fw.dbsync.DBSyncModulesContainer;
import com.me.devicemanagement.framework.server.authentication.DMUserHandler;
import com.me.devicemanagement.framework.server.factory.ApiFactoryProvider;
import com.me.rmm.ads.util.AdsCommonUtilExtn;
import com.me.rmm.dbsync.RmmPublisherImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class DcPublisherImpl extends RmmPublisherImpl {

    /**
     * Obtained by the shared name RmmLogger, so messages go to the same logger as any other code
     * asking for that name.
     */
    private static  Logger logger = Logger.getLogger("RmmLogger");

    /**
     * Table name used both for the CustomerInfo lookup by CUSTOMER_ID and as one of the two tables
     * fetched with BranchOfficeDetails.
     */
    private static String tableCustomerInfo = "CustomerInfo";
    /**
     * Public and static, so it is shared by every instance and thread and can be assigned from
     * outside the class. getUserDataQuery reads it to decide whether to add the user joins, and
     * publishUserDetails reads it to choose between a PasswordUpdate row and a full user row.
     * publishUserDetails sets it and userOldPassword to null in its finally block, so a value
     * lasts for one published user row.
     */
    public static String userPassword;
    /**
     * Added as OLD_PASSWORD when set; cleared together with userPassword after each user row.
     */
    public static String userOldPassword;


    /**
     * Picks a branch by module name. Most branches fill every column with
     * createEventColumnForAllData, so the event carries the whole row rather than a list of
     * changed columns as in the other overload.
     */
    @Override
    public void addRow(Row row) throws Exception {
        int operation = row.getOperationIndex();
        String tableName = row.getOriginalTableName();
        String moduleName = (String) tableModuleMap.get(tableName);

        // Rows of the ADSProductAPIS module, compared ignoring case, are published without this
        // log line.
        if ((moduleName != null) && (!moduleName.equalsIgnoreCase("ADSProductAPIS"))) {
            logger.log(Level.INFO, "DC publisher publishing for module - " + moduleName + " & table - " + tableName);
        }

        if (moduleName.equals("CustomerManagement")) {
            createRow(moduleName, operation);
            // Operations 1 and 2 get every column, plus HEADER_DISPLAY_NAME holding the customer
            // name with "--" as original value. Operation 3 gets only CUSTOMER_NAME. Any other
            // operation value adds no row columns, only the user details.
            if ((operation == 1) || (operation == 2)) {
                createEventColumnForAllData(moduleName, tableName, operation, row);
                this.addColumn("HEADER_DISPLAY_NAME", String.valueOf(row.get("CUSTOMER_NAME")), "--");
            } else if (operation == 3) {
            	this.addColumn("CUSTOMER_NAME", String.valueOf(row.get("CUSTOMER_NAME")), "");		// No I18N
            }
            // User details come after all row columns and before addRowtoEvent, which ends the
            // event; the same order repeats in the branches below.
            addEventUserDetails();
            addRowtoEvent();
        } else if (moduleName.equals("RemoteOffice")) {
            createRow(moduleName, operation);
            createEventColumnForAllData(moduleName, tableName, operation, row);
            // Adds the proxy password, customer name and, for operations 2 and 3, the remote
            // office name after the generic columns.
            addExtraColumnProxyRO(row, operation);
            addEventUserDetails();
            addRowtoEvent();
        } else if (moduleName.equals("RemoteOfficeDelete")) {
            createRow(moduleName, operation);
            createEventColumnForAllData(moduleName, tableName, operation, row);
            addEventUserDetails();
            addRowtoEvent();
        } else if (Arrays.asList("AaaPasswordRule", "AaaPasswordProfile", "AaaAccAdminProfile").contains(moduleName)) {
            createRow(moduleName, operation);
            createEventColumnForAllData(moduleName, tableName, operation, row);
            addEventUserDetails();
            addRowtoEvent();
        } else if (moduleName.equals("UserManagement") || moduleName.equals("DeleteUser")) {
            createRow(moduleName, operation);
            publishUserDetails(row, operation);
        } else if (moduleName.contains("NatSettings")) {
            createRow(moduleName, operation);
            createEventColumnForAllData(moduleName, tableName, operation, row);
            addEventUserDetails();
            addRowtoEvent();
        } else if (moduleName.equals("UserPersonalization") || moduleName.equals("LanguageSettings")) {
            createRow(moduleName, operation);
            createEventColumnForAllData(moduleName, tableName, operation, row);
            // Adds LANGUAGE_SELECTED, and for UserSettings rows also SESSION_TIMEOUT, after the
            // generic columns.
            updatePersonalization(row);
            addEventUserDetails();
            addRowtoEvent();

        } else {
            // Modules not handled here are published by the superclass; for CustomerAddress and
            // RMMIntegProduct the user-detail columns are added after the superclass call returns.
            super.addRow(row);
            if (moduleName.equals("CustomerAddress") || moduleName.equals("RMMIntegProduct")) {
                addEventUserDetails();
            }
        }
    }

    /**
     * Extends a query rooted at AaaLoginExtn with joins reaching contact info, role, RMM role and
     * mapped customers, and selects the columns publishUserDetails reads. Each join starts from a
     * table already in the query: join1 to join5 chain out from AaaLogin, join6 and join7 go from
     * AaaUser to CustomerInfo, and join8 starts from UMRole, which join5 brought in. join6 is
     * built with join type 1 while the others use 2.
     */
    private void addUserDataToQuery(SelectQueryImpl query) {

        Join join1 = new Join("AaaLogin", "AaaUser", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 2);
        Join join2 = new Join("AaaUser", "AaaUserContactInfo", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 2);
        Join join3 = new Join("AaaUserContactInfo", "AaaContactInfo", new String[]{"CONTACTINFO_ID"}, new String[]{"CONTACTINFO_ID"}, 2);
        Join join4 = new Join("AaaLogin", "UsersRoleMapping", new String[]{"LOGIN_ID"}, new String[]{"LOGIN_ID"}, 2);
        Join join5 = new Join("UsersRoleMapping", "UMRole", new String[]{"UM_ROLE_ID"}, new String[]{"UM_ROLE_ID"}, 2);

        Join join6 = new Join("AaaUser", "LoginUserCustomerMapping", new String[]{"USER_ID"}, new String[]{"DC_USER_ID"}, 1);
        Join join7 = new Join("LoginUserCustomerMapping", "CustomerInfo", new String[]{"CUSTOMER_ID"}, new String[]{"CUSTOMER_ID"}, 2);
        Join join8 = new Join("UMRole", "RmmRole", new String[]{"UM_ROLE_ID"}, new String[]{"UM_ROLE_ID"}, 2);

        query.addSelectColumn(Column.getColumn("AaaLogin", "LOGIN_ID"));
        query.addSelectColumn(Column.getColumn("AaaLogin", "NAME"));

        query.addJoin(join1);
        query.addJoin(join2);
        query.addJoin(join3);
        query.addJoin(join4);
        query.addJoin(join5);
        query.addJoin(join6);
        query.addJoin(join7);

        query.addSelectColumn(Column.getColumn("AaaLogin", "DOMAINNAME"));
        query.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));

        query.addSelectColumn(Column.getColumn("AaaUserContactInfo", "USER_ID"));
        query.addSelectColumn(Column.getColumn("AaaUserContactInfo", "CONTACTINFO_ID"));
        query.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
        query.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));

        query.addSelectColumn(Column.getColumn("AaaContactInfo", "LANDLINE"));
        query.addSelectColumn(Column.getColumn("UsersRoleMapping", "LOGIN_ID"));
        query.addSelectColumn(Column.getColumn("UsersRoleMapping", "UM_ROLE_ID"));

        query.addSelectColumn(Column.getColumn("UMRole", "UM_ROLE_NAME"));
        query.addSelectColumn(Column.getColumn("UMRole", "UM_ROLE_ID"));
        query.addSelectColumn(Column.getColumn("LoginUserCustomerMapping", "DC_USER_ID"));

        query.addSelectColumn(Column.getColumn("LoginUserCustomerMapping", "CUSTOMER_ID"));

        query.addSelectColumn(Column.getColumn("CustomerInfo", "CUSTOMER_ID"));
        query.addSelectColumn(Column.getColumn("CustomerInfo", "CUSTOMER_NAME"));

        query.addJoin(join8);
        query.addSelectColumn(Column.getColumn("RmmRole", "RMM_ROLE_ID"));
        query.addSelectColumn(Column.getColumn("RmmRole", "OPM_ROLE_NAME"));
    }

    /**
     * Always selects AaaLoginExtn and AaaLogin for the given login id; the full user joins are
     * added only for operation 1, or for operation 2 with no userPassword. Example: operation 2
     * with userPassword set yields just LOGIN_ID and NAME, which is all the PasswordUpdate branch
     * of publishUserDetails reads.
     */
    private SelectQuery getUserDataQuery(Long loginID, int operation) {
        SelectQueryImpl query = new SelectQueryImpl(Table.getTable("AaaLoginExtn"));
        Criteria criteria = new Criteria(Column.getColumn("AaaLoginExtn", "LOGIN_ID"), loginID, 0);
        query.setCriteria(criteria);

        Join join0 = new Join("AaaLoginExtn", "AaaLogin", new String[]{"LOGIN_ID"}, new String[]{"LOGIN_ID"}, 2);
        query.addJoin(join0);

        query.addSelectColumn(Column.getColumn("AaaLoginExtn", "LOGIN_ID"));
        query.addSelectColumn(Column.getColumn("AaaLogin", "LOGIN_ID"));
        query.addSelectColumn(Column.getColumn("AaaLogin", "NAME"));

        if (operation == 1 || (userPassword == null && operation == 2)) {
            addUserDataToQuery(query);
        }
        return query;
    }

    /**
     * Loads the user by LOGIN_ID and adds user columns to the event row the caller already
     * started. Operation 3 uses only NAME from the incoming row and never reads the query result.
     * Operation 2 with a password adds a PasswordUpdate row holding NAME. Every other case adds
     * the full profile. The finally block clears both static password fields even when a step
     * throws, so no value carries over to the next user row.
     */
    private void publishUserDetails(Row row, int operation) throws Exception {
        try {
            // LOGIN_ID is parsed from its string form, so any numeric type in the row works; a
            // value that is not a whole number throws NumberFormatException.
            Long loginID = Long.parseLong(row.get("LOGIN_ID").toString());
            SelectQuery selectQuery = getUserDataQuery(loginID, operation);
            DataObject dobj = AdsCommonUtilExtn.getPersistence().get(selectQuery);

            if (operation != 3) {
                // A null or empty result adds nothing and finishes no event for operations other
                // than 3.
                if (dobj != null && !dobj.isEmpty()) {
                    Row user_row = dobj.getRow("AaaLogin");
                    if (operation == 2 && userPassword != null) {
                        // Calls createRow again with PasswordUpdate as the module name, after the
                        // caller's createRow for this row.
                        createRow("PasswordUpdate", operation);
                        addColumn("NAME", String.valueOf(user_row.get("NAME")), "");
                    } else {
                        addColumn("NAME", String.valueOf(user_row.get("NAME")), "");
                        addColumn("DOMAINNAME", String.valueOf(user_row.get("DOMAINNAME")), "");

                        Row contactRow = dobj.getRow("AaaContactInfo");
                        addColumn("EMAILID", String.valueOf(contactRow.get("EMAILID")), "");
                        addColumn("LANDLINE", String.valueOf(contactRow.get("LANDLINE")), "");

                        // The role published is the RMM role's OPM_ROLE_NAME, not UMRole's own
                        // name.
                        Row role_row = dobj.getRow("RmmRole");
                        addColumn("UM_ROLE_NAME", String.valueOf(role_row.get("OPM_ROLE_NAME")), "");

                        Iterator customerRows = dobj.getRows("CustomerInfo");
                        StringBuilder customerList = new StringBuilder();
                        Row umRole_row = dobj.getRow("UMRole");
                        // The Administrator check is part of the loop condition, so for an
                        // Administrator no customers are read and CUSTOMERS becomes -1. Example: a
                        // non-admin mapped to customers A and B builds ",A,B", and substring(1)
                        // drops the leading comma to give "A,B".
                        while (!String.valueOf(umRole_row.get("UM_ROLE_NAME")).equals("Administrator") && customerRows.hasNext()) {
                            Row customerRow = (Row) customerRows.next();
                            customerList.append(",").append(customerRow.get("CUSTOMER_NAME"));
                        }
                        if (customerList.length() > 0) {
                            addColumn("CUSTOMERS", customerList.substring(1), "");
                        } else {
                            addColumn("CUSTOMERS", "-1", "");
                        }
                    }
                    if (userPassword != null) {
                        addColumn("PASSWORD", userPassword, "");
                    }
                    if (userOldPassword != null) {
                        addColumn("OLD_PASSWORD", userOldPassword, "");
                    }
                    if (userOldPassword == null && (ApiFactoryProvider.getAuthUtilAccessAPI().getLoginName().equals("admin") && user_row.get("NAME").equals("admin"))) {
                        addColumn("OLD_PASSWORD", "admin", "");
                    }

                    // The event is finished for operation 2 always, but for operation 1 only when
                    // a password was supplied. Operation 1 without one adds columns but finishes
                    // no event here.
                    if ((operation == 1 && userPassword != null) || operation == 2) {
                        addEventUserDetails();
                        addRowtoEvent();
                    }
                }
            } else {
                // Operation 3 takes NAME from the incoming row, since no query result is used for
                // it.
                addColumn("NAME", String.valueOf(row.get("NAME")), "");
                addEventUserDetails();
                addRowtoEvent();
            }
        } finally {
            userOldPassword = null;
            userPassword = null;
        }
    }


    /**
     * Counterpart of addRow(Row) for a row with a list of changed column names. CustomerManagement
     * and RemoteOffice publish only the listed columns that have sync details configured. The
     * other modules mirror the first overload, except that NatSettings is matched exactly,
     * UserPersonalization is matched by contains, DeleteUser has no branch, and ProductSync and
     * RMMBuildHistory have branches of their own.
     */
    @Override
    public void addRow(Row row, List<String> columnList) throws Exception {
        JSONObject column;
        int operation = row.getOperationIndex();
        String tableName = row.getOriginalTableName();
        String moduleName = (String) tableModuleMap.get(tableName);

        if ((moduleName != null) && (!moduleName.equalsIgnoreCase("ADSProductAPIS"))) {
            logger.log(Level.INFO, "DC publisher publishing updated row for module - " + moduleName + " & table - " + tableName);
        }

        if (moduleName.equals("CustomerManagement")) {
            createRow(moduleName, operation);
            for (String columnName : columnList) {
                // Columns without sync details from DBSyncModulesContainer are skipped. A missing
                // VALUE or ORIGINAL_VALUE falls back to an empty string through optString, while
                // getString throws if NAME is absent.
                JSONObject columnSyncDetails = DBSyncModulesContainer.getColumnSyncDetails(tableName, columnName);
                if (columnSyncDetails != null) {
                    column = constructColumn(row, columnSyncDetails);
                    addColumn(column.getString("NAME"), column.optString("VALUE"), column.optString("ORIGINAL_VALUE"));
                }
            }

            // CUSTOMER_NAME is added even when it is not in columnList, with both new and original
            // values, and is reused as HEADER_DISPLAY_NAME, so every customer event carries a
            // display name.
            String customer_name = (String)row.get("CUSTOMER_NAME");
            String orignal_customer_name = (String)row.getOriginalValue("CUSTOMER_NAME");
            addColumn("CUSTOMER_NAME", customer_name, orignal_customer_name);
            addColumn("HEADER_DISPLAY_NAME", customer_name, orignal_customer_name);
            addEventUserDetails();
            addRowtoEvent();
        } else if (moduleName.equals("RemoteOffice")) {
            createRow(moduleName, operation);
            for (String columnName : columnList) {
                JSONObject columnSyncDetails = DBSyncModulesContainer.getColumnSyncDetails(tableName, columnName);
                if (columnSyncDetails != null) {
                    column = constructColumn(row, columnSyncDetails);
                    addColumn(column.getString("NAME"), column.optString("VALUE"), column.optString("ORIGINAL_VALUE"));
                }
            }
            addExtraColumnProxyRO(row, operation);
            addEventUserDetails();
            addRowtoEvent();

        } else if (moduleName.equals("UserManagement")) {
            createRow(moduleName, operation);
            publishUserDetails(row, operation);

        } else if (Arrays.asList("AaaPasswordRule", "AaaPasswordProfile", "AaaAccAdminProfile").contains(moduleName)) {
            createRow(moduleName, operation);
            createEventColumnForAllData(moduleName, tableName, operation, row);
            addEventUserDetails();
            addRowtoEvent();
        } else if (moduleName.equals("NatSettings")) {
            createRow(moduleName, operation);
            createEventColumnForAllData(moduleName, tableName, operation, row);
            addEventUserDetails();
            addRowtoEvent();
        }
        else if (moduleName.equals("ProductSync")) {
            createRow(moduleName, operation);
            createEventColumnForAllData(moduleName, tableName, operation, row);
            addEventUserDetails();
            addRowtoEvent();
        } else if (moduleName.equals("RMMBuildHistory")) {
            // Only the DC_RMM_FW_BUILDNUMBER parameter, compared ignoring case, is forwarded to
            // the superclass; any other parameter row produces no event.
            String param_name = (String) row.get("PARAM_NAME");
            if (param_name.equalsIgnoreCase("DC_RMM_FW_BUILDNUMBER")) {
                super.addRow(row, columnList);
            }
        } else if (moduleName.contains("UserPersonalization") || moduleName.equals("LanguageSettings")) {
            createRow(moduleName, operation);
            createEventColumnForAllData(moduleName, tableName, operation, row);
            updatePersonalization(row);
            addEventUserDetails();
            addRowtoEvent();

        }  else {
            super.addRow(row, columnList);
            if (moduleName.equals("CustomerAddress") || moduleName.equals("RMMIntegProduct")) {
                addEventUserDetails();
            }
        }
    }


    /**
     * Adds the user's language, and for UserSettings rows the session timeout, to the event row.
     * UserSettings rows carry the user id in USER_ACCOUNT_ID and other tables in USER_ID; either
     * one is mapped to a login id for the locale lookup.
     */
    private void updatePersonalization(Row row) throws Exception {
        Long loginID ;
        if(row.getTableName().equals("UserSettings")) {
            loginID = DMUserHandler.getLoginIdForUserId((Long) row.get("USER_ACCOUNT_ID"));
            // SESSION_EXPIRY_TIME is divided by 60 with integer division: 1800 gives 30 and 90
            // gives 1. A null original value becomes an empty string instead of a number.
            Integer sessionInMins = ((Integer) row.get("SESSION_EXPIRY_TIME")) / 60;
            Integer oldSessionTime = (Integer) row.getOriginalValue("SESSION_EXPIRY_TIME");
            String oldSessionTimeStr = (oldSessionTime == null) ? "" : String.valueOf((oldSessionTime / 60));
            this.addColumn("SESSION_TIMEOUT",String.valueOf(sessionInMins),oldSessionTimeStr);
        } else {
            loginID = DMUserHandler.getLoginIdForUserId((Long)row.get("USER_ID"));
        }
        // The new value is the locale stored for the login, with es_ES renamed to sp_SP. The
        // original-value column holds the JVM default locale, not the user's previous setting.
        String selectedLang = ApiFactoryProvider.getAuthUtilAccessAPI().getUserLocaleFromDB(loginID).toString();
        if(selectedLang.equals("es_ES")) {
            selectedLang = "sp_SP";
        }
        this.addColumn("LANGUAGE_SELECTED", selectedLang, Locale.getDefault().toString());
    }

    /**
     * Looks up one CustomerInfo row by id and adds CUSTOMER_NAME. For operations 1 and 2 it also
     * adds the account head, header display name and email. Any failure, including a lookup error,
     * is logged and swallowed, so the event goes on without these columns.
     */
    public void addCustomerInfoColumns(Long customerID, int operation) {
        try {
            DataObject customerInfoDataObject = AdsCommonUtilExtn.getPersistence().get(tableCustomerInfo, new Criteria(new Column(tableCustomerInfo, "CUSTOMER_ID"), customerID, 0));
            if (!customerInfoDataObject.isEmpty()) {
                Row customerInfoDataObjectRow = customerInfoDataObject.getFirstRow(tableCustomerInfo);
                if (customerInfoDataObjectRow != null) {
                	String customer_name = String.valueOf(customerInfoDataObjectRow.get("CUSTOMER_NAME"));
                    addColumn("CUSTOMER_NAME", customer_name, "");
                    if (operation == 1 || operation == 2) {
                        addColumn("ACCOUNT_HEAD_NAME",String.valueOf(customerInfoDataObjectRow.get("ACCOUNT_HEAD_NAME")),"");
                        addColumn("HEADER_DISPLAY_NAME", customer_name, "");
                        addColumn("CUSTOMER_EMAIL",String.valueOf(customerInfoDataObjectRow.get("CUSTOMER_EMAIL")),"");
                    }
                }
            }
        } catch (DataAccessException e) {
            logger.log(Level.SEVERE, "DataAccess Error in getting customer column", e);		// No I18N
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error in getting customer column", e);		// No I18N
        }
    }

    public void addExtraColumnProxyRO(Row row, int operation) {
        try {
            Object encProxyPwd = row.get("PROXY_PASSWORD");
            Object prevEncProxyPwd = row.getOriginalValue("PROXY_PASSWORD");
            // Proxy columns are added only for operations 1 and 2 and only when the row's value is
            // not null; an empty stored string leaves the column value empty.
            if (encProxyPwd != null && (operation == 1 || operation == 2)) {
                String decProxyPwd = "";
                String prevDecProxyPwd = "";
                if (encProxyPwd != null && !encProxyPwd.toString().isEmpty()) {
                    decProxyPwd = ApiFactoryProvider.getCryptoAPI().decrypt((String) encProxyPwd, 8);
                }
                if (prevEncProxyPwd != null && !prevEncProxyPwd.toString().isEmpty()) {
                    prevDecProxyPwd = ApiFactoryProvider.getCryptoAPI().decrypt((String) prevEncProxyPwd, 8);
                }
                addColumn("PROXY_PASSWORD", decProxyPwd, prevDecProxyPwd);
            }

            // Fetches BranchOfficeDetails and CustomerInfo matching the row's BRANCH_OFFICE_ID.
            // CUSTOMER_NAME is added with the same text as new and original value, and for
            // operations 2 and 3 REMOTE_OFFICE_NAME is added the same way. A row without a branch
            // office id skips this part.
            Object branchOfficeId = row.get("BRANCH_OFFICE_ID");
            if (branchOfficeId != null) {
                Criteria branchOffIdCriteria = new Criteria(new Column("BranchOfficeDetails", "BRANCH_OFFICE_ID"), branchOfficeId, 0);
                // The anonymous ArrayList subclass lists both tables so they are fetched in one
                // persistence call under the branch office criteria.
                DataObject dataObject = AdsCommonUtilExtn.getPersistence().get(new ArrayList() {{
                    add("BranchOfficeDetails");
                    add(tableCustomerInfo);
                }}, branchOffIdCriteria);
                if (dataObject != null && !dataObject.isEmpty()) {
                    Row customerInfoRow = dataObject.getRow(tableCustomerInfo);
                    Row branchOffRow = dataObject.getRow("BranchOfficeDetails");

                    if(customerInfoRow != null) {
                        addColumn("CUSTOMER_NAME", String.valueOf(customerInfoRow.get("CUSTOMER_NAME")), String.valueOf(customerInfoRow.get("CUSTOMER_NAME")));
                    }

                    if (operation == 2 || operation == 3) {
                        if(branchOffRow != null) {
                            addColumn("REMOTE_OFFICE_NAME", String.valueOf(branchOffRow.get("BRANCH_OFFICE_NAME")), String.valueOf(branchOffRow.get("BRANCH_OFFICE_NAME")));
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception in publishing proxy columns for remote office", e); // No I18N
        }
    }
    /**
     * Adds EVENT_USER and EVENT_USER_DOMAIN from the credential AuthUtil returns; with no
     * credential nothing is added. Unlike the other helpers, a failure is logged and rethrown, so
     * addRow stops before addRowtoEvent.
     */
    private void addEventUserDetails() throws Exception {
        try {
            Credential userCredential = AuthUtil.getUserCredential();
            if(userCredential != null) {
                String loginName = userCredential.getLoginName();
                String domainName = userCredential.getDomainName();

                addColumn("EVENT_USER",loginName,"");
                addColumn("EVENT_USER_DOMAIN",domainName,"-");
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while adding the event created user details to event.", e);
            throw e;
        }
    }
}

/*
 * Collects changed rows into one JSON array event, with one object per addRow call holding MODULE,
 * OPERATION and a COLUMNS map of VALUE and ORIGINAL_VALUE pairs. Each addRow runs createRow, then
 * fills the columns, then calls addRowtoEvent, and all three share eventRow, so an override of
 * these protected hooks has to keep that order. Only columns that DBSyncModulesContainer reports
 * as synced for the row's table are published. The event keeps growing across calls and is never
 * reset.
 */
package com.me.rmm.dbsync;

import com.adventnet.persistence.Row;
import com.manageengine.ads.fw.dbsync.DBSyncModulesContainer;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RmmPublisherImpl {

    /**
     * Read once at construction. A table missing from this map gives a null module, and org.json
     * drops any key put with null, so that event row has no MODULE.
     */
    protected Map tableModuleMap = DBSyncModulesContainer.getTableModuleMap();

    private final JSONArray event = new JSONArray();
    /**
     * The row under construction, null until the first createRow, so addColumn called before it
     * throws NullPointerException.
     */
    private JSONObject eventRow;

    protected void createRow(String moduleName, int operation) {
        eventRow = new JSONObject().put("MODULE", moduleName).put("OPERATION", operation).put("COLUMNS", new JSONObject());
    }

    /**
     * A second call with the same name replaces the earlier entry for that column.
     */
    protected void addColumn(String name, String value, String originalValue) {
        eventRow.getJSONObject("COLUMNS").put(name, new JSONObject().put("VALUE", value).put("ORIGINAL_VALUE", originalValue));
    }

    protected void addRowtoEvent() {
        event.put(eventRow);
    }

    /**
     * A null current or original value likewise leaves its key out of the returned object.
     */
    protected JSONObject constructColumn(Row row, JSONObject columnSyncDetails) {
        String name = columnSyncDetails.getString("NAME");
        return new JSONObject().put("NAME", name).put("VALUE", row.get(name)).put("ORIGINAL_VALUE", row.getOriginalValue(name));
    }

    protected void createEventColumnForAllData(String moduleName, String tableName, int operation, Row row) {
        addSyncedColumns(tableName, row, row.getColumns());
    }

    public void addRow(Row row) throws Exception {
        String tableName = row.getOriginalTableName();
        String moduleName = (String) tableModuleMap.get(tableName);
        createRow(moduleName, row.getOperationIndex());
        createEventColumnForAllData(moduleName, tableName, row.getOperationIndex(), row);
        addRowtoEvent();
    }

    /**
     * Only the listed columns are candidates, and they still pass the synced-column check. An
     * empty list still appends a row with empty COLUMNS.
     */
    public void addRow(Row row, List<String> columnList) throws Exception {
        createRow((String) tableModuleMap.get(row.getOriginalTableName()), row.getOperationIndex());
        addSyncedColumns(row.getOriginalTableName(), row, columnList);
        addRowtoEvent();
    }

    public JSONArray getEvent() {
        return event;
    }

    private void addSyncedColumns(String tableName, Row row, List<String> columnList) {
        for (String columnName : columnList) {
            JSONObject columnSyncDetails = DBSyncModulesContainer.getColumnSyncDetails(tableName, columnName);
            if (columnSyncDetails != null) {
                JSONObject column = constructColumn(row, columnSyncDetails);
                // optString turns a missing key into "" and any other value into its text. So a
                // column with no original value gets ORIGINAL_VALUE "", and an int 443 is
                // published as "443".
                addColumn(column.getString("NAME"), column.optString("VALUE"), column.optString("ORIGINAL_VALUE"));
            }
        }
    }
}

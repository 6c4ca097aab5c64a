// Stand-in for the sync framework's module container: the synced tables, their modules and synced columns,
// read from dbsync-modules.json on the class path.
package com.manageengine.ads.fw.dbsync;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

public class DBSyncModulesContainer {
    private static final JSONObject TABLES = new JSONObject(new JSONTokener(DBSyncModulesContainer.class.getResourceAsStream("/dbsync-modules.json")));

    public static Map getTableModuleMap() {
        Map<String, String> tableModuleMap = new HashMap<>();
        for (String tableName : TABLES.keySet()) {
            tableModuleMap.put(tableName, TABLES.getJSONObject(tableName).getString("MODULE"));
        }
        return tableModuleMap;
    }

    public static JSONObject getColumnSyncDetails(String tableName, String columnName) {
        JSONObject table = TABLES.optJSONObject(tableName);
        if (table == null || !table.getJSONArray("COLUMNS").toList().contains(columnName)) {
            return null;
        }
        return new JSONObject().put("NAME", columnName);
    }
}

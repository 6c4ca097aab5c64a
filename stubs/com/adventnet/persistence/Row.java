// Stand-in for the framework's table row: column values, the first value of a column set again kept as its
// original, and the sync operation (1 insert, 2 update, 3 delete).
package com.adventnet.persistence;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Row {
    private final String tableName;
    final Map<String, Object> values = new LinkedHashMap<>();
    private final Map<String, Object> originalValues = new HashMap<>();
    private int operationIndex;

    public Row(String tableName) {
        this.tableName = tableName;
    }

    public void set(String columnName, Object value) {
        if (values.containsKey(columnName) && !originalValues.containsKey(columnName)) {
            originalValues.put(columnName, values.get(columnName));
        }
        values.put(columnName, value);
    }

    public Object get(String columnName) {
        return values.get(columnName);
    }

    public Object getOriginalValue(String columnName) {
        return originalValues.get(columnName);
    }

    public List<String> getColumns() {
        return new ArrayList<>(values.keySet());
    }

    public String getTableName() {
        return tableName;
    }

    public String getOriginalTableName() {
        return tableName;
    }

    public int getOperationIndex() {
        return operationIndex;
    }

    public void setOperationIndex(int operationIndex) {
        this.operationIndex = operationIndex;
    }
}

// Stand-in for the framework's data object: the distinct rows of each table that a query found.
package com.adventnet.persistence;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DataObject {
    private final Map<String, List<Row>> tableRows = new HashMap<>();

    void addRow(Row row) {
        List<Row> rows = tableRows.computeIfAbsent(row.getTableName(), tableName -> new ArrayList<>());
        if (rows.stream().noneMatch(other -> other.values.equals(row.values))) {
            rows.add(row);
        }
    }

    public boolean isEmpty() {
        return tableRows.isEmpty();
    }

    public Row getRow(String tableName) {
        return getFirstRow(tableName);
    }

    public Row getFirstRow(String tableName) {
        List<Row> rows = tableRows.get(tableName);
        return rows == null ? null : rows.get(0);
    }

    public Iterator getRows(String tableName) {
        return tableRows.getOrDefault(tableName, List.of()).iterator();
    }
}

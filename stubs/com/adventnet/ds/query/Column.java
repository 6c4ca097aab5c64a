// Stand-in for the framework's query column: renders "table.column" into SQL.
package com.adventnet.ds.query;

public class Column {
    private final String tableName;
    private final String columnName;

    public Column(String tableName, String columnName) {
        this.tableName = tableName;
        this.columnName = columnName;
    }

    public static Column getColumn(String tableName, String columnName) {
        return new Column(tableName, columnName);
    }

    @Override
    public String toString() {
        return tableName + "." + columnName;
    }
}

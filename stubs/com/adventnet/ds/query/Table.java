// Stand-in for the framework's query table: renders its name into SQL.
package com.adventnet.ds.query;

public class Table {
    private final String tableName;

    private Table(String tableName) {
        this.tableName = tableName;
    }

    public static Table getTable(String tableName) {
        return new Table(tableName);
    }

    @Override
    public String toString() {
        return tableName;
    }
}

// Stand-in for the framework's query join: renders an inner (type 2) or left outer (type 1) join into SQL.
package com.adventnet.ds.query;

public class Join {
    private final String sql;

    public Join(String baseTable, String referencedTable, String[] baseColumns, String[] referencedColumns, int type) {
        StringBuilder sql = new StringBuilder(type == 1 ? " LEFT JOIN " : " INNER JOIN ").append(referencedTable).append(" ON ");
        for (int i = 0; i < baseColumns.length; i++) {
            sql.append(i > 0 ? " AND " : "").append(new Column(baseTable, baseColumns[i]))
                    .append(" = ").append(new Column(referencedTable, referencedColumns[i]));
        }
        this.sql = sql.toString();
    }

    @Override
    public String toString() {
        return sql;
    }
}

// Stand-in for the framework's select query: renders SELECT columns FROM table joins WHERE criteria.
package com.adventnet.ds.query;

import java.util.LinkedHashSet;
import java.util.Set;

public class SelectQueryImpl implements SelectQuery {
    private final Table table;
    private final Set<String> columns = new LinkedHashSet<>();
    private final StringBuilder joins = new StringBuilder();
    private Criteria criteria;

    public SelectQueryImpl(Table table) {
        this.table = table;
    }

    public void addSelectColumn(Column column) {
        columns.add(column.toString());
    }

    public void addJoin(Join join) {
        joins.append(join);
    }

    public void setCriteria(Criteria criteria) {
        this.criteria = criteria;
    }

    @Override
    public Criteria getCriteria() {
        return criteria;
    }

    @Override
    public String toString() {
        return "SELECT " + String.join(", ", columns) + " FROM " + table + joins + " WHERE " + criteria;
    }
}

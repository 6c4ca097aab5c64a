// Stand-in for the framework's query criteria: an equal comparison (comparator 0, the only one used)
// rendered into SQL, its value handed to the statement as a parameter.
package com.adventnet.ds.query;

public class Criteria {
    private final Column column;
    private final Object value;

    public Criteria(Column column, Object value, int comparator) {
        this.column = column;
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return column + " = ?";
    }
}

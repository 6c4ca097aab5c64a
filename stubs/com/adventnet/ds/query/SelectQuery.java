// Stand-in for the framework's select query: its toString() is the SQL, its criteria holds the parameter.
package com.adventnet.ds.query;

public interface SelectQuery {
    Criteria getCriteria();
}

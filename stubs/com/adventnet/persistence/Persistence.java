// Stand-in for the framework's persistence service: runs queries with JDBC on an in-memory H2 database
// and splits each result line into one Row per table.
package com.adventnet.persistence;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Persistence {
    public static final String URL = "jdbc:h2:mem:rmm;DB_CLOSE_DELAY=-1;DATABASE_TO_UPPER=FALSE;INIT=RUNSCRIPT FROM 'classpath:schema.sql'";

    public DataObject get(SelectQuery query) throws DataAccessException {
        return run(query.toString(), query.getCriteria());
    }

    public DataObject get(String tableName, Criteria criteria) throws DataAccessException {
        return run("SELECT * FROM " + tableName + " WHERE " + criteria, criteria);
    }

    public DataObject get(List tableNames, Criteria criteria) throws DataAccessException {
        return get(String.join(" NATURAL JOIN ", tableNames), criteria);
    }

    private DataObject run(String sql, Criteria criteria) throws DataAccessException {
        DataObject dataObject = new DataObject();
        try (Connection connection = DriverManager.getConnection(URL);
             PreparedStatement statement = connection.prepareStatement(sql)) {
            statement.setObject(1, criteria.getValue());
            ResultSet resultSet = statement.executeQuery();
            ResultSetMetaData metaData = resultSet.getMetaData();
            while (resultSet.next()) {
                Map<String, Row> lineRows = new LinkedHashMap<>();
                for (int i = 1; i <= metaData.getColumnCount(); i++) {
                    lineRows.computeIfAbsent(metaData.getTableName(i), Row::new).set(metaData.getColumnName(i), resultSet.getObject(i));
                }
                lineRows.values().stream().filter(row -> row.values.values().stream().anyMatch(Objects::nonNull)).forEach(dataObject::addRow);
            }
        } catch (SQLException e) {
            throw new DataAccessException(e);
        }
        return dataObject;
    }
}

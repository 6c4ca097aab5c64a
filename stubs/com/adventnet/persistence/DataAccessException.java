// Stand-in for the framework's checked exception of a failed database access.
package com.adventnet.persistence;

public class DataAccessException extends Exception {
    public DataAccessException(Throwable cause) {
        super(cause);
    }
}

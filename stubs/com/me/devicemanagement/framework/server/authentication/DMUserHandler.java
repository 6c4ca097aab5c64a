// Stand-in for the framework's user handler: the login of a user, read through Persistence.
package com.me.devicemanagement.framework.server.authentication;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;

public class DMUserHandler {
    public static Long getLoginIdForUserId(Long userId) throws DataAccessException {
        Row loginRow = new Persistence().get("AaaLogin", new Criteria(Column.getColumn("AaaLogin", "USER_ID"), userId, 0)).getFirstRow("AaaLogin");
        return loginRow == null ? null : (Long) loginRow.get("LOGIN_ID");
    }
}

// Stand-in for the framework's API factory: the logged-in user's name and a user's locale from the database,
// and a crypto API whose cipher is Base64.
package com.me.devicemanagement.framework.server.factory;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Locale;

public class ApiFactoryProvider {
    public static AuthUtilAccessAPI getAuthUtilAccessAPI() {
        return new AuthUtilAccessAPI();
    }

    public static CryptoAPI getCryptoAPI() {
        return new CryptoAPI();
    }

    public static class AuthUtilAccessAPI {
        public String getLoginName() {
            return AuthUtil.getUserCredential().getLoginName();
        }

        public Locale getUserLocaleFromDB(Long loginId) throws DataAccessException {
            Row localeRow = new Persistence().get(Arrays.asList("AaaLogin", "UserLocale"),
                    new Criteria(Column.getColumn("AaaLogin", "LOGIN_ID"), loginId, 0)).getFirstRow("UserLocale");
            return localeRow == null ? Locale.getDefault() : new Locale((String) localeRow.get("LANGUAGE"), (String) localeRow.get("COUNTRY"));
        }
    }

    public static class CryptoAPI {
        /**
         * The type argument is ignored in this stub, which only Base64-decodes the text as UTF-8,
         * unlike the framework's crypto API, which decrypts it.
         */
        public String decrypt(String encryptedText, int type) {
            return new String(Base64.getDecoder().decode(encryptedText), StandardCharsets.UTF_8);
        }
    }
}

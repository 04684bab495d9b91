/*
 * Constants naming a key-storage SQLite database, its table and its columns, plus a content
 * provider authority set to the app package name.
 */
package cooler.phone.smart.dev.filmanager.database;

public class CloudContract {

    public static final String APP_PACKAGE_NAME = "cooler.phone.smart.dev";

    public static final String TABLE_NAME = "secret_keys";

    public static final String PROVIDER_AUTHORITY = APP_PACKAGE_NAME;

    public static final String COLUMN_ID = "_id";

    public static final String COLUMN_CLIENT_ID = "client_id";

    public static final String COLUMN_CLIENT_SECRET_KEY = "client_secret";

    //database name
    public static final String DATABASE_NAME = "keys.db";

    //database version
    public static final int DATABASE_VERSION = 1;

}

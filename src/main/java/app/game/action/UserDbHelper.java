/*
 * Manages the local SQLite database "ww2", whose user table holds one password BLOB per channal
 * value. Callers insert a row, fetch the first matching BLOB, or update rows by channal, and each
 * method opens its own database and closes it before returning.
 */
package app.game.action;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserDbHelper extends SQLiteOpenHelper
{
	public UserDbHelper(Context context) 
	{
		super(context, "ww2", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE IF NOT EXISTS user " +
						   "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
						   "channal TEXT," +
						   "passwd BLOB)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		
	}
	
	public long insertUser(String channal, byte[] password)
	{
		SQLiteDatabase database = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("channal", channal);
		values.put("passwd", password);
		// insert returns the new row id, or -1 if the insert failed.
		long num = database.insert("user", null, values);
		database.close();
		return num;
	}

    /**
     * Fetch selected password
     *
     * @param channel
     *            - Channel
     *
     * @return
     *            - Password data
     */
	public byte[] queryPassword(String channel)
	{
		byte[] result = null;
		int count = 0;
		SQLiteDatabase database = this.getReadableDatabase();
		String[] columns = {"passwd"};
		Cursor c = database.query("user", columns, "channal=?",
				new String[] {channel}, null, null, null);
        // With no matching row, the method returns null, and SecureStore uses that null to choose
        // between insert and update.
        count = c.getCount();
        if (count == 0)
        {
            database.close();
            return result;
        }
		// 获取数据，移动到第一条
		c.moveToFirst();
		// If several rows share the channel, only the first row's BLOB is returned.
		result = c.getBlob(0);
		database.close();
		return result;
	}

	public void updatePassword(String channal, byte[] password)
	{
        String[] whereArgs = {channal};
		SQLiteDatabase database = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("passwd", password);
		// Updates every row whose channal matches, and changes nothing if there is none.
		database.update("user", values, "channal=?", whereArgs);
		database.close();
	}
}

/*
 * On construction, copies questions.sqlite from the app assets into the app data folder if that
 * file is not already there. Each query method then opens the file, reads from it and closes it
 * again, reusing the shared database field. getTotalQuestionNumber counts all questions, and
 * getRandomQuestion picks a random id inside a category's range and builds a Questions object from
 * that row.
 */
package com.quiz.astronomy.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

public class DBHelper {
	public String databasePath = "";
	public String databaseName = "questions.sqlite";
	public File databaseFile;
	public SQLiteDatabase database = null;
	Context mContext;

	public DBHelper(Context context) {
		mContext = context;

		databasePath = "data/data/" + context.getPackageName()
				+ "/questions.sqlite";
		databaseFile = new File(databasePath);
		// The asset is copied only when no file exists, so an existing copy is never replaced.
		if (!databaseFile.exists()) {
			try {
				deployDataBase(databaseName, databasePath);
			} catch (IOException e) {
				// A failed copy is only printed; the constructor still returns, and later opens
				// meet a missing or partial file.
				e.printStackTrace();
			}
		}
	}

	private void deployDataBase(String sourcePath, String destPath)
			throws IOException {
		InputStream is = mContext.getAssets().open(sourcePath);
		OutputStream os = new FileOutputStream(destPath);
		byte[] buffer = new byte[1024];
		int length;
		// The loop copies in 1024-byte chunks and stops when read returns -1 at end of stream.
		while ((length = is.read(buffer)) > 0){
			os.write(buffer, 0, length);
		}
		os.flush();
		os.close();
		is.close();
	}

	public int getTotalQuestionNumber() {
		int qNumber = 0;
		Cursor cursor = null;
		// The database is opened outside the try, so a failed open throws, while query errors are
		// swallowed and 0 is returned.
		database = SQLiteDatabase.openDatabase(databasePath, null,
				SQLiteDatabase.OPEN_READWRITE);
		try {
			String selectQuery = "SELECT COUNT(Question.id) From Question";
			cursor = database.rawQuery(selectQuery, null);
			if (cursor != null) {
				cursor.moveToFirst();
				// COUNT yields a single row, so column 0 holds the count of non-null ids.
				qNumber = cursor.getInt(0);
			}
			if (cursor != null)
				cursor.close();
		} catch (Exception e) {

		} finally {
			database.close();
		}

		return qNumber;
	}

	/**
	 * questionsByCategory must be positive. Ids fall in 1..questionsByCategory, shifted by the
	 * category: with 10 and category 2, nextInt gives 0..9, 0 becomes 10, so ids are 21..30.
	 * The loop retries until a row is found, so that range must contain at least one.
	 */
	public Questions getRandomQuestion(int questionsByCategory, int category) {
		String select = "SELECT * FROM Question WHERE Question.id=";
		Questions question = null;

		database = SQLiteDatabase.openDatabase(databasePath, null,
				SQLiteDatabase.OPEN_READWRITE);
		while (question == null) {
			Random random = new Random();
			int qId = random.nextInt(questionsByCategory);
			qId = qId == 0 ? questionsByCategory : qId;
			qId += category * questionsByCategory;
			String query = select + qId + ";";
			Cursor cursor = database.rawQuery(query, null);
			// An id with no row is skipped, and a new random id is tried.
			if (cursor == null || cursor.getCount() == 0) {
				if (cursor != null)
					cursor.close();
				continue;
			}
			cursor.moveToFirst();
			// If several rows share the id, the values of the last row read are kept.
			do {
				// Column 0 is parsed as the int id; columns 1 to 5 are passed as strings in table
				// order.
				question = new Questions(Integer.parseInt(cursor.getString(0)),
						cursor.getString(1), cursor.getString(2),
						cursor.getString(3), cursor.getString(4),
						cursor.getString(5));
			} while (cursor.moveToNext());
			cursor.close();

		}
		database.close();
		return question;
	}

}

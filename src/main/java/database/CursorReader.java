package database;

import annotations.NotNullValue;
import annotations.NullableValue;

import android.database.Cursor;

/**
 * Reads a column as a nullable value: SQL NULL becomes null rather than the getter's primitive
 * default, so callers can tell an absent value from zero or an empty blob. idx is the zero-based
 * column index.
 */
public final class CursorReader {
	@NullableValue
	public static final byte[] readBlob(@NotNullValue Cursor cursor, int idx) {
		return cursor.isNull(idx) ? null : cursor.getBlob(idx);
	}
	@NullableValue
	public static final Double readDouble(@NotNullValue Cursor cursor, int idx) {
		return cursor.isNull(idx) ? null : cursor.getDouble(idx);
	}
	@NullableValue
	public static final Float readFloat(@NotNullValue Cursor cursor, int idx) {
		return cursor.isNull(idx) ? null : cursor.getFloat(idx);
	}
	@NullableValue
	public static final Integer readInt(@NotNullValue Cursor cursor, int idx) {
		return cursor.isNull(idx) ? null : cursor.getInt(idx);
	}
	@NullableValue
	public static final Long readLong(@NotNullValue Cursor cursor, int idx) {
		return cursor.isNull(idx) ? null : cursor.getLong(idx);
	}
	@NullableValue
	public static final Short readShort(@NotNullValue Cursor cursor, int idx) {
		return cursor.isNull(idx) ? null : cursor.getShort(idx);
	}
	@NullableValue
	public static final String readString(@NotNullValue Cursor cursor, int idx) {
		return cursor.isNull(idx) ? null : cursor.getString(idx);
	}
}

/*
 * Maps PlayRecordInfo entities to the PLAY_RECORD_INFO SQLite table through the hooks that
 * greenDAO's AbstractDao calls during insert, load and update. createTable and dropTable build the
 * DDL text. bindValues writes an entity into a prepared statement. readKey and the readEntity
 * methods read a cursor row back, starting at a given column offset. Every one of these relies on
 * the same column order: _id, PIC_URL, PRODUCT_CODE, PRODUCT_NAME. That order matches Properties
 * ordinals 0 to 3 and statement indexes 1 to 4, so adding or reordering a column means changing
 * each place together.
 */
package cn.braletor.ott.education.utils.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Keyed by a nullable Long id; a null id marks an entity that has not been inserted yet.
 */
public class PlayRecordInfoDao extends AbstractDao<PlayRecordInfo,Long> {
    public static final String TABLENAME = "PLAY_RECORD_INFO";

    public PlayRecordInfoDao(DaoConfig config) {
        super(config);
    }

    public PlayRecordInfoDao(DaoConfig config, DaoSession session) {
        super(config, session);
    }

    /**
     * With ifNotExists false, calling this on a database that already has the table makes SQLite
     * raise an error; with true the call does nothing in that case.
     */
    public static void createTable(Database database, boolean ifNotExists) {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ");
        String constraint;
        if (ifNotExists) {
            constraint = "IF NOT EXISTS ";
        } else {
            constraint = "";
        }
        builder.append(constraint);
        // An INTEGER PRIMARY KEY AUTOINCREMENT column aliases the SQLite rowid; the three TEXT
        // columns are nullable and have no constraints.
        builder.append("\"PLAY_RECORD_INFO\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"PIC_URL\" TEXT,\"PRODUCT_CODE\" TEXT,\"PRODUCT_NAME\" TEXT);");
        database.execSQL(builder.toString());
    }

    /**
     * With ifExists false, dropping a table that is absent raises an SQL error; with true, for
     * example on a fresh database, nothing happens.
     */
    public static void dropTable(Database database, boolean ifExists) {
        StringBuilder builder = new StringBuilder();
        builder.append("DROP TABLE ");
        String constraint;
        if (ifExists) {
            constraint = "IF EXISTS ";
        } else {
            constraint = "";
        }
        builder.append(constraint);
        builder.append("\"PLAY_RECORD_INFO\"");
        database.execSQL(builder.toString());
    }

    /**
     * Indexes 1 to 4 follow the CREATE TABLE column order. clearBindings runs first because a
     * prepared statement may be reused, and a null field is then simply left unbound. That unbound
     * field becomes NULL instead of keeping the previous entity's value. A null id therefore
     * writes NULL to _id, and SQLite assigns the next id.
     */
    protected final void bindValues(DatabaseStatement statement, PlayRecordInfo info) {
        statement.clearBindings();
        Long id = info.getId();
        if (id != null) {
            statement.bindLong(1, id.longValue());
        }
        String str = info.getPicUrl();
        if (str != null) {
            statement.bindString(2, str);
        }
        str = info.getProductCode();
        if (str != null) {
            statement.bindString(3, str);
        }
        str = info.getProductName();
        if (str != null) {
            statement.bindString(4, str);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for the raw Android SQLiteStatement; both
     * overloads must change together when columns change.
     */
    protected final void bindValues(SQLiteStatement statement, PlayRecordInfo info) {
        statement.clearBindings();
        Long id = info.getId();
        if (id != null) {
            statement.bindLong(1, id.longValue());
        }
        String str = info.getPicUrl();
        if (str != null) {
            statement.bindString(2, str);
        }
        str = info.getProductCode();
        if (str != null) {
            statement.bindString(3, str);
        }
        str = info.getProductName();
        if (str != null) {
            statement.bindString(4, str);
        }
    }

    /**
     * offset is the cursor index of the _id column, which may be nonzero when these columns follow
     * others in the row; a NULL _id gives null rather than 0.
     */
    public Long readKey(Cursor cursor, int offset) {
        Long key;
        if (cursor.isNull(offset + 0)) {
            key = null;
        } else {
            key = Long.valueOf(cursor.getLong(offset + 0));
        }
        return key;
    }

    /**
     * Reads four consecutive columns starting at offset; for example, offset 2 reads _id from
     * column 2 and PRODUCT_NAME from column 5. The isNull checks keep a SQL NULL id as null
     * instead of the 0 that getLong would return.
     */
    public PlayRecordInfo readEntity(Cursor cursor, int offset) {
        Long id;
        if (cursor.isNull(offset + 0)) {
            id = null;
        } else {
            id = Long.valueOf(cursor.getLong(offset + 0));
        }
        String picUrl;
        if (cursor.isNull(offset + 1)) {
            picUrl = null;
        } else {
            picUrl = cursor.getString(offset + 1);
        }
        String productCode;
        if (cursor.isNull(offset + 2)) {
            productCode = null;
        } else {
            productCode = cursor.getString(offset + 2);
        }
        String productName;
        if (cursor.isNull(offset + 3)) {
            productName = null;
        } else {
            productName = cursor.getString(offset + 3);
        }
        PlayRecordInfo info = new PlayRecordInfo(id, picUrl, productCode, productName);
        return info;
    }

    /**
     * Overwrites every field of an existing entity in place, so a NULL column resets its field to
     * null rather than leaving the old value.
     */
    public void readEntity(Cursor cursor, PlayRecordInfo info, int offset) {
        if (cursor.isNull(offset + 0)) {
            info.setId(null);
        } else {
            info.setId(Long.valueOf(cursor.getLong(offset + 0)));
        }
        if (cursor.isNull(offset + 1)) {
            info.setPicUrl(null);
        } else {
            info.setPicUrl(cursor.getString(offset + 1));
        }
        if (cursor.isNull(offset + 2)) {
            info.setProductCode(null);
        } else {
            info.setProductCode(cursor.getString(offset + 2));
        }
        if (cursor.isNull(offset + 3)) {
            info.setProductName(null);
        } else {
            info.setProductName(cursor.getString(offset + 3));
        }
    }

    /**
     * Receives the row id SQLite assigned on insert and writes it into the entity so hasKey and
     * later updates see it; for example, rowId 7 sets id 7 and returns 7.
     */
    protected final Long updateKeyAfterInsert(PlayRecordInfo info, long rowId) {
        info.setId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }

    /**
     * A null entity yields null here, whereas hasKey dereferences its argument directly.
     */
    public Long getKey(PlayRecordInfo info) {
        Long key;
        if (info != null)
            key = info.getId();
        else
            key = null;
        return key;
    }

    /**
     * True once the entity carries an id, whether set by the caller or written back by
     * updateKeyAfterInsert.
     */
    public boolean hasKey(PlayRecordInfo info) {
        boolean hasKey;
        if (info.getId() != null)
            hasKey = true;
        else
            hasKey = false;
        return hasKey;
    }

    /**
     * Returning true lets the base DAO issue updates for these entities instead of treating them
     * as read-only.
     */
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Each Property gives ordinal, Java type, property name, primary-key flag and column name; the
     * ordinals must match the offsets used in readEntity.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property PicUrl = new Property(1, String.class, "PicUrl", false, "PIC_URL");
        public static final Property ProductCode = new Property(2, String.class, "productCode", false, "PRODUCT_CODE");
        public static final Property ProductName = new Property(3, String.class, "productName", false, "PRODUCT_NAME");

        public Properties() {
        }
    }
}

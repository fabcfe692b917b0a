package cn.braletor.ott.education.utils.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DATA_BEAN".
 */
public class DataBeanDao extends AbstractDao<DataBean, Long> {

    public static final String TABLENAME = "DATA_BEAN";

    /**
     * Properties of entity DataBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UUID = new Property(1, String.class, "UUID", false, "UUID");
        public final static Property Action = new Property(2, String.class, "action", false, "ACTION");
        public final static Property ActionType = new Property(3, String.class, "actionType", false, "ACTION_TYPE");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property IsRead = new Property(5, boolean.class, "isRead", false, "IS_READ");
        public final static Property LifeCycle = new Property(6, String.class, "lifeCycle", false, "LIFE_CYCLE");
        public final static Property ServerTime = new Property(7, String.class, "serverTime", false, "SERVER_TIME");
    }

    public DataBeanDao(DaoConfig config) {
        super(config);
    }

    public DataBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DATA_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UUID\" TEXT UNIQUE ," + // 1: UUID
                "\"ACTION\" TEXT," + // 2: action
                "\"ACTION_TYPE\" TEXT," + // 3: actionType
                "\"CONTENT\" TEXT," + // 4: content
                "\"IS_READ\" INTEGER NOT NULL ," + // 5: isRead
                "\"LIFE_CYCLE\" TEXT," + // 6: lifeCycle
                "\"SERVER_TIME\" TEXT);"); // 7: serverTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DATA_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DataBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String UUID = entity.getUUID();
        if (UUID != null) {
            stmt.bindString(2, UUID);
        }

        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(3, action);
        }

        String actionType = entity.getActionType();
        if (actionType != null) {
            stmt.bindString(4, actionType);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
        stmt.bindLong(6, entity.getIsRead() ? 1L : 0L);

        String lifeCycle = entity.getLifeCycle();
        if (lifeCycle != null) {
            stmt.bindString(7, lifeCycle);
        }

        String serverTime = entity.getServerTime();
        if (serverTime != null) {
            stmt.bindString(8, serverTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DataBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String UUID = entity.getUUID();
        if (UUID != null) {
            stmt.bindString(2, UUID);
        }

        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(3, action);
        }

        String actionType = entity.getActionType();
        if (actionType != null) {
            stmt.bindString(4, actionType);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
        stmt.bindLong(6, entity.getIsRead() ? 1L : 0L);

        String lifeCycle = entity.getLifeCycle();
        if (lifeCycle != null) {
            stmt.bindString(7, lifeCycle);
        }

        String serverTime = entity.getServerTime();
        if (serverTime != null) {
            stmt.bindString(8, serverTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DataBean readEntity(Cursor cursor, int offset) {
        DataBean entity = new DataBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // UUID
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // action
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // actionType
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
                cursor.getShort(offset + 5) != 0, // isRead
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // lifeCycle
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // serverTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DataBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUUID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAction(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setActionType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsRead(cursor.getShort(offset + 5) != 0);
        entity.setLifeCycle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setServerTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(DataBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DataBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DataBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

package cn.braletor.ott.education.utils.dao;

import android.content.Context;

import java.util.List;

/**
 * 本地数据库：IM 消息、会员消息与播放记录。应用启动时调用 init
 */
public class DaoManager {

    private static final String DB_NAME = "yk_education.db";

    private static volatile DaoManager instance;

    private DaoSession daoSession;

    private DaoManager() {
    }

    public static DaoManager getInstance() {
        if (instance == null) {
            synchronized (DaoManager.class) {
                if (instance == null)
                    instance = new DaoManager();
            }
        }
        return instance;
    }

    public void init(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    /**
     * 保存一条消息，同一 UUID 覆盖
     */
    public void insertMessageInfo(MessageInfo info) {
        daoSession.getMessageInfoDao().insertOrReplace(info);
    }

    /**
     * 保存一条某类消息（挂墙、热修复），只保留该类最新的一条
     */
    public void insertTypeMessageInfo(MessageInfo info) {
        MessageInfoDao dao = daoSession.getMessageInfoDao();
        daoSession.runInTx(() -> {
            dao.deleteInTx(dao.queryBuilder().where(MessageInfoDao.Properties.MsgType.eq(info.getMsgType())).list());
            dao.insertOrReplace(info);
        });
    }

    /**
     * 最近保存的一条单聊（single 为 true）或群聊消息
     */
    public MessageInfo queryNearMessageInfo(boolean single) {
        List<MessageInfo> list = daoSession.getMessageInfoDao().queryBuilder()
                .where(MessageInfoDao.Properties.IsSingle.eq(single))
                .orderDesc(MessageInfoDao.Properties.Id).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 某类消息中最近的一条
     */
    public MessageInfo querySpecialMessageInfoList(String msgType) {
        List<MessageInfo> list = daoSession.getMessageInfoDao().queryBuilder()
                .where(MessageInfoDao.Properties.MsgType.eq(msgType))
                .orderDesc(MessageInfoDao.Properties.Id).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 保存或更新一条会员消息
     */
    public void insertTypeDataBean(DataBean dataBean) {
        daoSession.getDataBeanDao().insertOrReplace(dataBean);
    }

    /**
     * 时间最新的一条会员消息
     */
    public DataBean queryNearDataBean() {
        List<DataBean> list = daoSession.getDataBeanDao().queryBuilder()
                .orderDesc(DataBeanDao.Properties.ServerTime, DataBeanDao.Properties.Id).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    public void deleteDataBean(Class<DataBean> dataBeanClass) {
        daoSession.deleteAll(dataBeanClass);
    }

    public void insertMultPlayRecordInfo(List<PlayRecordInfo> list) {
        daoSession.getPlayRecordInfoDao().insertInTx(list);
    }

    public List<PlayRecordInfo> queryPlayRecordInfo() {
        return daoSession.getPlayRecordInfoDao().loadAll();
    }

    public <T> void deleteAll(Class<T> entityClass) {
        daoSession.deleteAll(entityClass);
    }
}

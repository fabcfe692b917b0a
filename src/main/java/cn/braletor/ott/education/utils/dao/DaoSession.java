package cn.braletor.ott.education.utils.dao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig dataBeanDaoConfig;
    private final DaoConfig messageInfoDaoConfig;
    private final DaoConfig playRecordInfoDaoConfig;

    private final DataBeanDao dataBeanDao;
    private final MessageInfoDao messageInfoDao;
    private final PlayRecordInfoDao playRecordInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        dataBeanDaoConfig = daoConfigMap.get(DataBeanDao.class).clone();
        dataBeanDaoConfig.initIdentityScope(type);

        messageInfoDaoConfig = daoConfigMap.get(MessageInfoDao.class).clone();
        messageInfoDaoConfig.initIdentityScope(type);

        playRecordInfoDaoConfig = daoConfigMap.get(PlayRecordInfoDao.class).clone();
        playRecordInfoDaoConfig.initIdentityScope(type);

        dataBeanDao = new DataBeanDao(dataBeanDaoConfig, this);
        messageInfoDao = new MessageInfoDao(messageInfoDaoConfig, this);
        playRecordInfoDao = new PlayRecordInfoDao(playRecordInfoDaoConfig, this);

        registerDao(DataBean.class, dataBeanDao);
        registerDao(MessageInfo.class, messageInfoDao);
        registerDao(PlayRecordInfo.class, playRecordInfoDao);
    }

    public DataBeanDao getDataBeanDao() {
        return dataBeanDao;
    }

    public MessageInfoDao getMessageInfoDao() {
        return messageInfoDao;
    }

    public PlayRecordInfoDao getPlayRecordInfoDao() {
        return playRecordInfoDao;
    }

}

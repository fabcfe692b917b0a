package cn.braletor.ott.education.http.func;

import cn.braletor.ott.education.base.BaseEntity;
import cn.braletor.ott.education.http.exception.ServerException;

import io.reactivex.functions.Function;

/**
 * 取出 BaseEntity 中的数据（retMsg），失败码转为 ServerException
 */
public class ServerResultFunc<T> implements Function<BaseEntity<T>, T> {

    @Override
    public T apply(BaseEntity<T> response) {
        if (!"00000000".equals(response.getRetCode())) {
            throw new ServerException(response.getRetCode(), response.error);
        }
        return response.getRetMsg();
    }
}

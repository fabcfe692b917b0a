package cn.braletor.ott.education.http.func;

import cn.braletor.ott.education.base.BmsBaseEntity;
import cn.braletor.ott.education.http.exception.ServerException;

import io.reactivex.functions.Function;

/**
 * 取出 BmsBaseEntity 中的数据（data），失败码转为 ServerException
 */
public class BmsServerResultFunc<T> implements Function<BmsBaseEntity<T>, T> {

    @Override
    public T apply(BmsBaseEntity<T> response) {
        if (!"00000000".equals(response.getRetCode())) {
            throw new ServerException(response.getRetCode(), response.getRetMsg());
        }
        return response.getData();
    }
}

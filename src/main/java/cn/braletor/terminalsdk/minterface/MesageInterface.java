package cn.braletor.terminalsdk.minterface;

/**
 * 热更新jar处理完消息后的回报接口
 */
public interface MesageInterface {

    /**
     * @param code     结果码
     * @param msg      结果内容
     * @param category 类别：SPEED 测速日志，CURRENCY 任务提交
     */
    void returnMesage(int code, String msg, String category);
}

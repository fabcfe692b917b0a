package cn.braletor.terminalsdk.minterface;

/**
 * 热加载的jar向SDK登记的消息处理入口
 */
public interface HotJarMsgInterface {

    /**
     * @return 处理结果
     */
    int initJarHandle(String className, int id, MesageInterface handle);
}

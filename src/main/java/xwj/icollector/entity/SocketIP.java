/*
 * Socket server host, which the icollector.server system property can override, and a fixed port.
 */
package xwj.icollector.entity;

/**
 * 套接字IP地址配置类
 */
public class SocketIP {
    public final static String SERVERIP = System.getProperty("icollector.server", "203.0.113.10");
    public final static int SERVERPORT = 60001;
}

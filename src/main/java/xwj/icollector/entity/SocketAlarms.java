/*
 * Pairs a change type string with the Alarm it applies to; toString prints only these two fields,
 * none inherited from BaseEntity.
 */
package xwj.icollector.entity;

/**
 * 套接字
 */
public class SocketAlarms extends BaseEntity {
    private String ChangeType;
    private Alarm Collector;

    public String getChangeType() {
        return ChangeType;
    }

    public void setChangeType(String changeType) {
        ChangeType = changeType;
    }

    public Alarm getCollector() {
        return Collector;
    }

    public void setCollector(Alarm collector) {
        Collector = collector;
    }

    @Override
    public String toString() {
        return "SocketAlarms{" +
                "ChangeType='" + ChangeType + '\'' +
                ", Collector=" + Collector +
                '}';
    }
}

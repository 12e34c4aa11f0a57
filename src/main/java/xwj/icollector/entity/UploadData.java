/*
 * Holds one TraceID string on top of BaseEntity; toString prints only the TraceID.
 */
package xwj.icollector.entity;

/**
 * 上传数据实体类
 */
public class UploadData extends BaseEntity {
    private String TraceID;

    public String getTraceID() {
        return TraceID;
    }

    public void setTraceID(String traceID) {
        TraceID = traceID;
    }

    @Override
    public String toString() {
        return "UploadData{" +
                "TraceID='" + TraceID + '\'' +
                '}';
    }
}

/*
 * Holds a street area's ID and name; the name is read through getStreetName but written through
 * setUserName.
 */
package xwj.icollector.entity;

/**
 * 管辖范围：街道区域
 */
public class Street extends BaseEntity {
    private String ID;
    private String StreetName;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getStreetName() {
        return StreetName;
    }

    public void setUserName(String streetName) {
        StreetName = streetName;
    }
}

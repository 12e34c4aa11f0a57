/*
 * Holds a user's role and the map centre coordinates as strings; toString prints these three
 * fields only, none inherited from BaseEntity.
 */
package xwj.icollector.entity;

public class User extends BaseEntity {
    /**
     * 用户信息实体类
     */
    private String Role;
    /**
     * Both coordinates are kept as text, so any numeric use needs a parse that can fail on
     * malformed values.
     */
    private String MapCenter_PointX;
    private String MapCenter_PointY;

    public String getMapCenter_PointX() {
        return MapCenter_PointX;
    }

    public void setMapCenter_PointX(String mapCenter_PointX) {
        MapCenter_PointX = mapCenter_PointX;
    }

    public String getMapCenter_PointY() {
        return MapCenter_PointY;
    }

    public void setMapCenter_PointY(String mapCenter_PointY) {
        MapCenter_PointY = mapCenter_PointY;
    }

    public String getRole() {
        return Role;
    }

    public void setRole(String role) {
        Role = role;
    }

    @Override
    public String toString() {
        return "User{" +
                "Role='" + Role + '\'' +
                ", MapCenter_PointX='" + MapCenter_PointX + '\'' +
                ", MapCenter_PointY='" + MapCenter_PointY + '\'' +
                '}';
    }
}

/*
 * Holds a map center as two coordinate strings plus a list of Collectors. It keeps BaseEntity's
 * toString, which prints only the two String fields, as
 * MapCenter_PointX:value;MapCenter_PointY:value;, since a List field matches none of the printed
 * types.
 */
package xwj.icollector.entity;

import java.util.List;

public class Collector extends BaseEntity
{
	private String MapCenter_PointX;
	private String MapCenter_PointY;
	private List<Collectors> Collector;

	public String getMapCenter_PointX()
	{
		return MapCenter_PointX;
	}

	public void setMapCenter_PointX(String mapCenter_PointX)
	{
		MapCenter_PointX = mapCenter_PointX;
	}

	public String getMapCenter_PointY()
	{
		return MapCenter_PointY;
	}

	public void setMapCenter_PointY(String mapCenter_PointY)
	{
		MapCenter_PointY = mapCenter_PointY;
	}

	public List<Collectors> getCollector()
	{
		return Collector;
	}

	public void setCollector(List<Collectors> collector)
	{
		Collector = collector;
	}
}

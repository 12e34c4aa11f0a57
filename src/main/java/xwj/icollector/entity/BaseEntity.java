/*
 * Gives entity classes a reflective toString that lists fields as name:value; pairs, reading each
 * value through a public getter named get plus the exact field name. Only the runtime class's own
 * declared fields are read, not inherited ones, and only the types tested below are printed.
 * Subclasses that override toString, such as Alarms and CollectorAlarm, do not use it.
 */
package xwj.icollector.entity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;

public class BaseEntity
{
	public BaseEntity()
	{
	}

	public String toString()
	{
		String re = "";

		Field field[] = this.getClass().getDeclaredFields();
		for (int j = 0; j < field.length; j++)
		{
			String name = field[j].getName();
			String type = field[j].getGenericType().toString();

			try
			{

				// A field whose generic type is the type variable T is listed with its type name
				// only, without a value.
				if (type.equals("T"))
				{
					re += name + ":" + type + ";";
				}
				if (type.equals("class java.lang.String"))
				{
					// getMethod needs a public getter spelled get plus the field name as written,
					// e.g. getMapCenter_PointX for MapCenter_PointX; a null value adds nothing.
					Method m = this.getClass().getMethod("get" + name);
					String value = (String) m.invoke(this);
					if (value != null)
					{
						re += name + ":" + value + ";";
					}
				}
				if ((type.equals("class java.lang.Integer"))
						|| (type.equals("int")))
				{
					Method m = this.getClass().getMethod("get" + name);
					Integer value = (Integer) m.invoke(this);
					if (value != null)
					{
						re += name + ":" + value + ";";
					}
				}
				if (type.equals("class java.lang.Short"))
				{
					Method m = this.getClass().getMethod("get" + name);
					Short value = (Short) m.invoke(this);
					if (value != null)
					{
						re += name + ":" + value + ";";
					}
				}
				if (type.equals("class java.lang.Double"))
				{
					Method m = this.getClass().getMethod("get" + name);
					Double value = (Double) m.invoke(this);
					if (value != null)
					{
						re += name + ":" + value + ";";
					}
				}
				if (type.equals("class java.lang.Boolean"))
				{
					Method m = this.getClass().getMethod("get" + name);
					Boolean value = (Boolean) m.invoke(this);
					if (value != null)
					{
						re += name + ":" + value + ";";
					}
				}
				if (type.equals("class java.util.Date"))
				{
					Method m = this.getClass().getMethod("get" + name);
					Date value = (Date) m.invoke(this);
					if (value != null)
					{
						re += name + ":" + value + ";";
					}
				}
			}
			catch (Exception e)
			{
				// Any failure replaces everything gathered so far with the exception message, and
				// later fields are appended after it.
				re = e.getMessage();
			}
		}
		return re;
	}
}

/*
 * Generic reply holder with a code, a message and a payload of type T. UploadActivity treats code
 * "0000" as success and shows Msg for any other code.
 */
package xwj.icollector.entity;

/**
 * A parsed server reply: ErrorCode, the ErrorMsg text of a failure in Msg, and the Msg object of
 * a success in Data.
 */
public class BaseResponse<T> extends BaseEntity
{
	private String ErrorCode;
	private String Msg;
	private T Data;

	public String getErrorCode()
	{
		return ErrorCode;
	}

	public void setErrorCode(String errorCode)
	{
		ErrorCode = errorCode;
	}

	public String getMsg()
	{
		return Msg;
	}

	public void setMsg(String msg)
	{
		Msg = msg;
	}

	public T getData()
	{
		return Data;
	}

	public void setData(T data)
	{
		Data = data;
	}
}

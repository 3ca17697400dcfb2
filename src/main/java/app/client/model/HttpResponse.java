package app.client.model;

import java.util.List;
import java.util.Map;

/**
 * 服务器应答：{"code": int, "msg": string, "data": object or array}，code 200 为成功
 */
public class HttpResponse {

	private int code;
	private String message;
	private Object data;

	public HttpResponse(int code, String message, Object data) {
		this.code = code;
		this.message = message;
		this.data = data;
	}

	/**
	 * Only code 200 counts as success. getData and getList both give null when data is null or a
	 * plain value such as a string.
	 */
	public boolean isSuccess() { return code == 200; }
	public int getCode() { return code; }
	public String getMessage() { return message; }
	/** data where it is an object, else null */
	public Map getData() { return data instanceof Map ? (Map) data : null; }
	/** data where it is an array, else null */
	public List getList() { return data instanceof List ? (List) data : null; }

	@Override
	public String toString() {
		return "HttpResponse{code=" + code + ", msg=" + message + ", data=" + data + "}";
	}
}

package cn.kuaishang.core;

public class KSService {

	/**
	 * 消息轮询回调
	 */
	public interface RequestCallback {
		/**
		 * A poll only signals that it finished; it carries no data.
		 */
		void onFinish();
	}
}

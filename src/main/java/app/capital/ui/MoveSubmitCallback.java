package app.capital.ui;

/**
 * 迁移结果回调接口。
 */
public interface MoveSubmitCallback {
	/** 业务失败时回调错误信息。 */
	void onError(String message);
	/** 业务完成时回调。 */
	void onComplete();
}

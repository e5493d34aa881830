package app.capital.ui;

/**
 * 迁移结果回调接口。
 */
public interface MoveQueryCallback {
	/** 业务失败时回调错误信息。 */
	void onFailure(String message);
	/** 业务成功时回调。 */
	void onSuccess();
}

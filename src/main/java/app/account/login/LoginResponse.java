/*
 * Holds the fields shared by login responses: a boxed result type, the server's code, message, msg
 * and success strings, and two account flags; ValidationResult extends it with the rest.
 * LoginHandler dispatches on resultType using the constants declared here.
 */
package app.account.login;

/**
 * 这个标记类的作用是为了众接口返回结果的承接对象，此模型具体数据由子类承接
 */
public class LoginResponse {

    /**
     * RESULT_TYPE_UNKNOWN is what LoginHandler returns for any result type that matches none of
     * the other four codes.
     */
    public static final int RESULT_TYPE_ERROR = -1;
    public static final int RESULT_TYPE_VERIFY = 0;
    public static final int RESULT_TYPE_NO_VERIFY = 1;
    public static final int RESULT_TYPE_WRONG_PASSWORD = -2;
    public static final int RESULT_TYPE_UNKNOWN = -100;


    private String message;
    public boolean passwordHasSet;
    /**
     * Public and also reachable through accessors, so both paths read and write the same value.
     */
    public long eulaPrivacyPolicyUpdateTime;
    private String code;
    private String success;
    /**
     * msg and message are separate fields with their own accessors; setting one leaves the other
     * unchanged.
     */
    private String msg;
    /**
     * Boxed, so it stays null until setResultType is called, and LoginHandler fails when it
     * unboxes a null.
     */
    private Integer resultType;


    /**
     * @return the eulaPrivacyPolicyUpdateTime
     */
    public long getEulaPrivacyPolicyUpdateTime() {
        return eulaPrivacyPolicyUpdateTime;
    }

    /**
     * @param eulaPrivacyTitleUpdateTime the eulaPrivacyPolicyUpdateTime to set
     */
    public void setEulaPrivacyPolicyUpdateTime(long eulaPrivacyTitleUpdateTime) {
        this.eulaPrivacyPolicyUpdateTime = eulaPrivacyTitleUpdateTime;
    }

    public boolean getPasswordHasSet() {
        return passwordHasSet;
    }

    public void setPasswordHasSet(boolean passwordHasSet) {
        this.passwordHasSet = passwordHasSet;
    }

    public String getCode() {
        return code;
    }


    public String getMessage() {
        return message;
    }

    public String getSuccess() {
        return success;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(String success) {
        this.success = success;
    }


    public String getMsg() {
        return msg;
    }


    public void setMsg(String msg) {
        this.msg = msg;
    }


    public Integer getResultType() {
        return resultType;
    }

    public void setResultType(Integer resultType) {
        this.resultType = resultType;
    }

}

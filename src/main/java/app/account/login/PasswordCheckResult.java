package app.account.login;

/**
 * An SSO answer that asks for the password again (result 0 or -2), with the account it is for.
 */
public class PasswordCheckResult extends LoginResponse {

    public String email;
    public String belleriaId;
    public String loginType;
    public int localLoginType;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBelleriaId() {
        return belleriaId;
    }

    public String getLoginType() {
        return loginType;
    }

    public int getLocalLoginType() {
        return localLoginType;
    }
}

/*
 * Email login window: it checks the email and password the player types, passes them to an
 * attached requester or to LoginHandler, and on success records the account and enters the game.
 * Up to ten past accounts are kept in the private "config1" preferences as numbered slots itemN,
 * valueN and timeN. acc_count says how many slots to scan, and account and password are
 * DES-encrypted through DesCipher. createContentView loads those slots into savedAccounts, which
 * AccountAdapter shows in a dropdown popup that fills the fields when a row is tapped.
 * onLoginResult stores the email in ServerConfig.deviceId before recordAccount writes it to a
 * slot, then marks "login_way" as way 2 for LoginChooseView.
 */
package account.phone;

import app.account.login.ValidationResult;
import app.account.util.DesCipher;
import app.account2.AccountManager;
import app.account2.LoginHandler;
import app.battle.dialog.InfoAlertDialog;
import app.core.ServerLogin;
import app.error.BusinessException;
import app.error.NetworkException;
import app.game.action.SecureStore;
import app.game.action.SoundPlayer;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.ServerConfig;
import app.ui.alert.AlertManager;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;
import sso.config.callback.RequestHandler;
import sso.config.callback.ResponseCallback;
import sso.config.callback.StatusCallback;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AccountLoginView extends TabWindow implements ProtocolListener, StatusCallback, RequestHandler
{
    /**
     * Feeds savedAccounts to the dropdown ListView by reading the outer list directly, so
     * loadAccounts must call notifyDataSetChanged after changing that list.
     */
    public class AccountAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return savedAccounts.size();
        }

        @Override
        public Object getItem(int position)
        {
            return savedAccounts.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent)
        {
            ViewHolder holder;
            // Rows are recycled: a new row is inflated only when the ListView passes none, and its
            // TextView is cached in a ViewHolder tag so later binds skip findViewById.
            if (view == null)
            {
                holder = new ViewHolder();

                view = View.inflate(GameActivity.instance, R.layout.spinner_item_layout, null);

                holder.label = (TextView) view.findViewById(R.id.phone_number_text);
                view.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) view.getTag();
            }

            holder.label.setText(savedAccounts.get(position).account);
            // The listener is replaced on every bind, so a recycled row acts on its current
            // position and not on the one it was first built for.
            holder.label.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View clicked)
                {
                    usernameEdit.setText(savedAccounts.get(position).account);

                    // A stored password fills the password field and ticks auto-login; without one
                    // the field and the box are both cleared.
                    if (savedAccounts.get(position).password.length() > 0)
                    {
                        passwordEdit.setText(savedAccounts.get(position).password);

                        autoLoginBox.setChecked(true);
                    }
                    else
                    {
                        passwordEdit.setText("");
                        autoLoginBox.setChecked(false);
                    }
                    // Closes the popup after a pick; the same popup instance is shown again by
                    // showAccountPopup.
                    dropdownPopup.dismiss();
                }
            });

            return view;
        }

        public class ViewHolder
        {
            public TextView label;
        }

    }

    /**
     * One stored slot: account and password are the decrypted values, password is an empty string
     * when none was saved, and lastLoginTime is the System.currentTimeMillis stamp that
     * recordAccount wrote, or 0 when missing.
     */
    public class SavedAccount
    {
        public String account;
        public String password;
        public long lastLoginTime;
    }

    /**
     * Created on the first showAccountPopup call and reused after that.
     */
    public PopupWindow dropdownPopup;
    public EditText usernameEdit;
    public ImageButton emailSpinnerButton;
    public EditText passwordEdit;
    public CheckBox autoLoginBox;

    public AccountAdapter accountAdapter;
    /**
     * After loadAccounts this holds the newest login first and at most ten entries.
     */
    public List<SavedAccount> savedAccounts = new ArrayList<SavedAccount>();
    /**
     * Set by attach or detach; while set, doLogin hands the credentials to it instead of starting
     * LoginHandler.
     */
    public ResponseCallback loginRequester;

    /**
     * Receives forwarded protocol results and the user info of a successful login.
     */
    public ServerLogin callback;

    public final Context context;

    /**
     * The left title button goes back when the window was opened from a parent, and otherwise
     * replaces this window with a new LoginChooseView.
     */
    public AccountLoginView(Context context, ServerLogin callback, TabWindow parent)
    {
        super(GameActivity.instance, parent);
        this.context = context;
        this.callback = callback;

        setLeftClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                ((SoundPlayer) null).playSoundById(R.raw.button_sound_close);

                if (parent != null)
                {
                    baseWindow.goBack();
                }
                else
                {
                    LoginChooseView choose = new LoginChooseView(GameActivity.instance, AccountLoginView.this.callback);
                    baseWindow.showWindow(choose);
                }
            }
        });

        setDismissible(false);
        setTitle("邮箱登录");
    }

    /**
     * Stores the token through SecureStore; a NetworkException or a BusinessException is printed
     * and shown as the same toast, and the login still goes on.
     */
    public final void saveAutoLogin(String username, String token)
    {
        try
        {
            SecureStore.saveSecret(GameActivity.instance, token);
        }
        catch (NetworkException e1)
        {
            e1.printStackTrace();
            MainSceneUi.getInstance().animToast.showToastById(R.string.set_auto_login_failed);
        }
        catch (BusinessException e1)
        {
            e1.printStackTrace();
            MainSceneUi.getInstance().animToast.showToastById(R.string.set_auto_login_failed);
        }
    }

    /**
     * Finishes a successful login: shows loading, logs out of AccountManager only when auto-login
     * was off, puts the id into ServerConfig.language and the email into gameInfo, then closes the
     * window.
     */
    public final void enterGame(String belleriaId, String email)
    {
        GameActivity.instance.showLoading();

        if (!GameActivity.instance.loginInProgress)
        {
            AccountManager.logout();
        }

        ServerConfig.language = belleriaId;

        GameActivity.instance.gameInfo.setAccount(email);

        baseWindow.closeWindow();
    }

    /**
     * Rebuilds savedAccounts from the config1 slots, then rewrites the slots so that storage
     * matches the sorted, trimmed list; if a read fails, the entries read before it are still
     * sorted and saved.
     */
    public void loadAccounts()
    {
        this.savedAccounts.clear();
        try
        {
            SharedPreferences cfg = activity.getSharedPreferences("config1", Context.MODE_PRIVATE);
            // Without acc_count the default of 1 still scans slot 1, which is the slot
            // recordAccount fills first on a fresh store.
            int count = cfg.getInt("acc_count", 1);
            for (int i = 1; i <= count; ++i)
            {
                String item = cfg.getString("item" + i, "");
                String value = cfg.getString("value" + i, "");
                // Slots with an empty item are skipped, so the list can hold fewer entries than
                // acc_count.
                if (!TextUtils.isEmpty(item))
                {
                    SavedAccount account = new SavedAccount();

                    account.account = DesCipher.decryptDes(item);
                    if (value.length() > 0)
                    {
                        account.password = DesCipher.decryptDes(value);
                    }
                    else
                    {
                        account.password = "";
                    }

                    account.lastLoginTime = cfg.getLong("time" + i, 0);
                    savedAccounts.add(account);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Sorts by lastLoginTime from newest to oldest: stamps 300, 100 and 200 come out as 300,
        // 200, 100.
        Collections.sort(savedAccounts, new Comparator<SavedAccount>()
        {
            public int compare(SavedAccount first, SavedAccount second)
            {
                if ((first.lastLoginTime - second.lastLoginTime) > 0)
                    return -1;
                if ((first.lastLoginTime - second.lastLoginTime) < 0)
                    return 1;
                return 0;
            }
        });

        // Keeps the ten newest by removing index 10 repeatedly, so twelve entries lose their two
        // oldest.
        while (savedAccounts.size() > 10)
        {
            savedAccounts.remove(10);
        }

        // Writing back here makes the slot order follow the sorted list, so slot 1 holds the
        // newest account afterwards.
        saveAccounts();

        // accountAdapter must already exist; createContentView builds it before calling this
        // method.
        accountAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the popup once, as wide as the username field is at that moment, and on every call
     * shows it below that field.
     */
    public void showAccountPopup()
    {
        if (dropdownPopup == null)
        {
            ListView listView = new ListView(GameActivity.instance);
            listView.setCacheColorHint(android.graphics.Color.TRANSPARENT);
            listView.setAdapter(accountAdapter);
            listView.setBackgroundResource(R.drawable.lark);

            // The last argument makes the popup focusable, so it takes input while it is open.
            dropdownPopup = new PopupWindow(listView, usernameEdit.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            dropdownPopup.setOutsideTouchable(true);
            dropdownPopup.setTouchable(true);
            dropdownPopup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            dropdownPopup.setTouchInterceptor(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    // A touch outside the popup dismisses it; returning false leaves the event to
                    // the popup's normal handling.
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
                    {
                        dropdownPopup.dismiss();
                    }
                    return false;
                }
            });
        }

        dropdownPopup.showAsDropDown(usernameEdit, 0, 0);
    }

    /**
     * Writes list entry i-1 into slot i for slots 1 up to the stored acc_count, removes every slot
     * above ten, and sets acc_count to the list size. For example, with acc_count 12 and twelve
     * entries, loadAccounts trims the list to ten, and this rewrites slots 1 to 10, deletes slots
     * 11 and 12 and stores acc_count 10.
     */
    public void saveAccounts()
    {
        try
        {
            SharedPreferences cfg = activity.getSharedPreferences("config1", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = cfg.edit();
            int count = cfg.getInt("acc_count", 1);

            for (int i = 1; i <= count; ++i)
            {
                if (i <= 10)
                {
                    SavedAccount acc = savedAccounts.get(i - 1);

                    edit.putString("item" + i, DesCipher.encryptDes(acc.account));

                    // An account without a password keeps an empty value, which loadAccounts reads
                    // back as an empty password.
                    if (TextUtils.isEmpty(acc.password))
                    {
                        edit.putString("value" + i, "");
                    }
                    else
                    {
                        edit.putString("value" + i, DesCipher.encryptDes(acc.password));
                    }

                    edit.putLong("time" + i, acc.lastLoginTime);
                }
                else
                {
                    edit.remove("item" + i);
                    edit.remove("value" + i);
                    edit.remove("time" + i);
                }
            }

            edit.putInt("acc_count", savedAccounts.size());
            // commit writes synchronously; an exception thrown before this line leaves the stored
            // slots unchanged.
            edit.commit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * With a requester attached, the token is put on GameActivity and passed with the username
     * under code 1. Otherwise LoginHandler starts an async login with empty strings, using code 1
     * unless sendPauseResume is set, in which case it uses code 0.
     */
    public final void doLogin(String username, String token)
    {
        if (loginRequester != null)
        {
            GameActivity.instance.loginToken = token;
            loginRequester.onResponse(1, username, token, this);
        }
        else
        {
            LoginHandler hd = new LoginHandler(this);

            if (!GameActivity.sendPauseResume)
            {
                hd.loginAsync(this, 1, "", "");
            }
            else
            {
                hd.loginAsync(this, 0, "", "");
            }
        }
    }

    /**
     * Records the account in ServerConfig.deviceId with the current time. It overwrites the first
     * empty slot or the slot that already holds the same encrypted account, and when none of the
     * acc_count slots fits it appends a new slot.
     */
    public void recordAccount()
    {
        int mismatches = 0;
        SharedPreferences cfg = activity.getSharedPreferences("config1", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = cfg.edit();
        int count = cfg.getInt("acc_count", 1);
        try
        {
            long time = System.currentTimeMillis();
            String account = ServerConfig.deviceId;
            // Encrypted before the scan because the stored items are compared in their encrypted
            // form.
            String des = DesCipher.encryptDes(account);
            String value = DesCipher.encryptDes(GameActivity.instance.loginToken);

            int i = 1;
            while (i <= count)
            {
                String item = cfg.getString("item" + i, "");
                if (TextUtils.isEmpty(item))
                {
                    edit.putString("item" + i, des);
                    // The password is kept only when auto-login was chosen; otherwise the slot's
                    // value is cleared.
                    if (!GameActivity.instance.loginInProgress)
                    {
                        edit.putString("value" + i, "");
                    }
                    else
                    {
                        edit.putString("value" + i, value);
                    }
                    edit.putLong("time" + i, time);
                    break;

                }
                else
                {
                    // The account is already stored, so only its value and time are refreshed and
                    // no duplicate slot is made.
                    if (item.equals(des))
                    {
                        if (!GameActivity.instance.loginInProgress)
                        {
                            edit.putString("value" + i, "");
                        }
                        else
                        {
                            edit.putString("value" + i, value);
                        }
                        edit.putLong("time" + i, time);
                        break;
                    }
                    // Counts occupied slots that hold other accounts; an empty slot or a match
                    // leaves the loop before reaching this line.
                    ++mismatches;
                }

                ++i;
            }

            // every stored slot held another account: append a new one
            if (mismatches == count)
            {
                // With acc_count 3 and three other accounts stored, the new account goes to slot 4
                // and acc_count becomes 4; loadAccounts later trims the slots to ten.
                i = mismatches + 1;
                edit.putString("item" + i, des);
                if (!GameActivity.instance.loginInProgress)
                {
                    edit.putString("value" + i, "");
                }
                else
                {
                    edit.putString("value" + i, value);
                }
                edit.putLong("time" + i, time);
                edit.putInt("acc_count", i);
            }

            // An exception thrown earlier skips this commit, so nothing from this call is stored.
            edit.commit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds the form; the adapter must be created before loadAccounts runs, because loadAccounts
     * notifies it.
     */
    @Override
    public View createContentView()
    {
        View content = View.inflate(activity, R.layout.dialog_login_layout, null);

        usernameEdit = (EditText) content.findViewById(R.id.edtxt_username);
        usernameEdit.clearFocus();

        accountAdapter = new AccountAdapter();

        emailSpinnerButton = (ImageButton) content.findViewById(R.id.email_spinner);
        emailSpinnerButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showAccountPopup();
            }
        });

        loadAccounts();

        passwordEdit = (EditText) content.findViewById(R.id.edtxt_userpwd);
        passwordEdit.clearFocus();

        autoLoginBox = (CheckBox) content.findViewById(R.id.checkbox_autologin);

        if (GameActivity.debugMode)
        {
            GameActivity.debugMode = false;
        }

        usernameEdit.setEnabled(true);
        // The auto-login box starts unticked; picking a saved account that has a password ticks
        // it.
        autoLoginBox.setChecked(false);

        return content;
    }

    /**
     * The login button and the retrieve-password button both act only when ServerConfig.debugMode
     * is set.
     */
    @Override
    public View createBottomView()
    {
        View binding = View.inflate(activity, R.layout.binding_account_button, null);

        Button btnLogin = (Button) binding.findViewById(R.id.login_button);
        btnLogin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                SoundPlayer.playButtonSound((byte) 0);

                String username = usernameEdit.getText().toString().trim();
                String token = passwordEdit.getText().toString().trim();
                // loginToken and loginInProgress are set before validation, so even a rejected
                // attempt overwrites them.
                GameActivity.instance.loginToken = token;

                GameActivity.instance.loginInProgress = autoLoginBox.isChecked();

                // The checks run in this order: both fields filled, username shaped like an email,
                // password of at least four characters, and each failure shows its own toast.
                // Under the email pattern "a.b@x-y.com" passes, but "a@b" fails because the domain
                // needs at least one dot part.
                if ("".equals(username) || "".equals(token))
                {
                    MainSceneUi.getInstance().animToast.showToastById(R.string.B0026);
                }
                else if (!username.matches("^\\w+((-\\w+)|(\\.\\w+))*\\@[A-Za-z0-9]+((\\.|-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$"))
                {
                    MainSceneUi.getInstance().animToast.showToastById(R.string.B0035);
                }
                else if (token.length() < 4)
                {
                    MainSceneUi.getInstance().animToast.showToastById(R.string.B0037);
                }
                else
                {
                    if (ServerConfig.debugMode)
                    {
                        GameActivity.instance.showLoading();

                        // The auto-login choice is saved as a flag, while the token itself is
                        // saved only when the box is ticked.
                        SecureStore.setFlag(GameActivity.instance, GameActivity.instance.loginInProgress);

                        if (GameActivity.instance.loginInProgress)
                        {
                            saveAutoLogin(username, token);
                        }

                        // Logs out any earlier session before doLogin starts the new one.
                        AccountManager.logout();

                        doLogin(username, token);
                    }
                }
            }
        });

        Button btnRetrievePassword = (Button) binding.findViewById(R.id.pwd_back_back);
        btnRetrievePassword.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                SoundPlayer.playButtonSound((byte) 0);

                if (ServerConfig.debugMode)
                {
                    AccountManager.openRetrievePassword();
                }
            }
        });

        return binding;
    }

    @Override
    public void onHide()
    {
    }

    @Override
    public void onRemove()
    {
    }

    @Override
    public void onDeselected()
    {
    }

    @Override
    public void onSelected()
    {
    }

    @Override
    public void onRefresh()
    {
    }

    @Override
    public void onProtocolFinished(Protocol protocol)
    {
        callback.onProtocolFinished(protocol);
    }

    /**
     * Success path: hides loading, passes the result to callback, records the account and enters
     * the game.
     */
    @Override
    public void onLoginResult(ValidationResult result)
    {
        GameActivity.instance.hideLoading();

        callback.setUserInfo(result);

        // recordAccount reads deviceId, so the email must be stored there before that call.
        ServerConfig.deviceId = result.getEmail();

        recordAccount();

        SharedPreferences pref = activity.getSharedPreferences("login_way", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Way 2 marks an email login; LoginChooseView.loginQuick reads it to open LoginPanel on
        // tab 1.
        editor.putInt("way_type", 2);
        editor.commit();

        enterGame(result.getBelleriaId(), result.getEmail());
    }

    /**
     * Keeps the requester for later doLogin calls and at once answers it with code 1 and the
     * trimmed field values, then clears the password field.
     */
    @Override
    public void attach(ResponseCallback callback)
    {
        this.loginRequester = callback;
        callback.onResponse(1, usernameEdit.getText().toString().trim(), passwordEdit.getText().toString().trim(), this);
        passwordEdit.setText("");
    }

    /**
     * Hides loading and shows the server's message in an info alert; the form keeps its input.
     */
    @Override
    public void onFailure(int errCode, String message)
    {
        GameActivity.instance.hideLoading();
        AlertManager.show(context, new InfoAlertDialog(context, message));
    }

    /**
     * Works like attach: the requester is stored, not cleared, and it is answered with the current
     * fields.
     */
    @Override
    public void detach(ResponseCallback callback)
    {
        this.loginRequester = callback;
        callback.onResponse(1, usernameEdit.getText().toString().trim(), passwordEdit.getText().toString().trim(), this);
        passwordEdit.setText("");
    }
}

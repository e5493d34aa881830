/*
 * Strips every character outside U+0000 to U+00FF from the field's text and trims what is left. It
 * does this by rewriting the field from a text watcher that onFinishInflate attaches, so only
 * fields inflated from layout XML get the filter.
 */
package com.belleria.war2victory.layout.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordEditText
  extends EditText
{
  public Pattern nonLatinPattern = Pattern.compile("[^\\x00-\\xff]");
  
  public PasswordEditText(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public PasswordEditText(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }
  
  @Override
  public void onFinishInflate()
  {
    super.onFinishInflate();
    addTextChangedListener(new NonLatinFilterWatcher());
  }
  
  public class NonLatinFilterWatcher
    implements TextWatcher
  {
    @Override
    public void afterTextChanged(Editable s) {}
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
      String oldString = s.toString();
      if (TextUtils.isEmpty(oldString)) {
        return;
      }
      // When anything was removed, setText re-enters this callback with text that is already
      // clean, which compares equal and stops there; the cursor goes to the end. Example: "ab中c "
      // becomes "abc", so trailing spaces go too.
      String newString = filterNonLatin(oldString);
      if (!oldString.equals(newString))
      {
        PasswordEditText.this.setText(newString);
        PasswordEditText.this.setSelection(newString.length());
      }
    }
    
    public String filterNonLatin(String source)
    {
      if (TextUtils.isEmpty(source)) {
        return source;
      }
      Matcher matcher = PasswordEditText.this.nonLatinPattern.matcher(source);
      return matcher.replaceAll("").trim();
    }
  }
}

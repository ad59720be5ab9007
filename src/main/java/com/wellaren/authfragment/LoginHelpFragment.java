/*
 * Runs a password-help screen with one email field and one button that has two roles. A first
 * click with a non-empty email sends a reset request through callForum; once that request's
 * callback runs, the text changes, the field is hidden and the button relabels, and the next click
 * hands control to the activity's help-success listener. onAttach requires the host activity to
 * implement both the loading and the help-success interfaces.
 */
package com.wellaren.authfragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaren.activity.auth.AuthConfig;
import com.wellaren.activity.auth.AuthOnLoadingListener;
import com.wifikill.premium.R;

public final class LoginHelpFragment extends AuthBaseFragment
  implements View.OnClickListener
{

  public LoginHelpFragment()
  {
    // submitted picks the button's role in onClick; false means the reset has not gone through
    // yet.
    submitted = false;
  }

  public static LoginHelpFragment newInstance(Bundle bundle)
  {
    LoginHelpFragment loginhelpfragment = new LoginHelpFragment();
    loginhelpfragment.setArguments(bundle);
    return loginhelpfragment;
  }

  public void onAttach(Activity activity)
  {
    super.onAttach(activity);
    // The loading listener is stored before the second check, so an activity lacking only the
    // help-success interface still throws, with that field already set.
    if(!(activity instanceof AuthOnLoadingListener))
      throw new IllegalArgumentException("Activity must implemement AuthOnLoadingListener");
    loadingListener = (AuthOnLoadingListener)activity;
    if(!(activity instanceof AuthLoginHelpSuccessListener))
    {
      throw new IllegalArgumentException("Activity must implemement AuthOnLoginHelpSuccessListener");
    } else
    {
      loginHelpListener = (AuthLoginHelpSuccessListener)activity;
      return;
    }
  }

  public void onClick(View view)
  {
    // Before submission a click validates and submits; after it, the same button leads back
    // through the help-success listener.
    if(!submitted)
    {
      // Only emptiness is checked; any non-empty text is sent as the email.
      if(emailInput.getText().toString().length() == 0)
        showToast(R.string.auth_no_email_toast);
      else
        submit();
    } else
    {
      loginHelpListener.onLoginHelpSuccess();
    }
  }

  public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
  {
    // Unlike the login screen, the config is used as created, with no auto-login or auto-signup
    // changes.
    authConfig = AuthConfig.create(getArguments(), getActivity());
    View view = layoutinflater.inflate(R.layout.auth_login_help_fragment, viewgroup, false);
    ImageView imageview = (ImageView)view.findViewById(R.id.app_logo);
    instructionsView = (TextView)view.findViewById(R.id.login_help_instructions);
    emailInput = (EditText)view.findViewById(R.id.login_help_email_input);
    submitButton = (Button)view.findViewById(R.id.login_help_submit);
    if(imageview != null && authConfig.appLogo != null)
      imageview.setImageResource(authConfig.appLogo.intValue());
    // The fragment is its own click listener, so onClick decides what the button does.
    submitButton.setOnClickListener(this);
    return view;
  }

  /**
   * Asks the forum to mail a password reset. On success the screen says so, and its button leads
   * back to login.
   */
  private void submit()
  {
    // Read once into a final local so the lambda sends the text as it was at click time.
    final String email = emailInput.getText().toString();
    callForum((forum, moduleId) -> forum.resetPassword(moduleId, email), () -> {
      submitted = true;
      instructionsView.setText(R.string.auth_login_help_email_sent);
      emailInput.setVisibility(View.GONE);
      submitButton.setText(R.string.auth_login_back_to_login);
    });
  }

  private TextView instructionsView;
  private EditText emailInput;
  private Button submitButton;
  private AuthLoginHelpSuccessListener loginHelpListener;
  private AuthConfig authConfig;
  private boolean submitted;
}

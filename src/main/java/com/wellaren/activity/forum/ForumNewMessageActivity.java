/*
 * Collects recipient, subject and body, then sends them to the forum on a background task.
 * Recipient and subject start from the intent extras. The screen closes only on success; on
 * failure it stays open with the text intact and shows a toast.
 */
package com.wellaren.activity.forum;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.wellaren.context.ApplicationContext;
import com.wellaren.manager.AsyncResult;
import com.wellaren.task.BaseAsyncTask;
import com.wifikill.premium.R;

/**
 * Writes a message at the forum of ARG_MODULE_ID to ARG_USER_NAME about ARG_SUBJECT; ends with
 * RESULT_OK once the forum has it.
 */
public final class ForumNewMessageActivity extends AppCompatActivity implements View.OnClickListener {
	private EditText recipientInput;
	private EditText subjectInput;
	private EditText bodyInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_new_message);
		recipientInput = (EditText) findViewById(R.id.recipient);
		subjectInput = (EditText) findViewById(R.id.subject);
		bodyInput = (EditText) findViewById(R.id.body);
		recipientInput.setText(getIntent().getStringExtra("ARG_USER_NAME"));
		subjectInput.setText(getIntent().getStringExtra("ARG_SUBJECT"));
		findViewById(R.id.send).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// The texts are read on the main thread before the task starts, because the background
		// thread must not touch the views.
		final String[] message = { recipientInput.getText().toString(), subjectInput.getText().toString(),
				bodyInput.getText().toString() };
		// A missing extra gives module id 0.
		final long moduleId = getIntent().getLongExtra("ARG_MODULE_ID", 0);
		new BaseAsyncTask() {
			@Override
			protected Object doInBackground() {
				// The application context is reached from the background thread through the
				// activity; sendMessage's result comes back as an AsyncResult.
				return ((ApplicationContext) getApplicationContext()).forumManager.sendMessage(moduleId, message[0],
						message[1], message[2]);
			}

			@Override
			protected void onPostExecute(Object result) {
				AsyncResult<?> sent = (AsyncResult<?>) result;
				// A failure leaves the form as typed, so the user can send again.
				if (sent.success) {
					setResult(RESULT_OK);
					finish();
				} else {
					// The server's message is preferred; with none, the standard error text is
					// shown.
					Toast.makeText(ForumNewMessageActivity.this, sent.message != null ? sent.message
							: getString(R.string.standard_error_message), Toast.LENGTH_LONG).show();
				}
			}
		}.execute();
	}
}

package com.privoria.AcceleratorUI;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * The feedback form: a text, an optional contact shown with a grey hint, and a send button that
 * posts both to the update server off the UI thread.
 */
public class Feedback extends Activity {
	public static String feedbackUrl = "http://update.example/ms.do?m=feedback";
	public Handler handler = new FeedbackHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		((EditText) findViewById(R.id.txt_contact)).setOnFocusChangeListener(new ContactFocusListener(this));
		((Button) findViewById(R.id.btn_feedback)).setOnClickListener(new SubmitClickListener(this));
	}

	/**
	 * Posts content and contact as a form; true only on HTTP 200.
	 */
	public boolean sendFeedback(String content, String contact) {
		HttpPost httpRequest = new HttpPost(feedbackUrl);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("contact", contact));
		try {
			HttpClient httpClient = new DefaultHttpClient();
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			return httpResponse.getStatusLine().getStatusCode() == 200;
		} catch (Exception e) {
			e.printStackTrace();
			Main.log("i", "send feedback failed: " + e, Main.logLevel);
			return false;
		}
	}
}

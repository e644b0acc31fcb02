package app;

import android.app.Activity;
import android.os.Bundle;

import app.session.SessionProxy;

/**
 * The start: hands the activity's lifecycle and taps to the session.
 */
public class MainActivity extends Activity {

	public SessionProxy proxy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		proxy = new SessionProxy(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		proxy.release();
	}

	@Override
	protected void onPause() {
		proxy.restore();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		proxy.suspend();
		super.onDestroy();
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		proxy.tick();
	}
}

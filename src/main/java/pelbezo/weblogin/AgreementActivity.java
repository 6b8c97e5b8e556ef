/*
 * Hosts the agreement screen: onCreate inflates the agreementview layout and passes its
 * agreement_view container to a VPAgreementViewController, which builds the content.
 */
package pelbezo.weblogin;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import pelbezo.common.BaseActivity;
import pelbezo.imeeting.R;

public class AgreementActivity extends BaseActivity {

	private VPAgreementViewController	m_ViewController;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.agreementview);

		RelativeLayout layout = (RelativeLayout)findViewById(R.id.agreement_view);

		m_ViewController = new VPAgreementViewController(this);
		m_ViewController.initOnCreate(layout);				
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		// Returning true consumes Back, so it does not close this screen; every other key goes to
		// the default handling.
		if (KeyEvent.KEYCODE_BACK == keyCode) {			
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
}

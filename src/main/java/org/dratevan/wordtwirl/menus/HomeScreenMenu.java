package org.dratevan.wordtwirl.menus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import org.dratevan.app_rater.AppRater;
import org.dratevan.inappbilling.util.IabHelper;
import org.dratevan.inappbilling.util.IabResult;
import org.dratevan.inappbilling.util.Inventory;
import org.dratevan.inappbilling.util.Purchase;
import org.dratevan.wordtwirl.R;
import org.dratevan.wordtwirl.WordTwirl;
import org.dratevan.wordtwirl.game_modes.ArcadeGameUI;
import org.dratevan.wordtwirl.game_modes.ClassicGameUI;
import org.dratevan.wordtwirl.utilities.HelpScreenTrigger;
import org.dratevan.wordtwirl.utilities.Metrics;

/**
 * Home menu activity. It also owns the billing helper for its lifetime and decides whether the
 * remove-ads row is shown.
 */
public class HomeScreenMenu extends Activity {

	IabHelper iabHelper;
	private boolean billingAvailable;
	
	private StartAppAd startAppAd = new StartAppAd(this);
	
	// Callback when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
	 // Cancels return silently and other failures go to showError. Only a successful purchase of
	 // the ad-free product changes state.
	 public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        	// just in case Activity was destroyed
        	if (iabHelper == null) return;
			
        	// -1005: purchase canceled by the user
			boolean purchaseCanceled = result.getResponse() == -1005;
			if(purchaseCanceled) {
				return;
			} else if (result.isFailure()) {
				showError("Error purchasing: " + result);	    		
	    		return;
	    	}      

			// This is reached only after a successful result, so purchase is dereferenced without
			// a null check.
			String productId = purchase.getSku();			        
			if (productId.equals("wordtwirl.ad_free")) {
				// received the ad-removal product
				Toast.makeText(HomeScreenMenu.this, "Thank you for upgrading!", Toast.LENGTH_LONG).show();
				disableAds2();
			} 
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Options for activity
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// compute your public key and store it in base64EncodedPublicKey
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
		// This is set to true only once setup succeeds. removeAds relies on it before starting a
		// purchase flow.
		billingAvailable = false;
		// Set up listener/helper for in-app billing		
		iabHelper = new IabHelper(this, base64EncodedPublicKey);
		// Setup and the inventory query report back asynchronously. onDestroy nulls iabHelper, so
		// each callback checks it before doing any work.
		iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				// just in case the activity was destroyed
				if (iabHelper == null) {
					return;
				}
				
				if (!result.isSuccess()) {
		            // Oh noes, there was a problem.
		            showError("Problem setting up in-app billing: " + result);
		            return;
				} 
				
				// have a valid connection to google play now
				billingAvailable = true;

				// determine if user purchased ad-removal
				iabHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
					// The ad state is set here on every launch. enableAds2 and disableAds2 both
					// look up remove_ads_layout, so the content view must already be set when this
					// runs.
					public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
						// just in case the activity was destroyed
						if (iabHelper == null) {
							return;
						}
						
						if (result.isFailure()) {
							showError("Failed to query inventory: " + result);
							return;
						}
						
						if (inventory.hasPurchase("wordtwirl.ad_free")) {
							// user previously bought remove ad product
							disableAds2();
						} else {
							// user did NOT buy remove ad product
							enableAds2();
						}
					}
				});
				
			}
		});
				
		// Inflate the home screen menu
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);
		// This must come before applyMenuTextSize, which looks up the menu buttons in this layout.
		setContentView(R.layout.activity_home_screen_menu);
		applyMenuTextSize();
		
		HelpScreenTrigger.app_launched(this);
		AppRater.app_launched(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The billing helper sees every result first, and only results it does not claim reach the
		// superclass. After onDestroy nothing is forwarded.
		if (iabHelper != null && !iabHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled, so handle it ourselves (here's where you'd
			// perform any handling of activity results not related to in-app
			// billing...
			super.onActivityResult(requestCode, resultCode, data);
		} 
	}
	
	private void showError(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Records the ad-free state in the application object and hides the remove-ads row.
	 */
	private void disableAds2() {
		WordTwirl wordTwirl = (WordTwirl)getApplicationContext();
		wordTwirl.disableAds();		
		View removeAdsLayout = findViewById(R.id.remove_ads_layout);
		removeAdsLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Counterpart of disableAds2, restoring ads and showing the remove-ads row again.
	 */
	private void enableAds2() {
		WordTwirl wordTwirl = (WordTwirl)getApplicationContext();
		wordTwirl.enableAds();		
		View removeAdsLayout = findViewById(R.id.remove_ads_layout);
		removeAdsLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// check if IabHelper is disposed
		if (iabHelper != null) iabHelper.dispose();
		// The null here is the signal the pending billing callbacks check to skip work after
		// destroy.
		iabHelper = null;
	}
	
	// Scales the menu button text to the screen height
	private void applyMenuTextSize() {
		Point windowSize = Metrics.getSize( getWindowManager().getDefaultDisplay() );
		int height = windowSize.y;
		// The size is 4% of the window height. For example, a height of 1920 passes 76.8 to
		// Metrics.calcTextSize.
		float textSize = Metrics.calcTextSize(.04f * height);
		
		TextView buttonArcadeMode = (TextView) findViewById(R.id.menu_button_arcade);
		TextView buttonClassicMode = (TextView) findViewById(R.id.menu_button_classic);
		TextView buttonHTP = (TextView) findViewById(R.id.menu_button_howtoplay);
		TextView buttonOptions = (TextView) findViewById(R.id.menu_button_options);
		TextView buttonStats = (TextView) findViewById(R.id.menu_button_stats);
		TextView buttonRemoveAds = (TextView) findViewById(R.id.menu_button_remove_ads);
		
		// The size is applied as raw pixels, so it is not scaled by density again.
		buttonArcadeMode.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		buttonClassicMode.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		buttonHTP.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		buttonOptions.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		buttonStats.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		buttonRemoveAds.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}
	
	// Called when user selects Arcade Mode from the Main Menu
	public void startArcadeGame(View v) {
		Intent startGame = new Intent(HomeScreenMenu.this, ArcadeGameUI.class);
		startActivity(startGame);
	}
	
	// Called when user selects Classic Mode from the Main Menu
	public void startClassicGame(View v) {
		Intent startGame = new Intent(HomeScreenMenu.this, ClassicGameUI.class);
		startActivity(startGame);
	}
	
	// Called when user selects How To Play from the Main Menu
	public void showHowToPlay(View v) {
		Intent startHelpActivity = new Intent(HomeScreenMenu.this, HowToPlay.class);
		startActivity(startHelpActivity); 
	}
	
	// Called when user selects Stats from the Main Menu
	public void showStats(View v) {
		Intent startStatsActivity = new Intent(HomeScreenMenu.this, StatsPage.class);
		startActivity(startStatsActivity); 
	}
	
	// Called when user selects Options from the Main Menu
	public void showOptions(View v) {
		Intent startOptionActivity = new Intent(HomeScreenMenu.this, Options.class);
		startActivity(startOptionActivity);
	}
	
	// Called when user taps the Remove Ads button
	public void removeAds(View v) {
		// if unable to buy product (no data connection or the like)
		if (!billingAvailable) {
			// This is shown whenever setup has not succeeded, including while it is still in
			// progress.
			Toast.makeText(this, "Purchase requires Google Play Store (billing) on your Android.", Toast.LENGTH_LONG).show();
		}
		else {
			// buy the product
	        iabHelper.launchPurchaseFlow(this, "wordtwirl.ad_free", 10001, 
	        		purchaseFinishedListener, "");	        
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();

		WordTwirl wordTwirl = (WordTwirl)getApplicationContext();
		// Lifecycle calls reach the ad object only while the application reports ads as enabled.
		if (wordTwirl.showAds()) {
			startAppAd.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		WordTwirl wordTwirl = (WordTwirl)getApplicationContext();
		if (wordTwirl.showAds()) {
			startAppAd.onResume();
		}	
	}

	@Override
	public void onBackPressed() {
		WordTwirl wordTwirl = (WordTwirl)getApplicationContext();
		if (wordTwirl.showAds()) {
			startAppAd.onBackPressed();
		}	
		
		// The ad object handles the back press before the activity does.
		super.onBackPressed();
	}
	
}

package com.evrivo.lvl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.ServerManagedPolicy;

public class LVLChecker {
    // Placeholder salt for the license obfuscator.
    private static final byte[] SALT = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20};
    private static final String LICENSE_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    private LicenseChecker licenseChecker;
    private LicenseCheckerCallback callback;
    private ServerManagedPolicy serverPolicy;
    private Context context;
    
    public LVLChecker (Context ctx) {
    	context = ctx;
    	callback = null;
    	
    	// Construct the LicenseChecker with a Policy.		
    	String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        serverPolicy = new ServerManagedPolicy(ctx,
                new AESObfuscator(SALT, context.getPackageName(), deviceId));
        licenseChecker = new LicenseChecker( ctx, serverPolicy, LICENSE_KEY);
    }
    
    public final boolean isLicensedOrOffline(){
    	// Access is refused only when the policy denies it and a connected network exists; with no
    	// active network, or when the policy allows access, the result is true.
    	if ( !serverPolicy.allowAccess() ) {
	    	//check the online status
			ConnectivityManager conm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = conm.getActiveNetworkInfo();
			
			if ( info!=null && info.isConnected() ) {
				//we are online, but not licensed!
				return false;
			}
    	}
    	return true;
    }
}

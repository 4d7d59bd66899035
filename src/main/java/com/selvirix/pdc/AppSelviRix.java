package com.selvirix.pdc;

import android.app.Application;
import android.content.Context;

import com.selvirix.pdc.db.dao.DatabaseManager;
import com.selvirix.pdc.session.ScreenData;
import com.selvirix.pdc.session.UserData;
import com.selvirix.pdc.sharedprefs.RegistrationDataManager;

/**
 * The application: keeps its context for the classes that have none at hand, and runs once the
 * set-up that every screen expects before it starts.
 */
public class AppSelviRix extends Application {

	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();

		ScreenData.initialize(context);
		DatabaseManager.initializeInstance(context);
		// The stored registration, so that a registered user keeps its installation UUID.
		UserData.setData(RegistrationDataManager.readRegistrationData(context));
	}

	public static Context getAppContext() {
		return context;
	}
}

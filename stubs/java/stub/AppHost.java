// Stand-in host: Robolectric plays the Android device here. Starts the stand-in server and the
// manifest's launcher screen, then each screen the app opens, and says which one shows.
package stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

	@Test
	public void run() throws Exception {
		MerchantServer server = new MerchantServer(new File(System.getProperty("seed", "stubs/seed.json")));
		server.start();
		try {
			Activity screen = start(RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage("com.melvaza"));
			// Runs until no screen has opened for five seconds.
			for (long quiet = System.currentTimeMillis(); System.currentTimeMillis() - quiet < 5000;) {
				shadowOf(Looper.getMainLooper()).idle();
				Intent next = shadowOf(screen).getNextStartedActivity();
				if (next != null) {
					screen = start(next);
					quiet = System.currentTimeMillis();
				}
				Thread.sleep(50);
			}
		} finally {
			server.stop();
		}
	}

	private static Activity start(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		System.out.println("screen: " + screen.getSimpleName());
		return activity;
	}
}

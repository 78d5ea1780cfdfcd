/*
 * Holds a shared Properties slot, initially null, and the path of hs.properties inside an hs
 * folder on external storage.
 */
package ads.gromore;

import android.os.Environment;

import java.io.File;
import java.util.Properties;

public class HsConfig {
    public static Properties properties = null;

    public static final String configPath = Environment.getExternalStorageDirectory().toString() + File.separator + "hs" + File.separator + "hs.properties";
}
